/*
 * Builds the settings screen and binds each row to its action: feedback, app store rating, contact
 * page, version page, cache clearing and logout. A switch pauses or resumes MiPush delivery and
 * saves its state under "msg_setting", so the switch reopens in the same position. The image cache
 * size is measured 200 ms after setup and again after each clear. onResume reloads the stored user
 * and shows the logout button only while logged in. Logout calls onResume directly so that button
 * hides at once.
 */
package com.pribero.aipingke.activity.me;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pribero.aipingke.R;
import com.pribero.aipingke.activity.img.PicChooseDialog;
import com.pribero.aipingke.activity.user.LoginActivity;
import com.pribero.aipingke.base.BaseActivity;
import com.pribero.aipingke.base.BaseDialog;
import com.pribero.aipingke.model.User;
import com.pribero.aipingke.util.BaseFileUtils;
import com.pribero.aipingke.util.FileSizeUtil;
import com.pribero.aipingke.util.LogUtil;
import com.pribero.aipingke.util.SharedPreUtil;
import com.pribero.aipingke.view.TitleBarView;
import com.pribero.aipingke.view.switchbutton.SwitchButton;
import com.pribero.webview.WebViewActivity;
import com.pribero.webview.WebViewSettings;
import com.xiaomi.mipush.sdk.MiPushClient;

public class ActSetting extends BaseActivity {

    /*控件*/
    private TitleBarView mTitleBar;
    /**
     * Push switch whose checked state mirrors the saved "msg_setting" preference.
     */
    private SwitchButton mSbMsg;
    private TextView mTvNoSettingPwd;
    private TextView mTvIsSettingPwd;
    private RelativeLayout mRlFeedback;     //反馈
    private RelativeLayout mRlHighPraise;   //好评
    private Button mBtnLogOut;
    /**
     * Shows the formatted size of the image cache path, or the no-cache text when the measured
     * size is zero or less.
     */
    private TextView mTvFileSize;   //缓存文件大小
    private RelativeLayout mRlFileSize;  //清除缓存
    private RelativeLayout mRlContact; //联系我们
    /**
     * Set to GONE in both branches of onResume, whatever the login state.
     */
    private LinearLayout mRlLock; //设置手势密码
    private PicChooseDialog mPicChooseDialog;
    private TextView mTvVersion;//版本号
    private RelativeLayout mRlVersion;//版本
    private ImageView mIvArr;// 箭头图标

    @Override
    public int setlayoutResID() {
        return R.layout.activity_setting;
    }

    @Override
    public void initView() {
        mTitleBar = new TitleBarView(baseActivity);
        mTitleBar.setTitle("设置");
        mRlFeedback = (RelativeLayout) findViewById(R.id.rl_feedback);
        mRlHighPraise = (RelativeLayout) findViewById(R.id.rl_high_praise);
        mBtnLogOut = (Button) findViewById(R.id.btn_logout);
        mTvFileSize = (TextView) findViewById(R.id.tv_file_size);
        mRlFileSize = (RelativeLayout) findViewById(R.id.rl_file_size);
        mRlContact = (RelativeLayout) findViewById(R.id.rl_contact);
        mRlLock = (LinearLayout) findViewById(R.id.rl_lock);
        mTvNoSettingPwd = (TextView) findViewById(R.id.tv_no_setting_pwd);
        mTvIsSettingPwd = (TextView) findViewById(R.id.tv_is_setting);
        mTvVersion = (TextView) findViewById(R.id.tv_version);
        mRlVersion = (RelativeLayout) findViewById(R.id.rl_version);
        mIvArr = (ImageView) findViewById(R.id.iv_my_arr);
        mSbMsg = (SwitchButton) findViewById(R.id.sw_msg);
        // Must run after every findViewById above, because initEvent dereferences these fields.
        initEvent();
    }

    private void initEvent() {
        mRlFeedback.setOnClickListener(this);
        mRlHighPraise.setOnClickListener(this);
        mBtnLogOut.setOnClickListener(this);
        mRlContact.setOnClickListener(this);
        mRlVersion.setOnClickListener(this);
        // The runnable runs on this thread's Handler 200 ms later, so the screen first draws with
        // the label's layout text before the cache size is measured.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                long size = FileSizeUtil.getAutoFileOrFilesSizeForLong(BaseFileUtils.getImageCachePath(mContext));
                LogUtil.e("size=====", "" + size);
                // Any positive byte count is shown through FormetFileSize; zero or a negative
                // value falls to the no-cache text.
                if (size > 0) {
                    mTvFileSize.setText(FileSizeUtil.FormetFileSize(size));
                } else {
                    mTvFileSize.setText("暂无缓存");
                }
            }
        }, 200);
        mRlFileSize.setOnClickListener(baseActivity);
        // The saved state is applied before the listener is attached, so restoring it neither
        // calls MiPush nor rewrites the preference.
        mSbMsg.setChecked(SharedPreUtil.getPushMsgSetting(mContext, "msg_setting"));
        mSbMsg.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    MiPushClient.resumePush(mContext, null);
                } else {
                    MiPushClient.pausePush(mContext, null);
                }
                // Written on every toggle after the push call, so the next visit starts the switch
                // in the state last chosen.
                SharedPreUtil.saveBoolean(mContext, "msg_setting", isChecked);
            }
        });
    }

    @Override
    public void initData() {

    }

    /**
     * Reloaded from SharedPreUtil on each onResume; the rl_lock case reads it to choose between
     * changing and setting a gesture.
     */
    private User userEntity;

    @Override
    protected void onResume() {
        super.onResume();
        userEntity = SharedPreUtil.getUser(mContext);
        if (isLogin()) {
            mRlLock.setVisibility(View.GONE);
            mBtnLogOut.setVisibility(View.VISIBLE);
        } else {
            mRlLock.setVisibility(View.GONE);
            mBtnLogOut.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_lock://设置手势密码
                // A hasgesturepwd of 1 opens the lock screen in mode 2, which first checks the
                // existing gesture; any other value, or no stored user, opens mode 0 to set a new
                // one.
                if (userEntity != null && userEntity.getHasgesturepwd() == 1) {//修改密码
                    ActSettingLockOne.startAction(mContext, null, null, 2);
                } else {//设置密码
                    ActSettingLockOne.startAction(mContext, null, null, 0);
                }
                break;
            case R.id.rl_file_size: //清除缓存
                // After 200 ms this clears the WebView cache, the stored advertise image value,
                // Fresco's caches and Universal Image Loader's disk and memory caches. It then
                // measures the image cache path again so the label shows what is left.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        WebViewSettings.clearWebViewCache(mContext);
                        SharedPreUtil.setAdvertiseImg(mContext, "");
                        Fresco.getImagePipeline().clearCaches();
                        ImageLoader.getInstance().clearDiskCache();
                        ImageLoader.getInstance().clearMemoryCache();
                        long size = FileSizeUtil.getAutoFileOrFilesSizeForLong(BaseFileUtils.getImageCachePath(mContext));
                        LogUtil.e("size=====", "" + size);
                        if (size > 0) {
                            mTvFileSize.setText(FileSizeUtil.FormetFileSize(size));
                        } else {
                            mTvFileSize.setText("暂无缓存");
                        }
                    }
                }, 200);
                break;
            case R.id.rl_feedback:
                if (isLogin()) {
                    ProblemFeedbackActivity.startAction(mContext, 1);
                } else {
                    // When logged out, a dialog appears instead of the feedback page. Cancel only
                    // dismisses it, and "去登录" dismisses it and opens LoginActivity; the feedback
                    // page is not opened after login by this code.
                    BaseDialog.getDialog(mContext, "提示", "请登录后进行问题反馈", "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }, "去登录", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            startActivity(LoginActivity.class, null);
                        }
                    }).show();
                }
                break;
            case R.id.rl_high_praise://好评
                highPraise();
                break;
            case R.id.rl_contact://联系我们
                WebViewActivity.startAction(mContext, "联系我们", "http://app.appsite.example/p3.0/AppData/AboutWeb/Contact.htm", "", "", "", 0);
                break;
            case R.id.rl_version://版本
                startActivity(ActVersion.class, null);
                break;
            case R.id.btn_logout:
                // The isLogin guard makes repeated taps a no-op once logged out. Stored login data
                // is cleared first, then "LOGIN_OUT" is broadcast through the notification center
                // with 200, and onResume hides the button.
                if (isLogin()) {
                    SharedPreUtil.logOut(baseActivity);
                    getNotificationCenter().sendNotification("LOGIN_OUT", 200);
                    onResume();
                }
                break;
        }
    }

    private void highPraise() {
        try {
            // The market: URI opens this package's store listing. If no app can handle it,
            // startActivity throws, and the empty catch turns the tap into a no-op instead of a
            // crash.
            Uri uri = Uri.parse("market://details?id=com.pribero.aipingke");
            Intent i = new Intent("android.intent.action.VIEW", uri);
            // NEW_TASK lets the store open in its own task rather than on top of this activity's
            // task.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
        } catch (Exception e) {
        }
    }
}
