/*
 * Shows picked Bitmaps in a grid followed by an add tile, in square cells sized to a quarter of
 * the screen width less 40dp. Taps on the add tile and on a photo's delete icon go to the
 * UploadImageLisenter given to setLisenter. Taps on a photo itself only log. The add tile's bitmap
 * is read once from a drawable resource in the constructor.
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

/**
 *      上传图片
 */

public class UploadImagesAdapter extends SimpleDataAdapter<Bitmap>{
	
	private int width;
	
	private Bitmap mBitmap;
	
	public void setLisenter(UploadImageLisenter lisenter) {
		this.lisenter = lisenter;
	}

	private UploadImageLisenter lisenter;
	
	public interface UploadImageLisenter{
		
		public void addImage();
		
		public void LookImage(int postion);
		
		public void deleteImage(int postion);
		
	}
	
	/**
	 * The resource must be a BitmapDrawable; any other drawable fails the cast.
	 */
	private void defaultBitmap(int id) {
		Drawable draw1 =  context.getResources().getDrawable(id);
		BitmapDrawable bd = (BitmapDrawable)draw1;
		mBitmap = bd.getBitmap();
	}

	public UploadImagesAdapter(Context context) {
		super(context);
		width = AppUtil.getWidth(context);
		defaultBitmap(R.drawable.add_images1_icon);
	}

	@Override
	public int getCount() {
		// Below 8 photos, one extra cell holds the add tile, so 3 photos give 4 cells. At 8 or
		// more the count stays at 8, so the add tile disappears and photos past the eighth are not
		// shown.
		return data.size() < 8 ? data.size() + 1 : 8;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_add_image, null);
			holder.delete = (ImageView) convertView.findViewById(R.id.upload_delete);
			holder.add = (ImageView) convertView.findViewById(R.id.upload_image);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.add.getLayoutParams();
		// For example, on a 1080px screen where 40dp comes to 120px, each side is (1080 - 120) / 4
		// = 240px.
		layoutParams.width = (width - AppUtil.dip2px(context, 40)) / 4;
		layoutParams.height = (width - AppUtil.dip2px(context, 40)) / 4;
		holder.add.setLayoutParams(layoutParams);
		
		if (position < data.size()) {
			holder.delete.setVisibility(View.VISIBLE);
			holder.add.setImageBitmap(data.get(position));
		}else {
			holder.delete.setVisibility(View.GONE);
			holder.add.setImageBitmap(mBitmap);
		}
		holder.add.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				if (position < data.size()) {
					Log.d("", "==============look=");
				}else {
					if (lisenter != null) {
						lisenter.addImage();
						Log.d("", "==============add=");
					}
				}
			}});
		holder.delete.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				// Without a listener nothing is removed. The listener is told first, then
				// removeView runs with the same position and the grid is refreshed.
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
	class ViewHolder {
		ImageView delete;
		ImageView add;
	}

}
