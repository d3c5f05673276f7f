/*
 * Binds a list of Contact objects to RecyclerView rows that show a name, a number and an avatar.
 * Taps on a row and on its SMS icon are passed to a ClickHandler as adapter positions. Each holder
 * gets the handler only when it is bound, and a holder that has no handler ignores clicks. swap
 * refills the held list and then redraws every row.
 */
package studio.obralia.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import studio.obralia.R;
import studio.obralia.data.Contact;

public class ContactsAdapter extends RecyclerView.Adapter<ContactsAdapter.ContactHolder> {

    private List<Contact> contacts;
    private Context context;
    private ClickHandler clickHandler;

    public ContactsAdapter(List<Contact> contacts, Context context, ClickHandler handler) {
        this.contacts = contacts;
        this.context = context;
        clickHandler = handler;
    }

    /**
     * Resolves a position, such as one passed to a ClickHandler callback, to its contact. A
     * position out of range throws from List.get.
     */
    public Contact getItem(int position) {
        return contacts.get(position);
    }

    @Override
    public int getItemCount() {
        return contacts.size();
    }

    @Override
    public void onBindViewHolder(ContactHolder holder, int position) {
        Contact contact = contacts.get(position);
        // The handler is copied on every bind because ContactHolder keeps its own field, and
        // onClick drops clicks while that field is null.
        holder.clickHandler = clickHandler;
        holder.phone.setText(contact.getNumber());
        holder.name.setText(contact.getName());
        // With an image URL, Glide loads it into the avatar and the placeholder view is hidden.
        // Without one, only the placeholder is made visible.
        if (contact.getImageUrl() != null) {
            Glide.with(context).load(contact.getImageUrl()).into(holder.avatar);
            holder.avatar_unknown.setVisibility(View.INVISIBLE);
        } else {
            holder.avatar_unknown.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public ContactHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        return new ContactHolder(this, LayoutInflater.from(parent.getContext()).inflate(R.layout.row_layout, parent, false));
    }

    /**
     * When a list is already held, it is cleared and refilled in place, so the list object given
     * to the constructor is changed too. The argument is adopted directly only when no list was
     * held. notifyDataSetChanged then rebinds all rows.
     */
    public void swap(final List<Contact> contacts) {
        if (this.contacts != null) {
            this.contacts.clear();
            this.contacts.addAll(contacts);
        }
        else this.contacts = contacts;
        notifyDataSetChanged();
    }

    /**
     * Both callbacks receive the adapter position of the tapped row. getItem turns that position
     * into the contact.
     */
    public interface ClickHandler {

        void onMyCallButtonClicked(int position);

        void onMySmsButtonClicked(int position);
    }

    /**
     * This is a non-static inner class, and it also keeps a reference to the adapter that created
     * it.
     */
    public class ContactHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        final ContactsAdapter parentAdapter;
        private ImageView avatar;
        private TextView phone;
        private TextView name;
        private ImageView sms;
        private ImageView avatar_unknown;
        private ClickHandler clickHandler;

        public ContactHolder(ContactsAdapter parent, View itemView) {

            super(itemView);
            parentAdapter = parent;
            name = itemView.findViewById(R.id.tv_name);
            phone = itemView.findViewById(R.id.tv_phone);
            avatar = itemView.findViewById(R.id.avatar);
            sms = itemView.findViewById(R.id.btn_sms);
            avatar_unknown = itemView.findViewById(R.id.avatar_unknown);
            // The whole row and the SMS icon share this listener, and onClick tells them apart by
            // view id.
            itemView.setOnClickListener(this);
            sms.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (clickHandler == null) return;

            // Any click not on btn_sms, meaning a click on the row itself, is reported as a call.
            // The position is read at click time, so it reflects where the row is now in the
            // adapter.
            if (v.getId() == R.id.btn_sms) {
                clickHandler.onMySmsButtonClicked(getAdapterPosition());
            } else
                clickHandler.onMyCallButtonClicked(getAdapterPosition());
        }
    }
}
