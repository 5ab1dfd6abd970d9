/*
 * Static helpers that keep at most one spinning progress dialog in _progressDialog. Each show call
 * replaces the previous dialog with a new one carrying a message, and cancelProgressDialog
 * dismisses the current one.
 */
package com.pribero.aipingke.util.dalog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.pribero.aipingke.R;

/**
 * 进度条控件
 */
public class ProgressDialog {

	protected static AlertDialog _progressDialog = null;

    public static void showProgressDialog(final Context context, final Boolean isFinish, String message) {
        // The old dialog is dismissed and dropped, so the null check that follows always builds a
        // fresh one.
        if (_progressDialog != null) {
            _progressDialog.dismiss();
            _progressDialog = null;
        }
        if (_progressDialog == null) {
            // Shown first, then its window is configured: the background dims to 0.5, the progress
            // layout replaces the content and outside touches do not cancel it.
            _progressDialog = new AlertDialog.Builder(context).create();
            _progressDialog.show();
        }
        WindowManager.LayoutParams lp = _progressDialog.getWindow().getAttributes() ;
        lp.dimAmount=0.5f;
        _progressDialog.getWindow().setAttributes(lp);
        _progressDialog.getWindow().setContentView(R.layout.activity_progress);
        _progressDialog.setCanceledOnTouchOutside(false);

        ImageView spaceshipImage = (ImageView) _progressDialog.getWindow().findViewById(R.id.progress_icon);
        TextView txMsg = (TextView) _progressDialog.getWindow().findViewById(R.id.load_message);
        txMsg.setText(message);
        Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(context,
                R.anim.progress_sytle_loading);
        // A linear interpolator keeps the spinner turning at an even speed.
        LinearInterpolator lin = new LinearInterpolator();
        hyperspaceJumpAnimation.setInterpolator(lin);
        spaceshipImage.startAnimation(hyperspaceJumpAnimation);
        _progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                    KeyEvent event) {
                boolean flag = false;
                // Back dismisses the dialog and is consumed. With isFinish it also finishes the
                // host, which needs context to be an Activity and isFinish to be non-null. Other
                // keys pass through.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                	dialog.dismiss();
                	if(isFinish) {
                		((Activity) context).finish();
                	}
                	flag = true;
                }
                return flag;
            }
        });
    }

    public static void showProgressDialogforFinish(Context context, String message) {
        showProgressDialog(context, true, message);
    }

    public static void showProgressDialog(Context context, String message) {
        showProgressDialog(context, false, message);
    }

	public static void showProgressDialog(final Context context) {
		showProgressDialog(context, false, "数据加载中...");
	}
	
	/**
	 * Dismisses without clearing the field; the next show call dismisses it again and replaces it.
	 */
	public static void cancelProgressDialog() {
		if (_progressDialog != null) {
			_progressDialog.dismiss();
		}
	}
}
