/*
 * Shows and changes how the account is linked to QQ, WeChat, a phone number and an email. onResume
 * draws each row from the User saved by SharedPreUtil: bound rows get grey text and a grey arrow,
 * and unbound ones get a green "去绑定". Tapping QQ or WeChat either sends an unbind request or
 * starts a third-party login whose callback sends a bind request with the returned openid. The
 * HTTP success then flips the flag in the saved user and calls onResume to redraw. The phone and
 * email rows open ActBinDingEmailOrPhone instead.
 */
package com.pribero.aipingke.activity.me;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.pribero.aipingke.R;
import com.pribero.aipingke.base.BaseActivity;
import com.pribero.aipingke.model.User;
import com.pribero.aipingke.net.HttpUtils;
import com.pribero.aipingke.net.UserHttpRequest;
import com.pribero.aipingke.util.HttpRequestCode;
import com.pribero.aipingke.util.SharedPreUtil;
import com.pribero.aipingke.util.shareUtil;
import com.pribero.aipingke.view.TitleBarView;

public class ActBinDing extends BaseActivity implements shareUtil.LoginOthreListener, HttpUtils.HttpCallBackListener {
    private TitleBarView mTitleBar;
    private ImageView mIvPhoneArr, mIvQQArr, mIvEmailArr, mIvWeChat;
    private RelativeLayout mRlQQ, mRlPhone, mRlEmail, mRlWeChat;
    private TextView mTvQQStatus, mTvPhoneStatus, mTvEmailStatus, mTvWeChat;
    private User user;
    private UserHttpRequest httpRequest;
    /**
     * These are resolved once in initView: greedColor and greedArr mark unbound rows, and gryColor
     * and gryArr mark bound ones.
     */
    private int greedColor, gryColor;
    private int gryArr, greedArr;

    @Override
    public int setlayoutResID() {
        return R.layout.activity_binding;
    }

    @Override
    public void initView() {
        mTitleBar = new TitleBarView(baseActivity);
        mTitleBar.setTitle("账号绑定");
        mRlQQ = (RelativeLayout) findViewById(R.id.rl_qq);
        mRlPhone = (RelativeLayout) findViewById(R.id.rl_phone);
        mRlEmail = (RelativeLayout) findViewById(R.id.rl_email);
        mRlWeChat = (RelativeLayout) findViewById(R.id.rl_wechat);
        mTvQQStatus = (TextView) findViewById(R.id.tv_qq_status);
        mTvPhoneStatus = (TextView) findViewById(R.id.tv_phone_status);
        mTvEmailStatus = (TextView) findViewById(R.id.tv_email_status);
        mTvWeChat = (TextView) findViewById(R.id.tv_wechat_status);
        mIvQQArr = (ImageView) findViewById(R.id.iv_qq_arr);
        mIvPhoneArr = (ImageView) findViewById(R.id.iv_phone_arr);
        mIvEmailArr = (ImageView) findViewById(R.id.iv_email_arr);
        mIvWeChat = (ImageView) findViewById(R.id.iv_wechat_arr);
        greedColor = getResources().getColor(R.color.green);
        gryColor = getResources().getColor(R.color.news_desc);
        gryArr = R.drawable.icon_home_video_more;
        greedArr = R.drawable.more_greed_icon;
        initEvent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The user is read again on every resume, so a change saved by ActBinDingEmailOrPhone or
        // by success shows on return. A null user leaves the rows as laid out.
        user = SharedPreUtil.getUser(mContext);
        if (user != null) {
            // Each flag is compared with 1, and any other value is shown as unbound.
            if (user.getBindQq() == 1) {
                mTvQQStatus.setText("解除绑定");
                mTvQQStatus.setTextColor(gryColor);
                mIvQQArr.setBackgroundResource(gryArr);
            } else {
                mTvQQStatus.setText("去绑定");
                mIvQQArr.setBackgroundResource(greedArr);
                mTvQQStatus.setTextColor(greedColor);
            }
            if (user.getBindMobile() == 1) {
                mTvPhoneStatus.setText("更换号码");
                mTvPhoneStatus.setTextColor(gryColor);
                mIvPhoneArr.setBackgroundResource(gryArr);
            } else {
                mTvPhoneStatus.setText("去绑定");
                mTvPhoneStatus.setTextColor(greedColor);
                mIvPhoneArr.setBackgroundResource(greedArr);

            }
            if (user.getBindEmail() == 1) {
                mTvEmailStatus.setText("更换邮箱");
                mIvEmailArr.setBackgroundResource(gryArr);
                mTvEmailStatus.setTextColor(gryColor);
            } else {
                mTvEmailStatus.setText("去绑定");
                mTvEmailStatus.setTextColor(greedColor);
                mIvEmailArr.setBackgroundResource(greedArr);

            }
            if (user.getBindWechat() == 1) {
                mTvWeChat.setText("解除绑定");
                mTvWeChat.setTextColor(gryColor);
                mIvWeChat.setBackgroundResource(gryArr);

            } else {
                mTvWeChat.setText("去绑定");
                mIvWeChat.setBackgroundResource(greedArr);
                mTvWeChat.setTextColor(greedColor);
            }
        }
    }

    @Override
    public void initData() {
        httpRequest = new UserHttpRequest(mContext);
    }

    private void initEvent() {
        mRlQQ.setOnClickListener(this);
        mRlPhone.setOnClickListener(this);
        mRlEmail.setOnClickListener(this);
        mRlWeChat.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_qq:
                // Taps do nothing when no user was loaded.
                if (user != null) {
                    if (user.getBindQq() == 1) {
                        // A bound QQ row sends an unbind request with type "qq" and an empty
                        // second argument. An unbound one starts the QQ login tagged "qq", and
                        // that tag comes back as loginName in the login callback.
                        httpRequest.unbindAccount(HttpRequestCode.UNBIND_ACCOUNT_CODE_QQ, "", "qq", this);
                    } else
                        shareUtil.login(baseActivity, QQ.NAME, "qq", this);
                }
                break;
            case R.id.rl_wechat:
                if (user != null) {
                    if (user.getBindWechat() == 1) {
                        // Same pattern as QQ, with the tag and type "weixin" and the WeChat
                        // request codes.
                        httpRequest.unbindAccount(HttpRequestCode.UNBIND_ACCOUNT_CODE_WECHAT, "", "weixin", this);
                    } else
                        shareUtil.login(baseActivity, Wechat.NAME, "weixin", this);

                }
                break;
            case R.id.rl_phone:
                // The value 1 selects phone and 0 selects email in ActBinDingEmailOrPhone; the
                // status here is refreshed by onResume when the user comes back.
                ActBinDingEmailOrPhone.startAction(mContext, 1);
                break;
            case R.id.rl_email:
                ActBinDingEmailOrPhone.startAction(mContext, 0);
                break;
        }
    }

    @Override
    public void success(String openid, String userName, String loginName, String userIcon) {
        // The loginName tag given to shareUtil.login picks the request code; loginName, an empty
        // string and the openid are passed to bindAccount.
        if ("qq".equals(loginName)) {
            httpRequest.bindAccount(HttpRequestCode.BIND_ACCOUNT_CODE_QQ, loginName, "", openid, this);
        } else if ("weixin".equals(loginName)) {
            httpRequest.bindAccount(HttpRequestCode.BIND_ACCOUNT_CODE_WECHAT, loginName, "", openid, this);
        }
    }

    @Override
    public void success(int httpResultCode, String result) {
        // Only the flag matching the request code is changed, and any other code saves the user
        // unchanged. Example: BIND_ACCOUNT_CODE_WECHAT sets bindWechat to 1, so the redraw shows
        // WeChat as "解除绑定" in grey.
        User userEntity = SharedPreUtil.getUser(mContext);
        if (httpResultCode == HttpRequestCode.BIND_ACCOUNT_CODE_QQ) {
            userEntity.setBindQq(1);
        } else if (httpResultCode == HttpRequestCode.BIND_ACCOUNT_CODE_WECHAT) {
            userEntity.setBindWechat(1);
        } else if (httpResultCode == HttpRequestCode.UNBIND_ACCOUNT_CODE_QQ) {
            userEntity.setBindQq(0);
        } else if (httpResultCode == HttpRequestCode.UNBIND_ACCOUNT_CODE_WECHAT) {
            userEntity.setBindWechat(0);
        }
        SharedPreUtil.saveUser(mContext, userEntity);
        // The server's result text is shown as-is, then onResume is called directly to redraw the
        // rows from the saved user.
        showShortToast(result);
        onResume();
    }

    @Override
    public void fail(int httpResultCode, String errcode, String errMessage) {
        // A failure only shows the message; the saved flags and the rows stay as they were.
        showShortToast(errMessage);
    }


}
