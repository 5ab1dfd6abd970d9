/*
 * Pages through a list of image URLs in a ViewPager, with one SimpleDraweeView per page. Each
 * image is sized to the screen width minus 60dp and to the height given at construction, and is
 * loaded with a 6dp radius through FrescoImgUtil. Each page's object is its own root view, so
 * isViewFromObject compares by identity and destroyItem removes that view from the container.
 */
package com.pribero.aipingke.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pribero.aipingke.R;
import com.pribero.aipingke.util.AppUtil;
import com.pribero.aipingke.util.image.FrescoImgUtil;

import java.util.ArrayList;
import java.util.List;

public class UpdateVersonPagerAdapter extends PagerAdapter {

    private int width;
    private int height;
    private List<String> mPhotoPicture = new ArrayList<String>();

    public UpdateVersonPagerAdapter(Context context, int height) {
        this.width = AppUtil.getWidth(context)-AppUtil.dip2px(context,60);
        this.height = height;
    }

    /**
     * Appends to the pictures already held rather than replacing them. A list that AppUtil reports
     * as empty leaves the adapter unchanged and sends no change notice.
     */
    public void setPictureData(List<String> list) {
        if (!AppUtil.isEmpty(list)) {
            mPhotoPicture.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mPhotoPicture.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        String obj = mPhotoPicture.get(position);
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.app_update_item_img, null);
        SimpleDraweeView mPhoto = (SimpleDraweeView) view.findViewById(R.id.image);
        // A null URL, or an exception while sizing, loading or adding, returns a view that was
        // never added to the container. The exception case also shows a short failure toast.
        if (obj != null) {
            try {
                int radius = AppUtil.dip2px(container.getContext(), 6);
                mPhoto.setLayoutParams(new FrameLayout.LayoutParams(width, height));
                FrescoImgUtil.loadImage("" + obj, mPhoto, radius, radius, 0f, 0f);
                container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            } catch (Exception e) {
                Toast.makeText(container.getContext(), "获取图片失败", Toast.LENGTH_SHORT).show();
            }
        }
        return view;
    }


}
