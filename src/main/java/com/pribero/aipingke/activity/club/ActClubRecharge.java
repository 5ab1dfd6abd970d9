/*
 * Lays out a club recharge screen. It binds the club header views, the amount input, the wallet
 * and recharge labels and the pay button. The button's clicks are routed into this activity's
 * onClick. initData loads nothing, so the views show the layout's own content under a fixed title.
 */
package com.pribero.aipingke.activity.club;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pribero.aipingke.R;
import com.pribero.aipingke.activity.me.ActForgetGesturesLock;
import com.pribero.aipingke.base.BaseActivity;
import com.pribero.aipingke.view.TitleBarView;

/**
 * <p>类描述：俱乐部充值页面
 **/
public class ActClubRecharge extends BaseActivity {
    private TitleBarView mTitleView;
    private ImageView ivClubIcon;
    private TextView txClubName;
    private TextView txClubDesc;

    private TextView mTvMoney;
    private EditText mEtMoney;
    private TextView mTvWalletMoney;
    private TextView mTvRechargMoney;
    private Button mBtnPay;

    @Override
    public int setlayoutResID() {
        return R.layout.activity_club_recharge;
    }

    public static void startAction(Context context, String clubName, String clubId, String dr) {
        Intent intent = new Intent(context, ActForgetGesturesLock.class);
        context.startActivity(intent);
    }


    @Override
    public void initView() {
        mTitleView = new TitleBarView(baseActivity);
        mTitleView.setTitle("俱乐部的名字");
        ivClubIcon = (ImageView) findViewById(R.id.club_home_icon);
        txClubDesc = (TextView) findViewById(R.id.club_usernick);
        txClubName = (TextView) findViewById(R.id.club_home_name);

        mEtMoney = (EditText) findViewById(R.id.et_money);
        mTvMoney = (TextView) findViewById(R.id.tv_money);
        mTvWalletMoney = (TextView) findViewById(R.id.tv_wallet_money);
        mTvRechargMoney = (TextView) findViewById(R.id.tv_recharge_money);

        mBtnPay = (Button) findViewById(R.id.btn_pay);
        // Passing this compiles only because the base activity is a View.OnClickListener, so
        // clicks arrive in the onClick override below.
        mBtnPay.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        // The base class handles each click first; the switch then adds behaviour only for the ids
        // listed in it.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_pay:

                break;
        }
    }
}
