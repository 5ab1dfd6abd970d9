/*
 * Lets the user pick a clarity for a video download in a full-width dialog anchored to the bottom,
 * then starts that download through DownloadCenter. The constructor parses the JSON item into a
 * MyLeDownloadInfo and sets its uu, and show displays the free external storage and, on a network
 * type other than 2, asks for confirmation first. Checking a radio button saves the info to the
 * local database, registers the observer, starts the download and closes the dialog. Observer
 * callbacks copy the saved description and image into the download album record, a failure deletes
 * the saved row, and dismiss unregisters the observer 2000 ms later.
 */
package com.pribero.aipingke.util.dalog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.Html;
import android.text.format.Formatter;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lecloud.sdk.download.control.DownloadCenter;
import com.lecloud.sdk.download.info.LeDownloadInfo;
import com.lecloud.sdk.download.observer.LeDownloadObserver;
import com.pribero.aipingke.R;
import com.pribero.aipingke.base.BaseDialog;
import com.pribero.aipingke.db.DBHelper;
import com.pribero.aipingke.model.me.MyLeDownloadInfo;
import com.pribero.aipingke.util.AppUtil;
import com.pribero.aipingke.util.GetNetworkType;
import com.pribero.aipingke.util.LogUtil;
import com.pribero.aipingke.util.StorageUtil;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * @类名 VideoDownloadDialog
 * @描述 （视频下载清晰度对话框）
 */

public class VideoDownloadDialog extends Dialog {
    private String TAG = "VideoDownloadDialog";

    private Context mContext;
    private MyLeDownloadInfo myLeDownloadInfo;
    private RadioGroup mRadioGroup;
    private DownloadCenter mDownloadCenter;
    private TextView mTvTitle;
    /**
     * Rows are stored in the "com_my_le_downloadInfo" table, which is used for inserting, lookup
     * and deletion.
     */
    private DBHelper dbHelper;

    public VideoDownloadDialog(Context context, String item) {
        super(context,R.style.Theme_Light_FullScreenDialogAct);
        mContext = context;
        dbHelper = new DBHelper<MyLeDownloadInfo>(mContext);

        mDownloadCenter = DownloadCenter.getInstances(mContext);
        try {
            // A parse or layout failure is printed and swallowed, which skips setContentView and
            // initView.
            myLeDownloadInfo = JSON.parseObject(item, MyLeDownloadInfo.class);

            /**
             * 设置用户唯一ID进行download导航栏显示
             */
            myLeDownloadInfo.setUu("YOUR_LECLOUD_UU");

            setContentView(R.layout.dialog_video_download);
            initView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        mRadioGroup = (RadioGroup) findViewById(R.id.rg_clarity);
        mTvTitle = (TextView) findViewById(R.id.tv_title);

        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // A checked id outside the three cases leaves rate empty, and the download still
                // starts.
                String rate = "";
                switch (checkedId) {
                    case R.id.rb_super:  //超清
                        rate = "22";
                        break;
                    case R.id.rb_high:  //高清
                        rate = "13";
                        break;
                    case R.id.rb_definition:  //标清
                        rate = "21";
                        break;

                }
                downloadClick(myLeDownloadInfo, rate);
                // Dialog.cancel ends in dismiss, which schedules the observer's unregistering.
                cancel();
            }
        });
    }

    @Override
    public void show() {
        //设置对话框宽度和位置
        Window window = this.getWindow();
        WindowManager m = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = m.getDefaultDisplay();

        // 获得对话框当前的参数值
        WindowManager.LayoutParams p = window.getAttributes();
        // Uses the full display width; together with Gravity.BOTTOM, this docks the dialog to the
        // screen's bottom edge.
        p.width = display.getWidth();

        window.setAttributes(p);
        window.setGravity(Gravity.BOTTOM);

        // Recomputed on every show, so the free space is current; Formatter renders it in readable
        // units such as "1.23 GB".
        mTvTitle.setText(Html.fromHtml("手机空间剩余<font color=#1e1e1e>" + Formatter.formatFileSize(mContext, StorageUtil.getAvailableExternalMemorySize()) + "</font>可用,请选择清晰度"));

        int networkType = GetNetworkType.getCurrentNetworkTypeInt(mContext);
        // Any type other than 2 first shows a confirmation, and this dialog appears only after
        // "继续" is tapped.
        if (networkType != 2) {
            showDialog();
        } else {
            super.show();
        }
    }

    /**
     * @方法名 showDialog
     * @描述 弹出网络提示对话框
     */
    private void showDialog() {
        String mString = "您将使用手机流量下载";
        BaseDialog.getDialog(mContext, "提示", mString, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                arg0.dismiss();
            }
        }, "继续", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                arg0.dismiss();
                // Calls Dialog.show directly, skipping the overridden show so the network check is
                // not repeated.
                VideoDownloadDialog.super.show();
            }
        }).show();
    }

    private void downloadClick(MyLeDownloadInfo myLeDownloadInfo, String rate) {
        // The row is saved before the download starts, so observer callbacks can find its
        // description and image by vid and uu.
        dbHelper.insertSelective(myLeDownloadInfo, "com_my_le_downloadInfo");

        // Registered on each download start and removed by the delayed task in dismiss.
        mDownloadCenter.registerDownloadObserver(observer);
        // The rate is set on the shared center immediately before downloadVideo, so this download
        // uses the chosen clarity.
        mDownloadCenter.setDownloadRateText(rate);
        mDownloadCenter.downloadVideo("", myLeDownloadInfo.getUu(), myLeDownloadInfo.getVid());

        // A minimal LeDownloadInfo carrying only uu and vu lets the album record be synced at
        // once, before any callback arrives.
        LeDownloadInfo info = new LeDownloadInfo();
        info.setUu(myLeDownloadInfo.getUu());
        info.setVu(myLeDownloadInfo.getVid());
        updateDownloadAlbums(info);
    }

    /**
     * 下载回调
     */
    private LeDownloadObserver observer = new LeDownloadObserver() {
        @Override
        public void onDownloadWait(LeDownloadInfo info) {

        }

        @Override
        public void onDownloadSuccess(LeDownloadInfo info) {
            Log.e(TAG, "onDownloadSuccess");
            updateDownloadAlbums(info);
        }

        @Override
        public void onDownloadStop(LeDownloadInfo info) {
            Log.e(TAG, "onDownloadStop" + info.getFileName());
        }

        @Override
        public void onDownloadStart(LeDownloadInfo info) {
            Log.e(TAG, "onDownloadStart");
            updateDownloadAlbums(info);
        }

        @Override
        public void onDownloadProgress(LeDownloadInfo info) {
            LogUtil.e(TAG, "onDownloadProgress");
            updateDownloadAlbums(info);
        }

        @Override
        public void onDownloadFailed(LeDownloadInfo info, String msg) {
            LogUtil.e(TAG, "onDownloadFailed");
            // Removes the saved row matched by vu and uu, then shows the failure message.
            dbHelper.deleteMyLeDownload("com_my_le_downloadInfo", info.getVu(), info.getUu());
            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onDownloadCancel(LeDownloadInfo info) {
            LogUtil.e(TAG, "onDownloadCancel==========");
        }

        @Override
        public void onGetVideoInfoRate(LeDownloadInfo info, LinkedHashMap<String, String> mDowanloadRate) {

        }

        @Override
        public void onDownloadInit(LeDownloadInfo info, String msg) {
            LogUtil.e(TAG, "onDownloadInit" + "============>" + msg + "====>" + info.getDownloadState());
            updateDownloadAlbums(info);
        }
    };

    @Override
    public void dismiss() {
        super.dismiss();
        // Unregistering is deferred by 2000 ms, so callbacks that arrive within that window still
        // update the database.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mDownloadCenter != null)
                    mDownloadCenter.unregisterDownloadObserver(observer);
            }
        }, 2000);
    }

    private void updateDownloadAlbums(LeDownloadInfo info) {
        // Looks up the saved rows by vu and uu and copies the first match's description and image
        // into the album record keyed by vu; with no match, nothing is updated.
        List<MyLeDownloadInfo> myLeDownloadInfos = dbHelper.getMyDownloadData(MyLeDownloadInfo.class, info.getVu(), info.getUu(), "com_my_le_downloadInfo");
        if (!AppUtil.isEmpty(myLeDownloadInfos)) {
            dbHelper.updateDownloadAlbums(info.getVu(), myLeDownloadInfos.get(0).getDescription(), myLeDownloadInfos.get(0).getImage());
        }
    }
}
