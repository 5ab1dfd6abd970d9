/*
 * Shows the user's wallet amounts and starts Alipay or WeChat top-ups. Views are bound in initView
 * and PayUtil and UserHttpRequest are made in initData. Every onResume sends a wallet request, so
 * the amounts reload whenever the screen comes back to the front. Tapping a payment row opens
 * RechargeDialog, whose rechange callback starts PayStar with the entered amount. The wallet reply
 * fills the text views and keeps the parsed MyWalletEntity, which the coupon and frozen-deposit
 * rows need to open their web pages.
 */
package com.pribero.aipingke.activity.me;

import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pribero.aipingke.R;
import com.pribero.aipingke.base.BaseActivity;
import com.pribero.aipingke.base.BaseDialog;
import com.pribero.aipingke.model.me.MyWalletEntity;
import com.pribero.aipingke.net.HttpUtils;
import com.pribero.aipingke.net.UserHttpRequest;
import com.pribero.aipingke.pay.PayStar;
import com.pribero.aipingke.pay.PayUtil;
import com.pribero.aipingke.util.AppUtil;
import com.pribero.aipingke.util.HttpRequestCode;
import com.pribero.aipingke.view.RechargeDialog;
import com.pribero.aipingke.view.TitleBarView;
import com.pribero.webview.WebViewActivity;

/**
 * 我的钱包
 */
public class ActMyWallet extends BaseActivity implements
        RechargeDialog.RechargeTypeListener, HttpUtils.HttpCallBackListener, PayUtil.AliPayListener {
    private TitleBarView mTitleVew;
    private LinearLayout itemAli;
    private LinearLayout itemWX;
    private PayUtil payUtil;
    private UserHttpRequest httpRequest;
    /**
     * Payment type last chosen in the recharge dialog; it is stored in rechange only when an
     * amount was entered.
     */
    private int payType;
    private TextView mTvMoney, mTvFreezemoney;
    private TextView txPriceWhy;
    private LinearLayout mLlFreezemoney;
    private TextView txRecordTrade;
    private TextView txRecordExcep;
    private RelativeLayout mRlTicket;
    private TextView mTvCouponFee;
    private TextView mTvMyBalance;
    /**
     * Stays null until the first wallet reply parses; until then the coupon and frozen-deposit
     * rows do nothing when tapped.
     */
    private MyWalletEntity myWalletEntity;

    @Override
    public int setlayoutResID() {
        return R.layout.activity_my_wallet;
    }

    @Override
    public void initView() {
        mTitleVew = new TitleBarView(baseActivity);
        mTitleVew.setTitle("我的钱包");
        mTvMyBalance = (TextView) findViewById(R.id.tv_my_balance);
        itemAli = (LinearLayout) findViewById(R.id.wallet_ali_item);
        itemWX = (LinearLayout) findViewById(R.id.wallet_wx_item);
        mTvMoney = (TextView) findViewById(R.id.tv_money);
        mTvFreezemoney = (TextView) findViewById(R.id.tv_freezemoney);
        txPriceWhy = (TextView) findViewById(R.id.wallt_price_why);
        mLlFreezemoney = (LinearLayout) findViewById(R.id.ll_freezemoney);
        mRlTicket = (RelativeLayout) findViewById(R.id.rl_ticket);
        mTvCouponFee = (TextView) findViewById(R.id.tv_coupon_fee);
        txRecordExcep = (TextView) findViewById(R.id.record_exceptional);
        txRecordTrade = (TextView) findViewById(R.id.record_trade);
        // Clicks from these five views go to baseActivity's listener, while the frozen-deposit and
        // coupon rows below register this activity directly.
        itemAli.setOnClickListener(baseActivity);
        itemWX.setOnClickListener(baseActivity);
        txPriceWhy.setOnClickListener(baseActivity);
        txRecordTrade.setOnClickListener(baseActivity);
        txRecordExcep.setOnClickListener(baseActivity);
        mLlFreezemoney.setOnClickListener(this);
        mRlTicket.setOnClickListener(this);
        // Registers wxPaySuccess under the name "wxPaySuccess". It is paired with removeObserver
        // in onDestroy.
        getNotificationCenter().addObserver(this, "wxPaySuccess", "wxPaySuccess");
    }

    /**
     * Only logs when the WeChat payment notification arrives; it does not reload the wallet.
     */
    public void wxPaySuccess(Object object) {
        Log.d("", "======paysuccess==");
    }

    @Override
    public void initData() {
        payUtil = new PayUtil(baseActivity);
        httpRequest = new UserHttpRequest(baseActivity);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // httpRequest must already exist here, so initData has to run before the first onResume.
        httpRequest.userWallet(HttpRequestCode.USER_WALLET_CODE, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getNotificationCenter().removeObserver(this);
    }

    @Override
    public void rechange(int type, String money) {
        // An empty amount does nothing: no payment starts and payType keeps its old value.
        if (AppUtil.isEmpty(money)) {
        } else {
            payType = type;
            // PayStar gets the dialog's type, a fixed subject and body, the amount string, and
            // this activity as the Alipay listener.
            new PayStar(baseActivity, type, "爱乒客APP钱包充值", "爱乒客APP钱包充值", money,
                    this);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_ticket:
                if (myWalletEntity != null) {
                    WebViewActivity.startAction(mContext, "",
                            myWalletEntity.getCouponUrl(), "", "", "", 0);
                }
                break;
            case R.id.ll_freezemoney:
                if (myWalletEntity != null) {
                    WebViewActivity.startAction(mContext, "",
                            myWalletEntity.getFreeze_url(), "", "", "", 0);
                }
                break;
            case R.id.wallt_price_why:
                // One-button dialog that explains the frozen deposit; its button only cancels it.
                BaseDialog.getDialog(mContext, "提示", "冻结订金为你参与活动或购买预购产品时提前支付的资金。", "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }).show();
                break;
            case R.id.record_trade:
                startActivity(ActTransactionDetails.class, null);
                break;
            case R.id.record_exceptional:
                WebViewActivity.startAction(baseActivity, "", "http://app.pingpong-club.example/p3.0/AppData/RewardWeb/List",
                        "", "", "", 0);
                break;
            case R.id.wallet_ali_item:
                // 支付宝
                new RechargeDialog(mContext, 1, this);
                break;
            case R.id.wallet_wx_item:
                // 微信
                new RechargeDialog(mContext, 0, this);
                break;
            default:
                break;
        }
    }

    @Override
    public void success(int httpResultCode, String result) {
        if (httpResultCode == HttpRequestCode.USER_WALLET_CODE) {
            try {
                // If the parser returns null, the getter calls below throw, and the catch turns
                // that into the data-error toast.
                myWalletEntity = JSON.parseObject(result,
                        MyWalletEntity.class);
                mTvFreezemoney.setText("￥" + myWalletEntity.getFreezemoney());
                mTvMoney.setText("￥" + myWalletEntity.getMoney());
                // 余额一栏显示总金额
                mTvMyBalance.setText("" + myWalletEntity.getTotalfee());
                // The coupon value is set exactly as it comes from the entity, with no prefix.
                mTvCouponFee.setText(myWalletEntity.getCouponFee());
            } catch (Exception e) {
                showShortToast(R.string.data_err);
                e.printStackTrace();
            }
        }
    }

    @Override
    public void fail(int httpResultCode, String errcode, String errMessage) {
        // Only wallet-request failures show the server's message; other request codes are ignored
        // here.
        if (httpResultCode == HttpRequestCode.USER_WALLET_CODE) {
            showShortToast(errMessage);
            if ("1021".equals(errcode)) {
            }
        }
    }

    @Override
    public void aliPaySucess() {
        // Calls onResume directly to send the wallet request again after Alipay reports success.
        onResume();
    }

    @Override
    public void aliPayFail() {

    }

    @Override
    public void payType(int type) {

    }


}
