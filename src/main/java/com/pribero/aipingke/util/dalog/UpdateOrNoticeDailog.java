/*
 * Full-screen notice dialog that shows an image from imgPath and stays hidden until that image has
 * loaded. The constructor inflates the layout, starts the load and wires the clicks. On success
 * the close row appears and the dialog shows itself; a failed or cancelled load never shows it.
 * Taps on the close icon or on the image go to optional DialogInterface listeners with the view id
 * as the which argument, and the dialog does not dismiss itself.
 */
package com.pribero.aipingke.util.dalog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.pribero.aipingke.R;

public class UpdateOrNoticeDailog extends Dialog implements View.OnClickListener {

    private Context mContext;

    private ImageView mIvClose,mIvContent;

    private DialogInterface.OnClickListener mOnCloseClickListener;

    private DialogInterface.OnClickListener mOnContentClickListener;

    /**
     * Holds the dialog most recently built by getDialog.
     */
    private static UpdateOrNoticeDailog mUpdateOrNoticeDailog;

    private String imgPath;

    private LinearLayout mLlClose;

    public UpdateOrNoticeDailog(Context context,String imgPath) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        mContext = context;
        this.imgPath = imgPath;
        setContentView(R.layout.dialog_update_or_notice);
        initViews();
        initEvents();
    }

    /**
     * new 一个dialog
     *
     * @param context
     * @param isclose
     * @param imgPath
     * @param closeClickListener
     * @param contentClickListener
     * @return
     */
    public static UpdateOrNoticeDailog getDialog(Context context,boolean isclose,String imgPath,DialogInterface.OnClickListener closeClickListener,DialogInterface.OnClickListener contentClickListener){
        // Each call builds a new dialog and overwrites the static reference. isclose sets both
        // back-key cancel and outside-touch cancel, so with false only code, such as a listener,
        // can close it.
        mUpdateOrNoticeDailog = new UpdateOrNoticeDailog(context,imgPath);
        mUpdateOrNoticeDailog.setCloseClickListener(closeClickListener);
        mUpdateOrNoticeDailog.setContentClickListener(contentClickListener);
        mUpdateOrNoticeDailog.setCancelable(isclose);
        mUpdateOrNoticeDailog.setCanceledOnTouchOutside(isclose);
        return mUpdateOrNoticeDailog;
    }

    /**
     * init views
     */
    private void initViews(){
        mIvClose = (ImageView) findViewById(R.id.iv_close);
        mIvContent = (ImageView)findViewById(R.id.iv_content);
        mLlClose = (LinearLayout)findViewById(R.id.ll_close);
        // Loading starts during construction, and only a completed load has any effect.
        ImageLoader.getInstance().displayImage(imgPath, mIvContent, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // The close row becomes visible together with the loaded image, then the dialog
                // shows itself.
                mLlClose.setVisibility(View.VISIBLE);
                UpdateOrNoticeDailog.this.show();
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }

    /**
     * init Events
     */
    private void initEvents(){
        mIvClose.setOnClickListener(this);
        mIvContent.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_close:
                if (mOnCloseClickListener!=null){
                    // The listener receives this dialog and the clicked view id; dismissing is
                    // left to it.
                    mOnCloseClickListener.onClick(UpdateOrNoticeDailog.this, R.id.iv_close);
                }
                break;
            case R.id.iv_content:
                if(mOnContentClickListener!=null){
                    mOnContentClickListener.onClick(UpdateOrNoticeDailog.this, R.id.iv_content);
                }
                break;
        }
    }

    public void setCloseClickListener(DialogInterface.OnClickListener onCloseClickListener) {
        // Null is ignored, so a listener already set cannot be cleared through this setter.
        if (onCloseClickListener != null) {
            mOnCloseClickListener = onCloseClickListener;
        }
    }

    public void setContentClickListener(DialogInterface.OnClickListener onContentClickListener) {
        if (onContentClickListener != null) {
            mOnContentClickListener = onContentClickListener;
        }
    }
}
