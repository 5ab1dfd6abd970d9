package com.pribero.aipingke.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 赛事详情/我的赛事的 Fragment 分页适配器
 */
public class MatchDetailFragmentAdapter extends FragmentPagerAdapter {

	private List<String> mTitles;
	private ArrayList<Fragment> mFragments;

	public MatchDetailFragmentAdapter(FragmentManager fm, List<String> titles, ArrayList<Fragment> fragments) {
		super(fm);
		this.mTitles = titles;
		this.mFragments = fragments;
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
		if (mTitles == null || position >= mTitles.size()) {
			return null;
		}
		return mTitles.get(position);
	}
}
