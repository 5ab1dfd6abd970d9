/*
 * Second registration step: collects a user name and password and submits them with the phone,
 * verification code and any third-party account fields passed in from the previous screen.
 * startAction packs those values into extras. initView reads them before binding views, and
 * initData then sets the title from type and prefills the user name from the nickname. A submit
 * click validates the inputs, MD5-hashes both passwords and sends the register request. success
 * parses the returned user, binds it for push and logs in through WebViewLogin, while fail shows
 * the server message.
 */
package com.pribero.aipingke.activity.user;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.alibaba.fastjson.JSONObject;
import com.pribero.aipingke.R;
import com.pribero.aipingke.base.BaseActivity;
import com.pribero.aipingke.model.User;
import com.pribero.aipingke.net.ApiUrl;
import com.pribero.aipingke.net.HttpUtils;
import com.pribero.aipingke.net.UserHttpRequest;
import com.pribero.aipingke.util.AppUtil;
import com.pribero.aipingke.util.HttpRequestCode;
import com.pribero.aipingke.util.MD5Util;
import com.pribero.aipingke.util.WebViewLogin;
import com.pribero.aipingke.view.TitleBarView;
import com.pribero.aipingke.widget.ClearEditText;
import com.xiaomi.mipush.sdk.MiPushClient;

/**
 * 注册第二步
 *
 */
public class RegisterNextActivity extends BaseActivity implements HttpUtils.HttpCallBackListener {

    private TitleBarView barView;
    private Button btnSubmit;
    private ClearEditText etUserName, etPass, etRePass;
    /**
     * The first three are refilled from the inputs on each submit; phone comes from the intent
     * instead.
     */
    private String userName, pass, rePass, phone;
    private UserHttpRequest httpRequest;
    private int type; //完善资料:1,找回密码:2 ，默认是注册:0
    /**
     * register replaces a null openid or iconUrl with an empty string; the others are sent as read
     * from the intent, and getStringExtra yields null for a missing key.
     */
    private String nickName, openid, oauthType, code, iconUrl, userErr = "";

    /**
     * Parameter names differ from the extra keys (loginName goes under userOauthType, code under
     * mobileCode), and getIntentData must read the same keys.
     */
    public static void startAction(Context mContext, int type, String phone, String openid, String loginName, String code, String nickname, String iconurl, String userErr) {
        Intent intent = new Intent(mContext, RegisterNextActivity.class);
        intent.putExtra("verifyType", type);
        intent.putExtra("verifyNickName", nickname);
        intent.putExtra("openId", openid);
        intent.putExtra("userOauthType", loginName);
        intent.putExtra("mobileCode", code);
        intent.putExtra("phone", phone);
        intent.putExtra("userImage", iconurl);
        intent.putExtra("userErr", userErr);
        mContext.startActivity(intent);
    }

    @Override
    public int setlayoutResID() {
        return R.layout.activity_register_next;
    }

    @Override
    public void initView() {
        // Runs before the views are bound so that type and nickName are already set when initData
        // uses them.
        getIntentData();
        etUserName = (ClearEditText) findViewById(R.id.register_username);
        etPass = (ClearEditText) findViewById(R.id.register_pass);
        etRePass = (ClearEditText) findViewById(R.id.register_repass);
        btnSubmit = (Button) findViewById(R.id.register_submit);
        btnSubmit.setOnClickListener(this);
    }

    @Override
    public void initData() {
        barView = new TitleBarView(baseActivity);
        httpRequest = new UserHttpRequest(baseActivity);
        // Any type other than 1 or 2, including the default 0, gives the registration title.
        if (type == 1) {
            barView.setTitle("完善资料");
        } else if (type == 2) {
            barView.setTitle("找回密码");
        } else {
            barView.setTitle("注册");
        }

        // A nickname passed in prefills the user name field, which stays editable.
        if (!AppUtil.isEmpty(nickName)) {
            etUserName.setText(nickName);
        }
    }

    private void getIntentData() {
        Intent intent = getIntent();
        type = intent.getIntExtra("verifyType", 0);
        nickName = intent.getStringExtra("verifyNickName");
        openid = intent.getStringExtra("openId");
        oauthType = intent.getStringExtra("userOauthType");
        phone = intent.getStringExtra("phone");
        code = intent.getStringExtra("mobileCode");
        iconUrl = intent.getStringExtra("userImage");
        userErr = intent.getStringExtra("userErr");
    }


    private void register() {
        userName = etUserName.getText().toString().trim();
        // Inputs are trimmed, so outer spaces do not count toward the 6 to 24 length rule: "
        // abc123  " becomes 6 characters and passes.
        pass = etPass.getText().toString().trim() + "";
        rePass = etRePass.getText().toString().trim();
        // Empty strings replace null here so these two request fields always get a non-null value.
        if (openid == null) {
            openid = "";
        }
        if (iconUrl == null) {
            iconUrl = "";
        }
        // The checks run in order and stop at the first failure, each with its own toast.
        if (AppUtil.isEmpty(userName)) {
            showShortToast("请输入用户名");
            return;
        }

        if (AppUtil.isEmpty(pass) || pass.length() < 6 || pass.length() > 24) {
            showShortToast("请输入6到24位数密码");
            return;
        }
        if (AppUtil.isEmpty(rePass)) {
            showShortToast("请再次输入密码");
            return;
        }
        if (!pass.equals(rePass)) {
            showShortToast("两次输入的密码不一致，请重新确认");
            return;
        }
        showLoadingDialog();
        // Both entries are hashed with MD5Util before sending; they are equal at this point, so
        // the two hashes match.
        httpRequest.register(HttpRequestCode.USER_REGISTER, userName, phone, MD5Util.GetMD5Code(pass), MD5Util.GetMD5Code(rePass), code, openid, oauthType, iconUrl, userErr, RegisterNextActivity.this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == btnSubmit.getId()) {
            register();
        }
    }

    @Override
    public void success(int httpResultCode, String result) {
        dismissLoadingDialog();
        // A null result returns before the request code check; the dialog has already been
        // dismissed.
        if (result == null) {
            return;
        }
        if (httpResultCode == HttpRequestCode.USER_REGISTER) {
            try {
                showShortToast("注册成功");
                User user = JSONObject.parseObject(result, User.class);
                // The push registration id comes straight from MiPushClient and is bound with
                // request code 1004 and no listener.
                httpRequest.pushBound(1004, ApiUrl.getPushBound(MiPushClient.getRegId(baseActivity), user.getUid()), null);
                // A parse failure or a null user falls to the catch after the success toast has
                // already shown.
                WebViewLogin.getInstance(this).login(0, user);
            } catch (Exception e) {
                showShortToast("数据解析错误");
            }

        }
    }

    @Override
    public void fail(int httpResultCode, String errcode, String errMessage) {
        dismissLoadingDialog();
        showShortToast(errMessage);
    }
}
