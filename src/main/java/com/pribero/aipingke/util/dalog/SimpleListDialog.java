/*
 * A titleless dialog built in code: a white list above an optional white button, both on a window
 * background the caller chooses. The caller fills the list with setAdapter, may show the button
 * with setButton1 and sets the row listener. These calls work before or after show, since all
 * views exist from construction.
 */
package com.pribero.aipingke.util.dalog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A dialog with a list of rows and one button below it (e.g. "取消"). Tapping a row tells the
 * listener its position and closes the dialog; the button runs its own listener.
 */
public class SimpleListDialog extends Dialog {

    private ListView mListView;
    private TextView mButton1;
    private onSimpleListItemClickListener mOnSimpleListItemClickListener;

    /**
     * backgroundColorRes is the colour resource behind the list and the button (the window
     * background).
     */
    public SimpleListDialog(Context context, int backgroundColorRes) {
        super(context);
        // Must run before setContentView below, since a window feature cannot be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        mListView = new ListView(context);
        mListView.setBackgroundColor(Color.WHITE);
        root.addView(mListView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        mButton1 = new TextView(context);
        mButton1.setGravity(Gravity.CENTER);
        mButton1.setBackgroundColor(Color.WHITE);
        mButton1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // 48 dp and 8 dp are turned into pixels for this screen, e.g. 144 and 24 px at a density
        // of 3.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48,
                context.getResources().getDisplayMetrics());
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                context.getResources().getDisplayMetrics());
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        buttonParams.topMargin = margin;
        // Hidden until setButton1 gives it a text, so a dialog without a button shows only the
        // list.
        mButton1.setVisibility(View.GONE);
        root.addView(mButton1, buttonParams);

        setContentView(root);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawableResource(backgroundColorRes);
        }

        // The listener runs before dismiss, so it sees the dialog still showing. The dialog closes
        // on every row tap, with or without a listener.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mOnSimpleListItemClickListener != null) {
                    mOnSimpleListItemClickListener.onItemClick(position);
                }
                dismiss();
            }
        });
    }

    public void setAdapter(ListAdapter adapter) {
        mListView.setAdapter(adapter);
    }

    /**
     * Shows the button with the text; a tap calls the listener with BUTTON_POSITIVE.
     */
    public void setButton1(String text, final DialogInterface.OnClickListener listener) {
        mButton1.setText(text);
        mButton1.setVisibility(View.VISIBLE);
        mButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike a row tap, the button does not close the dialog; the listener gets the
                // dialog and must dismiss it itself if it should close.
                if (listener != null) {
                    listener.onClick(SimpleListDialog.this, DialogInterface.BUTTON_POSITIVE);
                }
            }
        });
    }

    public void setOnSimpleListItemClickListener(onSimpleListItemClickListener listener) {
        mOnSimpleListItemClickListener = listener;
    }

    public interface onSimpleListItemClickListener {
        void onItemClick(int position);
    }
}
