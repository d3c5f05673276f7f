/*
 * Abstract contact-list fragment that subclasses must make filterable by text and resettable after
 * a search.
 */
package studio.obralia.base;

import androidx.annotation.NonNull;

public abstract class BaseFragmentWithContactList extends BaseFragment {

    public abstract void resetListAfterSearch();
    public abstract void filterContactsByString(@NonNull String searchString);
}
