/*
 * Handles login by password and through QQ or WeChat via shareUtil, and links to registration and
 * password recovery. Password login sends the trimmed name, the MD5 of the password, an optional
 * image captcha and the chosen area code. A USER_LOGIN_ERR failure reveals the captcha row and
 * fetches a new image. Third-party login first gets the profile through the LoginOthreListener
 * callback, stores it in fields and sends request 1300; a USER_LOGIN_OTHER or USER_ERR failure
 * passes those fields to VerifyPhoneActivity. Both paths end in success, which parses the User,
 * binds the push id and hands the user to WebViewLogin.
 */
package com.pribero.aipingke.activity.user;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pribero.aipingke.R;
import com.pribero.aipingke.activity.me.ActPhoneAreaCode;
import com.pribero.aipingke.base.BaseActivity;
import com.pribero.aipingke.model.HeaderEntity;
import com.pribero.aipingke.model.User;
import com.pribero.aipingke.model.me.PhoneCode;
import com.pribero.aipingke.net.ApiUrl;
import com.pribero.aipingke.net.HttpResultCode;
import com.pribero.aipingke.net.HttpUtils;
import com.pribero.aipingke.net.ImageStringRequest;
import com.pribero.aipingke.net.UserHttpRequest;
import com.pribero.aipingke.util.AppUtil;
import com.pribero.aipingke.util.HttpRequestCode;
import com.pribero.aipingke.util.LogUtil;
import com.pribero.aipingke.util.MD5Util;
import com.pribero.aipingke.util.MatchUtil;
import com.pribero.aipingke.util.SharedPreUtil;
import com.pribero.aipingke.util.WebViewLogin;
import com.pribero.aipingke.util.shareUtil;
import com.pribero.aipingke.view.TitleBarView;
import com.pribero.aipingke.widget.ClearEditText;
import com.xiaomi.mipush.sdk.MiPushClient;

/**
 * 用户登录
 */

public class LoginActivity extends BaseActivity implements HttpUtils.HttpCallBackListener, shareUtil.LoginOthreListener {

    /**
     * Static captcha bitmap that getAuthCode puts into ivAuth when the captcha response arrives.
     * It is set back to null on a successful login.
     */
    public static Bitmap bit;
    private EditText etAuth;//验证码
    private ImageView ivAuth;//验证码图片
    private ImageView ivRefresh;
    private RelativeLayout itemCode;
    private Button btnSumit;
    private TextView txCodeHint;
    private ClearEditText etPhone;
    private ClearEditText etPass;
    private TextView txForget;
    private TextView txRegister;
    private TextView txLoginQQ;
    private TextView txLoginWechat;
    private int loginType;
    private TextView txCountryCode;
    private PhoneCode phoneCode;

    /**
     * Empty until a captcha is typed, and sent with every password login.
     */
    private String strAuth = "";
    private Animation operatingAnim;
    private UserHttpRequest httpRequest;
    //第三方登录信息
    private String nickname = "";
    private String iconurl = "";
    private String openid = "";
    private String oauthType = "";
    /**
     * Area code picked on the area-code screen. It is empty by default and sent as-is with the
     * password login.
     */
    private String countryCode = "";

    public static void startAction(Context context, int loginType) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("loginType", loginType);
        context.startActivity(intent);
    }


    @Override
    public int setlayoutResID() {
        return R.layout.activity_login;
    }

    @Override
    public void initView() {
        new TitleBarView(baseActivity).setTitle("登录");

        etPhone = (ClearEditText) findViewById(R.id.login_phone);
        etPass = (ClearEditText) findViewById(R.id.login_pass);
        btnSumit = (Button) findViewById(R.id.login_submit);
        ivAuth = (ImageView) findViewById(R.id.login_auth);
        etAuth = (EditText) findViewById(R.id.login_auth_code);
        ivRefresh = (ImageView) findViewById(R.id.login_auth_refresh);
        itemCode = (RelativeLayout) findViewById(R.id.login_auth_item);
        txCodeHint = (TextView) findViewById(R.id.login_err_hint);
        txRegister = (TextView) findViewById(R.id.login_register);
        txForget = (TextView) findViewById(R.id.login_forget);
        txLoginQQ = (TextView) findViewById(R.id.login_home_qq);
        txLoginWechat = (TextView) findViewById(R.id.login_home_wechat);
        txCountryCode = (TextView) findViewById(R.id.tv_country_code);

        ivRefresh.setOnClickListener(this);
        btnSumit.setOnClickListener(this);
        txCodeHint.setOnClickListener(baseActivity);
        txForget.setOnClickListener(baseActivity);
        txRegister.setOnClickListener(baseActivity);
        txLoginQQ.setOnClickListener(baseActivity);
        txLoginWechat.setOnClickListener(baseActivity);
        txCountryCode.setOnClickListener(baseActivity);

        // The captcha row and error hint start hidden. Only a USER_LOGIN_ERR failure shows them.
        itemCode.setVisibility(View.GONE);
        txCodeHint.setVisibility(View.GONE);

        loginType = getIntent().getIntExtra("loginType", 0);

        // Removing first prevents a double registration. The "loginSuccessNew" notification ends
        // this screen through loginSuccess.
        getNotificationCenter().removeObserver(this);
        getNotificationCenter().addObserver(this, "loginSuccessNew", "loginSuccess");
    }

    public void loginSuccess(Object bObject) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so that a later notification does not reach a destroyed activity.
        getNotificationCenter().removeObserver(this);
    }

    @Override
    public void initData() {
        httpRequest = new UserHttpRequest(baseActivity);

        // Rotation played on the refresh icon while a captcha request is running. The linear
        // interpolator keeps the spin at a steady speed.
        operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_login_refresh);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
    }

    public void login() {
        // Checks the name and then the password. The password is always sent as its MD5 hash,
        // never as typed.
        if (AppUtil.isEmpty(etPhone.getText().toString().trim())) {
            showShortToast("请输入用户名");
        } else if (AppUtil.isEmpty(etPass.getText().toString().trim())) {
            showShortToast("请输入密码");
        } else {
            if (!AppUtil.isEmpty(etAuth.getText().toString().trim())) {
                strAuth = etAuth.getText().toString().trim();
            }
            showLoadingDialog("登录中...", false);
            httpRequest.login(HttpRequestCode.USER_LOGIN, etPhone.getText().toString().trim(), MD5Util.GetMD5Code(etPass.getText().toString().trim()), strAuth, countryCode, this);
        }
    }

    private void getAuthCode() {
        // The spin starts before the request and stops in both the response listener and the error
        // listener.
        ivRefresh.startAnimation(operatingAnim);
        ImageStringRequest.httpStringStart(baseActivity, ApiUrl.USER_AUTH_CODE, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    ivRefresh.clearAnimation();
                    // Reads the cookie from the response and saves it under "cookie", then shows
                    // bit. A parse error is only logged, and the old image stays.
                    HeaderEntity headerEntity = JSONObject.parseObject(response, HeaderEntity.class);
                    SharedPreUtil.saveString(baseActivity, "cookie", headerEntity.getCookie());
                    ivAuth.setImageBitmap(bit);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ivRefresh.clearAnimation();
                // On error the spin stops and a toast appears, and the old captcha image stays.
                showShortToast("获取验证码失败");
            }
        });

    }

    @Override
    public void success(int httpResultCode, String result) {
        // Password login and third-party request 1300 share this path. Other codes, such as the
        // 1004 push binding, are ignored here.
        if (HttpRequestCode.USER_LOGIN == httpResultCode || httpResultCode == 1300) {
            try {
                // A successful login clears the captcha bitmap and empties the stored "cookie"
                // entry that getAuthCode saved.
                bit = null;
                User user = JSONObject.parseObject(result, User.class);
                SharedPreUtil.saveString(baseActivity, "cookie", "");
                //赛程刷新关注状态
                MatchUtil.refreshGameList(mContext, "com.pribero.tiyushe.activity.match.refreshList");
                // Returns RESULT_OK to a caller that started this screen for a result.
                setResult(RESULT_OK);
                LogUtil.e("regid--->" + MiPushClient.getRegId(baseActivity));
                // Binds the push registration id to the user's uid under request code 1004. The
                // listener is null, so the outcome is never reported back here.
                httpRequest.pushBound(1004, ApiUrl.getPushBound(MiPushClient.getRegId(baseActivity), user.getUid()), null);
                AppUtil.clearInputMethod(etPass);
                // Hands the user to WebViewLogin. This method does not finish the activity; only
                // loginSuccess does.
                WebViewLogin.getInstance(baseActivity).login(0,user,null);
            } catch (Exception e) {
                // Any exception from parsing or from the steps above gives the same parse-error
                // toast.
                showShortToast("解析数据出错");
            }
        }
    }

    @Override
    public void fail(int httpResultCode, String errcode, String errMessage) {
        // The server message is shown for every failure before the code-specific handling.
        showShortToast(errMessage);
        dismissLoadingDialog();
        switch (httpResultCode) {
            case HttpRequestCode.USER_LOGIN:
                // Only USER_LOGIN_ERR shows the captcha row, puts the message in the hint and
                // fetches a fresh captcha. Other login errors just show the toast.
                if (errcode.equals(HttpResultCode.USER_LOGIN_ERR)) {
                    itemCode.setVisibility(View.VISIBLE);
                    txCodeHint.setVisibility(View.VISIBLE);
                    txCodeHint.setText("" + errMessage);
                    getAuthCode();
                }
                break;
            case 1300:
                // For third-party logins these two codes open VerifyPhoneActivity in mode 1 with
                // the stored openid, oauth type, nickname and icon.
                if (errcode.equals(HttpResultCode.USER_LOGIN_OTHER) || errcode.equals(HttpResultCode.USER_ERR)) {
                    VerifyPhoneActivity.startAction(baseActivity, 1,openid,oauthType,nickname,iconurl);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.login_err_hint:
                txCodeHint.setVisibility(View.GONE);
                break;
            case R.id.login_auth_refresh:
                getAuthCode();
                break;
            case R.id.tv_country_code:
                Intent intent = new Intent(this, ActPhoneAreaCode.class);
                startActivityForResult(intent, VerifyPhoneActivity.REQUEST_CODE);
                break;
            case R.id.login_submit:
                login();
                break;
            case R.id.login_register:
                // Registration opens VerifyPhoneActivity in mode 0 with no openid and source
                // "self".
                VerifyPhoneActivity.startAction(baseActivity, 0,null,"self","","");
                break;
            case R.id.login_forget:
                ForgetActivity.startAction(baseActivity, 0);
                break;
            case R.id.login_home_wechat:
                // The second string, "weixin" or "qq", comes back as loginName in the callback and
                // is stored as oauthType.
                shareUtil.login(baseActivity, Wechat.NAME, "weixin", this);
                break;
            case R.id.login_home_qq:
                shareUtil.login(baseActivity, QQ.NAME, "qq", this);
                break;
            default:
                break;
        }

    }

    @Override
    public void success(String openid, String userName,
                        String loginName, String userIcon) {
        // A non-empty userName counts as a successful authorization. The profile is stored before
        // request 1300 is sent so that fail can pass it on.
        if (!AppUtil.isEmpty(userName)) {
            nickname = userName;
            this.openid = openid;
            this.oauthType = loginName;
            this.iconurl = userIcon;
            showLoadingDialog();
            httpRequest.LoginOther(1300, openid, loginName, this);
        } else {
            showShortToast("授权失败");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // countryCode changes only when the returned phone code is non-empty. A null data
            // intent throws inside the try and is ignored.
            if (requestCode == VerifyPhoneActivity.REQUEST_CODE) {
                phoneCode = (PhoneCode) data.getSerializableExtra("phone_code");
                if (phoneCode != null) {
                    if (!AppUtil.isEmpty(phoneCode.getPhoneCode())) {
                        countryCode = phoneCode.getPhoneCode();
                    }
                    txCountryCode.setText(phoneCode.getCountry() + " +" + phoneCode.getPhoneCode());
                }
            }
        } catch (Exception e) {

        }
    }

}
