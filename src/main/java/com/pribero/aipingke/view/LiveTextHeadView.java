/*
 * Shows a two-sided header for a text live broadcast, with up to two avatars and names per side
 * and several score texts. The constructors inflate the layout and find the child views. showUi
 * stores the player and score entities and fills the views from them. onClick later reads the
 * stored player to open the entry behind a tapped avatar or name, so showUi must have run with a
 * non-null player first. On the left, entry 0 fills slot "two" and later entries fill slot "one";
 * on the right, entry 0 fills slot "one". The click mapping follows the same order.
 */
package com.pribero.aipingke.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pribero.aipingke.R;
import com.pribero.aipingke.model.video.PlayerEntity;
import com.pribero.aipingke.model.video.ScoreEntity;
import com.pribero.aipingke.model.video.TextLivePlayerEnity;
import com.pribero.aipingke.util.AppUtil;
import com.pribero.aipingke.widget.RoundImageView;
import com.pribero.webview.WebViewActivity;

public class LiveTextHeadView extends LinearLayout implements View.OnClickListener {
    private RoundImageView mIvLeftAvatarOne, mIvLeftAvatarTwo;
    private RoundImageView mIvRightAvatarOne, mIvRightAvatarTwo;
    private TextView mTvLeftNameOne, mTvLeftNameTwo;
    private TextView mTvRightNameOne, mTvRightNameTwo;
    private TextView mTvSore;
    private TextView mTvScoreMax, mTvScoreMin, mTvToVideo;
    private Context   mContext;
    /**
     * Kept from the last showUi call so onClick can map a tapped slot back to the list entry shown
     * in it.
     */
    private TextLivePlayerEnity player;
    private ScoreEntity scoreEntity;

    public LiveTextHeadView(Context context) {
        super(context);
        mContext = context;
        initView(context);
    }

    public LiveTextHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView(context);
    }

    /**
     * Inflates include_text_line_head with no parent and adds it at full width and wrapped height.
     * findViewById searches this view's own subtree, so the lookups only work after addView.
     */
    private void initView(Context context) {
        View mVLive = ((LayoutInflater)getContext().getSystemService
                (Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.include_text_line_head, null);
        addView(mVLive, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mIvLeftAvatarOne = (RoundImageView)findViewById(R.id.my_icon_one);
        mIvLeftAvatarTwo = (RoundImageView)findViewById(R.id.my_icon_two);
        mIvRightAvatarOne = (RoundImageView)findViewById(R.id.my_icon_righe_one);
        mIvRightAvatarTwo = (RoundImageView)findViewById(R.id.my_icon_righe_two);
        mTvScoreMax = (TextView)findViewById(R.id.tv_score_max);
        mTvScoreMin = (TextView)findViewById(R.id.tv_score_min);
        mTvLeftNameOne = (TextView)findViewById(R.id.tv_left_one);
        mTvLeftNameTwo = (TextView)findViewById(R.id.tv_left_two);
        mTvRightNameOne = (TextView)findViewById(R.id.tv_right_one);
        mTvRightNameTwo = (TextView)findViewById(R.id.tv_right_two);
        mTvSore = (TextView)findViewById(R.id.tv_real);
    }

    /**
     * Each call replaces both stored entities. Visibility is switched only to VISIBLE or
     * INVISIBLE, never GONE, so the slots keep their space in the layout.
     */
    public void showUi(TextLivePlayerEnity player, ScoreEntity scoreEntity) {
        this.player = player;
        this.scoreEntity = scoreEntity;
        if (player != null) {
            if (!AppUtil.isEmpty(player.getLeft())) {
                // The size checks inside the loop depend only on the list size, so every iteration
                // takes the same branch; only the i branches differ.
                for (int i = 0; i < player.getLeft().size(); i++) {
                    /**
                     * 当出现三种情况时，需要进行处理判断
                     */
                    if (player.getLeft().size() == 1) {
                        // With a single left entry, slot one is hidden and entry 0 appears in slot
                        // two through the i == 0 branch below.
                        mIvLeftAvatarOne.setVisibility(View.INVISIBLE);
                        mTvLeftNameOne.setVisibility(View.INVISIBLE);
                    } else if (player.getLeft().size() == 2) {
                        mIvLeftAvatarTwo.setVisibility(View.VISIBLE);
                        mTvLeftNameTwo.setVisibility(View.VISIBLE);
                        mIvLeftAvatarOne.setVisibility(View.VISIBLE);
                        mTvLeftNameOne.setVisibility(View.VISIBLE);

                    } else if (player.getLeft().size() == 3) {
                        mIvLeftAvatarTwo.setVisibility(View.VISIBLE);
                        mTvLeftNameTwo.setVisibility(View.VISIBLE);
                        mIvLeftAvatarOne.setVisibility(View.VISIBLE);
                        mTvLeftNameOne.setVisibility(View.VISIBLE);
                    }
                    // Left entries fill slots in reverse. Index 0 goes to slot two, and index 1
                    // then index 2 both write slot one. With three entries, index 2 overwrites
                    // index 1 and is the one left on screen. Entries past index 2 are skipped.
                    if (i == 0) {
                        mIvLeftAvatarTwo.setVisibility(View.VISIBLE);
                        // ImageLoader loads the image from the entry's URL into the avatar
                        // asynchronously.
                        ImageLoader.getInstance().displayImage(player.getLeft().get(i).getImage(), mIvLeftAvatarTwo);
                        mTvLeftNameTwo.setText(player.getLeft().get(i).getName());
                    } else if (i == 1) {
                        mIvLeftAvatarOne.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage(player.getLeft().get(i).getImage(), mIvLeftAvatarOne);
                        mTvLeftNameOne.setText(player.getLeft().get(i).getName());
                    } else if (i == 2) {
                        mIvLeftAvatarOne.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage(player.getLeft().get(i).getImage(), mIvLeftAvatarOne);
                        mTvLeftNameOne.setText(player.getLeft().get(i).getName());
                    }
                }
            }
            // The right side mirrors the left. Index 0 fills slot one, index 1 and then index 2
            // fill slot two, and a single entry hides slot two instead.
            if (!AppUtil.isEmpty(player.getRight())) {
                for (int i = 0; i < player.getRight().size(); i++) {
                    /**
                     * 当出现三种情况时，需要进行处理判断
                     */
                    if (player.getRight().size() == 1) {
                        mIvRightAvatarTwo.setVisibility(View.INVISIBLE);
                        mTvRightNameTwo.setVisibility(View.INVISIBLE);
                    } else if (player.getRight().size() == 2) {
                        mIvRightAvatarTwo.setVisibility(View.VISIBLE);
                        mTvRightNameTwo.setVisibility(View.VISIBLE);
                        mIvRightAvatarOne.setVisibility(View.VISIBLE);
                        mTvRightNameOne.setVisibility(View.VISIBLE);
                    } else if (player.getRight().size() == 3) {
                        mIvRightAvatarTwo.setVisibility(View.VISIBLE);
                        mTvRightNameTwo.setVisibility(View.VISIBLE);
                        mIvRightAvatarOne.setVisibility(View.VISIBLE);
                        mTvRightNameOne.setVisibility(View.VISIBLE);
                    }
                    // With three right entries, index 2 is written after index 1 into slot two and
                    // replaces it.
                    if (i == 0) {
                        mIvRightAvatarOne.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage(player.getRight().get(i).getImage(), mIvRightAvatarOne);
                        mTvRightNameOne.setText(player.getRight().get(i).getName());
                    } else if (i == 1) {
                        mIvRightAvatarTwo.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage(player.getRight().get(i).getImage(), mIvRightAvatarTwo);
                        mTvRightNameTwo.setText(player.getRight().get(i).getName());
                    } else if (i == 2) {
                        mIvRightAvatarTwo.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage(player.getRight().get(i).getImage(), mIvRightAvatarTwo);
                        mTvRightNameTwo.setText(player.getRight().get(i).getName());
                    }
                }
            }
        }else{
            // Without a player, only the right-side views are made invisible; the left-side views
            // keep whatever visibility and content they had.
            mIvRightAvatarTwo.setVisibility(View.INVISIBLE);
            mTvRightNameTwo.setVisibility(View.INVISIBLE);
            mIvRightAvatarOne.setVisibility(View.INVISIBLE);
            mTvRightNameTwo.setVisibility(View.INVISIBLE);

            mIvRightAvatarTwo.setVisibility(View.INVISIBLE);
            mTvRightNameTwo.setVisibility(View.INVISIBLE);
            mIvRightAvatarOne.setVisibility(View.INVISIBLE);
            mTvRightNameOne.setVisibility(View.INVISIBLE);
        }
        // The max text is always set. If it equals "0 : 0", the min text is shown bare. Otherwise
        // it is wrapped in full-width parentheses, so max "2 : 1" with min "1 : 0" shows "（1 :
        // 0）". An empty max leaves the previous min text in place.
        if (scoreEntity != null) {
            mTvScoreMax.setText(scoreEntity.getMax());
            if ("0 : 0".equals(scoreEntity.getMax())) {
                mTvScoreMin.setText(scoreEntity.getMin());
            } else {
                if (!AppUtil.isEmpty(scoreEntity.getMax()))
                    mTvScoreMin.setText("（" + scoreEntity.getMin() + "）");
            }
            mTvSore.setText(scoreEntity.getReal());
        }
    }

    @Override
    public void onClick(View v) {
        // Each avatar and name pair opens the same entry that showUi placed in that slot, passing
        // its URL and id to WebViewActivity. A side with an empty list does nothing.
        switch (v.getId()) {
            case R.id.my_icon_one:
            case R.id.tv_left_one:
                // Reads index 1, so a left list with a single entry throws
                // IndexOutOfBoundsException here. The id also comes from index 1.
                if (!AppUtil.isEmpty(player.getLeft())) {
                    WebViewActivity.startAction(mContext, "", player.getLeft().get(1).getUrl(),
                            player.getLeft().get(1).getId(), "", "", 1);
                }
                break;
            case R.id.my_icon_two:
            case R.id.tv_left_two:
                if (!AppUtil.isEmpty(player.getLeft())) {
                    // Left slot two shows index 0, so both its views open entry 0.
                    WebViewActivity.startAction(mContext, "", player.getLeft().get(0).getUrl(),
                            player.getLeft().get(0).getId(), "", "", 1);
                }
                break;
            case R.id.my_icon_righe_one:
            case R.id.tv_right_one:
                if (!AppUtil.isEmpty(player.getRight())) {
                    // Right slot one shows index 0, the reverse of the left side.
                    WebViewActivity.startAction(mContext, "", player.getRight().get(0).getUrl(),
                            player.getRight().get(0).getId(), "", "", 1);
                }
                break;
            case R.id.my_icon_righe_two:
            case R.id.tv_right_two:
                if (!AppUtil.isEmpty(player.getRight())) {
                    // Reads index 1, so a right list with a single entry throws
                    // IndexOutOfBoundsException. The id also comes from index 1.
                    WebViewActivity.startAction(mContext, "", player.getRight().get(1).getUrl(),
                            player.getRight().get(1).getId(), "", "", 1);
                }
                break;
            default:
                break;
        }
    }
}
