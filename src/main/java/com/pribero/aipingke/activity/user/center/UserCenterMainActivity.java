/*
 * Shows the profile page of the user whose uid arrives in the launching intent. It has a
 * collapsible header with avatar, name, sex icon, stats and an add-friend button above a
 * single-tab pager hosting UserDynamicFragment. initView binds the views, builds the pager and
 * calls initEvent to wire clicks, header fading and scroll interception. initData then sends two
 * requests: user info (1006) always, and friend status (2050) only when logged in. Both answers
 * come back through success(), which tells them apart by request code. A guest instead sees the
 * add button and is registered for a login notification that later triggers the friend check.
 */
package com.pribero.aipingke.activity.user.center;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.pribero.aipingke.R;
import com.pribero.aipingke.activity.me.ActAddFriendsMsg;
import com.pribero.aipingke.activity.user.UserLoginHomeActivity;
import com.pribero.aipingke.adapter.HomeFragmentAdapter;
import com.pribero.aipingke.base.BaseActivity;
import com.pribero.aipingke.model.usercenter.UserInfoData;
import com.pribero.aipingke.model.usercenter.UserInfoEntity;
import com.pribero.aipingke.myinterface.ScrollIntercept;
import com.pribero.aipingke.net.HttpRequest;
import com.pribero.aipingke.net.HttpUtils;
import com.pribero.aipingke.net.TYSHttpRequest;
import com.pribero.aipingke.util.AppUtil;
import com.pribero.aipingke.util.StackBlur;
import com.pribero.aipingke.util.dalog.LargePicDailog;
import com.pribero.aipingke.view.PagerSlidingTabStrip;
import com.pribero.aipingke.widget.RoundImageView;
import com.pribero.aipingke.widget.dragtoplayout.DragTopLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements ScrollIntercept so the child fragment can switch header dragging on and off, and
 * HttpCallBackListener so one pair of callbacks serves every request this screen sends.
 */
public class UserCenterMainActivity extends BaseActivity implements ScrollIntercept, HttpUtils.HttpCallBackListener {

    private PagerSlidingTabStrip mTabStrip;
    private ViewPager mViewPager;
    /**
     * Tab labels, index-aligned with fragments; the adapter gets both lists, so each title must
     * sit at the same position as its fragment.
     */
    private List<String> title = new ArrayList<>();
    private HomeFragmentAdapter mHomeFragmentAdapter;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private UserDynamicFragment userDynamicFragment;
    private DragTopLayout dragLayout;
    //title
    private LinearLayout mLlUserInfo;       //topview
    private TextView mTvTitleUserName;      //标题 昵称
    private RoundImageView mIvAvatar;        //头像
    private TextView mTvUserName;           //昵称
    private ImageView mIvSex;               //性别
    private TextView mTvAdd;                //加为好友
    private TextView mTvAddAyk;             //加入爱羽客天数
    private TextView mTvSustain;            //获得支持
    private TextView mTvline;
    private ImageView mIvBack;              //返回
    private FrameLayout mFlTop;
    private ImageView mIvTopAvatar;         //背景图片高斯模糊

    /**
     * Read from the "uid" extra in initView and reused for the info request, the friend check, the
     * fragment and the add-friend screen.
     */
    private String uid;
    private HttpRequest aykHttpRequest;
    /**
     * Stays null until request 1006 succeeds, which is why the avatar click checks it first.
     */
    private UserInfoEntity userInfoEntity;
    private TYSHttpRequest tysHttpRequest;
    /**
     * Compared against the whole raw response body of request 2050, not a parsed field.
     */
    private static final String HAS_FRIENDS = "1";

    /**
     * Does nothing for an empty uid or "0", so callers get no screen and no message in those
     * cases.
     */
    public static void startUserCenterMainAcitivity(Context context, String uid) {
        if (AppUtil.isEmpty(uid) || uid.equals("0")) {
            return;
        }
        Intent intent = new Intent(context, UserCenterMainActivity.class);
        intent.putExtra("uid", uid);
        context.startActivity(intent);
    }

    @Override
    public int setlayoutResID() {
        return R.layout.activity_user_center;
    }

    @Override
    public void initView() {
        // initData and loginSuccess send their requests through these two helpers, so they must be
        // built here first.
        aykHttpRequest = new HttpRequest(baseActivity);
        tysHttpRequest = new TYSHttpRequest(baseActivity);
        uid = getIntent().getStringExtra("uid");
        title.add("个人动态");
        mTabStrip = (PagerSlidingTabStrip) findViewById(R.id.tb_user_center);
        mViewPager = (ViewPager) findViewById(R.id.vp_user_center);
        dragLayout = (DragTopLayout) findViewById(R.id.drag_layout);
        mLlUserInfo = (LinearLayout) findViewById(R.id.ll_userinfo);
        mTvTitleUserName = (TextView) findViewById(R.id.tv_title_username);
        mIvAvatar = (RoundImageView) findViewById(R.id.iv_user_avatar);
        mTvUserName = (TextView) findViewById(R.id.tv_username);
        mIvSex = (ImageView) findViewById(R.id.iv_sex);
        mTvAdd = (TextView) findViewById(R.id.tv_add);
        mTvAddAyk = (TextView) findViewById(R.id.tv_add_ayk);
        mTvSustain = (TextView) findViewById(R.id.tv_sustain_num);
        mTvline = (TextView) findViewById(R.id.tv_line);
        mIvBack = (ImageView) findViewById(R.id.video_back);
        mFlTop = (FrameLayout) findViewById(R.id.top_view);
        mIvTopAvatar = (ImageView) findViewById(R.id.iv_top_avatar);

        // The fragment gets the uid through a setter rather than through arguments.
        userDynamicFragment = UserDynamicFragment.newInterest(baseActivity, mContext);
        if (userDynamicFragment != null) {
            userDynamicFragment.setUid(uid);
        }

        // Only one fragment and one title are added, so the tab strip shows a single tab.
        fragments.add(userDynamicFragment);

        mHomeFragmentAdapter = new HomeFragmentAdapter(
                getSupportFragmentManager(), mContext, fragments, title, null);
        // Converts 2dp into pixels with the display metrics; at a density of 3.0 this gives a 6px
        // margin between pages.
        int pageMargin = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                2, getResources().getDisplayMetrics());
        mViewPager.setPageMargin(pageMargin);
        mTabStrip.setTextColorResource(R.color.tab_tx_selector_up);
        mTabStrip.setTextSize(AppUtil.dip2px(mContext, 13));
        mTabStrip.setSelectdeTabTextSize(AppUtil.dip2px(mContext, 15));
        mViewPager.setAdapter(mHomeFragmentAdapter);
        mTabStrip.setViewPager(mViewPager);
        dragLayout.setOverDrag(false);
        // Only when no collapse offset is set yet does this open the header and set a 48dp
        // collapse offset.
        if (dragLayout.getCollapseOffset() == 0) {
            dragLayout.openTopView(true);
            dragLayout.setCollapseOffset(AppUtil.dip2px(mContext, 48));
        }
        // Called last because it uses userDynamicFragment and the views bound above.
        initEvent();
    }

    private void initEvent() {

        // Lets the fragment's list scrolling reach TouchMode on this activity.
        userDynamicFragment.setScrollIntercept(this);
        mIvBack.setOnClickListener(this);
        mTvAdd.setOnClickListener(this);
        mIvAvatar.setOnClickListener(this);
        dragLayout.listener(new DragTopLayout.PanelListener() {
            @Override
            public void onSliding(float ratio) {
                // Drawable alpha takes an int from 0 to 255, while View alpha takes a float from 0
                // to 1, so ratio is used both ways. A ratio of 0.5 gives 127 for the backgrounds
                // and 0.5 for the views. The title name gets 1 - ratio, so it appears as the
                // header details fade.
                int al = (int) (255 * ratio);
                mIvSex.getBackground().setAlpha(al);
                mTvAdd.getBackground().setAlpha(al);
                mTvUserName.setAlpha(ratio);
                mTvSustain.setAlpha(ratio);
                mTvline.setAlpha(ratio);
                mTvAddAyk.setAlpha(ratio);
                mTvAdd.setAlpha(ratio);
                mTvTitleUserName.setAlpha(1 - ratio);
            }

            @Override
            public void onRefresh() {
                Log.e("onRefresh==", "onRefresh");
            }

            @Override
            public void onPanelStateChanged(DragTopLayout.PanelState state) {
                Log.e("onPanelStateChanged==", "" + state.toString());
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The base class sees every click before the cases below.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.video_back:
                finish();
                break;
            case R.id.iv_user_avatar:
                // Shows a toast instead of the large picture when the info has not loaded yet or
                // the image URL is empty.
                if (userInfoEntity != null && !AppUtil.isEmpty(userInfoEntity.getUser_image())) {
                    LargePicDailog largePicDailog = new LargePicDailog(mContext, userInfoEntity.getUser_image());
                    largePicDailog.show();
                }else {
                    showShortToast("暂无头像");
                }
                break;
            case R.id.tv_add:
                // A guest goes to the login screen instead. After login, the observer registered
                // in initData runs loginSuccess, which rechecks friend status.
                if (isLogin()) {
                    ActAddFriendsMsg.startAction(baseActivity, 1000, uid, 0);
                } else {
                    startActivity(UserLoginHomeActivity.class,null);
                }
                break;
        }
    }

    @Override
    public void initData() {
        aykHttpRequest.userInfo(1006, uid, "1", this);
        // The friend check needs a logged-in user. A guest sees the add button and is registered
        // for the "loginSuccessNew" notification, with loginSuccess named as the handler.
        if (isLogin()) {
            tysHttpRequest.isFriends(2050, uid, this);
        } else {
            mTvAdd.setVisibility(View.VISIBLE);
            getNotificationCenter().addObserver(this, "loginSuccessNew", "loginSuccess");
        }

    }

    /**
     * Shows a loading dialog, which success or fail dismisses when the 2050 answer returns.
     */
    public void loginSuccess(Object object) {
        showLoadingDialog();
        tysHttpRequest.isFriends(2050, uid, this);
    }


    /**
     * Passes the child list's flag straight to the drag layout, so header dragging follows the
     * list's scroll position.
     */
    @Override
    public void TouchMode(boolean touchMode) {
        dragLayout.setTouchMode(touchMode);
    }

    /**
     * 访问用户信息
     */
    @Override
    public void success(int httpResultCode, String result) {
        try {
            // Dismissed for every response code, including 1006, for which this class never showed
            // a dialog.
            dismissLoadingDialog();
            // These codes match the ones passed in initData and loginSuccess.
            if (httpResultCode == 1006) {
                UserInfoData userInfoData = JSONObject.parseObject(result, UserInfoData.class);
                if (userInfoData != null) {
                    userInfoEntity = userInfoData.getUserInfo();
                    // Concatenating "" turns a null username into the text "null" instead of
                    // throwing.
                    mTvUserName.setText(userInfoEntity.getUsername() + "");
                    mTvSustain.setText("获取" + userInfoEntity.getGoodnumber() + "支持");
                    mTvAddAyk.setText("加入爱羽客" + userInfoEntity.getRegdate() + "天");
                    mTvTitleUserName.setText(userInfoEntity.getUsername() + "");
                    // Any gender value other than "man" gets the woman icon.
                    if (userInfoEntity.getGender().equals("man")) {
                        mIvSex.setBackgroundResource(R.drawable.man);
                    } else {
                        mIvSex.setBackgroundResource(R.drawable.woman);
                    }
                    // Loads only the round avatar; the blurred top image is filled by
                    // diaplayImageAvatar.
                    ImageLoader.getInstance().displayImage(userInfoEntity.getUser_image(), mIvAvatar);
                }
            } else if (httpResultCode == 2050) {//获取用户是否已经为好友
                // Any body other than exactly "1", for example "0" or an empty string, keeps the
                // add button visible.
                if (HAS_FRIENDS.equals(result)) {
                    mTvAdd.setVisibility(View.INVISIBLE);
                } else {
                    mTvAdd.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            // Any parse error or exception while updating views ends here as a toast.
            e.printStackTrace();
            showShortToast("解析数据出错");
        }
    }


    /**
     * Loads the user's image into the top image view. On completion it snapshots the window, crops
     * off the top bars and blurs the result into that view. It needs userInfoEntity to be
     * non-null.
     */
    private void diaplayImageAvatar() {
        ImageLoader.getInstance().displayImage(userInfoEntity.getUser_image(), mIvTopAvatar, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                //获取窗口根视图的快照
                View decorView = UserCenterMainActivity.this.getWindow().getDecorView();
                // The drawing cache must be enabled and built before getDrawingCache returns a
                // bitmap of the whole window.
                decorView.setDrawingCacheEnabled(true);
                decorView.buildDrawingCache(true);
                Bitmap temp = decorView.getDrawingCache();

                //屏幕高度去掉状态栏高度和整个标题栏的高度
                int otherHeightInt = getOtherHeight();
                //裁取屏幕中某块区域bitmap
                temp = Bitmap.createBitmap(temp, 0, otherHeightInt, temp.getWidth(), temp.getHeight() - otherHeightInt);
                // The crop starts otherHeightInt rows down. A 1920-row snapshot with a 243-row
                // offset becomes 1677 rows before blurring.
                blur(temp, mIvTopAvatar);

            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });
    }

    /**
     * Draws the background into a bitmap the size of the view and shifts it by the view's left and
     * top, so the part behind the view lands at the origin. It then applies a stack blur of radius
     * 15. A scaleFactor of 1 keeps full resolution; a value of 2 would halve each side.
     */
    private void blur(Bitmap bkg, ImageView view) {
        long startMs = System.currentTimeMillis();

        float scaleFactor = 1;
        float radius = 15;

        // The view must already be measured, because Bitmap.createBitmap throws for a zero width
        // or height.
        Bitmap overlay = Bitmap.createBitmap((int) (view.getMeasuredWidth() / scaleFactor),
                (int) (view.getMeasuredHeight() / scaleFactor), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(overlay);
        // The negative translation moves the background pixel at (left, top) to the overlay's (0,
        // 0).
        canvas.translate(-view.getLeft() / scaleFactor, -view.getTop() / scaleFactor);
        canvas.scale(1 / scaleFactor, 1 / scaleFactor);
        Paint paint = new Paint();
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(bkg, 0, 0, null);


        overlay = StackBlur.blur(overlay, (int) radius, true);
        mIvTopAvatar.setImageBitmap(overlay);

        long endMs = System.currentTimeMillis();
        // Logs how long the draw and blur took, in milliseconds.
        System.out.println(endMs - startMs + "ms");

    }

    @Override
    public void fail(int httpResultCode, String errcode, String errMessage) {
        // Failures only close the dialog, with no retry or message, so the header keeps its layout
        // defaults.
        dismissLoadingDialog();
    }

    /**
     * 获取状态栏加上标题栏的高度
     */
    private int getOtherHeight() {
        // The visible frame's top is the status bar height, and the content view's top minus that
        // is the title bar height, so the sum equals contentTop. With a 75px status bar and a
        // content top of 243, the title bar is 168 and the method returns 243.
        Rect frame = new Rect();
        this.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;

        int contentTop = this.getWindow().findViewById(Window.ID_ANDROID_CONTENT)
                .getTop();
        //标题栏的高度
        int otherHeightInt = contentTop - statusBarHeight;
        return statusBarHeight + otherHeightInt;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the observer added in initData, so a later login notification does not reach a
        // destroyed activity.
        getNotificationCenter().removeObserver(this);
    }
}
