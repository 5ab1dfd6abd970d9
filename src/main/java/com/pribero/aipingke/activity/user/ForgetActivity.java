/*
 * Drives a two-step password recovery or change screen: the user picks phone or email in a radio
 * group, asks for a verification code, then submits the address and code for checking. Clicks go
 * through onClick to UserHttpRequest calls, and the results come back to success or fail keyed by
 * HttpRequestCode constants. A confirmed code request starts a 60-second resend countdown run by
 * the shared handler. A verified response opens either the gesture-lock screen or the new-password
 * screen, chosen by its gesturepwd field, and passes on VerifyType and type. The screen also
 * closes itself when a "loginSuccessNew" notification reaches loginSuccess.
 */
package com.pribero.aipingke.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pribero.aipingke.R;
import com.pribero.aipingke.activity.me.ActForgetGesturesLock;
import com.pribero.aipingke.activity.me.ActPhoneAreaCode;
import com.pribero.aipingke.base.BaseActivity;
import com.pribero.aipingke.model.me.PhoneCode;
import com.pribero.aipingke.net.HttpUtils;
import com.pribero.aipingke.net.UserHttpRequest;
import com.pribero.aipingke.util.AppUtil;
import com.pribero.aipingke.util.HttpRequestCode;
import com.pribero.aipingke.util.ScreenManager;
import com.pribero.aipingke.view.TitleBarView;
import com.pribero.aipingke.widget.ClearEditText;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 忘记密码页面
 */

public class ForgetActivity extends BaseActivity implements HttpUtils.HttpCallBackListener {


    //切换选择
    private RadioGroup group;
    private RadioButton radioBtnPhone;
    private RadioButton radioBtnEmail;
    private Button btnNext;

    private LinearLayout itemPhone;
    private LinearLayout itemEmail;

    private ClearEditText etEmail;
    private ClearEditText etEmailCode;
    private Button btnEmailCode;
    private ClearEditText etphoneCode;
    private ClearEditText etPhone;
    private Button btnPhoneCode;

    private TextView txCountryCode;

    /**
     * Seconds left on the phone resend countdown. countDownPhone sets it to 60, and each handler
     * message 100 lowers it by one.
     */
    private int countPhone;
    /**
     * Seconds left on the email resend countdown. countDownEmail sets it to 60, and each handler
     * message 101 lowers it by one.
     */
    private int countEmail;
    /**
     * Only the radio group listener sets this. It decides which fields next() checks, and the
     * screen opened after verification receives it.
     */
    private int VerifyType;// 0手机1邮箱
    /**
     * Area code sent with the phone code request. It stays empty until a country is picked on the
     * area-code screen, so a request made before that sends an empty string.
     */
    private String countryCode = "";
    private PhoneCode phoneCode;
    /**
     * 页面跳转0找回密码，1为修改密码
     */
    private int type;
    /**
     * Created in initData. Every click branch that sends a request needs it to be non-null.
     */
    private UserHttpRequest httpRequest;

    /**
     * @param context
     * @param type    0找回密码，1为修改密码
     */
    public static void startAction(Context context, int type) {
        Intent intent = new Intent(context, ForgetActivity.class);
        // initView reads this back as "forgetType" with a default of 0, so a caller that omits it
        // gets the recovery mode.
        intent.putExtra("forgetType", type);
        context.startActivity(intent);
    }

    @Override
    public int setlayoutResID() {
        // Registers this activity with ScreenManager as a side effect of supplying the layout.
        ScreenManager.getScreenManager().pushActivity(this);
        return R.layout.activity_forget_pass;
    }

    @Override
    public void initView() {
        type = getIntent().getIntExtra("forgetType", 0);
        // Only 1 gives the change-password title; any other value, including the default 0, gives
        // the recovery title.
        if (type == 1) {
            new TitleBarView(baseActivity).setTitle("修改密码");
        } else {
            new TitleBarView(baseActivity).setTitle("找回密码");
        }

        itemPhone = (LinearLayout) findViewById(R.id.forget_type_phone_item);
        itemEmail = (LinearLayout) findViewById(R.id.forget_type_email_item);

        group = (RadioGroup) findViewById(R.id.forget_grouptype);
        radioBtnPhone = (RadioButton) findViewById(R.id.forget_radio_phone);
        radioBtnEmail = (RadioButton) findViewById(R.id.forget_radio_email);

        etEmail = (ClearEditText) findViewById(R.id.forget_emali_address);
        btnEmailCode = (Button) findViewById(R.id.forget_emali_codget);
        etEmailCode = (ClearEditText) findViewById(R.id.forget_emali_code);

        etphoneCode = (ClearEditText) findViewById(R.id.forget_phone_code);
        etPhone = (ClearEditText) findViewById(R.id.forget_phone_phone);
        btnPhoneCode = (Button) findViewById(R.id.forget_phone_getcode);

        txCountryCode = (TextView) findViewById(R.id.country_code);

        btnNext = (Button) findViewById(R.id.forget_next);

        btnEmailCode.setOnClickListener(baseActivity);
        btnPhoneCode.setOnClickListener(this);
        btnNext.setOnClickListener(baseActivity);
        txCountryCode.setOnClickListener(baseActivity);
        // Each check change shows exactly one input block and records the mode in VerifyType, so
        // the two blocks are never visible at the same time.
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == radioBtnEmail.getId()) {
                    itemPhone.setVisibility(View.GONE);
                    itemEmail.setVisibility(View.VISIBLE);
                    VerifyType = 1;
                } else if (checkedId == radioBtnPhone.getId()) {
                    itemPhone.setVisibility(View.VISIBLE);
                    itemEmail.setVisibility(View.GONE);
                    VerifyType = 0;
                }
            }
        });

        // Checking phone in code fires the listener above, so the first display shows the phone
        // block with VerifyType 0. This call must come after the listener is set.
        radioBtnPhone.setChecked(true);

        // Removing the observer first keeps a repeated initView from registering it twice.
        getNotificationCenter().removeObserver(this);
        // The second string matches the public loginSuccess method below, which closes this
        // screen.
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
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.country_code:
                Intent intent = new Intent(this, ActPhoneAreaCode.class);
                // Uses VerifyPhoneActivity.REQUEST_CODE, which onActivityResult checks before
                // reading the chosen PhoneCode.
                startActivityForResult(intent, VerifyPhoneActivity.REQUEST_CODE);
                break;
            case R.id.forget_phone_getcode:
                // The number is trimmed before the empty check and again before sending, so input
                // made only of spaces counts as empty.
                if (AppUtil.isEmpty(etPhone.getText().toString().trim())) {
                    showShortToast("请输入手机号码");
                } else {
                    showLoadingDialog();
                    // Sends purpose "forgetpassword" and source "self" with the current
                    // countryCode. A success is reported under USER_MOBILE_CODE and starts the
                    // phone countdown.
                    httpRequest.UserVerifyCode(HttpRequestCode.USER_MOBILE_CODE, "forgetpassword", etPhone.getText().toString().trim(), "", "self", "" + countryCode, "", this);
                }
                break;
            case R.id.forget_emali_codget:
                if (AppUtil.isEmpty(etEmail.getText().toString().trim())) {
                    showShortToast("请输入邮箱");
                } else {
                    showLoadingDialog();
                    // A success is reported under FORGET_EMAIL and starts the email countdown.
                    httpRequest.forgetCodeEmail(HttpRequestCode.FORGET_EMAIL, etEmail.getText().toString().trim(), this);
                }
                break;
            case R.id.forget_next:
                next();
                break;
            default:
                break;
        }
    }

    /**
     * Checks only the fields of the current mode and shows a toast for the first empty one. The
     * request is sent only when both fields are filled, and success or fail closes the loading
     * dialog.
     */
    private void next() {
        if (VerifyType == 1) {
            if (AppUtil.isEmpty(etEmail.getText().toString().trim())) {
                showShortToast("请输入邮箱");
            } else if (AppUtil.isEmpty(etEmailCode.getText().toString().trim())) {
                showShortToast("请输入验证码");
            } else {
                showLoadingDialog();
                httpRequest.forgetVerifyEmail(HttpRequestCode.FORGET_VERIFY_EMAIL, etEmail.getText().toString().trim(), etEmailCode.getText().toString().trim(), this);
            }
        } else {
            if (AppUtil.isEmpty(etPhone.getText().toString().trim())) {
                showShortToast("请输入手机号码");
            } else if (AppUtil.isEmpty(etphoneCode.getText().toString().trim())) {
                showShortToast("请输入验证码");
            } else {
                showLoadingDialog();
                httpRequest.forgetVerifyPhone(HttpRequestCode.FORGET_VERIFY_PHONE, etPhone.getText().toString().trim(), etphoneCode.getText().toString().trim(), this);
            }
        }
    }

    private void countDownPhone() {
        // The countdown begins at 60 with the button disabled and grey. The first tick arrives
        // after 1000 ms.
        countPhone = 60;
        btnPhoneCode.setText("(" + countPhone + "秒后)重新获取");
        btnPhoneCode.setEnabled(false);
        btnPhoneCode.setBackgroundResource(R.drawable.round_bg_gray_gray);
        Message message = new Message();
        message.what = 100;
        handler.sendMessageDelayed(message, 1000);
    }

    private void countDownEmail() {
        countEmail = 60;
        btnEmailCode.setText("(" + countEmail + "秒后)重新获取");
        btnEmailCode.setEnabled(false);
        btnEmailCode.setBackgroundResource(R.drawable.round_bg_gray_gray);
        Message message = new Message();
        message.what = 101;
        handler.sendMessageDelayed(message, 1000);
    }

    /**
     * One handler runs both countdowns and tells them apart by what: 100 is phone, 101 is email.
     * Each tick posts a new message one second later until its counter reaches 0.
     */
    private Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            if (msg.what == 100) {
                // Example: countPhone starts at 60, so the first message makes it 59 and shows
                // "(59秒后)重新获取". The 60th message brings it to 0, stops posting, and turns the
                // button green and enabled again.
                countPhone--;
                if (countPhone > 0) {
                    btnPhoneCode.setEnabled(false);
                    btnPhoneCode.setText("(" + countPhone + "秒后)重新获取");
                    btnPhoneCode.setBackgroundResource(R.drawable.round_bg_gray_gray);
                    Message message = new Message();
                    message.what = 100;
                    handler.sendMessageDelayed(message, 1000);
                } else {
                    btnPhoneCode.setText("重新获取");
                    btnPhoneCode.setEnabled(true);
                    btnPhoneCode.setBackgroundResource(R.drawable.round_bggreen_green);
                }
            } else if (msg.what == 101) {
                // Runs like the phone branch: the 60th message brings countEmail to 0 and
                // re-enables the email button.
                countEmail--;
                if (countEmail > 0) {
                    btnEmailCode.setEnabled(false);
                    btnEmailCode.setText("(" + countEmail + "秒后)重新获取");
                    btnEmailCode.setBackgroundResource(R.drawable.round_bg_gray_gray);
                    Message message = new Message();
                    message.what = 101;
                    handler.sendMessageDelayed(message, 1000);
                } else {
                    btnEmailCode.setText("重新获取");
                    btnEmailCode.setEnabled(true);
                    btnEmailCode.setBackgroundResource(R.drawable.round_bggreen_green);
                }
            }
        }
    };

    @Override
    public void success(int httpResultCode, String result) {
        // The dialog is closed for every request code, including codes the switch ignores.
        dismissLoadingDialog();
        switch (httpResultCode) {
            case HttpRequestCode.USER_MOBILE_CODE:
                showShortToast("验证码发送成功，请耐耐心等待");
                // The countdown starts only after the server confirms the send, so a failed
                // request leaves the button enabled.
                countDownPhone();
                break;
            case HttpRequestCode.FORGET_EMAIL:
                showShortToast("发送成功，请留意你的邮箱");
                countDownEmail();
                break;
            case HttpRequestCode.FORGET_VERIFY_PHONE:

                try {
                    JSONObject object = new JSONObject(result);
                    // getString throws JSONException when gesturepwd is missing, and the catch
                    // then shows data_err. Only the exact string "1" leads to the gesture-lock
                    // screen; any other value leads to NewPassActivity.
                    String gesturepwd = object.getString("gesturepwd");
                    if ("1".equals(gesturepwd)) {
                        // The number and code are read from the fields again at response time, so
                        // edits made while the request was running are what gets passed on.
                        ActForgetGesturesLock.startAction(baseActivity, VerifyType, etPhone.getText().toString().trim(), etphoneCode.getText().toString().trim(), type);
                    } else {
                        NewPassActivity.startActicon(baseActivity, VerifyType, etPhone.getText().toString().trim(), etphoneCode.getText().toString().trim(), type);
                    }
                } catch (JSONException e) {
                    showShortToast(R.string.data_err);
                }
                break;
            case HttpRequestCode.FORGET_VERIFY_EMAIL:
                try {
                    JSONObject object = new JSONObject(result);
                    // Same routing as the phone branch, but it passes the email address and the
                    // email code.
                    String gesturepwd = object.getString("gesturepwd");
                    if ("1".equals(gesturepwd)) {
                        ActForgetGesturesLock.startAction(baseActivity, VerifyType, etEmail.getText().toString().trim(), etEmailCode.getText().toString().trim(), type);
                    } else {
                        NewPassActivity.startActicon(baseActivity, VerifyType, etEmail.getText().toString().trim(), etEmailCode.getText().toString().trim(), type);
                    }
                } catch (JSONException e) {
                    showShortToast(R.string.data_err);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void fail(int httpResultCode, String errcode, String errMessage) {
        // Any failure, whatever the request code, only closes the dialog and shows the server
        // message, so no countdown starts.
        dismissLoadingDialog();
        showShortToast(errMessage);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any exception here is swallowed and the previous area code is kept. This includes a null
        // data intent when the area-code screen returns no result.
        try {
            if (requestCode == VerifyPhoneActivity.REQUEST_CODE) {
                phoneCode = (PhoneCode) data.getSerializableExtra("phone_code");
                if (phoneCode != null) {
                    // countryCode changes only when the country name is non-empty, but the label
                    // below is updated either way.
                    if (!AppUtil.isEmpty(phoneCode.getCountry())) {
                        countryCode = phoneCode.getPhoneCode();
                    }
                    txCountryCode.setText(phoneCode.getCountry() + " +" + phoneCode.getPhoneCode());
                }
            }
        } catch (Exception e) {

        }
    }

}
