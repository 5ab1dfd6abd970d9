/*
 * Shows, as soon as it is constructed, a full-width bottom list dialog of the given strings with a
 * cancel button. A tap on a row is passed by position to the listener set with
 * setonListDialgItemClickListener. Setting that listener after construction still works, because
 * the field is read at click time.
 */
package com.pribero.aipingke.util.dalog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.pribero.aipingke.R;
import com.pribero.aipingke.adapter.SimpleListAdapter;

import java.util.List;

public class ListDialog {
    private Context mContext;
    private Activity activity;
    private List<String> list;
    public ListDialog(Context context, Activity activity, List<String> list) {
        mContext = context;
        this.activity=activity;
        this.list=list;
        showPicDialog();
    }

    /**
     * listdailog显示
     */
    private void showPicDialog() {
        // The colour resource is handed to SimpleListDialog as its second constructor argument.
        final SimpleListDialog mSimpleListDialog = new SimpleListDialog(
                mContext, R.color.transparent);
        final SimpleListAdapter simpleListAdapter = new SimpleListAdapter(
                mContext, R.layout.item_simple_list);

        mSimpleListDialog.setAdapter(simpleListAdapter);
        // Row positions passed to the listener are indexes into list.
        simpleListAdapter.addFirst(list);

        mSimpleListDialog
                .setOnSimpleListItemClickListener(new SimpleListDialog.onSimpleListItemClickListener() {

                    @Override
                    public void onItemClick(final int position) {
                        // With no listener set, row taps are ignored.
                        if (onListDialgItemClickListener!=null) {
                            onListDialgItemClickListener.onItemClick(position);
                        }
                    }
                });
        Window window = mSimpleListDialog.getWindow();
        // The activity is needed only for its window manager, to read the display width.
        WindowManager m = activity.getWindowManager();
        Display display = m.getDefaultDisplay();
        WindowManager.LayoutParams p = window.getAttributes();
        // Setting the attribute width to the display width makes the dialog span the whole screen,
        // and the bottom gravity on the next lines pins it there.
        p.width = display.getWidth();// 宽度充满整个屏幕
        window.setAttributes(p);
        window.setGravity(Gravity.BOTTOM);

        mSimpleListDialog.setButton1("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel closes the dialog; the row-tap path above does not close it itself.
                mSimpleListDialog.cancel();
            }
        });

        mSimpleListDialog.show();
    }

    private onListDialgItemClickListener onListDialgItemClickListener;

    public void setonListDialgItemClickListener(onListDialgItemClickListener listDialgItemClickListener){
        onListDialgItemClickListener=listDialgItemClickListener;
    }
    public interface onListDialgItemClickListener{
        void onItemClick(int position);
    }

}
