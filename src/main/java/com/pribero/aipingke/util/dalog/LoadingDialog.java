/*
 * Loading dialog that shows itself from its constructor, then replaces its content with a layout
 * holding an animated icon and a message. The show(String, boolean) overload does not display
 * anything new. It only sets the message text and decides whether the back key also finishes the
 * activity.
 */
package com.pribero.aipingke.util.dalog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.pribero.aipingke.R;

public class LoadingDialog extends AlertDialog {

    private Context context;
    private View view;
    private ImageView loadIcon;
    private TextView txMessage;

    public LoadingDialog(Context ct, int theme) {
        super(ct, theme);
        context = ct;
        // show() has to run before setContentView so the dialog window exists when the progress
        // layout is installed.
        show();
        view = getLayoutInflater().inflate(R.layout.activity_progress, null);
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        init();
    }

    private void init() {
        loadIcon = (ImageView) view.findViewById(R.id.progress_icon);
        txMessage = (TextView) view.findViewById(R.id.load_message);
        Animation operatingAnim = AnimationUtils.loadAnimation(context, R.anim.progress_sytle_loading);
        loadIcon.setAnimation(operatingAnim);
        // Taps outside never close it; only the back key handler or code can.
        setCanceledOnTouchOutside(false);
    }


    public void show(String message, final boolean isFinishActivity) {
        // The empty-string prefix turns a null message into the text "null" instead of throwing.
        txMessage.setText("" + message);
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                    if (isFinishActivity) {
                        ((Activity) context).finish();
                    }
                    return true;
                }
                return false;
            }
        });
    }
}
