/*
 * Entry screen for signing in. Its buttons lead to password login, phone registration, or WeChat
 * and QQ authorization through shareUtil, and a cancel icon closes it. A third-party authorization
 * returns through the four-argument success, which stores the profile fields and asks the server
 * to log in with that openid under request code 1300. A successful reply is parsed into a user,
 * bound for push when a saved id exists, and logged in through WebViewLogin. The screen closes
 * when the notification center delivers loginSuccessNew to loginSuccess. Two listed failure codes
 * on 1300 send the user to VerifyPhoneActivity in mode 1, carrying the stored fields.
 */
package com.pribero.aipingke.activity.user;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.fastjson.JSONObject;
import com.pribero.aipingke.R;
import com.pribero.aipingke.base.BaseActivity;
import com.pribero.aipingke.model.User;
import com.pribero.aipingke.net.ApiUrl;
import com.pribero.aipingke.net.HttpResultCode;
import com.pribero.aipingke.net.HttpUtils;
import com.pribero.aipingke.net.UserHttpRequest;
import com.pribero.aipingke.util.AppUtil;
import com.pribero.aipingke.util.SharedPreUtil;
import com.pribero.aipingke.util.WebViewLogin;
import com.pribero.aipingke.util.shareUtil;
import com.pribero.aipingke.util.statusbar.StatusBarUtil;

public class UserLoginHomeActivity extends BaseActivity implements shareUtil.LoginOthreListener, HttpUtils.HttpCallBackListener {
    private Button btnLogin;
    private Button btnRegister;
    private TextView txWechat;
    private TextView txQQ;
    private ImageView ivCancle;
    /**
     * Kept from the last accepted authorization so fail can forward them; they stay empty until
     * one arrives.
     */
    private String nickname = "", iconurl = "", openid = "", oauthType = "";
    private UserHttpRequest httpRequest;
    private View mViewNeedOffset;

    @Override
    public int setlayoutResID() {
        return R.layout.activity_user_login_home;
    }

    @Override
    public void initView() {
        mViewNeedOffset = findViewById(R.id.view_need_offset);
        // The flag is cleared before the translucent status bar is applied, with mViewNeedOffset
        // as the view to offset.
        isSetStatusBar = false;
        StatusBarUtil.setTranslucentForImageView(this, 1, mViewNeedOffset);

        btnLogin = (Button) findViewById(R.id.login_home_login);
        btnRegister = (Button) findViewById(R.id.login_home_register);
        txWechat = (TextView) findViewById(R.id.login_home_wechat);
        txQQ = (TextView) findViewById(R.id.login_home_qq);
        ivCancle = (ImageView) findViewById(R.id.login_home_cancle);
        btnRegister.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        txWechat.setOnClickListener(this);
        txQQ.setOnClickListener(this);
        ivCancle.setOnClickListener(this);

        // Removing first means this activity is registered only once for the notification;
        // onDestroy removes it again.
        getNotificationCenter().removeObserver(this);
        getNotificationCenter().addObserver(this, "loginSuccessNew", "loginSuccess");

    }

    /**
     * Receives the loginSuccessNew notification registered in initView; the payload is ignored and
     * the screen closes.
     */
    public void loginSuccess(Object bObject) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getNotificationCenter().removeObserver(this);
    }

    @Override
    public void initData() {
        httpRequest = new UserHttpRequest(mContext);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.login_home_wechat:
                shareUtil.login(baseActivity, Wechat.NAME, "weixin", UserLoginHomeActivity.this);
                break;
            case R.id.login_home_qq:
                shareUtil.login(baseActivity, QQ.NAME, "qq", this);
                break;
            case R.id.login_home_cancle:
                finish();
                break;
            case R.id.login_home_login:
                startActivity(LoginActivity.class, null);
                break;
            case R.id.login_home_register:
                // Starts the phone step in mode 0 with the oauth type self and empty profile
                // fields.
                VerifyPhoneActivity.startAction(baseActivity, 0, "", "self", "", "");
                break;
        }
    }


    @Override
    public void success(String openid, String userName, String loginName, String userIcon) {
        // An empty user name counts as a failed authorization: nothing is sent and the stored
        // fields stay as they were.
        if (!AppUtil.isEmpty(userName)) {
            nickname = userName;
            this.openid = openid;
            this.oauthType = loginName;
            this.iconurl = userIcon;
            showLoadingDialog();
            httpRequest.LoginOther(1300, openid, loginName, UserLoginHomeActivity.this);

        } else {
            showShortToast("授权失败");
        }

    }

    @Override
    public void success(int httpResultCode, String result) {
        dismissLoadingDialog();
        if (httpResultCode == 1300) {
            try {
                User user = JSONObject.parseObject(result, User.class);
                // The push id is read from saved preferences under pushRegid, and binding is
                // skipped when none is stored.
                String regid= SharedPreUtil.getStringData(baseActivity,"pushRegid");
                if (!AppUtil.isEmpty(regid)) {
                    httpRequest.pushBound(1004, ApiUrl.getPushBound(regid, user.getUid()), null);
                }
                WebViewLogin.getInstance(baseActivity).login(0, user);
            } catch (Exception e) {
                showShortToast("解析数据出错");

            }
        }
    }

    @Override
    public void fail(int httpResultCode, String errcode, String errMessage) {
        dismissLoadingDialog();
        showShortToast(errMessage);
        //1011、1041 时跳转补全资料界面
        if (httpResultCode == 1300 && (errcode.equals(HttpResultCode.USER_LOGIN_OTHER) || errcode.equals(HttpResultCode.USER_ERR))) {
            // Reached only for request 1300 with one of the two listed error codes, after the
            // error toast has shown; the stored openid, oauth type, nickname and icon are passed
            // on.
            VerifyPhoneActivity.startAction(baseActivity, 1, openid, oauthType, nickname, iconurl);
        }
    }
}
