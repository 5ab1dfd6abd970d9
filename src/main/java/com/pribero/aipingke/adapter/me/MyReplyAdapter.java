/*
 * Binds one row of replies to the user's comments: the replier's avatar, name, date and reply
 * text, the parent item's title, an optional colored module label, and the user's own original
 * comment. A long original comment is collapsed to three lines with a show-more control. The
 * expanded state is kept on the entity through setShow, so tapping show-more changes the item and
 * the redraw re-evaluates it. Tapping the row opens the comment list of the parent item, and
 * tapping the avatar opens the user center page for the parent uid.
 */
package com.pribero.aipingke.adapter.me;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.pribero.aipingke.R;
import com.pribero.aipingke.activity.comment.CommentListActivity;
import com.pribero.aipingke.activity.user.center.UserCenterMainActivity;
import com.pribero.aipingke.adapter.SimpleAdapter;
import com.pribero.aipingke.adapter.ViewHolder;
import com.pribero.aipingke.model.me.UserReplyCommentEntity;
import com.pribero.aipingke.util.AppUtil;
import com.pribero.aipingke.util.image.ImageLoadOptions;
import com.pribero.aipingke.widget.RoundImageView;

import java.util.ArrayList;

public class MyReplyAdapter extends SimpleAdapter<UserReplyCommentEntity> {

    public MyReplyAdapter(Context context, int mItemLayoutId) {
        super(context, mItemLayoutId);
    }

    @Override
    public void getView(ViewHolder holder, final UserReplyCommentEntity item) {

        final RoundImageView mIvAvatar = holder.getView(R.id.comment_icon);
        final TextView mTvModule = holder.getView(R.id.tv_module);
        TextView mTvName = holder.getView(R.id.comment_name);
        TextView mTvTime = holder.getView(R.id.comment_time);
        TextView mTvCommet = holder.getView(R.id.comment_content);
        TextView mTvTitle = holder.getView(R.id.comment_tile);
        TextView mTvCCommet = holder.getView(R.id.c_comment_content);
        final TextView mTvShow = holder.getView(R.id.comment_show);
        LinearLayout mLayout = holder.getView(R.id.comment_item);

        // The module label appears only when a color is present. A color string that
        // Color.parseColor rejects is caught, leaving the label visible with its previous
        // background.
        if (!TextUtils.isEmpty(item.getColor())) {
            mTvModule.setVisibility(View.VISIBLE);
            mTvModule.setText(item.getModule());

            try {
                mTvModule.setBackgroundColor(Color.parseColor(item.getColor()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            mTvModule.setVisibility(View.GONE);
        }

        mTvName.setText(item.getChild_user());
        mTvTime.setText(item.getChild_date());
        mTvCCommet.setText(item.getChild_message());
        mTvTitle.setText(item.getParent_title());

        // The avatar tag holds the URL of the last fully loaded image, set in onLoadingComplete. A
        // load starts only when the tag is missing or differs, so rebinding a row for the same
        // user does not reload the image.
        if (mIvAvatar.getTag() == null
                || !mIvAvatar.getTag().toString().equals(item.getChild_user_image())) {
            ImageLoader.getInstance().displayImage(item.getChild_user_image(), mIvAvatar, ImageLoadOptions
                            .getImgOptions(),
                    new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String s, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String s, View view, FailReason failReason) {

                        }

                        @Override
                        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                            view.setTag(item.getChild_user_image());
                        }

                        @Override
                        public void onLoadingCancelled(String s, View view) {

                        }
                    });
        }

        // The two lists are built in the same order for AppUtil.setText: index 0 holds the "我的评论:"
        // label and its color, and index 1 holds the parent comment and its color.
        ArrayList<String> str_list = new ArrayList<String>();
        ArrayList<Integer> color_list = new ArrayList<Integer>();
        str_list.add("我的评论:");
        Log.e("item.getParent_comment()", "" + item.getParent_comment());
        str_list.add(item.getParent_comment());
        color_list.add(0xf006a311);
        color_list.add(0xf09d9d9d);

        // If formatting the comment throws, the comment view is hidden and the rest of the row
        // still binds.
        try {
            mTvCommet.setVisibility(View.VISIBLE);
            AppUtil.setText(context, mTvCommet, str_list, color_list);
        } catch (Exception e) {
            e.printStackTrace();
            mTvCommet.setVisibility(View.GONE);
        }

        mTvShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                item.setShow(1);
                notifyDataSetChanged();
            }
        });

        // The length check reads the text just formatted, label included. Under 80 characters, or
        // already expanded, shows up to 100 lines with no button; otherwise it shows 3 lines plus
        // the button. For example, a 120-character comment stays clipped until tapped.
        if (item.getShow() == 1 || mTvCommet.getText().toString().length() < 80) {
            mTvShow.setVisibility(View.GONE);
            mTvCommet.setMaxLines(100);
        } else {
            mTvShow.setVisibility(View.VISIBLE);
            mTvCommet.setMaxLines(3);
        }

        mLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (item != null) {
                    // Opens the comment list for the table and info id taken from the parent URL,
                    // so getParent_url must be non-null when the row is tapped.
                    CommentListActivity.startAction(MyReplyAdapter.this.context, item.getParent_url().getTable(),
                            item.getParent_url().getInfoid());
                }
            }
        });

        mIvAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserCenterMainActivity.startUserCenterMainAcitivity(MyReplyAdapter.this.context, item
                        .getParent_uid());
            }
        });

    }

}
