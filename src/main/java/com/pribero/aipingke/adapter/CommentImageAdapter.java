/*
 * Lays out the photos attached to a comment, sizing each one by how many photos there are. addData
 * replaces the list and removeAll empties it, and both refresh the view. getView loads each
 * photo's small-image URL asynchronously. A single photo keeps its aspect ratio within 60% of the
 * width. Two to four photos get cells half of 70% of the width tall, and five or more get a third.
 * Tapping any photo opens the picture player.
 */
package com.pribero.aipingke.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pribero.aipingke.R;
import com.pribero.aipingke.activity.PicturePlayerActivity;
import com.pribero.aipingke.model.PhotoPicture;
import com.pribero.aipingke.util.AppUtil;
import com.pribero.aipingke.util.image.ImageLoadOptions;
import com.pribero.aipingke.view.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class CommentImageAdapter extends BaseAdapter {


    /**
     * Screen density. It multiplies the stored photo width and height before they are compared
     * with widths derived from AppUtil.getWidth.
     */
    private float scale;
    private List<PhotoPicture> images = new ArrayList<>();
    private Context context;
    private int width;

    public CommentImageAdapter(Context context, int mItemLayoutId) {
        this.context = context;
        scale = context.getResources().getDisplayMetrics().density;
        width = AppUtil.getWidth(context);
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null on an empty list instead of indexing into it.
        if (images != null && images.size() > 0) return images.get(position);
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Shared across calls and reassigned in each getView, so it only refers to the row being
     * built.
     */
    ViewHolder holder;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_comment_image, null);
            holder = new ViewHolder();
            holder.imageView = (RoundedImageView) convertView.findViewById(R.id.comment_image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        int size = images.size();
        String img = images.get(position).getMall();
        ImageLoader.getInstance().displayImage(img, holder.imageView, ImageLoadOptions.getImgOptions());
        // Caps the view at 70% of the width in both directions, for example 700 for a width of
        // 1000.
        holder.imageView.setMaxWidth((int) (width * 0.7));
        holder.imageView.setMaxHeight((int) (width * 0.7));
        if (size == 1) {
            // A single image is sized from its own dimensions, limited to 60% of the screen width
            float myWidth = (float) (width * 0.6);
            float imgWidth = 0;
            float imgHeight = 0;
            try {
                Log.e("scale", "====>" + scale);
                // If either value is missing or not a number, the catch falls back to a square of
                // myWidth, which the finally block still lays out.
                imgWidth = Float.parseFloat(images.get(position).getW_mall()) * scale;
                imgHeight = Float.parseFloat(images.get(position).getH_mall()) * scale;
            } catch (Exception e) {
                e.printStackTrace();
                imgWidth = myWidth;
                imgHeight = myWidth;
            } finally {
                LinearLayout.LayoutParams layoutParams;
                // Example with width 1000 (myWidth 600) and density 3: a 400 x 300 photo becomes
                // 1200 x 900, takes the second branch and is laid out 600 x 450. A 100 x 80 photo
                // becomes 300 x 240 and keeps that size in the last branch.
                if (imgWidth >= imgHeight) {
                    if (myWidth <= imgWidth && myWidth >= imgHeight)
                        layoutParams = new LinearLayout.LayoutParams((int) myWidth, (int) (myWidth * imgHeight / imgWidth));
                    else if (myWidth <= imgWidth)
                        layoutParams = new LinearLayout.LayoutParams((int) myWidth, (int) (myWidth * imgHeight / imgWidth));
                    else {
                        layoutParams = new LinearLayout.LayoutParams((int) imgWidth, (int) imgHeight);
                    }
                } else {
                    // Taller photos are fitted by height instead: 200 x 400 at density 3 becomes
                    // 600 x 1200 and is laid out 300 x 600.
                    if (imgHeight >= myWidth && myWidth <= imgHeight) {
                        Log.e("==", (int) (imgWidth * myWidth / imgHeight) + "===" + (int) myWidth);
                        layoutParams = new LinearLayout.LayoutParams((int) (imgWidth * myWidth / imgHeight), (int) myWidth);

                    } else if (myWidth < imgHeight) {
                        layoutParams = new LinearLayout.LayoutParams((int) (myWidth * imgHeight / imgWidth), (int) myWidth);
                    } else {
                        layoutParams = new LinearLayout.LayoutParams((int) imgWidth, (int) imgHeight);
                    }
                }

                holder.imageView.setLayoutParams(layoutParams);
                holder.imageView.setScaleType(ImageView.ScaleType.FIT_START);
            }
        } else {
            // Multi-photo cells fill their column's width. With a width of 1000 the height is 350
            // for two to four photos and 233 for five or more, and CENTER_CROP fills each cell.
            if (size == 2 || size == 4 || size == 3) {
                int height = (int) (width * 0.7) / 2;
                height = (int) (width * 0.7) / 2;
                LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
                holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                holder.imageView.setLayoutParams(layoutParams2);
            } else {
                int height = (int) (width * 0.7) / 3;
                height = (int) (width * 0.7) / 3;
                LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
                holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                holder.imageView.setLayoutParams(layoutParams2);
            }
        }
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The player receives the tapped position as text and the entire photo list as
                // JSON, not just this image.
                PicturePlayerActivity.startAction(context, "", position + "", JSON.toJSONString(images));
            }
        });


        return convertView;
    }

    public static class ViewHolder {
        RoundedImageView imageView;
    }


    public void removeAll() {
        // Only notifies when there was something to clear.
        if (!AppUtil.isEmpty(images)) {
            images.clear();
            notifyDataSetChanged();
        }
    }

    public void addData(List<PhotoPicture> image) {
        // A null argument leaves the current photos in place; otherwise the list is replaced
        // rather than appended to.
        if (image == null) return;
        images.clear();
        this.images.addAll(image);
        notifyDataSetChanged();
    }
}
