/*
 * Full-screen dialog that shows a name and an image loaded from url through the shared ImageLoader
 * with avatar options; tapping the close icon cancels it.
 */
package com.pribero.aipingke.util.dalog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pribero.aipingke.R;
import com.pribero.aipingke.util.image.ImageLoadOptions;

public class QCordDialog extends Dialog implements View.OnClickListener {

    private ImageView mIvClose, mIvQCord;

    private String url;

    private Context mContext;

    private TextView mTvName;

    public QCordDialog(Context context, String url,String name) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        this.mContext = context;
        this.url = url;
        // The layout has to be set before initView, whose findViewById calls look up views inside
        // it.
        setContentView(R.layout.dialog_q_cord);
        initView(name);
    }

    private void initView(String name) {
        mIvClose = (ImageView) findViewById(R.id.iv_close);
        mIvQCord = (ImageView) findViewById(R.id.iv_q_cord);
        mTvName = (TextView)findViewById(R.id.tv_club_name);
        mIvClose.setOnClickListener(this);
        mTvName.setText(name);
        ImageLoader.getInstance().displayImage(url, mIvQCord, ImageLoadOptions.getAvatarOptions());
    }

    @Override
    public void onClick(View v) {
        // Only the close icon registers this listener, so no other view reaches this switch.
        switch (v.getId()) {
            case R.id.iv_close:
                cancel();
                break;
        }
    }
}
