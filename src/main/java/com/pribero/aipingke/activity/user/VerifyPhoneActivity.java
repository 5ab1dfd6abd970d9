/*
 * Runs the first step of phone verification for completing a profile, registering, or recovering
 * or changing a password, chosen by the int "verifyType" extra. initData maps that int to a server
 * verify type and, in register flows, loads an image captcha whose cookie is kept in shared
 * preferences until onDestroy removes it. The code button requests an SMS code, and on success a
 * Handler counts down 60 seconds before allowing another request. The next button sends phone and
 * code, and success or fail then opens RegisterNextActivity, logs in directly, or asks for a
 * captcha retry.
 */
package com.pribero.aipingke.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.pribero.aipingke.util.SharedPreUtil;
import com.pribero.aipingke.util.WebViewLogin;
import com.pribero.aipingke.view.TitleBarView;
import com.pribero.aipingke.widget.ClearEditText;
import com.xiaomi.mipush.sdk.MiPushClient;

/**
 * 描述：验证手机，重置密码界面(第一步) <br>
 */
public class VerifyPhoneActivity extends BaseActivity implements HttpUtils.HttpCallBackListener {
    // type:1  完善资料
    // type:2 找回密码  3、修改密码
    private TitleBarView barView;
    private ClearEditText etPhone;
    private ClearEditText etCode;
    private Button btnNext;
    private Button btnCode;
    /**
     * Seconds left before the SMS button is enabled again; countDown sets it to 60 and each
     * handler message lowers it by one.
     */
    private int count;
    /**
     * Screen mode read from the intent: 1, 2, 3, or anything else (default 0), which initData
     * treats as plain registration.
     */
    private int type;
    private UserHttpRequest httpRequest;
    /**
     * Request code for the area code picker; onActivityResult matches on it.
     */
    public static int REQUEST_CODE = 10001;
    private TextView mTvPhoneCode;
    /**
     * Dialling prefix sent with the SMS request; stays empty until the picker returns a non-empty
     * code.
     */
    private String countryCode = "";
    private String nickName;
    private String openid;
    private String oauthType;
    private String iconUrl;
    private String phone;
    private String code;
    private PhoneCode phoneCode;
    private RelativeLayout itemCode;
    private ImageView ivAuth, ivRefresh;
    private EditText etAuth;
    private TextView txErrHint;
    private Animation operatingAnim;
    /**
     * Either "register" or "forgetpassword", set in initData; only "register" requires the image
     * captcha.
     */
    private String verifyType = "";
    /**
     * Passed on to RegisterNextActivity: empty after a verify success, "update" when the server
     * answers USER_ERR.
     */
    private String userErr = "";
    /**
     * Image captcha text, read only in register flows, so it stays empty for password flows.
     */
    private String oauthCode = "";

    /**
     * Activity的入口函数<br>
     *
     * @param mySelf
     */
    public static void startAction(Context mySelf, int type, String openId, String oauthType, String nickname, String iconurl) {
        // The extra keys here must match those read in getIntentData, or the next screen falls
        // back to type 0 and null strings.
        Intent intents = new Intent(mySelf, VerifyPhoneActivity.class);
        intents.putExtra("verifyType", type);
        intents.putExtra("verifyNickName", nickname);
        intents.putExtra("openId", openId);
        intents.putExtra("userOauthType", oauthType);
        intents.putExtra("userImage", iconurl);
        mySelf.startActivity(intents);
    }

    @Override
    public int setlayoutResID() {
        return R.layout.activit_user_vieify_phone;
    }

    @Override
    public void initView() {
        // Fills type and the OAuth fields from the extras; initData and the requests read them.
        getIntentData();
        etPhone = (ClearEditText) findViewById(R.id.verify_phone_phone);
        etCode = (ClearEditText) findViewById(R.id.verify_phone_code);
        btnCode = (Button) findViewById(R.id.verify_phone_btncode);
        btnNext = (Button) findViewById(R.id.verify_phone_next);
        mTvPhoneCode = (TextView) findViewById(R.id.tv_phone_code);
        btnCode.setOnClickListener(this);
        btnNext.setOnClickListener(baseActivity);
        initImgAuth();
        mTvPhoneCode.setOnClickListener(this);
        // Removing first avoids a second registration of this activity if initView runs again.
        getNotificationCenter().removeObserver(this);
        getNotificationCenter().addObserver(this, "loginSuccessNew", "loginSuccess");
    }

    public void loginSuccess(Object bObject) {
        finish();
    }

    /**
     * Binds the captcha views; the error hint stays hidden until fail shows it.
     */
    private void initImgAuth() {
        ivAuth = (ImageView) findViewById(R.id.login_auth);
        etAuth = (EditText) findViewById(R.id.login_auth_code);
        ivRefresh = (ImageView) findViewById(R.id.login_auth_refresh);
        itemCode = (RelativeLayout) findViewById(R.id.login_auth_item);
        txErrHint = (TextView) findViewById(R.id.login_err_hint);
        ivRefresh.setOnClickListener(baseActivity);
        txErrHint.setOnClickListener(baseActivity);
        txErrHint.setVisibility(View.GONE);
        operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_login_refresh);
        // A linear interpolator makes the refresh icon spin at a steady rate instead of easing in
        // and out.
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
    }

    /**
     * Spins the refresh icon while a captcha is requested; both listeners stop the animation. The
     * response is parsed as a HeaderEntity whose cookie is saved, and the image shown is the
     * static LoginActivity.bit bitmap, not part of the response string. A parse exception is only
     * printed, so the old image stays.
     */
    private void getAuthCode() {
        ivRefresh.startAnimation(operatingAnim);
        ImageStringRequest.httpStringStart(baseActivity, ApiUrl.USER_AUTH_CODE_REGISTER, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    ivRefresh.clearAnimation();
                    HeaderEntity headerEntity = JSONObject.parseObject(response, HeaderEntity.class);
                    SharedPreUtil.saveString(baseActivity, "cookie", headerEntity.getCookie());
                    ivAuth.setImageBitmap(LoginActivity.bit);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ivRefresh.clearAnimation();
                showShortToast("获取验证码失败");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getNotificationCenter().removeObserver(this);
        // Drops the captcha cookie so it does not outlive this screen.
        SharedPreUtil.remove(baseActivity, "cookie");
    }

    @Override
    public void initData() {
        barView = new TitleBarView(baseActivity);
        httpRequest = new UserHttpRequest(baseActivity);
        // Types 1 and anything else use "register" and load a captcha at once; types 2 and 3 only
        // change the title and use "forgetpassword".
        if (type == 1) {
            barView.setTitle("完善资料");
            verifyType = "register";
            getAuthCode();
        } else if (type == 2) {
            barView.setTitle("找回密码");
            verifyType = "forgetpassword";
        } else if (type == 3) {
            barView.setTitle("修改密码");
            verifyType = "forgetpassword";
        } else {
            barView.setTitle("注册");
            verifyType = "register";
            getAuthCode();
        }
    }

    private void getIntentData() {
        Intent intent = getIntent();
        type = intent.getIntExtra("verifyType", 0);
        nickName = intent.getStringExtra("verifyNickName");
        openid = intent.getStringExtra("openId");
        oauthType = intent.getStringExtra("userOauthType");
        iconUrl = intent.getStringExtra("userImage");
    }

    /**
     * Validates phone before code and stores both trimmed values in fields, because success and
     * fail reuse them when starting RegisterNextActivity.
     */
    private void next() {
        phone = etPhone.getText().toString().trim();
        code = etCode.getText().toString().trim();
        if (AppUtil.isEmpty(phone)) {
            showShortToast("请输入手机号码");
        } else if (AppUtil.isEmpty(code)) {
            showShortToast("请输入验证码");
        } else {
            showLoadingDialog();
            httpRequest.UserVerifyPhone(HttpRequestCode.VERIFY_PHONE, phone, code, openid, oauthType, VerifyPhoneActivity.this);
        }
    }

    /**
     * Disables the button and posts the first tick one second later; the handler then counts 59,
     * 58 and so on.
     */
    private void countDown() {
        count = 60;
        btnCode.setText("(" + count + "秒后)重新获取");
        btnCode.setEnabled(false);
        btnCode.setBackgroundResource(R.drawable.round_bg_gray_gray);
        Message message = new Message();
        message.what = 100;
        handler.sendMessageDelayed(message, 1000);
    }

    /**
     * Each message with what 100 lowers count and posts another; when count reaches 0 (after 60
     * ticks, about 60 seconds) the button is enabled and turns green again.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    count = count - 1;
                    if (count > 0) {
                        btnCode.setEnabled(false);
                        btnCode.setText("(" + count + "秒后)重新获取");
                        btnCode.setBackgroundResource(R.drawable.round_bg_gray_gray);
                        Message message = new Message();
                        message.what = 100;
                        handler.sendMessageDelayed(message, 1000);
                    } else {
                        btnCode.setText("重新获取");
                        btnCode.setEnabled(true);
                        btnCode.setBackgroundResource(R.drawable.round_bggreen_green);
                    }
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.login_err_hint:
                txErrHint.setVisibility(View.GONE);
                break;
            case R.id.tv_phone_code:
                Intent intent = new Intent(VerifyPhoneActivity.this, ActPhoneAreaCode.class);
                startActivityForResult(intent, REQUEST_CODE);
                break;
            case R.id.login_auth_refresh:
                getAuthCode();
                break;
            case R.id.verify_phone_btncode:
                // Only register flows read the captcha field, so a password flow sends an empty
                // captcha.
                if (verifyType.equals("register")) {
                    oauthCode = etAuth.getText().toString().trim();
                }
                if (AppUtil.isEmpty(etPhone.getText().toString().trim())) {
                    showShortToast("请输入手机号码");
                } else if (verifyType.equals("register") && AppUtil.isEmpty(oauthCode)) {
                    showShortToast("请输入图片验证码");
                } else {
                    phone = etPhone.getText().toString().trim();
                    showLoadingDialog();
                    // countryCode is prefixed with an empty string, so an unpicked area sends "".
                    httpRequest.UserVerifyCode(HttpRequestCode.USER_MOBILE_CODE, verifyType, phone, openid, oauthType, "" + countryCode, oauthCode, this);
                }
                break;
            case R.id.verify_phone_next:
                next();
                break;

        }
    }

    /**
     * Dispatches on the request code: a verified phone moves on with an empty userErr, and an SMS
     * request starts the countdown.
     */
    @Override
    public void success(int httpResultCode, String result) {
        dismissLoadingDialog();
        try {
            if (httpResultCode == HttpRequestCode.VERIFY_PHONE) {
                userErr = "";
                RegisterNextActivity.startAction(baseActivity, type, phone, openid, oauthType, code, nickName, iconUrl, userErr);
            } else if (httpResultCode == HttpRequestCode.USER_MOBILE_CODE) {
                showShortToast("获取验证码成功，请耐心等待");
                countDown();
            }
        } catch (Exception e) {
            showShortToast("解析数据出错");
        }
    }

    /**
     * Only VERIFY_PHONE failures are handled specially; every other request just shows the server
     * message.
     */
    @Override
    public void fail(int httpResultCode, String errcode, String errMessage) {
        dismissLoadingDialog();
        if (httpResultCode == HttpRequestCode.VERIFY_PHONE) {
            if (errcode.equals("2004")) { // 已绑定，直接登录
                try {
                    showShortToast("绑定成功");
                    // For this errcode the message body holds a user JSON, which is parsed for the
                    // uid.
                    User user = JSONObject.parseObject(errMessage, User.class);
                    // Binds the MiPush registration id to the user's uid, with this activity as
                    // callback, before the web login starts.
                    httpRequest.pushBound(1004, ApiUrl.getPushBound(MiPushClient.getRegId(baseActivity),user.getUid()), this);
                    WebViewLogin.getInstance(baseActivity).login(0, user);
                } catch (Exception e) {
                    showShortToast("解析数据出错");
                }
            } else if ((errcode.equals(HttpResultCode.USER_ERR))) {  // 更新用户资料
                // The phone belongs to an existing user, so the next screen is told to update that
                // user rather than create one.
                userErr = "update";
                RegisterNextActivity.startAction(baseActivity, type, phone, openid, oauthType, code, nickName, iconUrl, userErr);
            } else if (errcode.equals(HttpResultCode.USER_LOGIN_ERR)) {
                // Shows the captcha row and the server's error text, then loads a fresh captcha
                // for the retry.
                itemCode.setVisibility(View.VISIBLE);
                txErrHint.setVisibility(View.VISIBLE);
                txErrHint.setText(errMessage + "");
                getAuthCode();
            } else {
                showShortToast(errMessage + "");
            }
        } else {
            showShortToast(errMessage + "");
        }
    }

    /**
     * 获取回调结果
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (requestCode == REQUEST_CODE) {
                // A cancelled picker can deliver null data; the catch below then leaves the
                // current area code unchanged.
                phoneCode = (PhoneCode) data.getSerializableExtra("phone_code");
                if (phoneCode != null) {
                    // An empty picked code keeps the previous countryCode, although the label
                    // still shows the picked country.
                    if (!AppUtil.isEmpty(phoneCode.getPhoneCode())) {
                        countryCode = phoneCode.getPhoneCode();
                    }
                    mTvPhoneCode.setText(phoneCode.getCountry() + " +" + phoneCode.getPhoneCode());
                }
            }
        } catch (Exception e) {

        }
    }

}
