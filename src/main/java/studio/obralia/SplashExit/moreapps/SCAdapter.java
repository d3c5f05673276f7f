/*
 * Binds a list of MoreHolder entries to a RecyclerView. Each row shows the entry's title and a
 * logo that Picasso loads. Tapping the logo passes that entry's URL to the hosting activity, which
 * serves as both the Context and the SCItemClickListener. Either ad_StartingActivity or
 * ad_CloseActivity can host it.
 */
package studio.obralia.SplashExit.moreapps;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import studio.obralia.R;
import studio.obralia.SplashExit.ad_CloseActivity;
import studio.obralia.SplashExit.ad_StartingActivity;

public class SCAdapter extends RecyclerView.Adapter<SCAdapter.MyViewHolder> {

    Context context;
    private ArrayList<MoreHolder> list;
    SCItemClickListener scItemClickListener;

    /**
     * The activity is also the click listener. The list is kept by reference, so later changes
     * need a notify call on the adapter.
     */
    public SCAdapter(ad_StartingActivity activity, ArrayList<MoreHolder> list) {
        this.context = activity;
        this.scItemClickListener = activity;
        this.list = list;
    }
    public SCAdapter(ad_CloseActivity activity, ArrayList<MoreHolder> list) {
        this.context = activity;
        this.scItemClickListener = activity;
        this.list = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches the row view itself; passing the
        // parent still lets the layout's params resolve against it.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ad_getstart_list, parent, false);


        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.txtName.setText(list.get(position).getTitle());
        // A TextView only runs a marquee ellipsize while selected, so this lets long titles scroll
        // if the row layout asks for one.
        holder.txtName.setSelected(true);

        // The launcher icon shows until the download finishes, and stays if it fails.
        Picasso.with(context).load(list.get(position).getLogo_img())
                .placeholder(R.mipmap.ic_launcher)
                .into(holder.ivApp);

        // The position is captured when the row is bound, so the URL comes from whatever entry sat
        // at that index at bind time.
        holder.ivApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scItemClickListener.onSCItemClick(list.get(position).getUrl());
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }



    /**
     * Looks up both child views once per inflated row, so rebinding only sets text, image and
     * listener.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtName;
        ImageView ivApp;

        public MyViewHolder(View view) {
            super(view);
            ivApp = view.findViewById(R.id.ivApp);
            txtName = view.findViewById(R.id.txtName);

        }
    }
}
