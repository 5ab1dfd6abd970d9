/*
 * A RecyclerView adapter showing local images in fixed 120x180dp cells, each with a checkmark that
 * reflects whether the image is in the selected set. Taps on either the image or the checkmark are
 * passed to one listener with the position and the Image; which was tapped can be told from the
 * view argument. select toggles an image in the set and redraws. setItems replaces the image list
 * and empties the selection; setmSelectedImages replaces only the selection.
 */
package com.pribero.aipingke.adapter.circle;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pribero.aipingke.R;
import com.pribero.aipingke.myinterface.RecycleViewItemClickListener;
import com.pribero.aipingke.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multiimageselector.bean.Image;
import me.nereo.multiimageselector.utils.FileUtils;

public class PicChooseAdapter extends RecyclerView.Adapter<PicChooseAdapter.ViewHolder> {

    private RecycleViewItemClickListener onItemClickListener;
    /**
     * items is the caller's list held by reference, not a copy. mSelectedImages starts as an empty
     * list owned by the adapter until setmSelectedImages hands it one.
     */
    private List<Image> items, mSelectedImages = new ArrayList<>();
    private Context mContext;

    public PicChooseAdapter(List<Image> items, Context mContext) {
        this.items = items;
        this.mContext = mContext;
    }

    @Override
    public int getItemCount() {
        // Treats a null list as empty.
        return (items != null && items.size() > 0) ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int postion) {

        final Image image = items.get(postion);

        viewHolder.chooseImg.setVisibility(View.VISIBLE);

        ImageLoader.getInstance().displayImage("file://" + image.path, viewHolder.image, FileUtils.getAvatarOptions());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(AppUtil.dip2px(mContext, 120.0F), AppUtil.dip2px(mContext, 180.0F));
        viewHolder.image.setLayoutParams(params);

        // Uses List.contains, so whether an image counts as selected depends on how Image defines
        // equals.
        if (mSelectedImages.contains(image)) {
            viewHolder.chooseImg.setImageResource(R.drawable.image_b_icon_selected);
        } else {
            viewHolder.chooseImg.setImageResource(R.drawable.image_b_icon);
        }

        viewHolder.chooseImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, postion, image);
                }
            }
        });

        viewHolder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, postion, image);
                }
            }
        });
    }

    /**
     * Always empties the selection. A non-empty list replaces the reference; a null or empty one
     * clears the current list in place, which also empties a list the caller passed in earlier.
     */
    public void setItems(List<Image> items) {
        mSelectedImages.clear();
        if (items != null && items.size() > 0) {
            this.items = items;
        } else if (this.items != null) {
            this.items.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Toggles membership: selecting the same image twice leaves the set as it was. Each call
     * redraws every item.
     */
    public void select(Image image) {
        if (mSelectedImages.contains(image)) {
            mSelectedImages.remove(image);
        } else {
            mSelectedImages.add(image);
        }
        notifyDataSetChanged();
    }

    /**
     * A non-empty list is adopted by reference, so later changes the caller makes to it show up
     * here. A null or empty one clears the current selection instead.
     */
    public void setmSelectedImages(List<Image> mSelectedImages) {
        if (mSelectedImages != null && mSelectedImages.size() > 0) {
            this.mSelectedImages = mSelectedImages;
        } else {
            this.mSelectedImages.clear();
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(RecycleViewItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with false gives the cell the parent's layout params without attaching
        // it; RecyclerView adds it later.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pic_choose, parent, false);
        return new ViewHolder(v);
    }

    /**
     * Holds the image and checkmark views, looked up once when a cell is created.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public ImageView chooseImg;

        public ViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.image);
            chooseImg = (ImageView) itemView.findViewById(R.id.checkmark);
        }
    }
}
