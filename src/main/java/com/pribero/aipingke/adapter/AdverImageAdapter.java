/*
 * Pages through a banner of VideoSpecial items that appears to loop. The count is 1000 times the
 * list size and each position is reduced modulo the list size, so with 3 items page 1001 shows
 * item 2. Each page inflates the item layout, sizes it to screen width at 16:9, loads the image
 * with ImageLoader and gets a click handler. The handler opens the album detail, a web view or a
 * picture screen, chosen from the adapter's type and the item's table. Page state is not saved or
 * restored.
 */
package com.pribero.aipingke.adapter;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pribero.aipingke.R;
import com.pribero.aipingke.activity.home.ActTeachAlbumDetail;
import com.pribero.aipingke.activity.home.NewsPictureActivity;
import com.pribero.aipingke.model.NewInfoJsonEntity;
import com.pribero.aipingke.model.News;
import com.pribero.aipingke.model.video.VideoSpecial;
import com.pribero.aipingke.util.AppUtil;
import com.pribero.aipingke.util.image.ImageLoadOptions;
import com.pribero.webview.WebViewActivity;

import java.util.List;

public class AdverImageAdapter extends PagerAdapter {
    private List<VideoSpecial> list;
    private LayoutInflater inflater;
    private Context mContext;
    private int imgWidth;
    /**
     * A value of 2 sends every click to the album detail. Other values route clicks by the item's
     * table.
     */
    private int type = 0;


    public AdverImageAdapter(Context context, List<VideoSpecial> slideImageList, int type) {
        this.list = slideImageList;
        inflater = LayoutInflater.from(context);
        this.mContext = context;
        imgWidth = AppUtil.getWidth(context);
        this.type = type;
    }


    @Override
    public int getCount() {
        // 1000 copies of the list let the pager scroll far in either direction. An empty list
        // gives 0 pages, and a null list gives 1000.
        return list == null ? 1000 : list.size() * 1000;
    }

    @Override
    public boolean isViewFromObject(View view, Object arg1) {
        return view == arg1;
    }

    @Override
    public int getItemPosition(Object object) {
        // Keeps the default result, so notifyDataSetChanged does not rebuild pages that already
        // exist.
        return super.getItemPosition(object);
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public Object instantiateItem(View view, int position) {
        try {
            if (view != null) {
                final VideoSpecial slideImageEntity = list.get(position % list.size());
                View imageLayout = inflater.inflate(R.layout.item_adver_image, null);
                // The height is divided before it is multiplied, so a 1080 px screen gives 1080/16
                // = 67, then 67*9 = 603 px.
                imageLayout.setLayoutParams(new ViewGroup.LayoutParams(imgWidth, imgWidth / 16 * 9));
                ImageView mImageView = (ImageView) imageLayout.findViewById(R.id.imgView);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mImageView.getLayoutParams();
                params.width = imgWidth;
                params.height = imgWidth / 16 * 9;
                mImageView.setLayoutParams(params);
                mImageView.setOnClickListener(imgClickListener(slideImageEntity));
                ImageLoader.getInstance().displayImage(slideImageEntity.getImage(), mImageView, ImageLoadOptions.getImgOptions());
                ((ViewPager) view).addView(imageLayout, 0, new ViewGroup.LayoutParams(imgWidth, imgWidth / 16 * 9));
                return imageLayout;
            }
        } catch (Exception e) {
            return view;
        }
        return view;

    }


    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void startUpdate(View container) {
    }

    @Override
    public void finishUpdate(View container) {
    }


    private View.OnClickListener imgClickListener(final VideoSpecial slideImageEntity) {

        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // type 2 skips all table routing.
                if (type == 2) {
                    ActTeachAlbumDetail.startAction(mContext, slideImageEntity.getId(), slideImageEntity.getTitle());
                    return;
                }
                // Items with no table do nothing when tapped.
                if (AppUtil.isEmpty(slideImageEntity.getTable())) {
                    return;
                }
                if (News.OTHER.equals(slideImageEntity.getTable())) {
                    WebViewActivity.startAction(mContext, "", slideImageEntity.getUrl(), slideImageEntity.getId(), "", slideImageEntity.getTable(), 1);
                } else if (News.ARTICLE.equals(slideImageEntity.getTable())) {
                    // This local int, not the field, holds the web view mode: 3 when comments are
                    // enabled ("yes"), otherwise 1.
                    int type = 1;
                    if ("yes".equals(slideImageEntity.getIsComment())) {
                        type = 3;
                    }
                    WebViewActivity.startAction(mContext, "", slideImageEntity.getUrl(), slideImageEntity.getId(), slideImageEntity.getCommentCount(), slideImageEntity.getTable(), type);
                } else if (News.VIDEO.equals(slideImageEntity.getTable())) {
                    WebViewActivity.startAction(mContext, "", slideImageEntity.getUrl(), slideImageEntity.getId(), slideImageEntity.getCommentCount(), slideImageEntity.getTable(), 2);
                } else if (News.PLUGIN_PHOTOS.equals(slideImageEntity.getTable())) {
                    NewsPictureActivity.startAction(mContext, slideImageEntity.getId());
                } else {
                    // Mode 0 is used for circle (QUAN_ZI) entries and any table not matched above.
                    // The mall branch passes 1 or 5 directly.
                    int type = 0;
                    if (News.MALL.equals(slideImageEntity.getTable())) {
                        if (AppUtil.isEmpty(slideImageEntity.getInfo())) {
                            return;
                        }
                        try {
                            // The mall target comes from the item's info JSON. "activity" opens
                            // mode 1 and "detailed" opens mode 5, both with the goods id. Any
                            // other malltype does nothing, and a parse error is only logged.
                            NewInfoJsonEntity newInfoJsonEntity = JSONObject.parseObject(slideImageEntity.getInfo(), NewInfoJsonEntity.class);
                            if ("activity".equals(newInfoJsonEntity.getMalltype())) {
                                WebViewActivity.startAction(mContext, "", slideImageEntity.getUrl(), newInfoJsonEntity.getGoodsid(), "", slideImageEntity.getTable(), 1);
                            } else if ("detailed".equals(newInfoJsonEntity.getMalltype())) {
                                WebViewActivity.startAction(mContext, "", slideImageEntity.getUrl(), newInfoJsonEntity.getGoodsid(), "", slideImageEntity.getTable(), 5);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (News.QUAN_ZI.equals(slideImageEntity.getTable())) {
                        // Circle entries pass only the URL, with no id, count or table.
                        WebViewActivity.startAction(mContext, "", slideImageEntity.getUrl(), "", "", "", type);
                    } else {
                        WebViewActivity.startAction(mContext, "", slideImageEntity.getUrl(), slideImageEntity.getId(), slideImageEntity.getCommentCount(), slideImageEntity.getTable(), type);
                    }
                }
            }
        };

    }


}
