/*
 * Serves view-pager pages from a fragment list that is supplied after construction through
 * setFragments.
 */
package com.welrovel.bill.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class FragmentPageAdapter extends FragmentPagerAdapter {

    /**
     * This list is null until setFragments is called, and both getItem and getCount read it, so it
     * must be set before the pager asks for pages.
     */
    private List<Fragment> fragments;

    public FragmentPageAdapter(@NonNull FragmentManager fm, int behavior) {
        super(fm, behavior);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    public void setFragments(List<Fragment> fragments) {
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
