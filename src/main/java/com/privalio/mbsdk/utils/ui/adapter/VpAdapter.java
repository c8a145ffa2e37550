/*
 * Pager adapter serving fragments from a caller's list: page i is element i, and the page count is
 * the list size.
 */
package com.privalio.mbsdk.utils.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class VpAdapter extends FragmentPagerAdapter {
    /*当前页面 Fragment 集合*/
    public List<Fragment> fragments;

    public VpAdapter(FragmentManager fm,List<Fragment> fragments) {
        super(fm);
        // Kept by reference, not copied.
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int i) {
        return fragments.get(i);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
