/*
 * Reads the planned route's start node from the launching intent and prints its coordinates under
 * the title bar. The screen has no other state or behaviour.
 */
package com.pribero.aipingke.activity;

import android.widget.TextView;

import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.pribero.aipingke.R;
import com.pribero.aipingke.activity.club.BaiduGuide;
import com.pribero.aipingke.base.BaseActivity;
import com.pribero.aipingke.view.TitleBarView;

/**
 * 导航页
 * The in-app navigation screen that BaiduGuide opens once a route is planned. It is handed the
 * route's start node under BaiduGuide.ROUTE_PLAN_NODE. The guidance itself is the navigation
 * SDK's; this screen shows the title and where the route starts.
 */
public class BNDemoGuideActivity extends BaseActivity {

    private TextView mTvStart;
    /**
     * Stays null when the intent carries no extras or no node under ROUTE_PLAN_NODE. The start
     * text is then left as the layout sets it.
     */
    private BNRoutePlanNode mBNRoutePlanNode;

    @Override
    public int setlayoutResID() {
        return R.layout.activity_bn_demo_guide;
    }

    @Override
    public void initView() {
        new TitleBarView(baseActivity).setTitle("导航");
        mTvStart = (TextView) findViewById(R.id.tv_guide_start);
    }

    @Override
    public void initData() {
        if (getIntent().getExtras() != null) {
            mBNRoutePlanNode = (BNRoutePlanNode) getIntent().getExtras().getSerializable(BaiduGuide.ROUTE_PLAN_NODE);
        }
        if (mBNRoutePlanNode != null) {
            // Longitude comes before latitude, so a node at 116.4, 39.9 reads "起点：116.4,39.9".
            mTvStart.setText("起点：" + mBNRoutePlanNode.getLongitude() + "," + mBNRoutePlanNode.getLatitude());
        }
    }
}
