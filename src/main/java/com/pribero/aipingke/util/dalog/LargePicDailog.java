/*
 * Full-screen dialog that starts loading the image at url into its ImageView as soon as it is
 * constructed, through Universal Image Loader. The loader must already be configured. The caller
 * still has to call show.
 */
package com.pribero.aipingke.util.dalog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pribero.aipingke.R;

/**
 * 大图显示dailog
 *
 */
public class LargePicDailog extends Dialog {

    private Context mContext;

    private String url;

    private ImageView mIvPic;

    public LargePicDailog(Context context, String url) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        mContext = context;
        this.url = url;

        setContentView(R.layout.dialog_large_pic);

        mIvPic = (ImageView) findViewById(R.id.iv_pic);

        ImageLoader.getInstance().displayImage(url, mIvPic);
    }

}
