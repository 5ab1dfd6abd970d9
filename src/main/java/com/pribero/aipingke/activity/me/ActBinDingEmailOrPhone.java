/*
 * Binds a phone number or email to the cached user in two steps. The get-code button sends the
 * entered address to request a verification code, and the title bar's right action submits that
 * code with the same address. The "verifyType" extra decides which address kind is handled, and
 * with it the hints, titles and request parameters. A successful code request starts a 60-second
 * countdown that sets isGetCode, and binding is only submitted while that flag is true. For
 * phones, the dialing code chosen on the area-code screen goes with the code request.
 */
package com.pribero.aipingke.activity.me;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pribero.aipingke.R;
import com.pribero.aipingke.base.BaseActivity;
import com.pribero.aipingke.model.User;
import com.pribero.aipingke.model.me.PhoneCode;
import com.pribero.aipingke.net.HttpUtils;
import com.pribero.aipingke.net.UserHttpRequest;
import com.pribero.aipingke.util.AppUtil;
import com.pribero.aipingke.util.HttpRequestCode;
import com.pribero.aipingke.util.SharedPreUtil;
import com.pribero.aipingke.view.TitleBarView;
import com.pribero.aipingke.widget.ClearEditText;

/**
 * 修改手机绑定邮箱
 */
public class ActBinDingEmailOrPhone extends BaseActivity implements HttpUtils.HttpCallBackListener{

    private TitleBarView mTitleBar;
    private UserHttpRequest httpRequest;
    private Button mBtnGetCode;//获取验证码
    private ClearEditText mEtEmail;//手机号或者邮箱
    private View countryXin;//选择国家分割线
    private TimeCount time;
    private ClearEditText mEtCode;
    private TextView mTvMsg;
    private TextView mTvPhoneCode;
    /**
     * Read once from the intent in initView and checked again in the click handlers and in
     * success, so both the request and the cached field that gets updated follow it.
     */
    private int type;//0邮箱 1手机
    /**
     * True from a successful code request until the countdown finishes, so a code entered after
     * the 60 seconds are up gets the timeout toast instead of a bind request.
     */
    private boolean isGetCode = false;
    /**
     * Captured when the code is requested, and the bind request and cache update use this value.
     * Editing the field after requesting a code does not change what gets bound.
     */
    private String emailStr;
    private String bindType;
    public static int REQUEST_CODE = 10001;//选择方号请求
    private String codeStr;
    /**
     * Stays empty until an area code is picked, so a phone code request without a pick sends an
     * empty string.
     */
    private String countryCode = "";
    private PhoneCode phoneCode;
    private User user;

    /**type 0邮箱 1手机  */
    public static void startAction(Context context, int type){
        Intent intent = new Intent(context, ActBinDingEmailOrPhone.class);
        intent.putExtra("verifyType", type);
        context.startActivity(intent);
    }

    @Override
    public int setlayoutResID() {
        return R.layout.activity_binding_email;
    }

    @Override
    public void initView() {
        // A missing extra falls back to 0, the email mode.
        type = getIntent().getIntExtra("verifyType", 0);
        mTitleBar = new TitleBarView(baseActivity);
        mBtnGetCode = (Button) findViewById(R.id.verify_phone_btncode);
        mEtEmail = (ClearEditText) findViewById(R.id.et_email);
        mEtCode = (ClearEditText) findViewById(R.id.verify_phone_code);
        mTvMsg = (TextView) findViewById(R.id.tv_msg);
        mTvPhoneCode = (TextView) findViewById(R.id.tv_phone_code);
        countryXin = findViewById(R.id.tv_phone_code_xian);

        user = SharedPreUtil.getUser(mContext);
        if (type == 1){ //1 手机

            // With no cached user the title is left unset, but the rest of the phone setup still
            // runs.
            if (user != null){
                if (user.getBindMobile() == 1){
                    mTitleBar.setTitle("更换号码");

                }else{
                    mTitleBar.setTitle("手机绑定");
                }
            }

            // Sent as the bind type in the bind request, and for email also in the send-code
            // request.
            bindType = "mobile";
            mEtEmail.setHint("请输入要绑定的手机号码");
            mEtCode.setHint("手机收到的验证码");
            mTvPhoneCode.setVisibility(View.VISIBLE);
        }else { //0邮箱
            if (user != null){
               if (user.getBindEmail() == 1){
                   mTitleBar.setTitle("更换邮箱");
               }else{
                   mTitleBar.setTitle("邮箱绑定");
               }
            }
            bindType = "email";
            mEtEmail.setHint("请输入要绑定的邮箱");
            mEtCode.setHint("邮箱收到的验证码");
            mTvPhoneCode.setVisibility(View.GONE);
            countryXin.setVisibility(View.GONE);
        }

        mTvPhoneCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ActBinDingEmailOrPhone.this,ActPhoneAreaCode.class);
                startActivityForResult(intent, REQUEST_CODE);
            }
        });

        mTitleBar.setRight("绑定", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                codeStr = mEtCode.getText().toString().trim();
                if (!TextUtils.isEmpty(codeStr)){
                    // The flag is false both before any code was requested and after the countdown
                    // ends, and both cases show the same timeout toast.
                    if (isGetCode){
                        // The bind result arrives in success under BIND_ACCOUNT_CODE, which
                        // dismisses the dialog there.
                        showLoadingDialog();
                        //绑定
                        httpRequest.bindAccount(HttpRequestCode.BIND_ACCOUNT_CODE,bindType,codeStr,emailStr,ActBinDingEmailOrPhone.this);
                    }else {
                        showShortToast("输入超时");
                    }
                }else{
                    showShortToast("请输入接收的验证码");
                }
            }
        });

        mBtnGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                emailStr = mEtEmail.getText().toString().trim();
                if (!TextUtils.isEmpty(emailStr)){
                    showLoadingDialog();
                    if (type == 1){  //1手机
                        // The phone path uses a different request from email but the same request
                        // code, so success treats both the same way.
                        httpRequest.UserVerifyCode(HttpRequestCode.BINDING_SENDCODE_CODE,"vali_mobile",emailStr,"","self",""+countryCode,"",ActBinDingEmailOrPhone.this);
                    }else {
                        //代表是邮箱
                        httpRequest.bindingSendcode(HttpRequestCode.BINDING_SENDCODE_CODE,bindType,emailStr,ActBinDingEmailOrPhone.this);
                    }
                }else {
                    if (type == 1){
                        showShortToast("请输入绑定的手机号码");
                    }else {
                        showShortToast("请输入绑定的邮箱");
                    }
                }
            }
        });
    }



    @Override
    public void initData() {
        httpRequest = new UserHttpRequest(mContext);
    }

    @Override
    public void success(int httpResultCode, String result) {
        dismissLoadingDialog();
        if (httpResultCode == HttpRequestCode.BINDING_SENDCODE_CODE){
            showShortToast(result);
            // The button stays disabled and gray until TimeCount.onFinish re-enables it.
            mBtnGetCode.setEnabled(false);
            mBtnGetCode.setBackgroundResource(R.drawable.round_bg_gray_gray);
            startTimeCount();
            // Only the email mode writes a message naming the address.
            if (type == 0){//邮箱给消息
                mTvMsg.setText("我们已经向您的邮箱("+emailStr+")发送了一封邮件,请点击查看里面的6位验证码");
            }

        } else if (httpResultCode == HttpRequestCode.BIND_ACCOUNT_CODE){
            //绑定号码
            User userEntity = SharedPreUtil.getUser(mContext);
            // Updates the cached user's mobile or email with the captured address, marks it bound,
            // and re-saves the whole object as JSON under "userInfo" before closing.
            if (type == 1){
                userEntity.setMobile(emailStr);
                userEntity.setBindMobile(1);
            }else {
                userEntity.setEmail(emailStr);
                userEntity.setBindEmail(1);
            }
            String userStr = JSON.toJSONString(userEntity);
            SharedPreUtil.saveString(baseActivity, "userInfo", userStr);
            showShortToast(result);
            finish();
        }

    }

    @Override
    public void fail(int httpResultCode, String errcode, String errMessage) {
        // Both requests end here on failure; the countdown is not started, so isGetCode keeps its
        // value.
        dismissLoadingDialog();
        showShortToast(errMessage);
    }
    /**
     * The guard stops a second timer while one is running. A duration of 60000 ms at a 1000 ms
     * interval gives roughly one tick per second.
     */
    public void startTimeCount(){
        if(!isGetCode){
            isGetCode = true;
            time = new TimeCount(60000, 1000);
            time.start();
        }
    }

    public void cancelTimeCount(){
        // The timer is null when no code was ever requested.
        if(time != null){
            time.cancel();
        }
    }

    /**
     * Being an inner class, it writes the activity's isGetCode and button directly.
     */
    private class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//millisInFuture总计时长  countDownInterval 时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            isGetCode = false;
            mBtnGetCode.setText("重新获取");
            mBtnGetCode.setEnabled(true);
            mBtnGetCode.setBackgroundResource(R.drawable.round_bggreen_green);
            cancel();
        }

        @Override
        public void onTick(long millisUntilFinished){//计时过程显示
            // Integer division gives whole seconds; for example, 59000 ms left shows "(59秒后)重新获取".
            mBtnGetCode.setText( "(" + millisUntilFinished /1000+"秒后)" + "重新获取");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer so its callbacks no longer update this screen's button after destroy.
        cancelTimeCount();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {

            // resultCode is not checked, and any exception here is swallowed by the empty catch,
            // leaving countryCode and the label as they were.
            if (requestCode == REQUEST_CODE) {
                phoneCode = (PhoneCode) data.getSerializableExtra("phone_code");
                if (phoneCode != null){
                    // countryCode is only replaced by a non-empty code, but the label is rewritten
                    // either way.
                    if(!AppUtil.isEmpty(phoneCode.getPhoneCode())){
                        countryCode = phoneCode.getPhoneCode();
                    }
                    mTvPhoneCode.setText(phoneCode.getCountry()+" +"+phoneCode.getPhoneCode());
                }
            }
        } catch (Exception e) {
        }
    }
}
