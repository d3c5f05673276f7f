/*
 * Supplies the two tabs of a view pager, search results and all contacts, with their titles. It
 * also remembers which fragment the pager last made primary, so callers can reach it through
 * getCurrent.
 */
package studio.obralia.Adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import studio.obralia.Fragment.AllContactFragment;
import studio.obralia.Fragment.SearchContactFragment;
import studio.obralia.R;

public class PageAdapter extends FragmentStatePagerAdapter{
  private static final int PAGES_AMOUNT = 3;
  private Fragment current;
  private Context context;

  public PageAdapter (FragmentManager childFragmentManager, Context context) {
    super(childFragmentManager);
    this.context = context;
  }

  public Fragment getCurrent () {
    return current;
  }

  @Override
  public Fragment getItem (int position) {
    switch (position) {
      case 0:
        return SearchContactFragment.newInstance ();
      case 1:
        return AllContactFragment.newInstance ();

      default:
        return null;
    }
  }

  @Override
  public CharSequence getPageTitle (int position) {
    switch (position) {
      case 0:
        return context.getString (R.string.search_tab);
      case 1:
        return context.getString (R.string.all_tab);

      default:
        return null;
    }
  }

  @Override
  public void setPrimaryItem (ViewGroup container, int position, Object object) {
    // current stays null until the pager first calls this method; after that it tracks the
    // fragment shown at the primary position.
    if (getCurrent () != object) {
      this.current = ((Fragment) object);
    }
    super.setPrimaryItem (container, position, object);
  }

  @Override
  public int getCount () {
    // 3 - 1 = 2 pages, so the pager only asks for positions 0 and 1.
    return PAGES_AMOUNT - 1;
  }
}
