/*
 * Binds club friend entries into rows showing avatar, nickname, a sex icon and a status button
 * whose text and style follow the entry's status code. The button's click listener comes from the
 * hosting ActMyFriendForClub via myOnClickListener(item), so the adapter works only when its
 * context is that activity. setSelect lets the activity change an entry's status by uid and redraw
 * the list. Avatars load through ImageLoader, with the view tag remembering the last loaded URL.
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
import com.pribero.aipingke.activity.me.ActMyFriendForClub;
import com.pribero.aipingke.adapter.SimpleAdapter;
import com.pribero.aipingke.adapter.ViewHolder;
import com.pribero.aipingke.model.me.MyClubFriendEntity;
import com.pribero.aipingke.util.image.ImageLoadOptions;
import com.pribero.aipingke.view.roundedimageview.RoundedImageView;

public class MyFriendForClubListAdapter extends SimpleAdapter<MyClubFriendEntity> {
    public MyFriendForClubListAdapter(Context context, int mItemLayoutId) {
        super(context, mItemLayoutId);
    }

    @Override
    public void getView(ViewHolder holder, final MyClubFriendEntity item) {
        final ImageView mIvSex = holder.getView(R.id.iv_sex);
        final TextView mTvStatus = holder.getView(R.id.tv_accept);
        final RoundedImageView mIvAvatar = holder.getView(R.id.iv_avatar);
        final TextView mTvName = holder.getView(R.id.tv_name);
        final TextView mTvMsg = holder.getView(R.id.tv_msg);

        // The message line is hidden for every row in this list.
        mTvMsg.setVisibility(View.GONE);
        mTvName.setText(item.getNickname());

        // The cast throws ClassCastException unless the adapter was built with an
        // ActMyFriendForClub context.
        ActMyFriendForClub actMyFriendForClub = ((ActMyFriendForClub)context);

        // Status 4 shows "添加" (add) and status 2 shows "接受" (accept), both with white text on the
        // green bordered background. Status 3 shows "已添加" (added), and both 1 and 5 show "等待对方通过"
        // (waiting for the other side to approve), all in news_desc colour on the white
        // background.
        if (item.getStatus() == 4) {
            mTvStatus.setText("添加");
            mTvStatus.setTextColor(context.getResources().getColor(R.color.white));
            mTvStatus.setBackgroundResource(R.drawable.btn_green_border_bg);
        } else if (item.getStatus() == 3) {
            mTvStatus.setText("已添加");
            mTvStatus.setTextColor(context.getResources().getColor(R.color.news_desc));
            mTvStatus.setBackgroundResource(R.drawable.btn_white_bg);
        } else if (item.getStatus() == 5){
            mTvStatus.setText("等待对方通过");
            mTvStatus.setTextColor(context.getResources().getColor(R.color.news_desc));
            mTvStatus.setBackgroundResource(R.drawable.btn_white_bg);
        } else if (item.getStatus() == 2){
            mTvStatus.setText("接受");
            mTvStatus.setTextColor(context.getResources().getColor(R.color.white));
            mTvStatus.setBackgroundResource(R.drawable.btn_green_border_bg);
        } else if (item.getStatus() == 1){
            mTvStatus.setText("等待对方通过");
            mTvStatus.setTextColor(context.getResources().getColor(R.color.news_desc));
            mTvStatus.setBackgroundResource(R.drawable.btn_white_bg);
        }

        // Only the string "0" selects the man icon; any other value, including null, gives the
        // woman icon. Calling equals on the literal avoids a NullPointerException.
        if("0".equals(item.getClubsex())){
            mIvSex.setBackgroundResource(R.drawable.man);
        } else{
            mIvSex.setBackgroundResource(R.drawable.woman);
        }

        // Bound on each pass so that a recycled button acts on the entry it now shows.
        mTvStatus.setOnClickListener(actMyFriendForClub.myOnClickListener(item));

        // The tag keeps the URL of the last avatar that finished loading, so the same URL is not
        // requested again. It is cleared first so that an unfinished load cannot leave a matching
        // tag.
        if(mIvAvatar.getTag() == null || !mIvAvatar.getTag().toString().equals(item.getAvatar())) {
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
                    // The tag is set only on success.
                    view.setTag(item.getAvatar());
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });
        }
    }

    /**
     * Updates the status of every loaded entry whose uid equals the given entry's uid, not just
     * the first, then redraws so the button text follows the new code.
     */
    public void setSelect(MyClubFriendEntity newsEntity, int status) {
        for (MyClubFriendEntity news : data) {
            if(news.getUid().equals(newsEntity.getUid())){
                news.setStatus(status);
            }
        }
        notifyDataSetChanged();
    }
}
