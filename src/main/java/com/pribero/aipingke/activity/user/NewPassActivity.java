/*
 * Screen for entering and confirming a new password, opened through startActicon with an account
 * identifier, a verification code and two mode flags. forget_type picks the title and the path a
 * submit click takes: 1 goes to modifyPwd, and any other value goes to update. update then uses
 * type to choose between the email and mobile reset endpoints. Both paths run the same length and
 * match checks, show a loading dialog and report back through success or fail with a request code.
 * On success the returned user is parsed, bound for push and passed to WebViewLogin to finish
 * login.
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
import com.pribero.aipingke.util.WebViewLogin;
import com.pribero.aipingke.view.TitleBarView;
import com.pribero.aipingke.widget.ClearEditText;
import com.xiaomi.mipush.sdk.MiPushClient;

public class NewPassActivity extends BaseActivity implements HttpUtils.HttpCallBackListener {
    private TitleBarView mTitleBarView;
    private ClearEditText etPass;
    private ClearEditText etRepass;
    private Button btnSubmit;
    private UserHttpRequest httpRequest;
    private String mobile;
    /**
     * Only read by update: 1 selects the email reset endpoint, and any other value, including the
     * default 0 when the extra is absent, selects the mobile one.
     */
    private int type;
    private String authcode;
    private int forget_type; //1: 修改密码，其他: 设置新密码

    /**
     * The extra keys written here must match those read in getintentData; note that forget_type is
     * stored under the key forgetType.
     */
    public static void startActicon(Context context, int type, String mobile, String authcode, int forget_type){
        Intent intent=new Intent(context,NewPassActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("mobile",mobile);
        intent.putExtra("authcode",authcode);
        intent.putExtra("forgetType",forget_type);
        context.startActivity(intent);
    }
    @Override
    public int setlayoutResID() {
        return R.layout.activity_user_newpass;
    }

    @Override
    public void initView() {
        mTitleBarView = new TitleBarView(baseActivity);
        etPass=(ClearEditText) findViewById(R.id.newpass_pass);
        etRepass=(ClearEditText) findViewById(R.id.newpass_repass);
        btnSubmit=(Button) findViewById(R.id.newpass_submit);
        btnSubmit.setOnClickListener(baseActivity);
    }

    @Override
    public void initData() {
        httpRequest=new UserHttpRequest(mContext);
        // getintentData writes to mTitleBarView and btnSubmit, so it depends on initView having
        // created them before initData runs.
        getintentData();
    }

    private void getintentData(){
        Intent intent=getIntent();
        type=intent.getIntExtra("type",0);
        mobile=intent.getStringExtra("mobile");
        authcode=intent.getStringExtra("authcode");
        forget_type=intent.getIntExtra("forgetType",0);
        if(forget_type==1){
            mTitleBarView.setTitle("修改密码");
            // Only the modify mode relabels the button; the other mode keeps the label from the
            // layout.
            btnSubmit.setText("提交");
        }else{
            mTitleBarView.setTitle("设置新密码");
        }

    }

    private void update(){
        String pass=etPass.getText().toString();
        String epass=etRepass.getText().toString();
        // The text is not trimmed, so spaces count toward the length: 5 characters fails, and 6
        // through 24 pass.
        if(AppUtil.isEmpty(pass)||pass.length()<6||pass.length()>24){
            showShortToast("请输入6到24位数密码");
            return;
        }
        // Only pass is length-checked; epass is accepted only by being equal to it.
        if(!pass.equals(epass)){
            showShortToast("两次输入的密码不一致");
            return;
        }
        // The dialog is closed in success or fail, so the request must report back through one of
        // them.
        showLoadingDialog();
        // Both calls send the same fields and listener; only the endpoint differs.
        if(type==1){
            httpRequest.updatePass(HttpRequestCode.UPDATE_PASS,"https://passport.example/V3/App/SSO/ForgetPassword/resetPasswordByEmail?ajax=1",mobile,pass,epass,authcode,this);
        }else{
        httpRequest.updatePass(HttpRequestCode.UPDATE_PASS,"https://passport.example/V3/App/SSO/ForgetPassword/resetPasswordByMobile?ajax=1",mobile,pass,epass,authcode,this);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // super.onClick runs first; this override acts only on the submit button id.
        if(v.getId()==btnSubmit.getId()){
            if (forget_type==1){
                modifyPwd();
            }else {
                update();
            }
        }
    }

    private void modifyPwd(){
        String pass=etPass.getText().toString();
        String epass=etRepass.getText().toString();
        if(AppUtil.isEmpty(pass)||pass.length()<6||pass.length()>24){
            showShortToast("请输入6到24位数密码");
            return;
        }
        if(!pass.equals(epass)){
            showShortToast("两次输入的密码不一致");
            return;
        }
        showLoadingDialog();
        // Unlike update, this request sends neither mobile nor authcode, only the two password
        // entries.
        httpRequest.modifyPwd(HttpRequestCode.MODIFY_PWD_CODE, pass, epass, this);
    }

    @Override
    public void success(int httpResultCode, String result) {
        dismissLoadingDialog();
        // Both request codes share one handling path; responses with any other code only close the
        // dialog.
        if(httpResultCode== HttpRequestCode.MODIFY_PWD_CODE||httpResultCode== HttpRequestCode.UPDATE_PASS){
            try{
                // A parse failure, a null user or an exception from push binding or login all land
                // in the catch; the success toast may already have shown by then.
                User user= JSONObject.parseObject(result,User.class);
                showShortToast("设置密码成功");
                // Push binding uses request code 1004 and a null listener, so its outcome never
                // comes back to this screen.
                httpRequest.pushBound(1004,ApiUrl.getPushBound(MiPushClient.getRegId(baseActivity),user.getUid()),null);
                WebViewLogin.getInstance(baseActivity).login(0,user);
            }catch (Exception e){
                showShortToast("解析数据出错");
            }
        }
    }

    @Override
    public void fail(int httpResultCode, String errcode, String errMessage) {
        dismissLoadingDialog();
        showShortToast(errMessage);
    }
}
