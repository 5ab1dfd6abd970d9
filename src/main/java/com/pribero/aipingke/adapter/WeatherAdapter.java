/*
 * Fills a weather row from a WeatherDetailEntity: the display date, the high and low temperatures
 * each suffixed with °C, and a weather icon loaded through ImageLoader. A null item leaves the
 * row's views as they were.
 */
package com.pribero.aipingke.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pribero.aipingke.R;
import com.pribero.aipingke.model.weather.WeatherDetailEntity;

/**
 *        天气
 */
public class WeatherAdapter extends SimpleAdapter<WeatherDetailEntity>{
	
	private int count = 5;
	
	public WeatherAdapter(Context context, int mItemLayoutId) {
		super(context, mItemLayoutId);
	}

	@Override
	public void getView(ViewHolder holder, WeatherDetailEntity item) {
		TextView mTvDate=(TextView) holder.getView(R.id.tv_date);
		TextView mTvMax=(TextView) holder.getView(R.id.tv_max);
		TextView mTvMin=(TextView) holder.getView(R.id.tv_min);
		ImageView mImageView=(ImageView) holder.getView(R.id.iv_img);
		if(item != null){
			mTvDate.setText(item.getShow_date());
			mTvMax.setText(item.getHigh()+"°C");
			mTvMin.setText(item.getLow()+"°C");
			ImageLoader.getInstance().displayImage(item.getWeather_img(), mImageView);
		}
	}

}
