/*
 * Drives gesture lock setup as a chain of instances of the same activity, each in a mode read from
 * the "web_type" extra. Mode 2 takes the current gesture, sends it to the server for checking, and
 * on success opens mode 0 carrying the drawn nodes as the old pattern. Mode 0 takes a new pattern
 * of at least 4 nodes and opens mode 1 carrying it. Mode 1 has the user draw it again, then sends
 * the new pattern and, if the user already had one, the old pattern. On success it marks the
 * stored user as having a gesture and unwinds the screens that ScreenManager tracks. Each instance
 * registers itself there in initView, so the whole chain is covered.
 */
package com.pribero.aipingke.activity.me;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.pribero.aipingke.R;
import com.pribero.aipingke.base.BaseActivity;
import com.pribero.aipingke.model.User;
import com.pribero.aipingke.net.HttpUtils;
import com.pribero.aipingke.net.UserHttpRequest;
import com.pribero.aipingke.util.HttpRequestCode;
import com.pribero.aipingke.util.ScreenManager;
import com.pribero.aipingke.util.SharedPreUtil;
import com.pribero.aipingke.view.TitleBarView;
import com.pribero.aipingke.widget.lock.GestureLockViewGroup;

import java.util.ArrayList;

public class ActSettingLockOne extends BaseActivity implements HttpUtils.HttpCallBackListener {
    /*控件*/
    private TitleBarView mTitleView;
    private TextView mTvMsg; //信息提示
    private GestureLockViewGroup mGLock;
    private View mTvState; //状态

    /*数据*/
    private UserHttpRequest httpRequest;
    /**
     * Node ids of the current draw in order. In mode 1 it starts as the pattern passed from mode 0
     * and is handed to the view as the answer.
     */
    private ArrayList<Integer> pwdStr = new ArrayList<Integer>(); //手势密码
    /**
     * Nodes of the verified existing gesture, passed along from mode 2 through mode 0 to mode 1.
     */
    private ArrayList<Integer> oldPwdStr = new ArrayList<Integer>(); //原来手势密码
    private int msgColor = 0;
    /**
     * The same draw written as digits, for example nodes 1, 5, 9 and 6 give "1596"; this string is
     * what the requests send.
     */
    private String gesturePwd = "";//第一次、第二次用户输入的手势密码
    /**
     * Built from oldPwdStr in modes 0 and 1; mode 1 sends it only when the stored user already has
     * a gesture.
     */
    private String oldGesturePwd;
    private User userEntity;
    private int type;// 手势类型； 0设置手势密码，1再次输入确认，2修改手势密码(先校验原手势)

    /**
     * Null lists are allowed, because initView replaces a missing extra with an empty list.
     */
    public static void startAction(Context context, ArrayList<Integer> pwdStr, ArrayList<Integer> oldPwdStr, int type) {
        Intent intent = new Intent(context, ActSettingLockOne.class);
        intent.putExtra("web_type", type);
        intent.putIntegerArrayListExtra("lock_pwd", pwdStr);
        intent.putIntegerArrayListExtra("old_lock_pwd", oldPwdStr);
        context.startActivity(intent);
    }

    @Override
    public int setlayoutResID() {
        return R.layout.activity_setting_lock_one;
    }

    @Override
    public void initView() {
        ScreenManager.getScreenManager().pushActivity(ActSettingLockOne.this);//activity管理栈
        userEntity = SharedPreUtil.getUser(mContext);
        // A missing extra defaults to 0, the mode for setting a new gesture.
        type = getIntent().getIntExtra("web_type", 0);
        mTitleView = new TitleBarView(baseActivity);
        mTvMsg = (TextView) findViewById(R.id.tv_msg);
        mTvState = findViewById(R.id.tv_state);
        mGLock = (GestureLockViewGroup) findViewById(R.id.g_lock_view);
        pwdStr = getIntent().getIntegerArrayListExtra("lock_pwd");
        oldPwdStr = getIntent().getIntegerArrayListExtra("old_lock_pwd");
        if (pwdStr == null) {
            pwdStr = new ArrayList<>();
        }
        if (oldPwdStr == null) {
            oldPwdStr = new ArrayList<>();
        }
        httpRequest = new UserHttpRequest(mContext);
        if (type == 0) { //设置手势密码
            mTitleView.setTitle("设置手势");
            mTvMsg.setText("请设置您的手势");
            mGLock.setCheckPwd(false);
            oldGesturePwd = getPwd(oldPwdStr);
        } else if (type == 1) { //再次输入确认
            mTitleView.setTitle("设置手势");
            mTvMsg.setText("请在输入一次确认");
            mGLock.setCheckPwd(true);
            oldGesturePwd = getPwd(oldPwdStr);
            mGLock.setmWrongColor(Color.parseColor("#e2541b"));
            // Only mode 1 gives the view an answer, so only mode 1 reaches onGestureEvent with a
            // real match result to act on.
            mGLock.setAnswer(pwdStr);
        } else if (type == 2) { //修改手势密码
            mGLock.setCheckPwd(false);
            mTitleView.setTitle("修改手势");
            mTvMsg.setText("请输入您的原手势");
            mGLock.setmWrongColor(Color.parseColor("#e2541b"));
            mTvState.setVisibility(View.VISIBLE);
        }

        mGLock.setOnGestureLockViewListener(new GestureLockViewGroup.OnGestureLockViewListener() {
            @Override
            public void onUnmatchedExceedBoundary() {
                showShortToast("错误5次...");
            }

            @Override
            public void onGestureEvent(boolean matched) {
                // Only mode 1 reacts here. A mismatch clears the draw so the user can try the
                // confirmation again, and the pattern passed from mode 0 is lost from pwdStr.
                if (!matched) {
                    if (type == 1) {
                        setMsg(matched, "设置密码不匹配,请重新输入");
                        pwdStr.clear();
                        mGLock.reset();
                        gesturePwd = "";
                    }
                } else {
                    if (type == 1) {
                        // When the user already has a gesture, the old pattern verified in mode 2
                        // goes with the new one; otherwise the old value is sent empty.
                        if (userEntity != null && userEntity.getHasgesturepwd() == 1) {//修改密码
                            httpRequest.setGesturePwd(HttpRequestCode.SET_GESTURE_PWD_CODE, gesturePwd, oldGesturePwd, ActSettingLockOne.this);
                        } else {//设置密码
                            httpRequest.setGesturePwd(HttpRequestCode.SET_GESTURE_PWD_CODE, gesturePwd, "", ActSettingLockOne.this);
                        }
                        // The draw is cleared at once, while the response arrives later in success
                        // or fail.
                        setMsg(true, "正在提交");
                        pwdStr.clear();
                        mGLock.reset();
                        gesturePwd = "";
                    }
                }
            }

            @Override
            public void onBlockSelected(int cId) {
                pwdStr.add(cId);
                gesturePwd += cId;
            }

            @Override
            public void onActionUp() {
                // Mode 0 needs at least 4 nodes: for example, a 3-node draw shows the red hint and
                // discards the nodes instead of opening mode 1.
                if (type == 0) {
                    if (pwdStr != null && pwdStr.size() >= 4) {
                        if (userEntity != null && userEntity.getHasgesturepwd() == 1) {//修改密码
                            startAction(mContext, pwdStr, oldPwdStr, 1);
                        } else {//设置密码
                            startAction(mContext, pwdStr, null, 1);
                        }
                    } else {
                        setMsg(false, "请输入不少于4位的密码");
                        pwdStr.clear();
                    }
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mGLock.reset();
                        }
                    }, 1500);
                    mGLock.reset();
                    gesturePwd = "";
                } else if (type == 2) {
                    // Only a draw of at least 4 nodes is sent; shorter ones are discarded with the
                    // red hint, as in mode 0.
                    if (pwdStr != null && pwdStr.size() >= 4) {
                        // Step 2 checks the current gesture with the server; success continues in
                        // success() under VERIFY_GESTURE_PWD_CODE.
                        httpRequest.verifyGesturePwd(HttpRequestCode.VERIFY_GESTURE_PWD_CODE, gesturePwd, ActSettingLockOne.this);
                        setMsg(true, "正在提交");
                    } else {
                        setMsg(false, "请输入不少于4位的密码");
                        pwdStr.clear();
                    }
                    // The string resets after every release, but pwdStr is kept on a sent draw
                    // because success() passes it on to mode 0.
                    gesturePwd = "";
                }
            }
        });
        mTvState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProblemFeedbackActivity.startAction(mContext, 2);
            }
        });
    }

    @Override
    public void initData() {

    }

    /**
     * Green marks progress or success and red marks an error; both branches also keep the chosen
     * color in msgColor.
     */
    private void setMsg(boolean matched, String msg) {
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

    @Override
    public void success(int httpResultCode, String result) {
        if (HttpRequestCode.SET_GESTURE_PWD_CODE == httpResultCode) {
            // The saved user is updated so that later screens treat this user as having a gesture
            // and open the change flow.
            userEntity.setHasgesturepwd(1);
            SharedPreUtil.saveUser(mContext, userEntity);
            ScreenManager.getScreenManager().popAllActivityExceptOne();//返回首页
            showShortToast(result);
        } else if (HttpRequestCode.VERIFY_GESTURE_PWD_CODE == httpResultCode) {
            // The drawn nodes become the old pattern for the new mode 0 screen, which receives
            // them before pwdStr is cleared here.
            startAction(mContext, null, pwdStr, 0);
            setMsg(true, result);
            pwdStr.clear();
            mGLock.reset();
            gesturePwd = "";
        }
    }

    @Override
    public void fail(int httpResultCode, String errcode, String errMessage) {
        // Every failure shows the server's message in red. A failed check also clears the draw,
        // shows the wrong state and resets the view after 1500 ms. A failed submit clears only the
        // stored draw.
        setMsg(false, errMessage);
        if (HttpRequestCode.VERIFY_GESTURE_PWD_CODE == httpResultCode) {
            pwdStr.clear();
            gesturePwd = "";
            mGLock.showWrong(); //变色
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mGLock.reset();
                }
            }, 1500);
        } else if (HttpRequestCode.SET_GESTURE_PWD_CODE == httpResultCode) {
            pwdStr.clear();
            gesturePwd = "";
        }
    }

    /**
     * Joins the node ids as decimal text in order, for example [2, 4, 6, 8] gives "2468"; a null
     * or empty list gives an empty string.
     */
    private String getPwd(ArrayList<Integer> pwdStr) {
        String psrStr = "";
        if (pwdStr != null && pwdStr.size() > 0) {
            for (Integer borad : pwdStr) {
                psrStr += borad;
            }
        }
        return psrStr;
    }

    private void resetData() {
        pwdStr.clear();
        gesturePwd = "";
        oldGesturePwd = "";
    }

}
