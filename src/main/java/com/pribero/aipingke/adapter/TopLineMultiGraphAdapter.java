/*
 * Shows a horizontal strip of VideoSpecial images inside a TopLineAdapter row. Each tile is sized
 * from the screen width and opens its item's URL in WebViewActivity when tapped. The list is null
 * until the owning row calls setImgList, which replaces it and redraws.
 */
package com.pribero.aipingke.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pribero.aipingke.R;
import com.pribero.aipingke.model.video.VideoSpecial;
import com.pribero.aipingke.util.AppUtil;
import com.pribero.aipingke.util.image.FrescoImgUtil;
import com.pribero.webview.WebViewActivity;

import java.util.List;

public class TopLineMultiGraphAdapter extends RecyclerView.Adapter<TopLineMultiGraphAdapter.ViewHolder> {

    private List<VideoSpecial> imgList;
    private Context mContext;
    private int imgWidth;

    public TopLineMultiGraphAdapter(List<VideoSpecial> imgList, Context mContext) {
        this.imgList = imgList;
        this.mContext = mContext;
        // Integer division by 7 happens before multiplying by 3, so each tile is about three
        // sevenths of the width minus 40 dp. For example, (1080 - 120) / 7 * 3 = 137 * 3 = 411 px,
        // so a little over two tiles fit on screen.
        imgWidth=(AppUtil.getWidth(mContext)-AppUtil.dip2px(mContext,40))/7*3;
    }

    public void setImgList(List<VideoSpecial> imgList) {
        this.imgList = imgList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null or empty list yields zero items, so onBindViewHolder never reads from a null
        // list.
        return imgList != null && imgList.size() > 0 ? imgList.size() : 0;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int postion) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(imgWidth, imgWidth * 3 / 4);
        // Every tile except the first gets a 10 dp left gap; the height is 3/4 of the width, so
        // 411 px gives 308 px.
        if (postion >0) {
            params.leftMargin = AppUtil.dip2px(mContext,10);
        }
        viewHolder.image.setLayoutParams(params);
        final VideoSpecial videoSpecial =imgList.get(postion);
        FrescoImgUtil.loadImage(videoSpecial.getImage(), viewHolder.image);
        // The listener is replaced on each bind and captures this position's item, so a recycled
        // tile opens the URL of the item it now shows.
        viewHolder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewActivity.startAction(mContext, "", videoSpecial.getUrl(), "", "", "", 0);
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_img, parent, false);
        return new ViewHolder(v);
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView image;

        public ViewHolder(View view) {
            super(view);
            image = (SimpleDraweeView) itemView.findViewById(R.id.image);
        }
    }
}
