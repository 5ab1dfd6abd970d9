/*
 * Shows chat-style messages from BarrageEntity. Each row's name, text color and avatar depend on
 * the sender's power. addBarrage appends one message and redraws, and ignores null.
 */
package com.pribero.aipingke.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.pribero.aipingke.R;
import com.pribero.aipingke.model.video.BarrageEntity;

public class BarrageListAdapter extends SimpleAdapter<BarrageEntity> {
    private int meColo;
    private int otherColo;
    private int megerColo;
    private int manageColo;

    /**
     * The colors are looked up once here, not on every bind.
     */
    public BarrageListAdapter(Context context, int mItemLayoutId) {
        super(context, mItemLayoutId);
        meColo = context.getResources().getColor(R.color.toolbar);
        megerColo = context.getResources().getColor(R.color.msg_menger_text);
        otherColo = context.getResources().getColor(R.color.news_title);
    }

    @Override
    public void getView(ViewHolder holder, BarrageEntity item) {
        TextView mTvContent = (TextView) holder.getView(R.id.tv_content);
        TextView mTvName = (TextView) holder.getView(R.id.tv_name);
        ImageView mIvAvatar = (ImageView) holder.getView(R.id.iv_avatar);
        mTvContent.setText(item.getMessage());

        // power：manage 管家，self 自己，其余为其他人
        if ("manage".equals(item.getPower())) {
            mTvName.setText(item.getContactname());
            mTvContent.setTextColor(megerColo);
            mIvAvatar.setBackgroundResource(R.drawable.user_icon_admin);
        } else if ("self".equals(item.getPower())) {
            // Your own messages show a fixed label in place of the contact name.
            mTvName.setText("我");
            mTvContent.setTextColor(meColo);
            mIvAvatar.setBackgroundResource(R.drawable.user_icon_me);
        } else {
            mTvName.setText(item.getContactname());
            mTvContent.setTextColor(otherColo);
            mIvAvatar.setBackgroundResource(R.drawable.user_icon_peo);
        }
    }

    public void addBarrage(BarrageEntity barrageEntity) {
        if (barrageEntity != null) {
            // New messages go to the end of the list.
            data.add(barrageEntity);
            notifyDataSetChanged();
        }
    }

}
