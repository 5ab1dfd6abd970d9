/*
 * Runs a splash screen that shows an advertisement image, counts down five seconds and then opens
 * the main screen. initView shows the ad saved by an earlier launch, then requests the current ad.
 * success() saves that response when it is new, so a later launch can show it. onResume starts the
 * countdown on the first resume only. The timer finishing, a tap on the skip label or a tap on an
 * ad with a link each leave the screen, and onDestroy stops the timer. success() also handles an
 * app-start response by recording the server time and logging in the stored user.
 */
package com.pribero.aipingke.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pribero.aipingke.R;
import com.pribero.aipingke.base.BaseActivity;
import com.pribero.aipingke.model.AdvertiseEntity;
import com.pribero.aipingke.model.AppInitEntity;
import com.pribero.aipingke.net.HttpUtils;
import com.pribero.aipingke.net.TYSHttpRequest;
import com.pribero.aipingke.net.UserHttpRequest;
import com.pribero.aipingke.util.AppUtil;
import com.pribero.aipingke.util.Constants;
import com.pribero.aipingke.util.HttpRequestCode;
import com.pribero.aipingke.util.MainStartAction;
import com.pribero.aipingke.util.SharedPreUtil;
import com.pribero.aipingke.util.WebViewLogin;
import com.pribero.aipingke.util.statusbar.StatusBarUtil;

/**
 * 加载界面
 */
public class LoadingActivity extends BaseActivity implements HttpUtils.HttpCallBackListener {

    private TextView mTvTime;//倒计时/跳过
    private ImageView mIvAv;

    private TimeCount time;
    /**
     * Makes onResume start the countdown only once, so returning to this screen does not restart
     * it.
     */
    private boolean isFrist = true;
    private String result;
    private UserHttpRequest userHttpRequest;
    private String imgNetPath;//图片网络路径，用于判断是否是不用下载
    private String imgCode;//图片版本，用于判断是否有更新图片
    private TYSHttpRequest httpRequese;
    private String imgPath;
    private AdvertiseEntity advertiseEntity;//广告实体
    private Handler handler;

    private View mViewNeedOffset;

    @Override
    public int setlayoutResID() {
        return R.layout.activity_loading;

    }

    @Override
    public void initView() {

        mViewNeedOffset =  findViewById(R.id.view_need_offset);
        isSetStatusBar = false;
        StatusBarUtil.setTranslucentForImageView(this, 1, mViewNeedOffset);

        mTvTime = (TextView) findViewById(R.id.tv_time);
        mIvAv = (ImageView) findViewById(R.id.iv_av);

        initImg();
    }

    private void initImg() {


        userHttpRequest = new UserHttpRequest(mContext);

        advertiseEntity = SharedPreUtil.getAdvertiseImg(baseActivity);

        if (advertiseEntity != null) {

            imgNetPath = advertiseEntity.getThefile();
            imgCode = advertiseEntity.getVersion();

            // Shows the saved ad at once; the request below only updates what is saved, which
            // changes this screen on a later launch.
            ImageLoader.getInstance().displayImage(imgNetPath, mIvAv);
        }

        //网络请求广告图片
        int width = AppUtil.getWidth(mContext);
        // ADVERTISE_CODE is the request code that success() matches to recognise the ad response.
        userHttpRequest.getAdvertise(HttpRequestCode.ADVERTISE_CODE, width, this);
    }



    @Override
    public void initData() {
        mTvTime.setOnClickListener(baseActivity);
        mIvAv.setOnClickListener(baseActivity);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isFrist) {
            startTimeCount();
            isFrist = false;
        }

    }

    /**
     * 开始倒计时
     */
    public void startTimeCount() {
        // Runs for 5000 ms with a tick every 1000 ms; onTick gets the remaining milliseconds and
        // onFinish opens the main screen.
        time = new TimeCount(5000, 1000);
        time.start();
    }

    /**
     * 取消倒计时
     */
    public void cancelTimeCount() {
        if (time != null) {
            time.cancel();
        }
    }

    /**
     * 倒计时
     */
    private class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {

            // Opens the main screen when the countdown ends. Calling finish removes the splash
            // screen from the back stack.
            Intent intent = new Intent(LoadingActivity.this, MainStartAction.mainClass);
            startActivity(intent);
            cancel();
            finish();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 4999 ms remaining shows as "4S" above the skip text.
            mTvTime.setText(millisUntilFinished / 1000 + "S\n跳过");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer so onFinish cannot open the main screen after this screen is destroyed.
        cancelTimeCount();
    }



    @Override
    public void success(int httpResultCode, String result) {
        if (httpResultCode == HttpRequestCode.ADVERTISE_CODE) {
            try {
                AdvertiseEntity advertiseEntity = JSON.parseObject(result, AdvertiseEntity.class);
                // Saves the response when no ad was saved before or the version differs. Any
                // exception from parsing or comparing is swallowed, and the saved ad then stays
                // unchanged.
                if (imgNetPath == null || !imgCode.equals(advertiseEntity.getVersion())) {
                    //下载图片
                    SharedPreUtil.setAdvertiseImg(mContext, result);

                    // The ImageView is never added to a layout; it only starts ImageLoader loading
                    // the new image before a later launch displays it.
                    ImageView imageView = new ImageView(this);
                    ImageLoader.getInstance().displayImage(advertiseEntity.getThefile(), imageView);
                }
            } catch (Exception e) {
                return;
            }
        } else if (httpResultCode == HttpRequestCode.APP_START) {
            AppInitEntity initEntity= JSONObject.parseObject(result, AppInitEntity.class);
            // Records the server's timestamp together with the local time in seconds when the
            // response arrived.
            Constants.Token_time=initEntity.getNtp_timestamp();
            Constants.start_time=System.currentTimeMillis()/1000;
            if(isLogin()){
                WebViewLogin.getInstance(baseActivity).login(1,SharedPreUtil.getUser(baseActivity));
            }
        }



    }

    @Override
    public void fail(int httpResultCode, String errcode, String errMessage) {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == mIvAv.getId()) {
            // With no saved ad or an empty link, a tap on the ad does nothing and the countdown
            // keeps running.
            if (advertiseEntity == null || AppUtil.isEmpty(advertiseEntity.getLink())) {
                return;
            }
            String url = advertiseEntity.getLink();
            MainStartAction.startAction(mContext, 4, url, advertiseEntity.getTitle());
            // Cancels the timer before finishing, so onFinish cannot also open the main screen.
            cancelTimeCount();
            finish();
        } else if (v.getId() == mTvTime.getId()) {
            // Skip opens the main screen at once; the running timer is cancelled by onDestroy
            // after finish.
            Intent intent = new Intent(this, MainStartAction.mainClass);
            startActivity(intent);
            finish();
        }

    }
}
