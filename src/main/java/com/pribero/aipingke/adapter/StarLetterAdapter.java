/*
 * Binds each string to a text view. Tapping it opens the detail page that ApiUrl.getStarDetail
 * builds for that string, titled with the Chinese word for star player, a dash and the string.
 */
package com.pribero.aipingke.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.pribero.aipingke.R;
import com.pribero.aipingke.net.ApiUrl;
import com.pribero.webview.WebViewActivity;

public class StarLetterAdapter extends SimpleAdapter<String> {
    public StarLetterAdapter(Context context, int mItemLayoutId) {
        super(context, mItemLayoutId);
    }

    @Override
    public void getView(ViewHolder holder, final String item) {
        TextView tx = holder.getView(R.id.star_letter_tx);
        tx.setText(item);
        tx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewActivity.startAction(context , "球星-"+ item , ApiUrl.getStarDetail(item),"","","",0);
            }
        });
    }
}
