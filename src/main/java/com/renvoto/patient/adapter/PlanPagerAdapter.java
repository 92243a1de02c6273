/*
 * Backs a ViewPager with a list of FragmentInstance pages, each page being both the fragment shown
 * and the source of its own tab title. The pager asks getCount first, then getItem and
 * getPageTitle by position, so all three read the same list in the same order.
 */
package com.renvoto.patient.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.renvoto.patient.fragment.FragmentInstance;

import java.util.List;

/**
 * The pages of the rehabilitation plan, one per plan; each tab shows its page's title.
 */
public class PlanPagerAdapter extends FragmentPagerAdapter {

    /**
     * Kept as the caller's list, not a copy, so the caller and the pager share one list of pages.
     */
    private final List<FragmentInstance> fragments;

    public PlanPagerAdapter(FragmentManager fm, List<FragmentInstance> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A position past the end of the list throws here, just as it does in getItem.
        return fragments.get(position).getTitle();
    }
}
