/*
 * Binds one club event to a list row: the club name, the date with its start time, the title, the
 * member count, the distance, a state label tinted by state code, the arena name and an image. It
 * then wires the title and address areas to open other screens. Each text view gets a value on
 * every call, with an empty string for a missing title or distance, so no text from an earlier
 * item stays on a reused row. Both click areas share one listener factory, which picks the screen
 * to open from the id of the view that was clicked.
 */
package com.pribero.aipingke.adapter.me;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.pribero.aipingke.R;
import com.pribero.aipingke.activity.club.ClubMainTabAvtivity;
import com.pribero.aipingke.activity.playball.ActivityDetailActivity;
import com.pribero.aipingke.adapter.SimpleAdapter;
import com.pribero.aipingke.adapter.ViewHolder;
import com.pribero.aipingke.model.me.MyClubEventEntity;
import com.pribero.aipingke.util.AppUtil;
import com.pribero.aipingke.util.image.ImageLoadOptions;

public class MyClubEventAdapter extends SimpleAdapter<MyClubEventEntity> {

    public MyClubEventAdapter(Context context, int mItemLayoutId) {
        super(context, mItemLayoutId);
    }

    @Override
    public void getView(ViewHolder holder, final MyClubEventEntity clubEventListEntity) {
        TextView mTvClubName = holder.getView(R.id.tv_club_name);
        TextView mTvArenaname = holder.getView(R.id.tv_address);
        TextView mTvTime = holder.getView(R.id.tv_event_time);
        TextView mTvContent = holder.getView(R.id.tv_content);
        TextView mTvNum = holder.getView(R.id.tv_num);
        TextView mTvStatue = holder.getView(R.id.iv_lable);
        ImageView mIvIcon = holder.getView(R.id.iv_club_icon);
        TextView mTvDistance = holder.getView(R.id.tv_distance);
        RelativeLayout mRlTitle = holder.getView(R.id.rl_title);
        RelativeLayout mRlAddre = holder.getView(R.id.rl_addre);

        mTvClubName.setText(clubEventListEntity.getClubname());
        // The day and the start time are joined into one line with two spaces between them.
        mTvTime.setText(clubEventListEntity.getShow_day() + "  " + clubEventListEntity.getShow_fromtime());
        String contentStr = "";
        if (!TextUtils.isEmpty(clubEventListEntity.getTitle())) {
            contentStr = clubEventListEntity.getTitle();
        }
        mTvContent.setText(contentStr);
        // The count reads current/max. For example, curmembers 3 and max 10 give 3/10 followed by
        // the unit. A max that AppUtil.isNumeric rejects is shown without the unit.
        String numStr = clubEventListEntity.getCurmembers() + "/" + clubEventListEntity.getMax_members();
        if (AppUtil.isNumeric(clubEventListEntity.getMax_members())) {
            mTvNum.setText(numStr + "人");
        } else {
            mTvNum.setText(numStr);
        }
        // An empty distance clears the view, so a reused row does not keep the previous row's
        // distance.
        if (TextUtils.isEmpty(clubEventListEntity.getDistance())) {
            mTvDistance.setText("");
        } else {
            mTvDistance.setText(clubEventListEntity.getDistance() + "km");
        }
        // The label text comes from the entity's display string, but the background comes from the
        // numeric state. States 1 and 2 share one background, and states 3 and 4 share another.
        mTvStatue.setText(clubEventListEntity.getShow_sportclub_activity_state());
        switch (clubEventListEntity.getSportclub_activity_state()) {
            case 1:
            case 2:
                mTvStatue.setBackgroundResource(R.drawable.bg_lable_apply);// 报名中
                break;
            case 3:
            case 4:
                mTvStatue.setBackgroundResource(R.drawable.bg_lable_atfullstrength);// 额满
                break;
            // Other states leave the background as it was, whether that came from the layout or
            // from an earlier bind.
            default:
                break;
        }
        mTvArenaname.setText(clubEventListEntity.getArena_name());

        // The tag holds the URL of the completed load the row currently shows, so a recycled row
        // showing the same image skips reloading and avoids flicker.
        if (mIvIcon.getTag() == null || !mIvIcon.getTag().toString().equals(clubEventListEntity.getImage())) {
            // The tag is cleared before loading. If this request fails or is cancelled, the view
            // no longer claims the old URL, so the next bind asks again.
            mIvIcon.setTag(null);
            ImageLoader.getInstance().displayImage(clubEventListEntity.getImage(), mIvIcon, ImageLoadOptions.getAvatarOptions(), new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // Only a successful load records the URL. The URL is read from the captured
                    // entity, not from imageUri.
                    view.setTag(clubEventListEntity.getImage());
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                }
            });
        }
        // A new listener is made on each bind and captures this row's entity, so a click acts on
        // the item the row currently shows.
        mRlTitle.setOnClickListener(clickListener(clubEventListEntity));
        mRlAddre.setOnClickListener(clickListener(clubEventListEntity));
    }

    /**
     * Builds a listener tied to one entity. The branch it takes depends on the id of the clicked
     * view, so one instance can serve several areas.
     */
    private View.OnClickListener clickListener(final MyClubEventEntity clubEventListEntity) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    // The title area opens the club's main screen and passes the club id and name.
                    case R.id.rl_title:
                        Intent intent2 = new Intent(context, ClubMainTabAvtivity.class);
                        Bundle bundle2 = new Bundle();
                        bundle2.putString("clubId", clubEventListEntity.getCid());
                        bundle2.putString("club_name", clubEventListEntity.getClubname());
                        intent2.putExtras(bundle2);
                        context.startActivity(intent2);
                        break;
                    // The content and address ids open the event detail screen, which also
                    // receives the event id under club_activity_id.
                    case R.id.rl_content:
                    case R.id.rl_addre:
                        Intent intent = new Intent(context, ActivityDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("clubId", clubEventListEntity.getCid());
                        bundle.putString("club_name", clubEventListEntity.getClubname());
                        bundle.putString("club_activity_id", clubEventListEntity.getId());
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                        break;
                    default:
                        break;
                }
            }
        };
    }
}
