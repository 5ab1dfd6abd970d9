/*
 * Lists the videos whose downloads have finished, rebuilt each time notifyData runs from the full
 * list in the shared DownloadCenter and filtered by download state. A download observer registered
 * in initViews drives the refreshes. When a download succeeds, the album record for its vu gets
 * the description and image of the stored entry, and when one is cancelled its database row is
 * deleted; both cases then reload the list. Deleting, by swipe menu or by the bulk remove button
 * in edit mode, only asks the download center to cancel. Tapping a row opens the player on the
 * saved file and marks the entry as played.
 */
package com.pribero.aipingke.activity.me.video;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lecloud.sdk.download.control.DownloadCenter;
import com.lecloud.sdk.download.info.LeDownloadInfo;
import com.lecloud.sdk.download.observer.LeDownloadObserver;
import com.lecloud.skin.util.LetvParamsUtils;
import com.solvanix.swipemenulistview.SwipeMenu;
import com.solvanix.swipemenulistview.SwipeMenuCreator;
import com.solvanix.swipemenulistview.SwipeMenuItem;
import com.solvanix.swipemenulistview.SwipeMenuListView;
import com.pribero.aipingke.R;
import com.pribero.aipingke.activity.ActPlayVideo;
import com.pribero.aipingke.adapter.me.MyHaveDownloadedAdapter;
import com.pribero.aipingke.base.BaseFragment;
import com.pribero.aipingke.db.DBHelper;
import com.pribero.aipingke.model.me.MyLeDownloadInfo;
import com.pribero.aipingke.util.AppUtil;
import com.pribero.aipingke.view.ListFooterView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 已经下载好的的视频列表
 */
@SuppressLint("ValidFragment")
public class FragmentHaveDownloaded extends BaseFragment {

    public FragmentHaveDownloaded() {
    }

    public FragmentHaveDownloaded(Activity mActivity, Context mContext) {
        super(mActivity, mContext);
    }

    /**
     * Each call builds a new fragment and stores it in the static field, replacing any earlier
     * instance, then returns it.
     */
    public static FragmentHaveDownloaded newInterest(Activity activity, Context context) {
        fragmentHaveDownloaded = new FragmentHaveDownloaded(activity, context);
        return fragmentHaveDownloaded;
    }

    private String TAG = "FragmentHaveDownloaded";

    private static FragmentHaveDownloaded fragmentHaveDownloaded;
    private SwipeMenuListView menuListView;
    private List<MyLeDownloadInfo> mDownloadInfos;
    private MyHaveDownloadedAdapter myHaveDownloadedAdapter;
    private ListFooterView footerView;

    private DownloadCenter mDownloadCenter; // 下载管理类

    private CheckBox mCbRemove;
    private TextView mTvRemove;
    private LinearLayout mRlBottom;
    /**
     * Mirrors the select-all checkbox and is written only by its listener.
     */
    private boolean isChecked;

    private DBHelper dbHelper; // 数据库

    @Override
    public int setLayoutResId() {
        return R.layout.fragment_downloading;
    }

    @Override
    protected void initViews() {
        // Created first because the observer callbacks and the item click handler use it.
        dbHelper = new DBHelper(mContext);
        menuListView = (SwipeMenuListView) findViewById(R.id.lv_list);
        mCbRemove = (CheckBox) findViewById(R.id.cb_remove_all);
        mTvRemove = (TextView) findViewById(R.id.tv_remove);
        mRlBottom = (LinearLayout) findViewById(R.id.rl_bottom);
        footerView = new ListFooterView(mContext);
        // On older ListView versions a footer must be added before setAdapter, so this order is
        // kept.
        menuListView.addFooterView(footerView);
        menuListView.setFooterDividersEnabled(false);
        mDownloadCenter = DownloadCenter.getInstances(mContext); // 获取下载管理类单例。
        // The observer stays registered with the singleton download center until the fragment
        // is destroyed.
        mDownloadCenter.registerDownloadObserver(observer); // 注册下载监听回调。
        // Every row menu gets one red delete item, 100dp wide converted to pixels; it is index 0,
        // the only index onMenuItemClick handles.
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(mContext);
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
                deleteItem.setWidth(AppUtil.dip2px(mContext, 100));
                deleteItem.setTitle("删除");
                deleteItem.setTitleSize(14);
                deleteItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(deleteItem);
            }
        };
        menuListView.setMenuCreator(creator);
        myHaveDownloadedAdapter = new MyHaveDownloadedAdapter(mContext, R.layout.item_have_downloaded);
        menuListView.setAdapter(myHaveDownloadedAdapter);
        // Needs both mDownloadCenter and the adapter, so it must follow their setup above.
        notifyData();
        // The whole list loads at once, so the footer goes straight to its no-more-data state.
        footerView.noMoreData();
    }

    @Override
    protected void initEvents() {
        menuListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                switch (index) {
                    case 0:
                        MyLeDownloadInfo leDownloadInfo = (MyLeDownloadInfo) myHaveDownloadedAdapter.getItem(position);
                        remove(leDownloadInfo.getLeDownloadInfo());
                        break;
                }
                return false;
            }
        });
        menuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A footer added with addFooterView(View) has null data, so tapping the footer
                // returns here.
                MyLeDownloadInfo myLeDownloadInfo = (MyLeDownloadInfo) parent.getItemAtPosition(position);
                if (myLeDownloadInfo == null) {
                    return;
                }
                LeDownloadInfo leDownloadInfo = myLeDownloadInfo.getLeDownloadInfo();
                if (leDownloadInfo != null) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), ActPlayVideo.class);
                    String path = leDownloadInfo.getFileSavePath();
                    // The saved file path is wrapped into the player's parameter bundle and passed
                    // under the key "data".
                    Bundle mBundle = LetvParamsUtils.setVodParams(path);
                    intent.putExtra("data", mBundle);
                    startActivity(intent);
                    if (dbHelper != null) {
                        // The download's id is marked "play" in the database before the list is
                        // rebuilt.
                        dbHelper.updateDownloadStatus(leDownloadInfo.getId(), "play");
                    }
                    notifyData(); // 刷新列表
                }
            }
        });

        mCbRemove.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The outer class is named explicitly because the listener parameter has the same
                // name as the field.
                FragmentHaveDownloaded.this.isChecked = isChecked;
                myHaveDownloadedAdapter.setAll(isChecked);
            }
        });
        mTvRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter supplies the selected downloads; each is cancelled one by one, and
                // when none is selected a toast asks the user to pick one.
                List<LeDownloadInfo> leDownloadInfos = myHaveDownloadedAdapter.getRemoveList();
                if (!AppUtil.isEmpty(leDownloadInfos)) {
                    for (LeDownloadInfo leDownloadInfo : leDownloadInfos) {
                        remove(leDownloadInfo);
                    }
                } else {
                    showShortToast(mContext, "请选项要删除的视频");
                }
            }
        });

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mDownloadCenter != null) {
            // Unregistering stops callbacks that would use this destroyed fragment's database
            // helper and adapter.
            mDownloadCenter.unregisterDownloadObserver(observer);
        }
    }

    /**
     * Toggles edit mode: if the adapter was closed it opens and the bottom remove bar becomes
     * VISIBLE; if it was open it closes and the bar is GONE.
     */
    public void setOpen() {
        boolean isOpen = myHaveDownloadedAdapter.isOpen();
        myHaveDownloadedAdapter.setOpen(!isOpen);
        mRlBottom.setVisibility(isOpen ? View.GONE : View.VISIBLE);
    }

    /**
     * 下载的观察类
     */
    private LeDownloadObserver observer = new LeDownloadObserver() {

        @Override
        public void onDownloadInit(LeDownloadInfo leDownloadInfo, String description) {

        }

        @Override
        public void onDownloadProgress(LeDownloadInfo leDownloadInfo) {

        }

        @Override
        public void onDownloadFailed(LeDownloadInfo leDownloadInfo, String s) {

        }

        @Override
        public void onDownloadSuccess(LeDownloadInfo leDownloadInfo) {
            Log.e(TAG, "onDownloadSuccess" + leDownloadInfo.getString2());
            // Looks up stored entries by vu and uu in table "com_my_le_downloadInfo". The first
            // match's description and image are written for this vu. An empty result skips the
            // update, but the list still reloads.
            List<MyLeDownloadInfo> myLeDownloadInfos = dbHelper.getMyDownloadData(MyLeDownloadInfo.class, leDownloadInfo.getVu(), leDownloadInfo.getUu(), "com_my_le_downloadInfo");
            if (!AppUtil.isEmpty(myLeDownloadInfos)) {
                dbHelper.updateDownloadAlbums(leDownloadInfo.getVu(), myLeDownloadInfos.get(0).getDescription(), myLeDownloadInfos.get(0).getImage());
            }
            notifyData();
        }

        @Override
        public void onDownloadStop(LeDownloadInfo leDownloadInfo) {
            Log.e(TAG, "onDownloadStop" + leDownloadInfo.getString2());
        }

        @Override
        public void onDownloadStart(LeDownloadInfo leDownloadInfo) {
            Log.e(TAG, "onDownloadStart" + leDownloadInfo.getString2());
        }

        @Override
        public void onDownloadCancel(LeDownloadInfo leDownloadInfo) {
            // The stored row is deleted by vu and uu, then the list reloads so the cancelled item
            // leaves it.
            dbHelper.deleteMyLeDownload("com_my_le_downloadInfo", leDownloadInfo.getVu(), leDownloadInfo.getUu());
            notifyData();
        }

        @Override
        public void onDownloadWait(LeDownloadInfo leDownloadInfo) {

        }

        @Override
        public void onGetVideoInfoRate(LeDownloadInfo leDownloadInfo, LinkedHashMap<String, String> linkedHashMap) {

        }
    };

    /**
     * A new list is built on every call and always handed to the adapter, so an empty or null
     * download list clears all rows. A wrapper is made for each entry before the state test.
     */
    private void notifyData() {
        List<LeDownloadInfo> mNowDownloadInfos = mDownloadCenter.getDownloadInfoList();
        mDownloadInfos = new ArrayList<>();
        if (mNowDownloadInfos != null && mNowDownloadInfos.size() > 0) {
            Iterator<LeDownloadInfo> iterator = mNowDownloadInfos.iterator();
            while (iterator.hasNext()) {
                LeDownloadInfo leDownloadInfo = iterator.next();
                MyLeDownloadInfo downloadInfo = new MyLeDownloadInfo(leDownloadInfo);
                // 只保留已下载完成的条目
                if (leDownloadInfo.getDownloadState() == 3) {
                    mDownloadInfos.add(downloadInfo);
                }
            }
        }
        myHaveDownloadedAdapter.setData(mDownloadInfos);
    }

    // 取消下载并移除条目
    private void remove(LeDownloadInfo info) {
        // Removal only goes through cancelDownload. The row's database deletion and the list
        // reload happen in onDownloadCancel.
        mDownloadCenter.cancelDownload(info, true);
    }

    /**
     * Reports whether the adapter is in edit mode, the same flag setOpen toggles.
     */
    public boolean isOpen() {
        return myHaveDownloadedAdapter.isOpen();
    }
}
