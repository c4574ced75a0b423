/*
 * Shows its fragments as one horizontal row of pages. addFragment appends them, and each column
 * index returns the fragment at that list position.
 */
package com.lge.wearcontacts;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.wearable.view.FragmentGridPagerAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The home screen's pager adapter: one row, one page a fragment, in the order they were added.
 */
public class ContactsGridPagerAdapter extends FragmentGridPagerAdapter {

    /**
     * The position in this list is the column, so the order of addFragment calls is the page
     * order.
     */
    private final List<Fragment> mFragments = new ArrayList<Fragment>();

    public ContactsGridPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    public void addFragment(Fragment... fragments) {
        Collections.addAll(mFragments, fragments);
    }

    @Override
    public Fragment getFragment(int row, int column) {
        // The row is ignored because there is always one row. A column outside 0 to size-1 throws
        // IndexOutOfBoundsException.
        return mFragments.get(column);
    }

    @Override
    public int getRowCount() {
        return 1;
    }

    @Override
    public int getColumnCount(int row) {
        return mFragments.size();
    }
}
