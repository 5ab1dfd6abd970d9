/*
 * Sign-up screen for one club activity. It reads a ClubActEntity and an activity id from the
 * intent. If is_signed is "0", it fetches a price for zero companions. If it is "1", it loads the
 * saved sign-up. Two steppers count extra men and women under one shared cap; each change lowers
 * the other stepper's cap and asks the server for a new price. The button submits the sign-up or
 * cancels it, and every server reply comes back through success or fail, chosen by request code.
 * Sign-up failures can lead to a recharge dialog, a join-club prompt or a confirm prompt; after a
 * payment, the sign-up is sent again.
 */
package com.pribero.aipingke.activity.club;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pribero.aipingke.R;
import com.pribero.aipingke.base.BaseActivity;
import com.pribero.aipingke.base.BaseDialog;
import com.pribero.aipingke.model.club.ActivityInfoEntity;
import com.pribero.aipingke.model.club.ApplyOperationEntity;
import com.pribero.aipingke.model.club.ClubActEntity;
import com.pribero.aipingke.model.club.GetSignInfoEntity;
import com.pribero.aipingke.net.HttpUtils;
import com.pribero.aipingke.net.TYSHttpRequest;
import com.pribero.aipingke.pay.PayOrderEntity;
import com.pribero.aipingke.pay.PayUtil;
import com.pribero.aipingke.util.AppUtil;
import com.pribero.aipingke.util.HttpRequestCode;
import com.pribero.aipingke.view.BalanceRechargeDialog;
import com.pribero.aipingke.view.QuantityView;
import com.pribero.aipingke.view.TitleBarView;

import java.util.HashMap;

/**
 * 选择报名
 */
public class ClubActApplyActivity extends BaseActivity implements HttpUtils.HttpCallBackListener, PayUtil.AliPayListener {

    private TitleBarView mTitleBar;//顶部
    private TextView mTvLable, mTvAllPrice, mTvCancel;//标签.总价格,取消报名
    private Button mBtnOK;//确认报名
    private TextView mTextDese;
    private QuantityView mTvNum, mTvWoman;//报名人数，性别

    /**
     * These mirror the two steppers and are sent with every price and sign-up request.
     */
    private int manNum = 0;//控件里显示的数量
    private int womanNum = 0;
    /**
     * Shared cap for men plus women: each stepper change sets the other's maximum to what is left,
     * so the sum cannot pass it.
     */
    private int waigua = 0;// 外挂最大数量

    /**
     * Extra sign-up parameters; a confirm key set to "1" stays here, so every later submit from
     * this screen sends it.
     */
    private HashMap<String, String> paramsMap = new HashMap<String, String>();
    private ClubActEntity actEntity;
    private String aid;//活动iD
    private ScrollView mScrollView;
    private TextView mTvAllp;

    private TextView txActDesc, txActTime, txActPrice, txActTempt;
    private TYSHttpRequest httpRequest;
    private String allPrice;

    @Override
    public int setlayoutResID() {
        return R.layout.activity_club_act_apply;
    }

    @Override
    public void initView() {
        // The notification name matches the wxPaySuccess(Object) method below; onDestroy removes
        // the observer again.
        getNotificationCenter().addObserver(this, "wxPaySuccess", "wxPaySuccess");
        actEntity = (ClubActEntity) getIntent().getSerializableExtra("club_act_entity");
        aid = getIntent().getStringExtra("club_activity_id");
        mTitleBar = new TitleBarView(baseActivity);
        mTitleBar.setTitle(actEntity.getClub().getClubname());

        mTextDese = (TextView) findViewById(R.id.tv_status_desc);
        txActDesc = (TextView) findViewById(R.id.club_act_detail_desc);
        txActTime = (TextView) findViewById(R.id.club_act_detail_time);
        txActPrice = (TextView) findViewById(R.id.club_act_detail_price);
        txActTempt = (TextView) findViewById(R.id.club_act_detail_tempt);
        mScrollView = (ScrollView) findViewById(R.id.sv_apply);
        mTvLable = (TextView) findViewById(R.id.tv_lable);
        mTvAllp = (TextView) findViewById(R.id.tv_all_p);
        mTvAllPrice = (TextView) findViewById(R.id.tv_total_price);
        mTvCancel = (TextView) findViewById(R.id.tv_cancel);
        mBtnOK = (Button) findViewById(R.id.btn_ok);
        mTvNum = (QuantityView) findViewById(R.id.qv_other);
        mTvWoman = (QuantityView) findViewById(R.id.qv_other_woman);
        // The headcount starts at 1 because it counts the applicant as well as the companions.
        mTvAllp.setText("1");
        httpRequest = new TYSHttpRequest(mContext);
        // The form is shown and the caps are set only when the intent carried an entity.
        if (actEntity != null) {
            mScrollView.setVisibility(View.VISIBLE);
            waigua = actEntity.getClub().getMax_waigua();
            // Both steppers start with the full cap; the change listeners narrow it later.
            mTvNum.setMaxQuantity(waigua);
            mTvWoman.setMaxQuantity(waigua);
            // "0" means not signed yet, so the button submits a sign-up and the first price is
            // computed for 0 men and 0 women.
            if ("0".equals(actEntity.getIs_signed())) {
                mBtnOK.setText("确认报名");
                // Request codes route replies in success/fail; 1215 is the sign-up submit.
                httpRequest.computePrice(HttpRequestCode.COMPUTEPRICE_CODE, manNum, womanNum, aid, this);

            } else if ("1".equals(actEntity.getIs_signed())) {
                // "1" means already signed: the button becomes a greyed cancel action, and the
                // saved counts are loaded instead of a fresh price.
                mBtnOK.setText("取消报名");
                // 灰色
                mBtnOK.setBackgroundResource(R.drawable.round_bg_write_gray);
                mBtnOK.setTextColor(getResources().getColor(R.color.gray_club));
                // 获取信息
                getSignInfo();
            }
        }
        // Listeners are attached after the initial caps and requests are set up.
        initEvent();
    }

    @Override
    public void initData() {

        // Shows the base price; a COMPUTEPRICE_CODE reply later overwrites the total with the
        // computed price.
        txActDesc.setText(actEntity.getTitle() + "");
        // The activity's appeal line is shown only when the description is non-empty, with a fixed
        // prefix.
        if(!TextUtils.isEmpty(actEntity.getDescription())){
            txActTempt.setVisibility(View.VISIBLE);
            txActTempt.setText("活动诱惑：" + actEntity.getDescription());
        }else{
            txActTempt.setVisibility(View.GONE);
        }
        txActTime.setText(actEntity.getShow_time());
        // Both the unit price and the total start at the entity's money value until a server reply
        // replaces the total.
        txActPrice.setText(actEntity.getMoney() + "元");
        mTvAllPrice.setText(actEntity.getMoney() + "元");
    }

    // 获取报名信息
    private void getSignInfo() {
        httpRequest.getSignInfo(HttpRequestCode.GET_SIGNINFO_CODE, aid, this);
    }

    // 展示信息
    private void showData(GetSignInfoEntity getSignInfoEntity) {
        mTvLable.setVisibility(View.VISIBLE);
        // Counts and headcount change only when the reply has a waigua part; otherwise the
        // steppers keep 0 and the headcount stays 1.
        if (getSignInfoEntity.getWaigua() != null) {
            mTvNum.setTextViewQuantity(getSignInfoEntity.getWaigua().getWaigua_man());
            mTvWoman.setTextViewQuantity(getSignInfoEntity.getWaigua().getWaigua_woman());
            mTvAllp.setText(getSignInfoEntity.getTogether_count() + "");
        }

        mTvLable.setText(getSignInfoEntity.getShow_waiting());
        mTvAllPrice.setText(getSignInfoEntity.getTotal_fee() + "元");
        // Waiting 0 gets the applied background and 1 gets the waiting one; any other value keeps
        // the current background.
        if (getSignInfoEntity.getWaiting() == 0) {
            mTvLable.setBackgroundResource(R.drawable.bg_lable_apply);
        } else if (getSignInfoEntity.getWaiting() == 1) {
            mTvLable.setBackgroundResource(R.drawable.club_lable_waiting);
        }
        mTextDese.setText(getSignInfoEntity.getActivity_info().getStatus_desc());
    }


    private void initEvent() {
        // Only the two-argument callback does work; the four-argument overload and onLimitReached
        // are left empty.
        mTvNum.setOnQuantityChangeListener(new QuantityView.OnQuantityChangeListener() {
            @Override
            public void onQuantityChanged(int newQuantity, boolean programmatically, TextView updatedView, boolean increase) {

            }

            @Override
            public void onQuantityChanged(int newQuantity, boolean programmatically) {

                manNum = newQuantity;
                // Headcount is companions plus the applicant, e.g. 2 men and 1 woman shows 4.
                mTvAllp.setText((manNum + womanNum + 1) + "");
                Log.e("newQuantity", manNum + "");
                // With a cap of 5 and 2 men, women are capped at 3.
                mTvWoman.setMaxQuantity(waigua - newQuantity);
                try {
                    // The loading dialog is closed in success or fail when the COMPUTEPRICE_CODE
                    // reply arrives.
                    showLoadingDialog();
                    httpRequest.computePrice(HttpRequestCode.COMPUTEPRICE_CODE, manNum, womanNum, aid, ClubActApplyActivity.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLimitReached() {
            }
        });
        mTvWoman.setOnQuantityChangeListener(new QuantityView.OnQuantityChangeListener() {
            @Override
            public void onQuantityChanged(int newQuantity, boolean programmatically, TextView updatedView, boolean increase) {

            }

            @Override
            public void onQuantityChanged(int newQuantity, boolean programmatically) {

                womanNum = newQuantity;
                Log.e("womanNum", womanNum + "");
                // This mirrors the men listener: the women count now limits the men stepper.
                mTvNum.setMaxQuantity(waigua - newQuantity);
                mTvAllp.setText((manNum + womanNum + 1) + "");
                try {
                    showLoadingDialog();
                    httpRequest.computePrice(HttpRequestCode.COMPUTEPRICE_CODE, manNum, womanNum, aid, ClubActApplyActivity.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLimitReached() {
            }
        });

        mBtnOK.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_ok:
                // The branch follows is_signed as read from the intent; it is not refreshed, since
                // both outcomes finish this screen.
                if ("0".equals(actEntity.getIs_signed())) {
                    // 没有报过名
                    sportActivityMember("", null);
                } else if ("1".equals(actEntity.getIs_signed())) {
                    // 已经报过名
                    showLoadingDialog();
                    httpRequest.cancleApply(HttpRequestCode.CLUB_CANCLE_APPLY, aid, this);
                }
                break;

            default:
                break;
        }
    }

    /**
     * 活动成员报名
     */
    private void sportActivityMember(String confirmValue, String agreeWaiting) {
        showLoadingDialog("正在提交信息...", false);
        httpRequest.clubSportActivityMember(1215, aid, String.valueOf(manNum), String.valueOf(womanNum), agreeWaiting,
                paramsMap, this);
    }

    @Override
    public void success(int httpResultCode, String result) {
        // Any pending loading dialog is closed first; a null result is then ignored for every
        // code.
        dismissLoadingDialog();
        if (result == null) {

        } else if (httpResultCode == 1215) {//报名
            try {
                showShortToast(result);
                // On a successful sign-up, the server's text is shown and the screen closes.
                finish();
            } catch (Exception e) {
                showShortToast(R.string.data_err);
            }
        } else if (httpResultCode == HttpRequestCode.COMPUTEPRICE_CODE) {//价格
            dismissLoadingDialog();
            try {
                // The price reply overwrites the base total set in initData and refreshes the
                // status line.
                ActivityInfoEntity activityInfoEntity = JSON.parseObject(result, ActivityInfoEntity.class);
                mTvAllPrice.setText(activityInfoEntity.getPrice() + "元");
                mTextDese.setText(activityInfoEntity.getActivity_info().getStatus_desc());
            } catch (Exception e) {
                showShortToast(R.string.data_err);
            }
        } else if (httpResultCode == HttpRequestCode.GET_SIGNINFO_CODE) {//getInfo
            try {
                GetSignInfoEntity getSignInfoEntity = JSON.parseObject(result, GetSignInfoEntity.class);
                showData(getSignInfoEntity);
            } catch (Exception e) {
                showShortToast(R.string.data_err);
            }
        } else if (HttpRequestCode.CLUB_CANCLE_APPLY == httpResultCode) {//取消报名
            // Cancelling closes the screen whether it succeeds or fails.
            showShortToast(result);
            dismissLoadingDialog();
            finish();

        }

    }

    @Override
    public void fail(int httpResultCode, String errcode, String errMessage) {
        dismissLoadingDialog();
        // Only sign-up failures get special handling; other codes just toast the message, and a
        // failed cancel also finishes.
        if (httpResultCode == 1215) {
            if ("4001".equals(errcode)) {// 余额充值
                // For 4001, errMessage holds a pay order as JSON; the recharge dialog reports back
                // to this activity, and aliPaySucess submits again.
                PayOrderEntity payEntity = JSONObject.parseObject(errMessage, PayOrderEntity.class);
                new BalanceRechargeDialog(baseActivity, payEntity, this);
            } else if ("2001".equals(errcode)) {//点击报名
                try {
                    // For 2001, errMessage is JSON that picks the dialog: joining the club is
                    // checked before confirmation, and anything else gets a plain message.
                    ApplyOperationEntity applyOperationEntity = JSON.parseObject(errMessage, ApplyOperationEntity.class);
                    if (applyOperationEntity != null) {
                        if ("yes".equals(applyOperationEntity.getNeedJoinClub())) {
                            // 需要加入俱乐部
                            showJoinClubDialog(applyOperationEntity.getErrorMessage());
                        } else if ("yes".equals(applyOperationEntity.getNeedConfirm())) {
                            // 需要点击确认
                            showNeedConfirm(applyOperationEntity.getErrorMessage(), applyOperationEntity.getConfirmValue());
                        } else {
                            // 其他情况
                            showMsgDialg(applyOperationEntity.getErrorMessage());
                        }
                    }
                } catch (Exception e) {
                    showShortToast(R.string.data_err);
                }
            } else {
                showShortToast(errMessage);
            }
        } else if (httpResultCode == HttpRequestCode.COMPUTEPRICE_CODE) {
            dismissLoadingDialog();
            showShortToast(errMessage);

        } else if (HttpRequestCode.CLUB_CANCLE_APPLY == httpResultCode) {
            showShortToast(errMessage);
            dismissLoadingDialog();
            finish();
        } else {
            showShortToast(errMessage);
        }
    }

    /**
     * Single-button notice that only closes itself.
     */
    private void showMsgDialg(String errMessage) {
        BaseDialog.getDialog(mContext, "提示", errMessage, "确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        }).show();
    }

    /**
     * "Not now" closes the screen; "Join now" opens the club-join screen for this activity's club
     * and leaves this one open behind it.
     */
    private void showJoinClubDialog(String errMessage) {
        BaseDialog.getDialog(mContext, "加入俱乐部", errMessage, "暂不加入", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                finish();
            }
        }, "现在加入", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                AddClubActivity.startAction(baseActivity, actEntity.getClub().getClubname(), actEntity.getClub().getIndeximage(),actEntity.getClub().getCid());
            }
        }).show();
    }

    /**
     * Cancel closes the screen. Confirm stores the confirm key as "1" when it is non-empty, then
     * submits again with agreeWaiting "1".
     */
    private void showNeedConfirm(String errMessage, final String confirmValue) {
        BaseDialog.getDialog(mContext, "提示", errMessage, "取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                finish();
            }
        }, "确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (!AppUtil.isEmpty(confirmValue)) {
                    paramsMap.put(confirmValue, "1");
                }
                sportActivityMember(confirmValue, "1");// 点击确定后，需要增加新的请求参数
                dialog.cancel();
            }
        }).show();
    }

    /**
     * After an Alipay payment, the sign-up is submitted again with the current counts.
     */
    @Override
    public void aliPaySucess() {
        sportActivityMember("", null);
    }

    @Override
    public void aliPayFail() {

    }


    @Override
    public void payType(int type) {
    }

    /**
     * Only a status of 200 triggers a new submit; other values are ignored.
     */
    public void wxPaySuccess(Object object) {
        if ((Integer) object == 200) {
            sportActivityMember(null, null);
            Log.d("", "======paysuccess==");
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops payment notifications reaching this activity once it is destroyed.
        getNotificationCenter().removeObserver(this);
    }
}
