/*
 * Shows an upgrade or promotion popup built from an AppPopVersion: an image pager with bar
 * indicators sized to the screen, and one, two or three buttons laid out from the entity's button
 * list. The constructor shows the dialog, then installs the custom view, then init binds the
 * views, fills in the data and installs a key listener that swallows the back key. Every button
 * click goes through btnAction, which dispatches on the button's type string to close, open the
 * market, download an APK, open feedback or open a web page, and reports the click to an optional
 * btnClickListener. On a network type other than 2, a download first asks for confirmation.
 */
package com.pribero.aipingke.util.dalog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pribero.aipingke.R;
import com.pribero.aipingke.activity.me.ProblemFeedbackActivity;
import com.pribero.aipingke.adapter.UpdateVersonPagerAdapter;
import com.pribero.aipingke.base.BaseDialog;
import com.pribero.aipingke.model.AppPopVersion;
import com.pribero.aipingke.model.AppPopVersionBtn;
import com.pribero.aipingke.util.AppUtil;
import com.pribero.aipingke.util.GetNetworkType;
import com.pribero.aipingke.view.DownloadApk;
import com.pribero.webview.WebViewActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * @类名 UpdateVersonDialog
 * @描述 （app升级对话框）
 */

public class UpdateVersonDialog extends AlertDialog {

    /**
     * The update paths cast this to Activity to build DownloadApk, so a popup that offers update
     * buttons needs an Activity context.
     */
    private Context mContext;
    private AppPopVersion appVEntity;
    private UpdateVersonPagerAdapter mAdapter;
    /**
     * Optional, set through setBtnClickListener; setClick checks it for null before reporting.
     */
    private btnClickListener btnClickListener;

    /**
     * 1个按钮和2个按钮
     */
    private LinearLayout mBtnTwoOne, mBtnTwoTwo;

    /**
     * 3个按钮
     */
    private LinearLayout mBtnThree, mBtnThreeOne, mBtnThreeTwo;
    /**
     * Made visible only by the three-button layout; the one- and two-button layouts hide it.
     */
    private LinearLayout mBtnThreeBottom; //mBtnThreeOne,mBtnThreeTwo的外层

    /**
     * 3个按钮文字
     */
    private TextView mTvTwoOne, mTvTwoTwo;
    private TextView mTvThree, mTvThreeOne, mTvThreeTwo;

    /**
     * 屏幕宽度
     */
    private int width;

    private View view;
    /**
     * Created anew on each download start and kept so that isShow can still report the download
     * after this dialog is dismissed.
     */
    private DownloadApk downloadApk;

    public UpdateVersonDialog(Context context, AppPopVersion entity) {
        super(context, R.style.UpdateDialogStytle);
        this.mContext = context;
        this.appVEntity = entity;

        // show() triggers the dialog's creation first, so the custom view set below is installed
        // afterwards and is the one that remains.
        show();
        // Read before init because initData derives the pager size from it.
        width = AppUtil.getWidth(mContext);
        view = getLayoutInflater().inflate(R.layout.dialog_upadate_verson, null);
        this.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                .MATCH_PARENT));
        init();
    }

    private void init() {
        mBtnTwoOne = (LinearLayout) view.findViewById(R.id.btn_update_verson_one);
        mBtnTwoTwo = (LinearLayout) view.findViewById(R.id.btn_update_verson_two);
        mBtnThree = (LinearLayout) view.findViewById(R.id.btn_update_verson_three);

        mBtnThreeOne = (LinearLayout) view.findViewById(R.id.btn_update_one);
        mBtnThreeTwo = (LinearLayout) view.findViewById(R.id.btn_update_two);
        mBtnThreeBottom = (LinearLayout) view.findViewById(R.id.ll_three_two);

        // These use the dialog's own findViewById rather than view's, which works only because
        // view was made the content view above.
        mTvTwoOne = (TextView) findViewById(R.id.tv_update_verson_one);
        mTvTwoTwo = (TextView) findViewById(R.id.tv_update_verson_two);
        mTvThree = (TextView) findViewById(R.id.tv_update_verson_three);
        mTvThreeOne = (TextView) findViewById(R.id.tv_update_three_one);
        mTvThreeTwo = (TextView) findViewById(R.id.tv_update_three_two);

        imgClose = (ImageView) view.findViewById(R.id.update_verson_close);
        itemCircle = (LinearLayout) view.findViewById(R.id.update_verson_circle);
        mViewPager = (ViewPager) view.findViewById(R.id.update_verson_viewpager);

        // initData needs every view field above already bound.
        initData();
        showdd();
    }

    private void initData() {
        if (appVEntity != null) {
            //图片
            if (!AppUtil.isEmpty(appVEntity.getImageList())) {
                // Indicators are built only when the entity has images; createCricleImg then adds
                // bars only when there is more than one.
                images.addAll(appVEntity.getImageList());
                createCricleImg();
            }
            // Together with the back-key handler from showdd, outside taps and the back key never
            // close the popup.
            setCanceledOnTouchOutside(false);
            //显示按钮
            if (!AppUtil.isEmpty(appVEntity.getButtonList())) {
                final List<AppPopVersionBtn> appPopVersionBtnList = appVEntity.getButtonList();
                int btnListSize = appPopVersionBtnList.size();
                // A list size other than 1 to 3 matches no case, so no click handlers are attached
                // and the layout's default visibility stays.
                switch (btnListSize) {
                    case 1:  //一个按钮
                        showOneBtn(appPopVersionBtnList.get(0));
                        break;
                    case 2:// 两个按钮
                        showTwoBtn(appPopVersionBtnList);
                        break;
                    case 3:// 3个按钮
                        showThreeBtn(appPopVersionBtnList);
                        break;
                }
            }

            // The pager is the screen width minus 60dp, and its height keeps the image's aspect
            // ratio. For example, with a 1080px screen and 60dp equal to 180px, pagerWidth is 900;
            // for a 750x1000 image, height is 900*1000/750 = 1200. Multiplying before dividing
            // keeps the integer result exact.
            int pagerWidth = width - AppUtil.dip2px(mContext, 60);
            int height = pagerWidth * appVEntity.getImageHeight() / appVEntity.getImageWidth();
            mViewPager.setLayoutParams(new FrameLayout.LayoutParams(pagerWidth, height));
            // Each page selection updates index and repaints the indicator bars.
            mViewPager.addOnPageChangeListener(new MyOnPageChangeListener());
            mAdapter = new UpdateVersonPagerAdapter(mContext, height);
            mViewPager.setAdapter(mAdapter);
            // The adapter receives the same images list that the indicators were built from, so
            // the page count and bar count match.
            mAdapter.setPictureData(images);
        }
    }

    /**
     * @param appPopVersionBtn
     * @方法名 showOneBtn
     * @描述 显示一个按钮
     */
    private void showOneBtn(final AppPopVersionBtn appPopVersionBtn) {
        // A single button reuses the first slot of the two-button row; the second slot and both
        // three-button containers are hidden.
        mBtnTwoTwo.setVisibility(View.GONE);
        mBtnThree.setVisibility(View.GONE);
        mBtnThreeBottom.setVisibility(View.GONE);
        mTvTwoOne.setText(appPopVersionBtn.getbName());
        // Colors arrive without '#', so "FF5500" becomes "#FF5500". A malformed value makes
        // parseColor throw, which is caught here and leaves the layout's text color.
        try {
            if (!AppUtil.isEmpty(appPopVersionBtn.getColor())) {
                mTvTwoOne.setTextColor(Color.parseColor("#" + appPopVersionBtn.getColor()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        mBtnTwoOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnAction(appPopVersionBtn);
            }
        });
    }

    /**
     * @param appPopVersionBtnList
     * @方法名 showTwoBtn
     * @描述 显示两个按钮
     */
    private void showTwoBtn(final List<AppPopVersionBtn> appPopVersionBtnList) {
        mBtnThree.setVisibility(View.GONE);
        mBtnThreeBottom.setVisibility(View.GONE);
        mTvTwoOne.setText(appPopVersionBtnList.get(0).getbName());
        mTvTwoTwo.setText(appPopVersionBtnList.get(1).getbName());

        // One try covers both colors, so a bad first color also skips applying the second.
        try {
            if (!AppUtil.isEmpty(appPopVersionBtnList.get(0).getColor())) {
                mTvTwoOne.setTextColor(Color.parseColor("#" + appPopVersionBtnList.get(0).getColor()));
            }
            if (!AppUtil.isEmpty(appPopVersionBtnList.get(1).getColor())) {
                mTvTwoTwo.setTextColor(Color.parseColor("#" + appPopVersionBtnList.get(1).getColor()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        mBtnTwoOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnAction(appPopVersionBtnList.get(0));
            }
        });
        mBtnTwoTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnAction(appPopVersionBtnList.get(1));
            }
        });
    }

    /**
     * @param appPopVersionBtnList
     * @方法名 showThreeBtn
     * @描述 显示3个按钮
     */
    private void showThreeBtn(final List<AppPopVersionBtn> appPopVersionBtnList) {
        // Items 0 and 1 go into the bottom row (mBtnThreeBottom), and item 2 goes into mBtnThree.
        mBtnTwoOne.setVisibility(View.GONE);
        mBtnTwoTwo.setVisibility(View.GONE);
        mBtnThreeBottom.setVisibility(View.VISIBLE);
        mTvThreeOne.setText(appPopVersionBtnList.get(0).getbName());
        mTvThreeTwo.setText(appPopVersionBtnList.get(1).getbName());
        mTvThree.setText(appPopVersionBtnList.get(2).getbName());

        // A single try block: the first malformed color stops the colors after it from being
        // applied.
        try {
            if (!AppUtil.isEmpty(appPopVersionBtnList.get(0).getColor())) {
                mTvThreeOne.setTextColor(Color.parseColor("#" + appPopVersionBtnList.get(0).getColor()));
            }
            if (!AppUtil.isEmpty(appPopVersionBtnList.get(1).getColor())) {
                mTvThreeTwo.setTextColor(Color.parseColor("#" + appPopVersionBtnList.get(1).getColor()));
            }
            if (!AppUtil.isEmpty(appPopVersionBtnList.get(2).getColor())) {
                mTvThree.setTextColor(Color.parseColor("#" + appPopVersionBtnList.get(2).getColor()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        mBtnThreeOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnAction(appPopVersionBtnList.get(0));
            }
        });
        mBtnThreeTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnAction(appPopVersionBtnList.get(1));
            }
        });
        mBtnThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnAction(appPopVersionBtnList.get(2));
            }
        });
    }

    /**
     * @param appPopVersionBtn
     * @方法名 btnAction
     * @描述 （按钮事件处理）
     */
    private void btnAction(AppPopVersionBtn appPopVersionBtn) {
        // Unknown types do nothing and leave the dialog open. The close, score and feedback
        // branches dismiss before notifying the listener.
        if ("close".equals(appPopVersionBtn.getbType())) {
            dismiss();
            setClick(appPopVersionBtn);
        } else if ("score".equals(appPopVersionBtn.getbType())) { //好评(调取应用市场)
            dismiss();
            highPraise();
            setClick(appPopVersionBtn);
        } else if ("update".equals(appPopVersionBtn.getbType())) { //更新
            // Any type other than 2 shows showNetStatusDialog instead of downloading, and this
            // dialog stays open until the prompt is answered.
            int networkType = GetNetworkType.getCurrentNetworkTypeInt(mContext);
            if (networkType != 2) {
                showNetStatusDialog(appPopVersionBtn);
            } else {
                downloadApk = new DownloadApk((Activity) mContext);
                downloadApk.downloadApk(appPopVersionBtn.getbUrl());
                // An "update" button forces the download only when the popup is of type "update"
                // and ifForceUpdate is "yes"; "forceupdate" below always forces it.
                if ("update".equals(appVEntity.getPopupType()) && "yes".equals(appVEntity.getIfForceUpdate())) {
                    downloadApk.isForce();
                }
                dismiss();
                setClick(appPopVersionBtn);
            }
        } else if ("feedback".equals(appPopVersionBtn.getbType())) {//打开反馈页面
            dismiss();
            ProblemFeedbackActivity.startAction(mContext, 1);
            setClick(appPopVersionBtn);
        } else if ("location".equals(appPopVersionBtn.getbType())) {
            dismiss();
            setClick(appPopVersionBtn);
            // Here the listener is notified before the web page opens.
            WebViewActivity.startAction(mContext, "", appPopVersionBtn.getbUrl(), "", "", "", 0);
        } else if ("forceupdate".equals(appPopVersionBtn.getbType())) {//强制更新
            int networkType = GetNetworkType.getCurrentNetworkTypeInt(mContext);
            if (networkType != 2) {
                showNetStatusDialog(appPopVersionBtn);
            } else {
                downloadApk = new DownloadApk((Activity) mContext);
                downloadApk.downloadApk(appPopVersionBtn.getbUrl());
                downloadApk.isForce();
                dismiss();
                setClick(appPopVersionBtn);
            }
        }
    }

    /**
     * Reports the clicked button together with the popup's id. appVEntity is non-null here because
     * buttons are wired only inside the null check in initData.
     */
    private void setClick(AppPopVersionBtn appPopVersionBtn) {
        if (btnClickListener != null) {
            btnClickListener.OnBtnClickListener(appPopVersionBtn, appVEntity.getId());
        }
    }

    /**
     * @方法名 showNetStatusDialog
     * @描述 弹出网络状态提示框
     */
    private void showNetStatusDialog(final AppPopVersionBtn appPopVersionBtn) {
        // "下次更新" only closes this prompt, and the upgrade dialog remains visible.
        String mString = "您正使用非WI-FI网络\n更新将产生流量费用";
        BaseDialog.getDialog(mContext, "更新", mString, "下次更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                arg0.dismiss();
            }
        }, "继续更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                // The confirm path marks the download as forced the same way as the Wi-Fi path:
                // always for "forceupdate", and for "update" only on a forced update popup.
                arg0.dismiss();
                // On this path the click is reported before the download starts.
                setClick(appPopVersionBtn);
                downloadApk = new DownloadApk((Activity) mContext);
                downloadApk.downloadApk(appPopVersionBtn.getbUrl());
                if ("forceupdate".equals(appPopVersionBtn.getbType())
                        || ("update".equals(appVEntity.getPopupType()) && "yes".equals(appVEntity.getIfForceUpdate()))) {
                    downloadApk.isForce();
                }
                // This dismisses the upgrade dialog itself; arg0 was the prompt.
                dismiss();
            }
        }).show();
    }

    /**
     * @方法名 show
     * @描述 显示弹框
     */
    @Override
    public void show() {
        // A pass-through that the constructor calls before any content is set.
        super.show();
    }

    /**
     * 关闭按钮
     **/
    private ImageView imgClose;
    /**
     * 容纳圆点的容器
     **/
    private LinearLayout itemCircle;
    /**
     * viewpager容器
     **/
    private ViewPager mViewPager;

    /**
     * @descr：存放轮播图所用的list
     **/
    private List<String> images = new ArrayList<>();
    /**
     * @附加的值
     **/
    private int isAds;

    /**
     * The selected page position. It starts at 0, so the first bar is highlighted until the pager
     * reports a change.
     */
    private int index;

    /**
     * Holds one bar per image when there is more than one image, and is empty otherwise, which
     * makes notifyCircleImg do nothing.
     */
    private List<ImageView> circleImg = new ArrayList<>();  //小圆点集合


    /**
     * @descr 为轮播创建用于指示位置的图标
     **/
    private void createCricleImg() {
        if (!AppUtil.isEmpty(images)) {
            try {
                // Clearing both the container and the list first keeps a repeated call from
                // duplicating the bars.
                itemCircle.removeAllViews();
                circleImg.clear();

                if (images.size() > 1) { // 多于一张图片时才显示指示图标
                    for (int i = 0; i < images.size(); i++) {
                        ImageView imageView = new ImageView(mContext);
                        // Each indicator is a 17dp by 2dp bar with 5dp margins on each side; its
                        // background is set by notifyCircleImg.
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(AppUtil.dip2px(mContext, 17), AppUtil.dip2px(mContext,
                                2));
                        layoutParams.setMargins(AppUtil.dip2px(mContext, 5), 0, AppUtil.dip2px(mContext, 5), 0);
                        imageView.setLayoutParams(layoutParams);
                        itemCircle.addView(imageView);
                        circleImg.add(imageView);
                    }
                    notifyCircleImg();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Gives the bar at index the selected background and every other bar the unselected one. It
     * runs right after the bars are built and on each page selection.
     */
    private void notifyCircleImg() {
        for (int i = 0; i < circleImg.size(); i++) {
            if (i == index) {
                circleImg.get(i).setBackgroundResource(R.drawable.bg_rectangle_selected);
            } else {
                circleImg.get(i).setBackgroundResource(R.drawable.bg_rectangle_unselected);
            }
        }
    }

    private class MyOnPageChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            index = position;
            notifyCircleImg();
        }
    }

    private void showdd() {
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int arg1, KeyEvent arg2) {
                // Returning true for the back key consumes both its down and up events, so back
                // never cancels the dialog; other keys pass through.
                return arg1 == KeyEvent.KEYCODE_BACK;
            }
        });
    }

    /**
     * 去五星好评
     */
    private void highPraise() {
        // Any failure to start the market screen, such as no app handling the market URI, is
        // swallowed silently. FLAG_ACTIVITY_NEW_TASK allows starting it from a non-Activity
        // context.
        try {
            Uri uri = Uri.parse("market://details?id=com.pribero.aipingke");
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(it);
        } catch (Exception e) {
        }
    }


    /**
     * 更新弹框是否正在显示或下载状态
     */
    public boolean isShow() {
        // True while the popup is showing or while the DownloadApk from the last download start
        // reports showing, so a caller can tell the upgrade flow is still active.
        return isShowing() || (downloadApk != null && downloadApk.isShow());
    }

    public void setBtnClickListener(btnClickListener btnClickListener) {
        this.btnClickListener = btnClickListener;
    }

    /**
     * 统计按钮点击事件
     */
    public interface btnClickListener {
        /**
         * Receives the clicked button and the id of the AppPopVersion it belongs to.
         */
        void OnBtnClickListener(AppPopVersionBtn btn, int id);
    }
}
