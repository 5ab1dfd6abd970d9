/*
 * Binds each downloaded video row: a thumbnail sized to a quarter of the screen width, the file
 * name, a watched label, a description, the file size and a checkbox shown only in edit mode.
 * Selection lives on the MyLeDownloadInfo wrappers in data, not on the views. getView reads it,
 * the checkbox listener writes it through setSelect, and setData carries it over when the list is
 * replaced. setOpen toggles every checkbox, setAll marks every row, and getRemoveList returns the
 * download records of the selected rows.
 */
package com.pribero.aipingke.adapter.me;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lecloud.sdk.download.info.LeDownloadInfo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pribero.aipingke.R;
import com.pribero.aipingke.adapter.SimpleAdapter;
import com.pribero.aipingke.adapter.ViewHolder;
import com.pribero.aipingke.model.me.MyLeDownloadInfo;
import com.pribero.aipingke.util.AppUtil;
import com.pribero.aipingke.util.ToolUtil;

import java.util.ArrayList;
import java.util.List;

public class MyHaveDownloadedAdapter extends SimpleAdapter<MyLeDownloadInfo> {

    /**
     * Edit mode flag: while true each row shows its checkbox, while false the checkbox is GONE.
     */
    private boolean isOpen = false;

    private int imgWidth;


    public MyHaveDownloadedAdapter(Context context, int mItemLayoutId) {
        super(context, mItemLayoutId);

        int mWidt = AppUtil.getWidth(context);
        // Screen width minus 20dp of margin, split into four. For example, on a 1080px screen
        // where 20dp is 60px this is (1080 - 60) / 4 = 255px, and the image height below becomes
        // 255 * 3 / 4 = 191px after integer division.
        imgWidth = (mWidt - AppUtil.dip2px(context, 20)) / 4;
    }

    @Override
    public void getView(ViewHolder holder, final MyLeDownloadInfo myLeDownloadInfo) {

        CheckBox mCheckBox = holder.getView(R.id.cb_check);
        ImageView mImageView = holder.getView(R.id.iv_image);
        TextView mTvTtitle = holder.getView(R.id.tv_title);
        TextView mTvState = holder.getView(R.id.tv_state);
        TextView mTvSize = holder.getView(R.id.tv_size);
        TextView mTvDescription = holder.getView(R.id.tv_description);

        final LeDownloadInfo item = myLeDownloadInfo.getLeDownloadInfo();

        if (isOpen)
            mCheckBox.setVisibility(View.VISIBLE);
        else
            mCheckBox.setVisibility(View.GONE);

        // The old listener is cleared and checked state set before the listener is attached below,
        // otherwise a recycled row's old listener would fire and change another item's selection.
        mCheckBox.setOnCheckedChangeListener(null);
        if (myLeDownloadInfo.isSelected()) {
            mCheckBox.setChecked(true);
        } else {
            mCheckBox.setChecked(false);
        }

        // Only a string1 equal to "play" marks the video as watched ("已观看" in news_desc color);
        // null, empty or any other value shows "未观看" in green.
        if (AppUtil.isEmpty(item.getString1()) || !(item.getString1().equals("play"))) {
            mTvState.setText("未观看");
            mTvState.setTextColor(context.getResources().getColor(R.color.green));
        } else {
            mTvState.setText("已观看");
            mTvState.setTextColor(context.getResources().getColor(R.color.news_desc));
        }

        if (!AppUtil.isEmpty(item.getFileName()))
            mTvTtitle.setText(item.getFileName());
        else
            mTvTtitle.setText("");

        if (!AppUtil.isEmpty(item.getString2()))
            mTvDescription.setText(item.getString2());
        else
            mTvDescription.setText("");

        mTvSize.setText(" | " + ToolUtil.formatTraffic(item.getFileLength()));

        // A non-empty string3 is loaded as an image URI through ImageLoader; otherwise a thumbnail
        // is taken from the saved file path. An exception from either path or from sizing is
        // printed and swallowed, so the listener below is still attached.
        try {
            if (!AppUtil.isEmpty(item.getString3())) {
                ImageLoader.getInstance().displayImage(item.getString3(), mImageView);
            } else {
                mImageView.setImageBitmap(AppUtil.getVideoThumbnail(item.getFileSavePath()));
            }
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(imgWidth, (imgWidth * 3) / 4);
            mImageView.setLayoutParams(params);

        } catch (Exception e) {
            e.printStackTrace();
        }

        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                setSelect(myLeDownloadInfo, isChecked);
            }
        });

    }

    /**
     * Sets the flag on every entry whose download id matches, not only the first, then redraws the
     * list.
     */
    public void setSelect(MyLeDownloadInfo newsEntity, boolean isselect) {
        for (MyLeDownloadInfo myLeDownloadInfo : data) {
            if (myLeDownloadInfo.getLeDownloadInfo().getId() == newsEntity.getLeDownloadInfo().getId()) {
                myLeDownloadInfo.setSelected(isselect);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void setData(List<MyLeDownloadInfo> myLeDownloadInfos) {
        // Before the new list replaces data, each new entry copies the selected flag of the old
        // entry with the same download id, so a refresh keeps the user's ticks. With a null or
        // empty old list nothing is copied and all new flags stay as given.
        for (MyLeDownloadInfo myLeDownloadInfo : myLeDownloadInfos) {
            if (data != null && data.size() > 0) {
                for (MyLeDownloadInfo myLeDownloadInfoData : data) {
                    if (myLeDownloadInfo.getLeDownloadInfo().getId() == myLeDownloadInfoData.getLeDownloadInfo().getId()) {
                        myLeDownloadInfo.setSelected(myLeDownloadInfoData.isSelected());
                    }
                }
            }
        }

        data = myLeDownloadInfos;
        notifyDataSetChanged();
    }

    /**
     * Collects, in list order, the LeDownloadInfo of each selected row; the result is empty when
     * nothing is selected.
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

    public void setAll(boolean isAll) {
        for (MyLeDownloadInfo news : data) {
            news.setSelected(isAll);
        }
        notifyDataSetChanged();
    }

    public boolean isOpen() {
        return isOpen;
    }

    /**
     * Redraws so every visible row re-evaluates checkbox visibility; selection flags are left
     * untouched.
     */
    public void setOpen(boolean isOpen) {
        this.isOpen = isOpen;
        notifyDataSetChanged();
    }

}
