/*
 * First step of changing the password: the user enters the current password and it is sent to the
 * server for checking. If the check succeeds, the new-password screen opens; a separate link opens
 * the forgot-password flow instead. The server's message is shown as a toast whether the check
 * succeeds or fails.
 */
package com.pribero.aipingke.activity.me;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pribero.aipingke.R;
import com.pribero.aipingke.activity.user.ForgetActivity;
import com.pribero.aipingke.activity.user.NewPassActivity;
import com.pribero.aipingke.base.BaseActivity;
import com.pribero.aipingke.net.HttpUtils;
import com.pribero.aipingke.net.UserHttpRequest;
import com.pribero.aipingke.util.HttpRequestCode;
import com.pribero.aipingke.util.ScreenManager;
import com.pribero.aipingke.view.TitleBarView;
import com.pribero.aipingke.widget.ClearEditText;

/**
 * 修改密码-验证原密码
 */
public class ActOldPwd extends BaseActivity implements HttpUtils.HttpCallBackListener {

    private TitleBarView mTitleView;
    private Button mTvNext;
    private TextView mTvForget;
    private ClearEditText mEtPwd;
    private UserHttpRequest httpRequest;

    @Override
    public int setlayoutResID() {
        // Registers the activity with ScreenManager as a side effect each time the layout id is
        // requested.
        ScreenManager.getScreenManager().pushActivity(this);
        return R.layout.activity_modify_pwd;
    }

    @Override
    public void initView() {
        mTitleView = new TitleBarView(baseActivity);
        mTitleView.setTitle("修改密码");
        mEtPwd = (ClearEditText) findViewById(R.id.login_pass);
        mTvForget = (TextView) findViewById(R.id.tv_forget);
        mTvNext = (Button) findViewById(R.id.tv_next);
        mTvForget.setOnClickListener(this);
        mTvNext.setOnClickListener(this);
    }

    @Override
    public void initData() {
        httpRequest = new UserHttpRequest(mContext);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_forget:
                ForgetActivity.startAction(baseActivity, 0);
                break;
            case R.id.tv_next:
                // The input is trimmed, so a password made only of spaces counts as empty and is
                // not sent.
                if (!TextUtils.isEmpty(mEtPwd.getText().toString().trim())) {
                    validateOldPwd();
                } else {
                    showShortToast("请输入密码");
                }
                break;
            default:
                break;
        }
    }

    private void validateOldPwd() {
        // The trimmed text is read again here, so what is sent matches what was checked.
        httpRequest.validateOldPwd(HttpRequestCode.VALIDATE_OLD_PWD_CODE, mEtPwd.getText().toString().trim(), this);
    }

    @Override
    public void success(int httpResultCode, String result) {
        if (httpResultCode == HttpRequestCode.VALIDATE_OLD_PWD_CODE) {
            showShortToast(result);
            // Opens the new-password screen only after the server accepts the old password; this
            // activity is not finished here.
            NewPassActivity.startActicon(baseActivity, -1, null, null, 1);
        }
    }

    @Override
    public void fail(int httpResultCode, String errcode, String errMessage) {
        // Shows the server's message for any failed request, whatever its code.
        showShortToast(errMessage);
    }

}
