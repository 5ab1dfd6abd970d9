/*
 * Backs a grid of picked images for upload that ends in an add tile while it holds fewer than nine
 * images. Each cell is a square sized from the screen width. Image cells show a delete button, and
 * the add tile shows the default bitmap loaded in the constructor. Clicks go to an
 * UploadImageLisenter: the add tile asks it for a new image, and delete reports the position
 * before the adapter drops that image and redraws.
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

public class MatchUploadImagesAdapter extends SimpleDataAdapter <Bitmap> {
    private Bitmap mBitmap;
    private int width;
    /**
     * 回撤加图监听器
     */
    private UploadImageLisenter lisenter;

    public void setLisenter(UploadImageLisenter lisenter){
        this.lisenter = lisenter;
    }

    /**
     * 加载默认图片
     * @param drable
     */
    private void defaultBitmap(int drable){
        // The drawable must be a BitmapDrawable or the cast throws; its bitmap is kept as the add
        // tile image.
        Drawable draw1 = context.getResources().getDrawable(drable);
        BitmapDrawable bd = (BitmapDrawable) draw1;
        mBitmap = bd.getBitmap();
    }

    public MatchUploadImagesAdapter(Context context) {
        super(context);
        // Read once, so each cell's size depends on the screen width at construction time.
        width = AppUtil.getWidth(context);
        defaultBitmap(R.drawable.add_images1_icon);
    }

    @Override
    public int getCount() {
        // Nine is the cap: with 3 images there are 4 cells and the last is the add tile; with 9
        // images the add tile goes away and exactly 9 cells show.
        return data.size()<9?data.size() + 1:9;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if(convertView == null){
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_add_image,null);
            holder.delete = (ImageView)convertView.findViewById(R.id.upload_delete);
            holder.add = (ImageView)convertView.findViewById(R.id.upload_image);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.add.getLayoutParams();
        // Both sides use the same value, so the cell is square. If dip2px gives 120 for 40dp on a
        // 1080px-wide screen, the side is (1080 - 120) / 4 = 240px.
        layoutParams.width = (width - AppUtil.dip2px(context , 40))/4 ;
        layoutParams.height = (width - AppUtil.dip2px(context , 40))/4 ;
        holder.add.setLayoutParams(layoutParams);

        // Positions past the end of the data belong to the add tile, which hides delete and shows
        // the default bitmap.
        if(position < data.size()){
            holder.delete.setVisibility(View.VISIBLE);
            holder.add.setImageBitmap(data.get(position));
        }else {
            holder.delete.setVisibility(View.GONE);
            holder.add.setImageBitmap(mBitmap);
        }

        holder.add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(position < data.size()){
                    Log.d("","==============look=");
                }else {
                    if (lisenter != null) {
                        lisenter.addImage();
                        Log.d("", "==============add=");
                    }

                }
            }
        });

        // The listener is told first, while the position still refers to the image being deleted.
        // Without a listener the click does nothing.
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lisenter!=null){
                    lisenter.deleteImage(position);
                    removeView(position);
                    notifyDataSetChanged();
                    Log.d("", "==============delete=");
                }
            }
        });


        return convertView;
    }

    class ViewHolder{
        ImageView delete;
        ImageView add;
    }

    /**
     * Callbacks from the grid; each position is an index into the adapter's data.
     */
    public interface UploadImageLisenter{

        void addImage();

        void deleteImage(int postion);

        void LookImage(int position);
    }
}
