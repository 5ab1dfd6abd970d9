/*
 * Binds news or video items into two-column cards whose look and tap target depend on the type
 * passed to the constructor. The image is sized from the screen width at a 16:9 ratio and loaded
 * through Universal Image Loader; the load is skipped when the view already shows that image.
 * Types 0 to 4 decide which subtitle and label show and how many title lines are allowed. A tap
 * opens the item in WebViewActivity or, for type 1, in ActTeachAlbumDetail.
 */
package com.pribero.aipingke.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.pribero.aipingke.R;
import com.pribero.aipingke.activity.home.ActTeachAlbumDetail;
import com.pribero.aipingke.model.News;
import com.pribero.aipingke.util.AppUtil;
import com.pribero.aipingke.util.image.ImageLoadOptions;
import com.pribero.webview.WebViewActivity;

public class MoreVideoAdapter extends SimpleAdapter<News> {

    /**
     * Chooses the layout and the tap behaviour in getView. Values other than 0 to 4 get only the
     * shared steps and the last tap branch.
     */
    private int type = 0;
    private int videoHorizontalPadding;
    private int imgWidth;
    private int imgHorizontalPadding;

    public MoreVideoAdapter(Context mContext, int mItemLayoutId, int mWidth , int type) {
        super(mContext, mItemLayoutId);
        this.type = type;
        this.imgWidth = AppUtil.getWidth(this.context);
        videoHorizontalPadding = mContext.getResources().getDimensionPixelSize(R.dimen.margin_ten);
        this.imgHorizontalPadding = mWidth;
    }

    @Override
    public void getView(ViewHolder holder,final News item) {
        TextView mMainTitle = holder.getView(R.id.tv_video_title);
        TextView mSubTitle = holder.getView(R.id.tv_video_special);
        RelativeLayout mLlVideo = holder.getView(R.id.ll_voideo);
        TextView mTvLabel = holder.getView(R.id.tv_label);
        ImageView mImageView = holder.getView(R.id.grid_item);
        mMainTitle.setText(item.getTitle());
        // Two cards share the screen width minus a margin_ten margin on each side. At 1080px with
        // a 30px margin, imgW = (1080 - 60) / 2 = 510 and imgH = 510 * 9 / 16 = 286 after integer
        // division.
        int imgW = (imgWidth - videoHorizontalPadding * 2) / 2;
        int imgH = imgW * 9/16;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(imgW, imgH);
        if (type == 0) {
            // Type 0 fills the subtitle but then hides it, leaving a one-line title that ends in
            // an ellipsis.
            mSubTitle.setText(item.getSpecial());
            mMainTitle.setLines(1);
            mMainTitle.setEllipsize(TextUtils.TruncateAt.END);
            mSubTitle.setVisibility(View.GONE);
        } else if (type == 1) {
            mSubTitle.setText("主讲:" + item.getAuthor());
            // Types 1 and 2 write the label into the item itself, so the label check below and any
            // later bind see the episode text.
            item.setLabel("更新" + item.getUpdateNumber() + "集");
            mMainTitle.setLines(1);
            mSubTitle.setLines(1);
        } else if (type == 2) {
            mMainTitle.setLines(1);
            mSubTitle.setText("要点:" + item.getPoints());
            mLlVideo.setPadding(10, 20, 10, 10);
            item.setLabel(item.getShow_episode());
            mSubTitle.setLines(1);
        } else if (type == 3) {
            mSubTitle.setVisibility(View.GONE);
            mMainTitle.setLines(2);
        } else if (type == 4) {
            mSubTitle.setVisibility(View.GONE);
            mMainTitle.setLines(2);
        }

        // Items with an empty label hide the label view, including items of types that never set
        // one.
        if (TextUtils.isEmpty(item.getLabel()))
            mTvLabel.setVisibility(View.GONE);
        else {
            mTvLabel.setVisibility(View.VISIBLE);
            mTvLabel.setText(item.getLabel());
        }
        mImageView.setLayoutParams(params);
        // The view tag holds the url last loaded into it, so a recycled view already showing this
        // image skips reloading. The tag is cleared when a load starts and set only once loading
        // completes.
        if (mImageView.getTag() == null || !mImageView.getTag().toString().equals(item.getImage()))
            ImageLoader.getInstance().displayImage(item.getImage(), mImageView, ImageLoadOptions.getImgOptions(), new ImageLoadingListener() {

                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    view.setTag(null);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    view.setTag(item.getImage());
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                }
            });
        // Types 0 and 2 open the same web page but pass different last arguments. Type 1 opens the
        // album screen, and every other type opens the url with fixed extra arguments.
        mLlVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 0) {
                    WebViewActivity.startAction(context, item.getTitle(), item.getUrl(), item.getId(), "", item.getTable(), 1);
                } else if (type == 1) {
                    ActTeachAlbumDetail.startAction(context, item.getId(), item.getTitle());
                } else if (type == 2) {
                    WebViewActivity.startAction(context, item.getTitle(), item.getUrl(), item.getId(), "", item.getTable(), 2);
                } else {
                    WebViewActivity.startAction(context, item.getTitle(), item.getUrl(), item.getId(), "0", "", 1);
                }

            }
        });
    }


}
