/*
 * Shows the chosen image paths as square tiles followed by one "add" tile, with at most 9 tiles in
 * total. Tapping the add tile asks the listener for more images. Tapping delete tells the listener
 * the index, then removes the path and redraws. type 1 uses a different add icon and 6 tiles per
 * row instead of 4.
 */
package com.pribero.aipingke.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pribero.aipingke.R;
import com.pribero.aipingke.util.AppUtil;
import com.pribero.aipingke.util.BaseFileUtils;

/**
 * 添加图片Adapter
 */
public class AykUploadImagesAdapter extends SimpleDataAdapter<String> {
    private Bitmap mBitmap;
    private int width;
    private UploadImageLisenter lisenter;
    private int type;

    /**
     * One holder field is shared and reassigned on every getView. The click listeners capture
     * position, not the holder.
     */
    ViewHolder holder = null;

    public void setLisenter(UploadImageLisenter lisenter) {
        this.lisenter = lisenter;
    }

    public AykUploadImagesAdapter(Context context) {
        super(context);
        width = AppUtil.getWidth(context);
        defaultBitmap(R.drawable.add_images1_icon);
    }

    public AykUploadImagesAdapter(Context context, int type) {
        super(context);
        this.type = type;
        width = AppUtil.getWidth(context);
        if (type == 1) {
            defaultBitmap(R.drawable.add_video_comment);
        } else {
            defaultBitmap(R.drawable.add_images1_icon);
        }
    }

    /**
     * The resource must be a BitmapDrawable, or the cast throws ClassCastException.
     */
    private void defaultBitmap(int drable) {
        Drawable draw1 = context.getResources().getDrawable(drable);
        BitmapDrawable bd = (BitmapDrawable) draw1;
        mBitmap = bd.getBitmap();
    }

    @Override
    public int getCount() {
        // Fewer than 9 paths gives one extra tile for adding. For example, 3 paths give 4 tiles
        // with the add tile last. At 9 or more paths, exactly 9 image tiles show and there is no
        // add tile.
        return data.size() < 9 ? data.size() + 1 : 9;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_add_image, null);
            holder.delete = (ImageView) convertView.findViewById(R.id.upload_delete);
            holder.add = (ImageView) convertView.findViewById(R.id.upload_image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Log.d("", "=====11111111111111===" + data.size() + "===count=" + getCount());
        // The tile side is the screen width minus 40 dp, divided by 4 (or by 6 for type 1). For
        // example, if dip2px(40) returns 120 on a 1080 px screen, tiles are 240 px (or 160 px).
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.add.getLayoutParams();
        if (type == 1) {
            layoutParams.width = (width - AppUtil.dip2px(context, 40)) / 6;
            layoutParams.height = (width - AppUtil.dip2px(context, 40)) / 6;
        } else {
            layoutParams.width = (width - AppUtil.dip2px(context, 40)) / 4;
            layoutParams.height = (width - AppUtil.dip2px(context, 40)) / 4;
        }

        holder.add.setLayoutParams(layoutParams);
        if (position < data.size()) {
            holder.delete.setVisibility(View.VISIBLE);
            // The thumbnail is decoded from the file path on every bind, bounded to 100 dp each
            // way.
            Bitmap bitmap11 = BaseFileUtils.getSmallBitmap(data.get(position), AppUtil.dip2px(context, 100),
                    AppUtil.dip2px(context, 100));
            holder.add.setImageBitmap(bitmap11);
            Log.e("d", "===========11=================" + position);
        } else {
            holder.delete.setVisibility(View.GONE);
            holder.add.setImageBitmap(mBitmap);
            Log.e("d", "============================" + position);
        }
        holder.add.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Image tiles only log when tapped. Only the add tile calls the listener.
                if (position < data.size()) {
                    Log.d("", "==============look=");
                } else {
                    if (lisenter != null) {
                        lisenter.addImage();
                        Log.d("", "==============add=");
                    }
                }
            }
        });
        holder.delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Nothing is removed unless a listener is set. The listener hears the index before
                // the path is dropped.
                if (lisenter != null) {
                    lisenter.deleteImage(position);
                    removeView(position);
                    notifyDataSetChanged();
                    Log.d("", "==============delete=");
                }
            }
        });
        return convertView;
    }

    public interface UploadImageLisenter {
        public void addImage();

        public void deleteImage(int index);

        public void LookImage(int index);
    }

    class ViewHolder {
        ImageView add;
        ImageView delete;
    }

}
