/*
 * Shows a club member ranking in a pull-to-refresh list, filled in initData with ten generated
 * strings rather than server data.
 */
package com.pribero.aipingke.activity.club;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pribero.aipingke.R;
import com.pribero.aipingke.adapter.ClubRankingAdapter;
import com.pribero.aipingke.base.BaseActivity;
import com.pribero.aipingke.view.TitleBarView;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>类描述：俱乐部会员排行榜
 **/
public class ActClubVipRanking extends BaseActivity {
    private TitleBarView mBarView;
    private PullToRefreshListView mPListView;
    private ClubRankingAdapter clubRankingAdapter;

    @Override
    public int setlayoutResID() {
        return R.layout.activity_club_vip_ranking;
    }

    @Override
    public void initView() {
        mBarView = new TitleBarView(baseActivity);
        mBarView.setTitle("俱乐部名称");
        mPListView = (PullToRefreshListView) findViewById(R.id.pLv_club_ranking);
    }


    @Override
    public void initData() {
        clubRankingAdapter = new ClubRankingAdapter(mContext,R.layout.item_ranking);
        List<String> list = new ArrayList<String>();
        // The loop runs for i = 0 to 9, giving ten rows "itme0" through "itme9".
        for(int i=0;i<10;i++) {
            list.add("itme" + i);
        }

        // The adapter is set on the list before addFirst gives it the rows, so the list picks them
        // up through the adapter.
        mPListView.setAdapter(clubRankingAdapter);
        clubRankingAdapter.addFirst(list);

    }
}
