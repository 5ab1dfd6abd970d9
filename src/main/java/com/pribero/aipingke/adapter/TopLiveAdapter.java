/*
 * Feeds a list view of live broadcasts from BarrageListEntity items and picks one of two layouts
 * for each item from its live type string. getItemViewType maps "0" to a match layout and "1" to a
 * layout with a single cover image. Any other value, including a null item, maps to -1, which
 * getView turns into an empty placeholder View. getView inflates a view and caches a ViewHolder in
 * its tag only when no recycled view is passed. It then fills the views for the type: players,
 * scores, host and viewer count for matches, and a width-scaled cover image, host and viewer count
 * for other lives.
 */
package com.pribero.aipingke.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pribero.aipingke.R;
import com.pribero.aipingke.model.video.BarrageListEntity;
import com.pribero.aipingke.model.video.ScoreEntity;
import com.pribero.aipingke.model.video.TextLivePlayerEnity;
import com.pribero.aipingke.util.AppUtil;
import com.pribero.aipingke.widget.RoundImageView;

import java.util.List;

public class TopLiveAdapter extends SimpleDataAdapter<BarrageListEntity> {

    /**
     * Pixel width for cover images: the screen width from AppUtil minus 20dp, computed once in the
     * constructor and not updated afterwards.
     */
    private int mWidt;
    private final static int LIVE_EVENT = 0;  // 赛事
    private final static int LIVE_OTHER = 1;  // 其他

    public TopLiveAdapter(Context context) {
        super(context);
        mWidt = AppUtil.getWidth(context);

        mWidt = mWidt - AppUtil.dip2px(context,20);
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public void addFirst(List<BarrageListEntity> data) {
        super.addFirst(data);
    }

    @Override
    public int getItemViewType(int position) {
        // getItem may return null, and the constant-first equals calls keep a null live type from
        // throwing; both cases leave the type at -1.
        BarrageListEntity barrageListEntit = getItem(position);
        int type = -1;
        if (barrageListEntit != null) {
            if ("0".equals(barrageListEntit.getLiveType())) {
                type = LIVE_EVENT;
            } else if ("1".equals(barrageListEntit.getLiveType())) {
                type = LIVE_OTHER;
            }
        }
        return type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reads the data list directly rather than through getItem, so position must be a valid
        // index into that list.
        final BarrageListEntity item = data.get(position);
        final ViewHolder viewHolder;
        // A holder is built only for a fresh view. A recycled view reuses the holder in its tag,
        // which relies on the list handing back a view made for the same type, because the two
        // layouts fill different holder fields.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            Log.e("getItemViewType", "getItemViewType" + "======>" + getItemViewType(position));
            // For a type of -1 an empty view is returned.
            switch (getItemViewType(position)) {
                case LIVE_EVENT:
                    //赛事直播
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_match_live, null);
                    viewHolder.mIvLeftAvatarOne = (RoundImageView) convertView.findViewById(R.id.my_icon_one);
                    viewHolder.mIvLeftAvatarTwo = (RoundImageView) convertView.findViewById(R.id.my_icon_two);
                    viewHolder.mIvRightAvatarOne = (RoundImageView) convertView.findViewById(R.id.my_icon_righe_one);
                    viewHolder.mIvRightAvatarTwo = (RoundImageView) convertView.findViewById(R.id.my_icon_righe_two);
                    viewHolder.mTvScoreMax = (TextView) convertView.findViewById(R.id.tv_score_max);
                    viewHolder.mTvScoreMin = (TextView) convertView.findViewById(R.id.tv_score_min);
                    viewHolder.mTvLeftNameOne = (TextView) convertView.findViewById(R.id.tv_left_one);
                    viewHolder.mTvLeftNameTwo = (TextView) convertView.findViewById(R.id.tv_left_two);
                    viewHolder.mTvRightNameOne = (TextView) convertView.findViewById(R.id.tv_right_one);
                    viewHolder.mTvRightNameTwo = (TextView) convertView.findViewById(R.id.tv_right_two);
                    viewHolder.mTvSore = (TextView) convertView.findViewById(R.id.tv_real);
                    viewHolder.mTvTitle = (TextView) convertView.findViewById(R.id.tv_title);
                    viewHolder.mPlaynumber = (TextView) convertView.findViewById(R.id.tv_playnumber);
                    viewHolder.mExpostor = (TextView) convertView.findViewById(R.id.tv_expostor);
                    viewHolder.mLLExpostor = (LinearLayout) convertView.findViewById(R.id.ll_expostor);
                    convertView.setTag(viewHolder);
                    break;
                case LIVE_OTHER:
                    //其他直播
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_shopping_live, null);
                    viewHolder.mIvImg = (ImageView) convertView.findViewById(R.id.iv_img);
                    viewHolder.mPlaynumber = (TextView) convertView.findViewById(R.id.tv_playnumber);
                    viewHolder.mExpostor = (TextView) convertView.findViewById(R.id.tv_expostor);
                    viewHolder.mLLExpostor = (LinearLayout) convertView.findViewById(R.id.ll_expostor);
                    convertView.setTag(viewHolder);
                    break;
                default:
                    convertView = new View(context);
                    convertView.setTag(viewHolder);
                    break;
            }

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        float number = 0f;
        switch (getItemViewType(position)) {
            case LIVE_EVENT:
                // Left and right player lists each fill two avatar and name slots, in mirrored
                // order: left index 0 goes to the Two slot and right index 0 to the One slot.
                TextLivePlayerEnity player = item.getPlayer();
                ScoreEntity scoreEntity = item.getScore();
                viewHolder.mTvTitle.setText(item.getSpecial());
                if (player != null) {
                    //左侧
                    if (!AppUtil.isEmpty(player.getLeft())) {
                        // The size checks run on every pass but depend only on the list size. One
                        // left player hides the One slot, two or three show both slots, and more
                        // than three set no visibility here. Index 0 fills the Two slot, while
                        // index 1 and index 2 both write the One slot. With three players the
                        // third therefore replaces the second, and indexes above 2 are not drawn.
                        for (int i = 0; i < player.getLeft().size(); i++) {
                            if (player.getLeft().size() == 1) {
                                viewHolder.mIvLeftAvatarOne.setVisibility(View.INVISIBLE);
                                viewHolder.mTvLeftNameOne.setVisibility(View.INVISIBLE);
                            } else if (player.getLeft().size() == 2) {
                                viewHolder.mIvLeftAvatarTwo.setVisibility(View.VISIBLE);
                                viewHolder.mTvLeftNameTwo.setVisibility(View.VISIBLE);
                                viewHolder.mIvLeftAvatarOne.setVisibility(View.VISIBLE);
                                viewHolder.mTvLeftNameOne.setVisibility(View.VISIBLE);
                            } else if (player.getLeft().size() == 3) {
                                viewHolder.mIvLeftAvatarTwo.setVisibility(View.VISIBLE);
                                viewHolder.mTvLeftNameTwo.setVisibility(View.VISIBLE);
                                viewHolder.mIvLeftAvatarOne.setVisibility(View.VISIBLE);
                                viewHolder.mTvLeftNameOne.setVisibility(View.VISIBLE);
                            }
                            if (i == 0) {
                                viewHolder.mIvLeftAvatarTwo.setVisibility(View.VISIBLE);
                                ImageLoader.getInstance().displayImage(player.getLeft().get(i).getImage(), viewHolder.mIvLeftAvatarTwo);
                                viewHolder.mTvLeftNameTwo.setText(player.getLeft().get(i).getName());
                            } else if (i == 1) {
                                viewHolder.mIvLeftAvatarOne.setVisibility(View.VISIBLE);
                                ImageLoader.getInstance().displayImage(player.getLeft().get(i).getImage(), viewHolder.mIvLeftAvatarOne);
                                viewHolder.mTvLeftNameOne.setText(player.getLeft().get(i).getName());
                            } else if (i == 2) {
                                viewHolder.mIvLeftAvatarOne.setVisibility(View.VISIBLE);
                                ImageLoader.getInstance().displayImage(player.getLeft().get(i).getImage(), viewHolder.mIvLeftAvatarOne);
                                viewHolder.mTvLeftNameOne.setText(player.getLeft().get(i).getName());
                            }
                        }
                    } else {
                        // An empty left list hides both left slots, so a recycled row shows no
                        // leftover players on that side.
                        viewHolder.mIvLeftAvatarTwo.setVisibility(View.INVISIBLE);
                        viewHolder.mTvLeftNameTwo.setVisibility(View.INVISIBLE);
                        viewHolder.mIvLeftAvatarOne.setVisibility(View.INVISIBLE);
                        viewHolder.mTvLeftNameOne.setVisibility(View.INVISIBLE);
                    }

                    //右侧
                    if (!AppUtil.isEmpty(player.getRight())) {
                        // Mirrors the left side: a single player hides the Two slot and fills One,
                        // while indexes 1 and 2 both write the Two slot.
                        for (int i = 0; i < player.getRight().size(); i++) {
                            if (player.getRight().size() == 1) {
                                viewHolder.mIvRightAvatarTwo.setVisibility(View.INVISIBLE);
                                viewHolder.mTvRightNameTwo.setVisibility(View.INVISIBLE);
                            } else if (player.getRight().size() == 2) {
                                viewHolder.mIvRightAvatarTwo.setVisibility(View.VISIBLE);
                                viewHolder.mTvRightNameTwo.setVisibility(View.VISIBLE);
                                viewHolder.mIvRightAvatarOne.setVisibility(View.VISIBLE);
                                viewHolder.mTvRightNameOne.setVisibility(View.VISIBLE);
                            } else if (player.getRight().size() == 3) {
                                viewHolder.mIvRightAvatarTwo.setVisibility(View.VISIBLE);
                                viewHolder.mTvRightNameTwo.setVisibility(View.VISIBLE);
                                viewHolder.mIvRightAvatarOne.setVisibility(View.VISIBLE);
                                viewHolder.mTvRightNameOne.setVisibility(View.VISIBLE);
                            }
                            if (i == 0) {
                                viewHolder.mIvRightAvatarOne.setVisibility(View.VISIBLE);
                                ImageLoader.getInstance().displayImage(player.getRight().get(i).getImage(), viewHolder.mIvRightAvatarOne);
                                viewHolder.mTvRightNameOne.setText(player.getRight().get(i).getName());
                            } else if (i == 1) {
                                viewHolder.mIvRightAvatarTwo.setVisibility(View.VISIBLE);
                                ImageLoader.getInstance().displayImage(player.getRight().get(i).getImage(), viewHolder.mIvRightAvatarTwo);
                                viewHolder.mTvRightNameTwo.setText(player.getRight().get(i).getName());
                            } else if (i == 2) {
                                viewHolder.mIvRightAvatarTwo.setVisibility(View.VISIBLE);
                                ImageLoader.getInstance().displayImage(player.getRight().get(i).getImage(), viewHolder.mIvRightAvatarTwo);
                                viewHolder.mTvRightNameTwo.setText(player.getRight().get(i).getName());

                            }
                        }
                    } else {
                        viewHolder.mIvRightAvatarTwo.setVisibility(View.INVISIBLE);
                        viewHolder.mTvRightNameTwo.setVisibility(View.INVISIBLE);
                        viewHolder.mIvRightAvatarOne.setVisibility(View.INVISIBLE);
                        viewHolder.mTvRightNameOne.setVisibility(View.INVISIBLE);
                    }

                } else {
                    // With no player object, all eight avatar and name views are hidden, so a
                    // recycled row shows no stale players.
                    viewHolder.mIvLeftAvatarTwo.setVisibility(View.INVISIBLE);
                    viewHolder.mTvLeftNameTwo.setVisibility(View.INVISIBLE);
                    viewHolder.mIvLeftAvatarOne.setVisibility(View.INVISIBLE);
                    viewHolder.mTvLeftNameOne.setVisibility(View.INVISIBLE);
                    viewHolder.mIvRightAvatarTwo.setVisibility(View.INVISIBLE);
                    viewHolder.mTvRightNameTwo.setVisibility(View.INVISIBLE);
                    viewHolder.mIvRightAvatarOne.setVisibility(View.INVISIBLE);
                    viewHolder.mTvRightNameOne.setVisibility(View.INVISIBLE);
                }

                //比分
                if (scoreEntity != null) {
                    // The max text is set whenever a score exists. The min text is written only
                    // when max is "0 : 0" or not empty, which together means only when max is not
                    // empty; otherwise the min view keeps the text it had before. The real score
                    // is always set from getReal.
                    viewHolder.mTvScoreMax.setText(scoreEntity.getMax());
                    if ("0 : 0".equals(scoreEntity.getMax())) {
                        viewHolder.mTvScoreMin.setText(scoreEntity.getMin());
                    } else if (!AppUtil.isEmpty(scoreEntity.getMax())) {
                        viewHolder.mTvScoreMin.setText(scoreEntity.getMin());
                    }
                    viewHolder.mTvSore.setText(scoreEntity.getReal());
                }

                // The host text is shown only when AppUtil reports it as not empty. Otherwise the
                // whole container is GONE, so it also takes no space.
                if (!AppUtil.isEmpty(item.getExpostor())) {
                    viewHolder.mLLExpostor.setVisibility(View.VISIBLE);
                    viewHolder.mExpostor.setText(item.getExpostor() + "");
                } else {
                    viewHolder.mLLExpostor.setVisibility(View.GONE);
                }
                //一万人以上按万显示
                number = Float.parseFloat(item.getPlaynumber());
                if (number >= 10000) {
                    int numbers = (int) Math.round((number / 10000) * 10);
                    viewHolder.mPlaynumber.setText(numbers / 10 + "万人");
                } else {
                    viewHolder.mPlaynumber.setText(item.getPlaynumber() + "人");
                }
                break;
            case LIVE_OTHER:

                // Cover height keeps the item's aspect ratio using integer math: with mWidt 1020,
                // height 300 and width 600, the height is 1020*300/600 = 510. Missing or
                // non-positive dimensions fall back to a quarter of the width, 255 here, and the
                // check also keeps the division from using a zero width.
                if(item.getIndeximage_height() > 0 && item.getIndeximage_width() > 0){
                    LinearLayout.LayoutParams layoutParamsZX = new LinearLayout.LayoutParams(mWidt, mWidt*item.getIndeximage_height()/item.getIndeximage_width());
                    viewHolder.mIvImg.setLayoutParams(layoutParamsZX);
                }else {
                    LinearLayout.LayoutParams layoutParamsZX = new LinearLayout.LayoutParams(mWidt, mWidt/4);
                    viewHolder.mIvImg.setLayoutParams(layoutParamsZX);
                }

                ImageLoader.getInstance().displayImage(item.getIndexImage(), viewHolder.mIvImg);
                if (!AppUtil.isEmpty(item.getExpostor())) {
                    viewHolder.mLLExpostor.setVisibility(View.VISIBLE);
                    viewHolder.mExpostor.setText(item.getExpostor() + "");
                } else {
                    viewHolder.mLLExpostor.setVisibility(View.GONE);
                }
                //一万人以上按万显示
                float number2 = Float.parseFloat(item.getPlaynumber());
                if (number2 >= 10000) {
                    number2 = (float) (Math.round((number2 / 10000) * 10)) / 10;
                    viewHolder.mPlaynumber.setText(number2 + "万人");
                } else {
                    viewHolder.mPlaynumber.setText(item.getPlaynumber() + "人");
                }
                break;
        }
        return convertView;
    }

    /**
     * One holder class serves every type. The match layout fills every field except mIvImg; the
     * other layout fills only mIvImg, mPlaynumber, mExpostor and mLLExpostor. The placeholder
     * fills none, so the unfilled fields stay null for those types.
     */
    public class ViewHolder {
        TextView mTvTitle;
        TextView mTvScoreMax;
        TextView mTvScoreMin;
        TextView mTvSore;
        TextView mTvLeftNameOne;
        TextView mTvLeftNameTwo;
        TextView mTvRightNameOne;
        TextView mTvRightNameTwo;
        TextView mPlaynumber;
        TextView mExpostor;    //主播
        ImageView mIvImg;
        RoundImageView mIvLeftAvatarOne;
        RoundImageView mIvLeftAvatarTwo;
        RoundImageView mIvRightAvatarOne;
        RoundImageView mIvRightAvatarTwo;
        LinearLayout mLLExpostor;
    }
}
