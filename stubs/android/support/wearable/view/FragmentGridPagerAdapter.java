package android.support.wearable.view;

import android.app.Fragment;
import android.app.FragmentManager;
import android.view.ViewGroup;

/**
 * Stand-in for the Wearable Support Library's FragmentGridPagerAdapter: the pages of a
 * GridViewPager, one fragment a page, added to the page's container by the fragment manager.
 */
public abstract class FragmentGridPagerAdapter {

    private final FragmentManager mFragmentManager;

    public FragmentGridPagerAdapter(FragmentManager fragmentManager) {
        mFragmentManager = fragmentManager;
    }

    public abstract Fragment getFragment(int row, int column);

    public abstract int getRowCount();

    public abstract int getColumnCount(int row);

    Fragment instantiateItem(ViewGroup container, int row, int column) {
        Fragment fragment = getFragment(row, column);
        mFragmentManager.beginTransaction().add(container.getId(), fragment).commitNow();
        return fragment;
    }
}
