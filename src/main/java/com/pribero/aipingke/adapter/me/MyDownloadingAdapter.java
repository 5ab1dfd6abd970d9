/*
 * Shows the download SDK's records as rows with a thumbnail, title, description, byte progress and
 * a state label, plus an edit mode with a checkbox on each row. Selection is kept on the
 * MyLeDownloadInfo wrappers, not on the views. Checkbox changes, setAll and setSelect write the
 * flag and then refresh. setData carries the flags over to a new list by download id, and
 * getRemoveList collects the selected downloads. Taps on the thumbnail or on the pause overlay are
 * passed to the DownListener's pause callback along with the row's download.
 */
package com.pribero.aipingke.adapter.me;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lecloud.sdk.download.info.LeDownloadInfo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pribero.aipingke.R;
import com.pribero.aipingke.adapter.SimpleAdapter;
import com.pribero.aipingke.adapter.ViewHolder;
import com.pribero.aipingke.model.me.MyLeDownloadInfo;
import com.pribero.aipingke.myinterface.DownListener;
import com.pribero.aipingke.util.AppUtil;
import com.pribero.aipingke.util.ToolUtil;

import java.util.ArrayList;
import java.util.List;

public class MyDownloadingAdapter extends
        SimpleAdapter<MyLeDownloadInfo> {

    /**
     * Edit mode. When it is true, every row shows its checkbox. Change it through setOpen so the
     * list rebinds.
     */
    private boolean isOpen = false;

    /**
     * Thumbnail width in pixels, computed once in the constructor from the screen width.
     */
    private int imgWidth;

    /**
     * Receives pause requests. It may be null, in which case taps on the thumbnail and overlay do
     * nothing.
     */
    private DownListener listener;

    public MyDownloadingAdapter(Context context, int mItemLayoutId, DownListener listener) {
        super(context, mItemLayoutId);
        int mWidt = AppUtil.getWidth(context);
        // A quarter of the screen width left after 20dp is taken off. For example, if dip2px gives
        // 60px for 20dp, a 1080px-wide screen gives (1080 - 60) / 4 = 255.
        imgWidth = (mWidt - AppUtil.dip2px(context, 20)) / 4;
        this.listener = listener;
    }

    @Override
    public void getView(ViewHolder holder, final MyLeDownloadInfo myLeDownloadInfo) {
        final LeDownloadInfo info;
        CheckBox mCheckBox = holder.getView(R.id.cb_check);
        ImageView mImageView = holder.getView(R.id.iv_image);
        TextView mTvTtitle = holder.getView(R.id.tv_title);
        TextView mTvState = holder.getView(R.id.tv_state);
        TextView mTvDescription = holder.getView(R.id.tv_description);
        TextView mTvProgress = holder.getView(R.id.tv_progress);
        LinearLayout mLlStop = holder.getView(R.id.ll_stop);
        ProgressBar mProgressBar = holder.getView(R.id.pb_progress);

        info = myLeDownloadInfo.getLeDownloadInfo();
        if (isOpen) {
            mCheckBox.setVisibility(View.VISIBLE);
        } else {
            mCheckBox.setVisibility(View.GONE);
        }
        mCheckBox.setOnCheckedChangeListener(null);
        if (myLeDownloadInfo.isSelected()) {
            mCheckBox.setChecked(true);
        } else {
            mCheckBox.setChecked(false);
        }

        // Percent done. A file length of zero or less leaves it at 0, which avoids dividing by
        // zero. For example, 25 MB of 100 MB gives 25.
        float p = 0.0f;
        if (info.getFileLength() > 0) {
            p = ((float) info.getProgress() / (float) info.getFileLength()) * 100;
        }
        mTvProgress.setText(ToolUtil.formatTraffic(info.getProgress()) + "/" + ToolUtil.formatTraffic(info.getFileLength()));
        mProgressBar.setProgress((int) p);
        info.setString1("play");
        if (!AppUtil.isEmpty(info.getFileName())) {
            mTvTtitle.setText(info.getFileName());
        } else {
            mTvTtitle.setText("");
        }
        // The record's string2 is shown as the description. string3, when it is set, is used below
        // as the thumbnail URL.
        if (!AppUtil.isEmpty(info.getString2())) {
            mTvDescription.setText(info.getString2());
        } else {
            mTvDescription.setText("");
        }

        // The old listener is cleared before setChecked runs on a recycled row, so only this
        // row's item is updated by the checkbox.
        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setSelect(myLeDownloadInfo, isChecked);
            }
        });

        // 按下载状态码显示状态文字
        if (info.getDownloadState() == 0) {
            // Only state 0 disables the label, and only state 2 shows the pause overlay on the
            // thumbnail. Codes with no branch, such as 4, fall through to the retry label.
            mTvState.setText("等待中");
            mTvState.setEnabled(false);
            mLlStop.setVisibility(View.GONE);
        } else if (info.getDownloadState() == 1) {
            mTvState.setText("下载中");
            mTvState.setEnabled(true);
            mLlStop.setVisibility(View.GONE);
        } else if (info.getDownloadState() == 2) {
            mTvState.setText("暂停缓存");
            mTvState.setEnabled(true);
            mLlStop.setVisibility(View.VISIBLE);
        } else if (info.getDownloadState() == 3) {
            mTvState.setText("完成");
            mTvState.setEnabled(true);
            mLlStop.setVisibility(View.GONE);
        } else if (info.getDownloadState() == 5) {
            mTvState.setText("正在调度");
            mTvState.setEnabled(true);
            mLlStop.setVisibility(View.GONE);
        } else if (info.getDownloadState() == 7) {
            mTvState.setText("没有权限");
            mTvState.setEnabled(true);
            mLlStop.setVisibility(View.GONE);
        } else if (info.getDownloadState() == 6) {
            mTvState.setText("请求失败");
            mTvState.setEnabled(true);
            mLlStop.setVisibility(View.GONE);
        } else if (info.getDownloadState() == 8) {
            mTvState.setText("调度中");
            mTvState.setEnabled(true);
            mLlStop.setVisibility(View.GONE);
        } else {
            mTvState.setText("重试");
            mTvState.setEnabled(true);
            mLlStop.setVisibility(View.GONE);
        }
        // The thumbnail and the overlay share one params object of imgWidth by three quarters of
        // it, for example 255 by 191. Without a URL, a frame is taken from the saved file.
        // Exceptions from sizing or loading are caught, so the rest of the row still binds.
        try {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(imgWidth, imgWidth * 3 / 4);
            mImageView.setLayoutParams(params);
            mLlStop.setLayoutParams(params);
            if (!AppUtil.isEmpty(info.getString3())) {
                ImageLoader.getInstance().displayImage(info.getString3(), mImageView);
            } else {
                mImageView.setImageBitmap(AppUtil.getVideoThumbnail(info.getFileSavePath()));
            }
        } catch (Exception e) {
        }
        // The overlay and the thumbnail both call listener.pause with the download captured for
        // this row.
        mLlStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.pause(info);
                }
            }
        });

        mImageView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.pause(info);
                        }
                    }
                });
    }

    /**
     * Sets the flag on every wrapper with the same download id, then rebinds the whole list. The
     * row checkbox listener calls this method.
     */
    public void setSelect(MyLeDownloadInfo newsEntity, boolean isselect) {
        for (MyLeDownloadInfo myLeDownloadInfo : data) {
            if (myLeDownloadInfo.getLeDownloadInfo().getId() == newsEntity.getLeDownloadInfo().getId()) {
                myLeDownloadInfo.setSelected(isselect);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the SDK records of the selected rows in list order, or an empty list if none are
     * selected.
     */
    public List<LeDownloadInfo> getRemoveList() {
        List<LeDownloadInfo> leDownloadInfos = new ArrayList<LeDownloadInfo>();

        for (MyLeDownloadInfo news : data) {
            if (news.isSelected()) {
                leDownloadInfos.add(news.getLeDownloadInfo());
            }
        }
        return leDownloadInfos;
    }

    /**
     * Before the list is replaced, each new entry takes the selection of the old entry with the
     * same id, so refreshing progress does not clear the user's checks. New entries with no match
     * keep their own flag, and the given list becomes the data.
     */
    @Override
    public void setData(List<MyLeDownloadInfo> myLeDownloadInfos) {
        for (MyLeDownloadInfo myLeDownloadInfo : myLeDownloadInfos) {
            if (data != null && data.size() > 0) {
                for (MyLeDownloadInfo myLeDownloadInfoData : data) {
                    if (myLeDownloadInfo.getLeDownloadInfo().getId() == myLeDownloadInfoData.getLeDownloadInfo().getId()) {
                        myLeDownloadInfo.setSelected(myLeDownloadInfoData.isSelected());
                    }
                }
            }
        }
        this.data = myLeDownloadInfos;
        this.notifyDataSetChanged();
    }

    /**
     * 全选或全不选
     *
     * @param isAll
     */
    public void setAll(boolean isAll) {
        // Writes the same flag to every entry, then refreshes once.
        for (MyLeDownloadInfo news : data) {
            news.setSelected(isAll);
        }
        notifyDataSetChanged();
    }

    public boolean isOpen() {
        return isOpen;
    }

    /**
     * Changing the mode rebinds all rows so the checkboxes appear or hide. Selection flags are
     * kept when the mode changes.
     */
    public void setOpen(boolean isOpen) {
        this.isOpen = isOpen;
        this.notifyDataSetChanged();
    }
}
