/*
 * Serves a fixed set of pages to a ViewPager: page i is fragments[i] and its tab text is
 * titles[i]. The page count follows fragments alone, so titles must be at least as long as
 * fragments, or getPageTitle throws for the extra pages.
 */
package com.fenrelix.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Pager adapter over parallel arrays: titles[i] is the tab text of fragments[i].
 */
public class SampleAdapter extends FragmentPagerAdapter {
    private final Fragment[] fragments;
    private final String[] titles;

    public SampleAdapter(FragmentActivity activity, FragmentManager fragmentManager, Fragment[] fragments, String[] titles) {
        super(fragmentManager);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        // The same fragment instance is handed out each time the pager asks for this position.
        return fragments[position];
    }

    @Override
    public int getCount() {
        return fragments.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
