/*
 * Shows the personal page's ad entries as rows with a title and an avatar-style image. Tapping a
 * row sends a logged-out user to LoginActivity when the entry requires login; otherwise it opens
 * the entry's URL in WebViewActivity. The constructor casts the context to BaseActivity so the
 * click handler can check login state.
 */
package com.pribero.aipingke.adapter.me;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pribero.aipingke.R;
import com.pribero.aipingke.activity.user.LoginActivity;
import com.pribero.aipingke.adapter.SimpleAdapter;
import com.pribero.aipingke.adapter.ViewHolder;
import com.pribero.aipingke.base.BaseActivity;
import com.pribero.aipingke.model.NewsPictureImageEntity;
import com.pribero.aipingke.util.image.ImageLoadOptions;
import com.pribero.webview.WebViewActivity;

/**
 * 我的页面广告
 */
public class MeCenterAdAdapter extends SimpleAdapter<NewsPictureImageEntity> {

    /**
     * Same object as the constructor's context. It is held as BaseActivity for isLogin() and as
     * the starting activity for LoginActivity.
     */
    BaseActivity baseActivity;

    /**
     * The context must be a BaseActivity, or the cast throws ClassCastException at construction.
     */
    public MeCenterAdAdapter(Context context, int mItemLayoutId) {
        super(context, mItemLayoutId);
        baseActivity = (BaseActivity) context;
    }

    @Override
    public void getView(ViewHolder holder, final NewsPictureImageEntity item) {
        ImageView ivIcon = holder.getView(R.id.me_ad_icon);
        TextView txTitle = holder.getView(R.id.me_ad_title);
        RelativeLayout llItem = holder.getView(R.id.rl_bro);
        txTitle.setText(item.getTitle() + "");
        ImageLoader.getInstance().displayImage(item.getImage(), ivIcon, ImageLoadOptions.getAvatarOptions());
        llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login is required only when the user is logged out and iflogin is exactly "yes".
                // Any other value, null included, opens the web view; for example, logged out with
                // "no" still opens the URL.
                if (!baseActivity.isLogin() && "yes".equals(item.getIflogin())) {
                    LoginActivity.startAction(baseActivity, 1);
                } else {
                    WebViewActivity.startAction(context, "", item.getUrl(), "", "", "", 0);
                }
            }
        });
    }

}
