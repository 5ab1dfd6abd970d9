/*
 * Narrows HomeFragmentAdapter's constructor to the manager, titles and fragments, passing null for
 * the context and tags, which the parent does not use.
 */
package com.pribero.aipingke.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 赛事详情/我的赛事的 Fragment 分页适配器
 */
public class MatchDetailFragmentAdapter extends HomeFragmentAdapter {

    public MatchDetailFragmentAdapter(FragmentManager fm, List<String> titles, ArrayList<Fragment> fragments) {
        super(fm, null, fragments, titles, null);
    }
}
