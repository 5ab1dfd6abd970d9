/*
 * Binds popular player entries to a round avatar and a name, and opens the entry's app url in
 * WebViewActivity on tap. Avatars load with the avatar image options.
 */
package com.pribero.aipingke.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pribero.aipingke.R;
import com.pribero.aipingke.model.StarEntity;
import com.pribero.aipingke.util.AppUtil;
import com.pribero.aipingke.util.image.ImageLoadOptions;
import com.pribero.aipingke.widget.RoundImageView;
import com.pribero.webview.WebViewActivity;

public class StarHotAdapter extends SimpleAdapter <StarEntity>{
    private int width;
    public StarHotAdapter(Context context, int mItemLayoutId) {
        super(context, mItemLayoutId);
        width = AppUtil.getWidth(context);
    }

    @Override
    public void getView(ViewHolder holder, final StarEntity item) {
        TextView txName = holder.getView(R.id.star_hot_name);
        RoundImageView icon = holder.getView(R.id.star_hot_icon);
        LinearLayout items = holder.getView(R.id.start_hot_item);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) icon.getLayoutParams();
        // Square avatar sized to fit four per row after 160dp of other space. If dip2px gives 480
        // for 160dp on a 1080px screen, the side is (1080 - 480) / 4 = 150px. The icon must sit in
        // a LinearLayout or the params cast fails.
        layoutParams.width = (width - AppUtil.dip2px(context , 160))/4 ;
        layoutParams.height = (width - AppUtil.dip2px(context , 160))/4 ;
        icon.setLayoutParams(layoutParams);
        txName.setText(item.getName());

        ImageLoader.getInstance().displayImage(item.getImage(),icon, ImageLoadOptions.getAvatarOptions());

        items.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewActivity.startAction(context,"",item.getAppurl(),item.getId(),"","",1);
            }
        });
    }
}
