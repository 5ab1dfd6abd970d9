/*
 * Supplies ViewPager pages from one of three picture lists, chosen by type: 0 for PhotoPicture
 * urls, 1 for local ImageEntity files, 2 for news pictures that may include ads. The setters
 * append to their list and refresh, and getCount reads only the list that matches type.
 * instantiateItem builds a zoomable PhotoView, or an inflated ad view for ad news pictures, adds
 * it to the container and returns that same view, which isViewFromObject and destroyItem rely on.
 * Taps on a PhotoView go to the optional PictureOnclickListener.
 */
package com.pribero.aipingke.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pribero.aipingke.R;
import com.pribero.aipingke.model.NewsPictureImageEntity;
import com.pribero.aipingke.model.PhotoPicture;
import com.pribero.aipingke.util.AppUtil;
import com.pribero.aipingke.util.image.ImageLoadOptions;
import com.pribero.aipingke.widget.photoview.PhotoOnclickListener;
import com.pribero.aipingke.widget.photoview.PhotoView;
import com.pribero.webview.WebViewActivity;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multiimageselector.bean.ImageEntity;

public class PictureAdapter extends PagerAdapter {
    private List<PhotoPicture> PhotoPicture = new ArrayList<>();
    private List<ImageEntity> imagesEntity = new ArrayList<>();
    private List<NewsPictureImageEntity> newsPictureImageEntities = new ArrayList<>();
    private PictureOnclickListener pictureOnclickListener;
    /**
     * Set only by the int constructor. The Context constructor leaves it at 0, so that adapter
     * pages PhotoPicture data.
     */
    private int type;
    /**
     * Set from the screen width by the Context constructor and overwritten whenever an ad page is
     * built.
     */
    private int width;

    public PictureAdapter(int type) {
        this.type = type;

    }

    public PictureAdapter(Context context){
        width = AppUtil.getWidth(context);
    }

    public void setPictureOnclickListener(PictureOnclickListener onclickListener) {
        this.pictureOnclickListener = onclickListener;
    }

    /**
     * Appends rather than replaces, so repeated calls grow the pager. A list that AppUtil.isEmpty
     * reports as empty changes nothing and skips the refresh.
     */
    public void setPictureData(List<PhotoPicture> im) {
        if (!AppUtil.isEmpty(im)) {
            PhotoPicture.addAll(im);
            notifyDataSetChanged();
        }
    }

    public void setNewsPicture(List<NewsPictureImageEntity> im){
        if (!AppUtil.isEmpty(im)){
            newsPictureImageEntities.addAll(im);
            notifyDataSetChanged();
        }
    }


    public void setImageData(List<ImageEntity> im) {
        if (!AppUtil.isEmpty(im)) {
            imagesEntity.addAll(im);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // Any type other than 0, 1 or 2 gives zero pages.
        return type == 1 ? imagesEntity.size() : type == 0 ? PhotoPicture.size() : type == 2 ? newsPictureImageEntities.size() : 0;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the view that instantiateItem added, so removing it undoes that page.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are keyed by their own view, because instantiateItem returns the view it added.
        return view == object;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        final PhotoView photoView = new PhotoView(container.getContext());
        View adView = null;

        if (type == 1) {
            ImageLoader.getInstance().displayImage("file://"+imagesEntity.get(position).getPath(), photoView, ImageLoadOptions.getImgOptions());
        } else if (type == 0)
            ImageLoader.getInstance().displayImage(PhotoPicture.get(position).getUrl(), photoView, ImageLoadOptions.getImgOptions());
        else if (type == 2){
            // An ad flag of exactly 1 replaces the PhotoView with the inflated ad layout. Any
            // other value shows the picture as a plain zoomable image.
            if (newsPictureImageEntities.get(position).getIsAd() == 1){
                adView = LayoutInflater.from(container.getContext()).inflate(R.layout.view_picture_ad,null);

                final TextView title = (TextView) adView.findViewById(R.id.ad_title);
                final ImageView adImg = (ImageView) adView.findViewById(R.id.ad_picture);
                NewsPictureImageEntity imageEntity = newsPictureImageEntities.get(position);
                // Ad images span the screen width minus 20dp, with height scaled by the image's
                // own ratio. A 1000 by 500 image on a 1020px-wide space is 1020 by 510. An image
                // width of zero leaves the height to wrap the content.
                width = AppUtil.getWidth(container.getContext()) - AppUtil.dip2px(container.getContext(),20);
                adImg.setLayoutParams(new LinearLayout.LayoutParams(width , imageEntity.getImageWidth() > 0 ? (width * imageEntity.getImageHeight() / imageEntity.getImageWidth()) : LinearLayout.LayoutParams.WRAP_CONTENT));
                title.setText(""+imageEntity.getTitle());

                ImageLoader.getInstance().displayImage(newsPictureImageEntities.get(position).getImage(),adImg,ImageLoadOptions.getImgOptions());

                adImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The position captured here picks the url at tap time, so the list must
                        // still hold that entry when the ad is tapped.
                        WebViewActivity.startAction(container.getContext(),"",newsPictureImageEntities.get(position).getUrl(),"","","",0);

                    }
                });



            }else {

                ImageLoader.getInstance().displayImage(newsPictureImageEntities.get(position).getImage(), photoView, ImageLoadOptions.getImgOptions());


            }
        }


        // The same ad test is repeated here and at the return, so the view that is added and the
        // view that is returned match.
        if (type == 2 && newsPictureImageEntities.get(position).getIsAd() == 1)
            container.addView(adView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        else
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        photoView.setPhotoOnclickListener(new PhotoOnclickListener() {
            @Override
            public void onclick() {
                if (pictureOnclickListener != null)
                    pictureOnclickListener.onclick();
            }
        });


        // Returning false leaves the long press unconsumed, so other handlers still receive it.
        photoView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Log.d("","========sssssssssssssssss==========");
                return false;
            }
        });

        return type == 2 && newsPictureImageEntities.get(position).getIsAd() == 1 ? adView : photoView ;
    }


    public interface PictureOnclickListener {
        void onclick();
    }


}
