/*
 * On the forgot-password path of gesture login, lets the user draw their gesture, which is sent to
 * the server with the mobile number and verification code passed through startAction. Each
 * selected block id is added to a list, used to require at least 4 blocks, and appended to a
 * string that becomes the submitted password. A successful check opens NewPassActivity with the
 * same type, mobile, code and forget type. The activity registers itself with ScreenManager when
 * its layout is requested.
 */
package com.pribero.aipingke.activity.me;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.pribero.aipingke.R;
import com.pribero.aipingke.activity.user.NewPassActivity;
import com.pribero.aipingke.base.BaseActivity;
import com.pribero.aipingke.net.HttpUtils;
import com.pribero.aipingke.net.UserHttpRequest;
import com.pribero.aipingke.util.HttpRequestCode;
import com.pribero.aipingke.util.ScreenManager;
import com.pribero.aipingke.view.TitleBarView;
import com.pribero.aipingke.widget.lock.GestureLockViewGroup;

import java.util.ArrayList;

/**
 * 手势登录时 忘记密码走该界面
 */
public class ActForgetGesturesLock extends BaseActivity implements HttpUtils.HttpCallBackListener {

    private GestureLockViewGroup mGLock;
    private TextView mTvMsg;
    private ArrayList<Integer> pwdStr = new ArrayList<>();
    private UserHttpRequest httpRequest;
    private TitleBarView mTitleView;
    private int msgColor = 0;
    private View mTvState;
    private String gesturePwd = "";
    private String mobile;//获取验证码的手机号码
    private String authcode;//验证码
    private int type;
    private int forget_type;
    /**
     * Derived from type in initView (0 gives 2, 1 gives 1, any other value keeps 0) and sent as a
     * string.
     */
    private int autuorType = 0;

    public static void startAction(Context context, int type, String mobile, String authcode, int forget_type) {
        Intent intent = new Intent(context, ActForgetGesturesLock.class);
        intent.putExtra("type", type);
        intent.putExtra("mobile", mobile);
        intent.putExtra("authcode", authcode);
        intent.putExtra("forgetType",forget_type);
        context.startActivity(intent);
    }

    @Override
    public int setlayoutResID() {
        // Runs here, before initView, because this method is called to get the layout.
        ScreenManager.getScreenManager().pushActivity(this);
        return R.layout.activity_setting_lock_one;
    }

    @Override
    public void initView() {

        Intent intent = getIntent();
        type = intent.getIntExtra("type", 0);
        if (type == 0){
            autuorType = 2;
        }else if (type == 1){
            autuorType = 1;
        }
        mobile = intent.getStringExtra("mobile");
        authcode = intent.getStringExtra("authcode");
        forget_type = intent.getIntExtra("forgetType",0);

        mTitleView = new TitleBarView(baseActivity);
        mTvMsg = (TextView) findViewById(R.id.tv_msg);
        mGLock = (GestureLockViewGroup) findViewById(R.id.g_lock_view);
        mTvState = findViewById(R.id.tv_state);
        mTitleView.setTitle("忘记密码");
        mTvMsg.setText("输入您的手势");

        httpRequest = new UserHttpRequest(mContext);

        mGLock.setCheckPwd(false);

        mTvState.setVisibility(View.VISIBLE);


        mGLock.setOnGestureLockViewListener(new GestureLockViewGroup.OnGestureLockViewListener() {

            @Override
            public void onUnmatchedExceedBoundary() {
                showShortToast("错误5次...");
            }

            @Override
            public void onGestureEvent(boolean matched) {

            }

            @Override
            public void onBlockSelected(int cId) {
                // Ids are concatenated with no separator; blocks 1, 5, 9 and 6 give "1596".
                pwdStr.add(cId);
                gesturePwd = gesturePwd+cId;
            }

            @Override
            public void onActionUp() {
                // A stroke of fewer than 4 blocks clears the list and sends nothing.
                if (pwdStr == null || pwdStr.size() < 4) {
                    setMsg(false, "请输入不少于4位的密码");
                    pwdStr.clear();
                } else {

                    // On success the user moves on to setting a new password with the same type,
                    // mobile and code.
                    httpRequest.forgetVerifyGesturePwd(HttpRequestCode.FORGET_VERIFY_GESTURE_PWD,autuorType+"",authcode,mobile,gesturePwd,ActForgetGesturesLock.this);
                    // The green "submitting" message is shown right after the request is sent, and
                    // the response later replaces it.
                    setMsg(true, "正在提交");
                }
                // The string is cleared after every stroke, so each submission carries only one
                // drawing's blocks.
                gesturePwd = "";
                mGLock.reset();
            }
        });
        mTvState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ProblemFeedbackActivity.startAction(mContext,2); //问题反馈
            }
        });

    }

    @Override
    public void initData() {

    }

    private void setMsg(boolean matched, String msg) {
        // Only the color differs between the two branches: green for progress or success, red for
        // errors.
        if (matched) {
            msgColor = getResources().getColor(R.color.green);
            mTvMsg.setTextColor(msgColor);
            mTvMsg.setText(msg);
        } else {
            msgColor = getResources().getColor(R.color.red_club);
            mTvMsg.setTextColor(msgColor);
            mTvMsg.setText(msg);
        }
    }
    //验证忘记手势的接口
    @Override
    public void success(int httpResultCode, String result) {
        // The server message is shown and the new-password screen opened; the list and string are
        // cleared for a later attempt.
        if (HttpRequestCode.FORGET_VERIFY_GESTURE_PWD == httpResultCode){
            setMsg(true, result);
            NewPassActivity.startActicon(baseActivity, type, mobile, authcode,forget_type);
            pwdStr.clear();
            gesturePwd = "";
        }
    }

    @Override
    public void fail(int httpResultCode, String errcode, String errMessage) {
        setMsg(false, errMessage);
        // Only when the returned request code equals 2037 are the list and string cleared; other
        // failures just show the message in red.
        if (2037 == httpResultCode) {
            pwdStr.clear();
            gesturePwd = "";
        }
    }
}
