/*
 * Serves a fixed list of fragments to a ViewPager, with optional tab titles by position.
 * FragmentPagerAdapter keeps the fragments it creates in the FragmentManager, so getItem is asked
 * for a position only when the manager does not already hold that page.
 */
package com.pribero.aipingke.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 带标题的 Fragment 分页适配器 (ViewPager + PagerSlidingTabStrip)
 */
public class HomeFragmentAdapter extends FragmentPagerAdapter {

    private ArrayList<Fragment> mFragments;
    private List<String> mTitles;

    /**
     * @param titles 各页标题, 可为 null (不显示标题)
     * @param tags   各页的附加标识; 调用处都传 null, 不使用
     */
    public HomeFragmentAdapter(FragmentManager fm, Context context, ArrayList<Fragment> fragments,
            List<String> titles, List<String> tags) {
        // Neither context nor tags is stored.
        super(fm);
        // Both lists are kept by reference, so later changes by the caller show up in getItem and
        // getCount.
        this.mFragments = fragments;
        this.mTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments == null ? 0 : mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A missing or shorter titles list yields null for the positions it does not cover,
        // instead of throwing.
        if (mTitles == null || position >= mTitles.size()) {
            return null;
        }
        return mTitles.get(position);
    }
}
