/*
 * Binds a message row: type description as title, message text, creation time, a red dot for
 * unread messages and a checkbox shown only in edit mode. Selected and status flags live on the
 * MyMsgEntity objects in data. The checkbox listener, setAll and setMsgStatus change those
 * entities and then call notifyDataSetChanged to redraw. getRemoveID turns the selection into a
 * comma-separated id string, while removeAll and removeOne take matching entries out of data by
 * msgid.
 */
package com.pribero.aipingke.adapter.me;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.pribero.aipingke.R;
import com.pribero.aipingke.adapter.SimpleAdapter;
import com.pribero.aipingke.adapter.ViewHolder;
import com.pribero.aipingke.model.me.MyMsgEntity;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 功能：我的消息列表
 */
public class MyMsgListAdapter extends SimpleAdapter<MyMsgEntity> {

    private boolean isOpen = false;

    public MyMsgListAdapter(Context context, int mItemLayoutId) {
        super(context, mItemLayoutId);
    }

    @Override
    public void getView(ViewHolder holder, final MyMsgEntity item) {

        CheckBox mCheckBox = holder.getView(R.id.cb_check);
        TextView mTvName = holder.getView(R.id.tv_title);
        TextView mTvContent = holder.getView(R.id.tv_content);
        TextView mTvTime = holder.getView(R.id.tv_time);
        TextView mTvRed = holder.getView(R.id.tv_circle_bg_red);

        if (isOpen)
            mCheckBox.setVisibility(View.VISIBLE);
        else
            mCheckBox.setVisibility(View.GONE);

        // Only status "read" hides the red dot; any other value, including null, shows it.
        if ("read".equals(item.getStatus())) {
            mTvRed.setVisibility(View.GONE);
        } else {
            mTvRed.setVisibility(View.VISIBLE);
        }

        // A recycled row's previous listener is cleared before the checked state is set so it
        // cannot flip the row's previous item.
        mCheckBox.setOnCheckedChangeListener(null);
        if (item.isSelected()) {
            mCheckBox.setChecked(true);
        } else {
            mCheckBox.setChecked(false);
        }

        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Writes the selection straight onto this row's entity, then redraws.
                item.setSelected(isChecked);
                notifyDataSetChanged();
            }
        });

        mTvContent.setText(item.getMessage());
        mTvName.setText(item.getType_desc());
        mTvTime.setText(item.getCreatetime());

    }

    public boolean isOpen() {
        return isOpen;
    }

    /**
     * Updates the status of every entry whose msgid equals the given one. For example, setting it
     * to "read" hides its red dot on the redraw.
     */
    public void setMsgStatus(MyMsgEntity user, String status) {
        Iterator<MyMsgEntity> iterator = data.iterator();
        while (iterator.hasNext()) {
            MyMsgEntity type = iterator.next();
            if (user.getMsgid().equals(type.getMsgid())) {
                type.setStatus(status);
            }
        }
        notifyDataSetChanged();
    }

    public void setOpen(boolean isOpen) {
        this.isOpen = isOpen;
        notifyDataSetChanged();
    }

    /**
     * Each selected id is put in front of the string so far, giving reverse list order. Selected
     * ids a then b give "a," then "b,a,", and dropping the last character leaves "b,a". With
     * nothing selected the result is an empty string.
     */
    public String getRemoveID() {
        String ids = "";
        for (MyMsgEntity user : data) {
            if (user.isSelected()) {
                ids = user.getMsgid() + "," + ids;
            }
        }

        if (!TextUtils.isEmpty(ids)) {
            ids = ids.substring(0, ids.length() - 1);
        }

        return ids;
    }

    public void setAll(boolean isAll) {
        for (MyMsgEntity user : data) {
            user.setSelected(isAll);
        }
        notifyDataSetChanged();
    }

    /**
     * Works in two passes: first collect the selected entries, then walk data with an explicit
     * Iterator so entries can be removed without a ConcurrentModificationException. Any entry
     * sharing a msgid with a selected one is removed.
     */
    public void removeAll() {
        ArrayList<MyMsgEntity> removeList = new ArrayList<MyMsgEntity>();
        for (MyMsgEntity user : data) {
            if (user.isSelected()) {
                removeList.add(user);
            }
        }

        Iterator<MyMsgEntity> iterator = data.iterator();
        while (iterator.hasNext()) {
            MyMsgEntity type = iterator.next();
            for (MyMsgEntity user : removeList) {
                if (user.getMsgid().equals(type.getMsgid())) {
                    iterator.remove();
                    break;
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Removes every entry with the same msgid, not just the first, then redraws.
     */
    public void removeOne(MyMsgEntity user) {
        Iterator<MyMsgEntity> iterator = data.iterator();
        while (iterator.hasNext()) {
            MyMsgEntity type = iterator.next();
            if (user.getMsgid().equals(type.getMsgid())) {
                iterator.remove();
            }
        }
        notifyDataSetChanged();
    }

}
