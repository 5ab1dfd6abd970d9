/*
 * Shows the video downloads that are still in progress, taken from the LeCloud download center,
 * and lets the user pause, resume, retry or delete them. initViews builds the views and the
 * adapter, registers the download observer and loads the first list. Observer callbacks copy album
 * description and image into the local database, then rebuild the list through initDownloadData.
 * The adapter calls back into this fragment through DownListener for per-row pause and menu
 * opening, and network-change events start or stop every listed download. onDestroy undoes both
 * registrations; initEvents relies on the views that initViews assigns.
 */
package com.pribero.aipingke.activity.me.video;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lecloud.sdk.download.control.DownloadCenter;
import com.lecloud.sdk.download.info.LeDownloadInfo;
import com.lecloud.sdk.download.observer.LeDownloadObserver;
import com.solvanix.swipemenulistview.SwipeMenu;
import com.solvanix.swipemenulistview.SwipeMenuCreator;
import com.solvanix.swipemenulistview.SwipeMenuItem;
import com.solvanix.swipemenulistview.SwipeMenuListView;
import com.pribero.aipingke.R;
import com.pribero.aipingke.adapter.me.MyDownloadingAdapter;
import com.pribero.aipingke.base.BaseFragment;
import com.pribero.aipingke.db.DBHelper;
import com.pribero.aipingke.model.me.MyLeDownloadInfo;
import com.pribero.aipingke.myinterface.DownListener;
import com.pribero.aipingke.util.AppUtil;
import com.pribero.aipingke.view.ListFooterView;
import com.pribero.message.NetBroadcastReceiver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

@SuppressLint("ValidFragment")
public class FragmentDownloading extends BaseFragment implements DownListener, NetBroadcastReceiver.netEventHandler {
    public FragmentDownloading() {
    }

    /**
     * Holds the instance most recently built by newInterest; each call replaces it.
     */
    private static FragmentDownloading fragmentDownloading;

    /**
     * Builds the fragment with the given activity and context, which are passed on to
     * BaseFragment.
     */
    public static FragmentDownloading newInterest(Activity mActivity, Context mContext) {
        fragmentDownloading = new FragmentDownloading(mActivity, mContext);
        return fragmentDownloading;
    }

    public FragmentDownloading(Activity activity, Context context) {
        super(activity, context);
    }

    @Override
    public int setLayoutResId() {
        return R.layout.fragment_downloading;
    }

    private SwipeMenuListView menuListView;
    private CheckBox mCbRemove;//全选删除
    private TextView mTvRemove;//删除
    private LinearLayout mRlBottom;//底部
    private CheckBox mCbIsStatus;//列表的头部
    private View viewTop;
    private MyDownloadingAdapter myDownloadingAdapter;
    private String TAG = "FragmentDownloading";
    private DownloadCenter mDownloadCenter;

    private List<MyLeDownloadInfo> mDownloadInfos;

    private DBHelper dbHelper;//封装本地数据基本操作

    /**
     * Receives the filtered download count after every list rebuild; while it is null no count is
     * reported.
     */
    private DownListener listener;

    public void setListener(DownListener listener) {
        this.listener = listener;
    }

    @Override
    protected void initViews() {
        // The fragment adds itself once to a shared static listener list and is removed from it in
        // onDestroy.
        NetBroadcastReceiver.mListeners.add(this);
        dbHelper = new DBHelper(mContext);

        // These two colors are swapped on the header checkbox text when it toggles between its
        // pause-all and start-all labels.
        grayText = getResources().getColor(R.color.news_title);
        greenText = getResources().getColor(R.color.green);
        menuListView = (SwipeMenuListView) findViewById(R.id.lv_list);
        mCbRemove = (CheckBox) findViewById(R.id.cb_remove_all);
        mTvRemove = (TextView) findViewById(R.id.tv_remove);
        mRlBottom = (LinearLayout) findViewById(R.id.rl_bottom);
        // The header is inflated once and kept in a field so initDownloadData can add and remove
        // this same view as the list fills or empties.
        viewTop = LayoutInflater.from(mContext).inflate(R.layout.include_downloading_top, null);
        mCbIsStatus = (CheckBox) viewTop.findViewById(R.id.cb_is_status);
        footerView = new ListFooterView(mContext);
        menuListView.addFooterView(footerView);
        menuListView.setFooterDividersEnabled(false);
        // 拿到下载中心实例
        mDownloadCenter = DownloadCenter.getInstances(mContext);
        // 注册监听下载的回调
        mDownloadCenter.registerDownloadObserver(observer);
        // The swipe menu has a single item, so index 0 in the menu click handler always means
        // delete.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem openItem = new SwipeMenuItem(
                        mContext);
                // set item background
                openItem.setBackground(new ColorDrawable(Color.rgb(249, 63, 37)));
                // set item width
                openItem.setWidth(AppUtil.dip2px(mContext, 100));
                // set item title
                openItem.setTitle("删除");
                // set item title fontsize
                openItem.setTitleSize(14);
                // set item title font color
                openItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(openItem);
            }
        };
        menuListView.setMenuCreator(creator);
        // Tracks whether a row's swipe menu is open so that progress callbacks skip rebuilding the
        // list while the user is acting on that menu.
        menuListView.setOnMenuStateChangeListener(
                new SwipeMenuListView.OnMenuStateChangeListener() {
                    @Override
                    public void onMenuOpen(int position) {
                        isMenuOpen = true;
                    }

                    @Override
                    public void onMenuClose(int position) {
                        isMenuOpen = false;
                    }
                }
        );

        // Passing this fragment as the DownListener lets each row call pause and smoothOpenMenu
        // here.
        myDownloadingAdapter = new MyDownloadingAdapter(mContext, R.layout.item_downloading,
                this);
        menuListView.setAdapter(myDownloadingAdapter);
        initDownloadData();//初始化下载数据和适配器
        footerView.noMoreData();
    }

    private boolean isMenuOpen = false;

    /**
     * 监听下载状态的回调
     */
    private LeDownloadObserver observer = new LeDownloadObserver() {

        @Override
        public void onGetVideoInfoRate(LeDownloadInfo downloadInfo, LinkedHashMap<String, String> linkedHashMap) {

        }

        // Each state callback writes album metadata first, then reloads the list so the adapter
        // shows the new state.
        @Override
        public void onDownloadSuccess(LeDownloadInfo downloadInfo) {
            updateDownloadAlbums(downloadInfo);
            initDownloadData();
        }

        @Override
        public void onDownloadStart(LeDownloadInfo downloadInfo) {
            Log.e(TAG, "onDownloadStart" + downloadInfo.getFileName());
            updateDownloadAlbums(downloadInfo);
            initDownloadData();
        }

        @Override
        public void onDownloadStop(LeDownloadInfo downloadInfo) {
            Log.e(TAG, "onDownloadStop" + downloadInfo.getFileName());
            updateDownloadAlbums(downloadInfo);
            initDownloadData();
        }

        // Progress fires repeatedly during a download; the database update still runs, but the
        // list reload is skipped while a swipe menu is open.
        @Override
        public void onDownloadProgress(LeDownloadInfo downloadInfo) {
            updateDownloadAlbums(downloadInfo);
            if (!isMenuOpen) {
                initDownloadData();
            }
        }

        @Override
        public void onDownloadInit(LeDownloadInfo downloadInfo, String error) {
            updateDownloadAlbums(downloadInfo);
            initDownloadData();
        }

        // Waiting entries get no database update and no list reload.
        @Override
        public void onDownloadWait(LeDownloadInfo downloadInfo) {

        }

        // Failed and cancelled entries only trigger a reload, with no album update; a cancel is
        // also what follows a delete made through remove.
        @Override
        public void onDownloadFailed(LeDownloadInfo downloadInfo, String error) {
            initDownloadData();
        }

        @Override
        public void onDownloadCancel(LeDownloadInfo downloadInfo) {
            initDownloadData();
        }
    };

    /**
     * Looks up the local row by vu and uu in the com_my_le_downloadInfo table and, if one exists,
     * writes the first match's description and image back under the same vu. When nothing matches,
     * nothing is written.
     */
    private void updateDownloadAlbums(LeDownloadInfo downloadInfo) {
        List<MyLeDownloadInfo> myLeDownloadInfos = dbHelper.getMyDownloadData(MyLeDownloadInfo.class,
                downloadInfo.getVu(), downloadInfo.getUu(), "com_my_le_downloadInfo");
        if (!AppUtil.isEmpty(myLeDownloadInfos)) {
            // 保存下载专辑信息和视频信息
            dbHelper.updateDownloadAlbums(downloadInfo.getVu(),
                    myLeDownloadInfos.get(0).getDescription(),
                    myLeDownloadInfos.get(0).getImage());
        }

    }

    @Override
    protected void initEvents() {
        menuListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                switch (index) {
                    case 0:
                        // The position is given to the adapter directly; the row's
                        // MyLeDownloadInfo wraps the SDK object that remove needs.
                        MyLeDownloadInfo leDownloadInfo = (MyLeDownloadInfo) myDownloadingAdapter.getItem
                                (position);
                        remove(leDownloadInfo.getLeDownloadInfo());
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
        // The label shows the action the next toggle will perform. Unchecking starts all downloads
        // and shows the pause-all label; checking stops them and shows the start-all label.
        mCbIsStatus.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (!isChecked) {
                    mCbIsStatus.setTextColor(grayText);
                    mCbIsStatus.setText("全部暂停");
                    startAll();
                } else {
                    mCbIsStatus.setTextColor(greenText);
                    mCbIsStatus.setText("全部开始");
                    stopAll();
                }
            }
        });
        // Stores the select-all state and tells the adapter to mark or unmark every row.
        mCbRemove.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                FragmentDownloading.this.isChecked = isChecked;
                myDownloadingAdapter.setAll(isChecked);

            }
        });
        // Deletes each row selected in the adapter; when nothing is selected, the user gets a
        // toast instead.
        mTvRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<LeDownloadInfo> leDownloadInfos = myDownloadingAdapter.getRemoveList();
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

    /**
     * Toggles the adapter's selection mode and shows the bottom delete bar only when that mode
     * turns on. For example, if isOpen was false, the adapter is set open and the bar becomes
     * VISIBLE.
     */
    public void setOpen() {

        boolean isOpen = myDownloadingAdapter.isOpen();
        myDownloadingAdapter.setOpen(!isOpen);
        mRlBottom.setVisibility(isOpen ? View.GONE : View.VISIBLE);

    }

    private boolean isChecked;

    /**
     * 删除下载数据
     */
    private void remove(LeDownloadInfo downloadInfo) {
        dbHelper.deleteMyLeDownload("com_my_le_downloadInfo", downloadInfo.getVu(), downloadInfo
                .getUu());
        mDownloadCenter.cancelDownload(downloadInfo, true);
    }

    /**
     * 初始化下载列表
     */
    private void initDownloadData() {
        // A fresh list is built on every call; startAll and stopAll iterate whichever snapshot was
        // built most recently.
        mDownloadInfos = new ArrayList<>();
        // 获取下载中心实例，通过下载中心获取数据
        List<LeDownloadInfo> mNowDownloadInfos = mDownloadCenter.getDownloadInfoList();
        if (mNowDownloadInfos != null && mNowDownloadInfos.size() > 0) {
            for (LeDownloadInfo leDownloadInfo : mNowDownloadInfos) {
                MyLeDownloadInfo myLeDownloadInfo = new MyLeDownloadInfo(leDownloadInfo);
                // 筛选掉状态为3和7的数据
                if (leDownloadInfo.getDownloadState() == 3) {
                    continue;
                }
                if (leDownloadInfo.getDownloadState() == 7) {
                    continue;
                }
                mDownloadInfos.add(myLeDownloadInfo);
            }
        }
        // The header is shown only when the list has entries. The header-count checks keep viewTop
        // from being added twice or removed when it is absent, assuming it is the list's only
        // header.
        if (!AppUtil.isEmpty(mDownloadInfos)) {
            if (menuListView.getHeaderViewsCount() == 0) {
                menuListView.addHeaderView(viewTop);
            }
        } else {
            if (menuListView.getHeaderViewsCount() > 0) {
                menuListView.removeHeaderView(viewTop);
            }
        }
        // The count is taken after filtering. For example, five entries in the center, two of them
        // in state 3, produce downNum(3).
        if (listener != null) {
            listener.downNum(mDownloadInfos.size());
        }
        myDownloadingAdapter.setData(mDownloadInfos);
    }

    public boolean isOpen() {
        return myDownloadingAdapter.isOpen();
    }

    private int grayText;
    private int greenText;

    /**
     * 全部开始
     */
    private void startAll() {
        if (!AppUtil.isEmpty(mDownloadInfos)) {
            for (MyLeDownloadInfo myLeDownloadInfo : mDownloadInfos) {
                LeDownloadInfo downloadInfo = myLeDownloadInfo.getLeDownloadInfo();
                if (downloadInfo.getDownloadState() == 1) {

                } else if (downloadInfo.getDownloadState() == 2) {
                    mDownloadCenter.resumeDownload(downloadInfo);
                } else if (downloadInfo.getDownloadState() == 4) {
                    // 重试下载
                    mDownloadCenter.retryDownload(downloadInfo);
                } else if (downloadInfo.getDownloadState() == 3) {

                } else if (downloadInfo.getDownloadState() == 6) {
                    mDownloadCenter.retryDownload(downloadInfo);
                } else if (downloadInfo.getDownloadState() == 7) {

                }
            }
        }
    }

    /**
     * 全部暂停
     */
    private void stopAll() {
        if (!AppUtil.isEmpty(mDownloadInfos)) {
            for (MyLeDownloadInfo myLeDownloadInfo : mDownloadInfos) {
                LeDownloadInfo downloadInfo = myLeDownloadInfo.getLeDownloadInfo();
                if (downloadInfo.getDownloadState() == 1) {
                    mDownloadCenter.stopDownload(downloadInfo);
                }
            }
        }
    }

    /**
     * 暂停或恢复下载
     */
    private void pauseClick(final LeDownloadInfo downloadInfo2) {
        if (downloadInfo2.getDownloadState() == 1) {
            mDownloadCenter.stopDownload(downloadInfo2);
        } else if (downloadInfo2.getDownloadState() == 2) {
            mDownloadCenter.resumeDownload(downloadInfo2);
        } else if (downloadInfo2.getDownloadState() == 4) {
            // 重试下载
            mDownloadCenter.retryDownload(downloadInfo2);
        } else if (downloadInfo2.getDownloadState() == 3) {

        } else if (downloadInfo2.getDownloadState() == 6) {
            mDownloadCenter.retryDownload(downloadInfo2);
        } else if (downloadInfo2.getDownloadState() == 7) {

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        NetBroadcastReceiver.mListeners.remove(this);
        if (mDownloadCenter != null) {
            // 注销下载的监听
            mDownloadCenter.unregisterDownloadObserver(observer);
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    public void pause(LeDownloadInfo downloadInfo) {
        if (downloadInfo != null) {
            pauseClick(downloadInfo);
        }
    }

    @Override
    public void delete(LeDownloadInfo downloadInfo) {
    }

    @Override
    public void downNum(int num) {

    }

    @Override
    public void smoothOpenMenu(int position) {
        menuListView.smoothOpenMenu(position);
    }

    @Override
    public void onNetChange(int netStaus) {
        if (netStaus == 2) {
            Log.e("netStaus", "WIFI");
            startAll();
        } else if (netStaus == 1) {
            Log.e("netStaus", "GPRS");
            stopAll();
        } else {
            Log.e("netStaus", "无网络");
        }
    }

    /**
     * Added as the list footer in initViews and set to its no-more-data state after the first
     * load.
     */
    private ListFooterView footerView;
}
