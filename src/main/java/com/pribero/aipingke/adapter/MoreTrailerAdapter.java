/*
 * Binds each trailer entry to a card that shows its title, date range, month and day. Tapping the
 * card opens the entry's app url in WebViewActivity.
 */
package com.pribero.aipingke.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pribero.aipingke.R;
import com.pribero.aipingke.model.event.TrailerEntity;
import com.pribero.aipingke.util.AppUtil;
import com.pribero.webview.WebViewActivity;

public class MoreTrailerAdapter extends SimpleAdapter <TrailerEntity>
{
    public MoreTrailerAdapter(Context mContext, int mItemLayoutId) {
        super(mContext, mItemLayoutId);
    }

    @Override
    public void getView(ViewHolder holder, final TrailerEntity trailerEntity) {
        // Every bind gives the ll_t container new full-size params with a 10dp margin on each
        // side, replacing the params the layout declared.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        int w = AppUtil.dip2px(context,10);
        params.setMargins(w,w,w,w);

        TextView mTvTitle = holder.getView(R.id.tv_title);
        TextView mTvSuTitle = holder.getView(R.id.tv_su_title);
        TextView mTvState =  holder.getView(R.id.tv_state);
        LinearLayout mLlLeftTitle = holder.getView(R.id.ll_left_title);
        TextView mTvLeftTitle = holder.getView(R.id.tv_left_title);
        LinearLayout mLinearLayout=holder.getView(R.id.ll_trailer);
        LinearLayout mLlT = holder.getView(R.id.ll_t);
        mLlT.setLayoutParams(params);

        // Month and day are shown as separate labels, each followed by the Chinese unit for month
        // or day. The subtitle is prefixed with the word for time.
        mTvSuTitle.setText("时间:"+trailerEntity.getDate_range());
        mTvLeftTitle.setText(trailerEntity.getMatch_date_month()+"月");
        mTvState.setVisibility(View.VISIBLE);
        mTvState.setText(trailerEntity.getMatch_date_day()+"日");
        mLlLeftTitle.setBackgroundResource(R.drawable.competition_match_bg);
        mTvTitle.setText(trailerEntity.getTitle());

        // The listener captures the entity from this bind, so a recycled row opens the entry it is
        // showing now.
        mLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewActivity.startAction(context,trailerEntity.getTitle(),trailerEntity.getAppurl(),trailerEntity.getId(),"0","",1);
            }
        });
    }
}
