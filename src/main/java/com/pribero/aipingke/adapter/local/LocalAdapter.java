/*
 * Binds each LocalEntity to one list row: title, subtitle and logo image, with a tap on the row
 * opening the entity's URL in WebViewActivity. SimpleAdapter supplies the ViewHolder and the
 * context used here.
 */
package com.pribero.aipingke.adapter.local;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pribero.aipingke.R;
import com.pribero.aipingke.adapter.SimpleAdapter;
import com.pribero.aipingke.adapter.ViewHolder;
import com.pribero.aipingke.model.localservices.LocalEntity;
import com.pribero.aipingke.util.AppUtil;
import com.pribero.aipingke.util.image.FrescoImgUtil;
import com.pribero.webview.WebViewActivity;

/**
 * 本地生活
 */
public class LocalAdapter extends SimpleAdapter<LocalEntity> {

    public LocalAdapter(Context context, int mItemLayoutId) {
        super(context, mItemLayoutId);
    }

    @Override
    public void getView(ViewHolder holder, final LocalEntity item) {
        TextView txTitle = holder.getView(R.id.local_main_title);
        TextView txDesc = holder.getView(R.id.local_subtitle);
        SimpleDraweeView icon = holder.getView(R.id.loacl_image);
        RelativeLayout itemView = holder.getView(R.id.rl_localservices);
        // Concatenating with "" shows a null title as the text null instead of passing null to
        // setText.
        txTitle.setText(item.getTitle() + "");
        if (!AppUtil.isEmpty(item.getContent())) {
            txDesc.setText(item.getContent() + "");
        }
        FrescoImgUtil.loadImage(item.getLogo_img(), icon);
        // A new listener is attached on every bind and replaces the old one, so a recycled row
        // opens the URL of the item it now shows.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /*接入webview*/
                WebViewActivity.startAction(context, "", item.getUrl(), "", "", "", 0);
            }
        });
    }

}
