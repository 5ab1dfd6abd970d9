/*
 * Lists phone contacts, each with a name, an avatar, one line of detail and a status button whose
 * text, color and background follow the contact's numeric status. getView casts the adapter's
 * Context to ActAddMyContactList and asks that activity for the button's click listener, so the
 * adapter has to be created with that activity as its Context. Otherwise the cast throws
 * ClassCastException. After the activity acts on a contact, setSelect writes the new status to
 * every entry with the same phone number and refreshes the list.
 */
package com.pribero.aipingke.adapter.me;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.pribero.aipingke.R;
import com.pribero.aipingke.activity.me.ActAddMyContactList;
import com.pribero.aipingke.adapter.SimpleAdapter;
import com.pribero.aipingke.adapter.ViewHolder;
import com.pribero.aipingke.model.me.PhoneContacts;
import com.pribero.aipingke.util.image.ImageLoadOptions;
import com.pribero.aipingke.view.roundedimageview.RoundedImageView;

public class MyContactListAdapter extends SimpleAdapter<PhoneContacts> {

    public MyContactListAdapter(Context context, int mItemLayoutId) {
        super(context, mItemLayoutId);
    }

    @Override
    public void getView(ViewHolder holder, final PhoneContacts item) {
        // The sex icon is hidden in every row of this list.
        ImageView mIvSex = holder.getView(R.id.iv_sex);
        TextView mTvStatus = holder.getView(R.id.tv_accept);
        mIvSex.setVisibility(View.GONE);
        RoundedImageView mIvAvatar = holder.getView(R.id.iv_avatar);
        TextView mTvName = holder.getView(R.id.tv_name);
        TextView mTvMsg = holder.getView(R.id.tv_msg);

        mTvName.setText(item.getPhonename());
        ActAddMyContactList actAddMyContactList = (ActAddMyContactList) context;

        // Statuses 5 and 1 share the same waiting label. Status 0 shows the phone number, and
        // statuses 1 to 5 show the username. A status outside 0 to 5 leaves the button and the
        // detail text as they were.
        if (item.getStatus() == 5 || item.getStatus() == 1) {
            mTvStatus.setText("等待对方通过");
            mTvStatus.setTextColor(context.getResources().getColor(R.color.news_desc));
            mTvStatus.setBackgroundResource(R.drawable.btn_white_bg);
            // Concatenating with an empty string turns a null username into the text "null"
            // instead of passing null to setText.
            mTvMsg.setText(""+item.getUsername());
        } else if (item.getStatus() == 0) {
            mTvStatus.setText("邀请");
            mTvStatus.setTextColor(context.getResources().getColor(R.color.white));
            mTvStatus.setBackgroundResource(R.drawable.btn_gold_border_bg);
            mTvMsg.setText("手机号:" + item.getPhone());
        } else if (item.getStatus() == 3) {
            mTvStatus.setText("已添加");
            mTvStatus.setTextColor(context.getResources().getColor(R.color.news_desc));
            mTvStatus.setBackgroundResource(R.drawable.btn_white_bg);
            mTvMsg.setText(""+item.getUsername());
        } else if (item.getStatus() == 2) {
            mTvStatus.setText("接受");
            mTvStatus.setTextColor(context.getResources().getColor(R.color.white));
            mTvStatus.setBackgroundResource(R.drawable.btn_green_border_bg);
            mTvMsg.setText(""+item.getUsername());
        } else if (item.getStatus() == 4) {
            mTvStatus.setText("添加");
            mTvStatus.setTextColor(context.getResources().getColor(R.color.white));
            mTvStatus.setBackgroundResource(R.drawable.btn_green_border_bg);
            mTvMsg.setText(""+item.getUsername());
        }
        // The click listener is built by the activity for this item, so the activity handles the
        // action for the button's current status.
        mTvStatus.setOnClickListener(actAddMyContactList.myOnClickListener(item));

        // The avatar URL in the tag lets a reused row skip reloading the same picture. The tag is
        // cleared first, so a failed load leaves the row free to retry.
        if (mIvAvatar.getTag() == null || !mIvAvatar.getTag().toString().equals(item.getAvatar())) {
            mIvAvatar.setTag(null);
            ImageLoader.getInstance().displayImage(item.getAvatar(), mIvAvatar, ImageLoadOptions.getAvatarOptions(), new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    view.setTag(item.getAvatar());
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                }
            });
        }
    }

    /**
     * Matches by phone number, so every entry with an equal number takes the new status; for
     * example, two contacts saved under one number both change. getPhone() must be non-null on
     * every entry, because equals is called on it.
     */
    public void setSelect(PhoneContacts newsEntity, int status) {
        for (PhoneContacts news : data) {
            if (news.getPhone().equals(newsEntity.getPhone())) {
                news.setStatus(status);
            }
        }
        // Refreshes once after the loop, which rebinds every visible row.
        notifyDataSetChanged();
    }
}
