/*
 * Binds HomeTopLineRoundEntity items to RecyclerView rows inflated from item_round_img. Each row
 * shows an image loaded through FrescoImgUtil and a title. Tapping the row's ll_img container
 * opens WebViewActivity with the item's url, passing empty strings and 0 for the other arguments.
 * setImgList swaps the whole list and refreshes every row.
 */
package com.pribero.aipingke.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pribero.aipingke.R;
import com.pribero.aipingke.model.home.HomeTopLineRoundEntity;
import com.pribero.aipingke.util.AppUtil;
import com.pribero.aipingke.util.LogUtil;
import com.pribero.aipingke.util.image.FrescoImgUtil;
import com.pribero.webview.WebViewActivity;

import java.util.List;

public class TopLineMultiRoundAdapter extends RecyclerView.Adapter<TopLineMultiRoundAdapter.ViewHolder> {

    private List<HomeTopLineRoundEntity> imgList;
    private int imgWidth;
    private Context mContext;


    public TopLineMultiRoundAdapter(List<HomeTopLineRoundEntity> imgList, Context mContext) {
        this.imgList = imgList;
        this.mContext = mContext;
        this.imgWidth = AppUtil.dip2px(mContext,80);

    }

    public void setImgList(List<HomeTopLineRoundEntity> imgList) {
        // Keeps the caller's list reference, so later edits to that list appear in the rows after
        // the next change notice.
        this.imgList = imgList;
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        // A null or empty list gives 0 rows, so onBindViewHolder, which reads imgList without a
        // null check, is only reached when the list has items.
        int cout = 0;
        if (imgList != null && imgList.size() > 0) {
            cout = imgList.size();
        } else {
            cout = 0;
        }
        LogUtil.e("getItemCount=>" + cout);
        return cout;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int postion) {
        final HomeTopLineRoundEntity videoSpecial = imgList.get(postion);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(imgWidth, imgWidth);
        FrescoImgUtil.loadImage(videoSpecial.getImg(),viewHolder.image);
        // A new listener is set on every bind and captures this row's entity, so a recycled holder
        // opens the url of the item it currently shows.
        viewHolder.mLLImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebViewActivity.startAction(mContext, "", videoSpecial.getUrl(), "", "", "", 0);
            }
        });
        viewHolder.mTvTitle.setText(videoSpecial.getTitle());

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_round_img, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView image;
        public TextView mTvTitle;
        public LinearLayout mLLImg;

        public ViewHolder(View view) {
            super(view);
            image = (SimpleDraweeView) itemView.findViewById(R.id.image);
            mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            mLLImg = (LinearLayout) itemView.findViewById(R.id.ll_img);

        }
    }

}
