/*
 * Feeds a list of PhotoPicture images into a grid and loads each cell's image with Fresco. The
 * cell size is worked out from the screen width and from how many images there are. addData
 * replaces the whole list and redraws, so the embedding row can reuse one adapter for different
 * posts.
 */
package com.pribero.aipingke.adapter.circle;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pribero.aipingke.R;
import com.pribero.aipingke.model.PhotoPicture;
import com.pribero.aipingke.util.AppUtil;
import com.pribero.aipingke.util.image.FrescoImgUtil;

import java.util.ArrayList;
import java.util.List;

public class CricleImageAdapter extends BaseAdapter {
    /**
     * The adapter's own list, so addData copies the caller's entries in and never holds the
     * caller's list itself.
     */
    private List<PhotoPicture> images = new ArrayList<>();
    private Context context;
    /**
     * Reassigned on every getView call to the holder of the row being bound; it only has meaning
     * during that call.
     */
    private ViewHolder holder;
    private int width;

    public CricleImageAdapter(Context context, int mItemLayoutId) {
        this.context = context;
        // The width comes from AppUtil.getWidth and is read once here, so cells keep their size
        // even if that width later changes.
        this.width = AppUtil.getWidth(context);
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null when the list is empty instead of throwing.
        return (images != null && images.size() > 0) ? images.get(position) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_cricle_image, null);
            holder = new CricleImageAdapter.ViewHolder();
            holder.imageView = (SimpleDraweeView) convertView.findViewById(R.id.comment_image);
            convertView.setTag(holder);
        } else {
            holder = (CricleImageAdapter.ViewHolder) convertView.getTag();
        }

        FrameLayout.LayoutParams params;
        int iwidth, iheight;
        int size = images.size();
        // One image: a banner as wide as the screen minus 30dp, half as tall. Two images: squares
        // with a side of (width − 35dp) / 2. Three or more: squares with a side of (width − 40dp)
        // / 3. For example, on a 1080px screen where 40dp is 120px, the side is 960 / 3 = 320px.
        if (size == 1) {
            iwidth = width - AppUtil.dip2px(context, 30f);
            iheight = iwidth / 2;
            params = new FrameLayout.LayoutParams(iwidth, iheight);
        } else if (size == 2) {
            iwidth = width - AppUtil.dip2px(context, 35f);
            iheight = iwidth / 2;
            params = new FrameLayout.LayoutParams(iheight, iheight);
        } else {
            iwidth = width - AppUtil.dip2px(context, 40f);
            iheight = iwidth / 3;
            params = new FrameLayout.LayoutParams(iheight, iheight);
        }
        holder.imageView.setLayoutParams(params);

        // Loads the image URL from getMall into the cell, with Fresco handling download and
        // caching.
        FrescoImgUtil.loadImage(images.get(position).getMall(), holder.imageView);
        return convertView;
    }

    public void removeAll() {
        // Redraws only when there was something to remove.
        if (!AppUtil.isEmpty(images)) {
            images.clear();
            notifyDataSetChanged();
        }
    }

    public void addData(List<PhotoPicture> images) {
        // The old list is always cleared first. A null or empty argument therefore leaves the grid
        // empty, and the redraw still happens.
        this.images.clear();
        if (!AppUtil.isEmpty(images)) {
            this.images.addAll(images);
        }
        notifyDataSetChanged();
    }

    public class ViewHolder {
        SimpleDraweeView imageView;
    }
}
