/*
 * Shows the "qq" and "phone" strings passed in the intent, and a problem row that dials a fixed
 * number through AppUtil.tel when tapped.
 */
package com.pribero.aipingke.activity.club;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pribero.aipingke.R;
import com.pribero.aipingke.base.BaseActivity;
import com.pribero.aipingke.util.AppUtil;
import com.pribero.aipingke.view.TitleBarView;

public class ActQqIsBound extends BaseActivity{
    private LinearLayout mLlProblem;
    private TextView mTvQq;
    private TextView mTvPhoneNum;
    private String qq;
    private String phone;

    @Override
    public int setlayoutResID() {
        return R.layout.activity_qq_is_bound;
    }

    @Override
    public void initView() {
        new TitleBarView(baseActivity).setTitle("完善你的信息");
        mLlProblem = (LinearLayout) findViewById(R.id.ll_problem);
        mTvQq = (TextView) findViewById(R.id.tv_qq);
        mTvPhoneNum = (TextView) findViewById(R.id.tv_phone_num);
        // The extras are read in initView and shown in initData.
        qq = getIntent().getStringExtra("qq");
        phone = getIntent().getStringExtra("phone");
        mLlProblem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtil.tel(baseActivity, "01000000000");
            }
        });
    }

    @Override
    public void initData() {
        // Appending "" turns a missing extra into the text "null" rather than passing null to
        // setText.
        mTvQq.setText(qq+"");
        mTvPhoneNum.setText(phone + "");
    }
}
