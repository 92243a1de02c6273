/*
 * Feeds a ViewPager from a fragment list and a parallel title array. getCount decides how many
 * pages exist, and getItem and getPageTitle answer each position below that count.
 */
package com.renvoto.patient.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of fixed fragments with their tab titles; titles[i] names fragments.get(i), and
 * TabLayout.setupWithViewPager reads them through getPageTitle.
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {

    private final List<? extends Fragment> fragments;
    private final String[] titles;

    public ViewPagerAdapter(FragmentManager fm, List<? extends Fragment> fragments, String[] titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list gives zero pages, so getItem is never asked for a position.
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are optional: a null array, or one shorter than the fragment list, gives null
        // titles for the missing pages, e.g. three fragments and two titles leave page 2 untitled.
        return titles != null && position < titles.length ? titles[position] : null;
    }
}
