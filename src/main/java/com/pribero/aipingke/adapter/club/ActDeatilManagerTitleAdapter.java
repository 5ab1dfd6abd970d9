/*
 * Shows one clickable title for each manager link on the activity-detail screen. Tapping a title
 * opens a web page for that entry's URL.
 */
package com.pribero.aipingke.adapter.club;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.pribero.aipingke.R;
import com.pribero.aipingke.adapter.SimpleAdapter;
import com.pribero.aipingke.adapter.ViewHolder;
import com.pribero.aipingke.model.club.ManagerActiEntity;
import com.pribero.webview.WebViewActivity;

/**
 * @description 活动详情管理员标题适配器
 */

public class ActDeatilManagerTitleAdapter extends SimpleAdapter<ManagerActiEntity> {

    public ActDeatilManagerTitleAdapter(Context context,int mItemLayoutId){
        super(context,mItemLayoutId);
    }

    @Override
    public void getView(ViewHolder holder, final ManagerActiEntity item) {
        TextView txTitle=(TextView)holder.getView(R.id.item_manager_title);
        // The empty-string prefix turns the description into text, so a null description shows as
        // "null".
        txTitle.setText(""+item.getDesc());
        txTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the description and the URL, with empty strings and 0 for the remaining
                // arguments.
                WebViewActivity.startAction(context,item.getDesc(),item.getUrl(),"","","",0);
            }
        });
    }
}
