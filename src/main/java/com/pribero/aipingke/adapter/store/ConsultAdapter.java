/*
 * Binds one consultation record to a list row. The holder supplies the avatar, name, time,
 * question, reply and reply-time views, which are filled from the entity, and the shared image
 * loader puts the avatar into the round image view.
 */
package com.pribero.aipingke.adapter.store;

import android.content.Context;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pribero.aipingke.R;
import com.pribero.aipingke.adapter.SimpleAdapter;
import com.pribero.aipingke.adapter.ViewHolder;
import com.pribero.aipingke.model.store.ConsultEntity;
import com.pribero.aipingke.widget.RoundImageView;

public class ConsultAdapter extends SimpleAdapter<ConsultEntity> {

    public ConsultAdapter(Context context, int mItemLayoutId) {
        super(context, mItemLayoutId);
    }

    @Override
    public void getView(ViewHolder holder, ConsultEntity item) {
        RoundImageView icon = (RoundImageView) holder.getView(R.id.consult_icon);
        TextView txName = (TextView) holder.getView(R.id.consult_name);
        TextView txTime = (TextView) holder.getView(R.id.consult_time);
        TextView txTitle = (TextView) holder.getView(R.id.consult_title);
        TextView txReply = (TextView) holder.getView(R.id.consult_content);
        TextView txReplyTime = (TextView) holder.getView(R.id.consult_reply_time);

        ImageLoader.getInstance().displayImage(item.getAvatar(),icon);
        // Concatenating with an empty string turns any getter result into text, so a null field
        // shows as the word null instead of failing.
        txName.setText("" + item.getUsername());
        txTime.setText("" + item.getAddtime());
        txTitle.setText("" + item.getContent());
        // The reply text always follows a fixed customer-service label, even when the reply itself
        // is null.
        txReply.setText("客服回复："+item.getReply());
        txReplyTime.setText("" + item.getReply_time());
    }
}
