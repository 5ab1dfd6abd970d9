/*
 * Builds and shows a popup list of BannerEntity rows near the top of the screen. showPopupWindow
 * inflates the list, hands the entries to an adapter kept for the object's lifetime and creates a
 * new PopupWindow. show and dismiss act on the most recent window and do nothing before the first
 * build.
 */
package com.pribero.aipingke.util.dalog;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.pribero.aipingke.R;
import com.pribero.aipingke.adapter.TextSelectAdapter;
import com.pribero.aipingke.model.web.BannerEntity;
import com.pribero.aipingke.util.AppUtil;

import java.util.List;

public class TextSelectPopView {
    private PopupWindow popupWindow;
    private Context mContext;
    private TextSelectAdapter mAdapter;

    public TextSelectPopView(Context context) {
        mContext = context;
        mAdapter = new TextSelectAdapter(mContext, R.layout.item_banner_select);
    }

    public void showPopupWindow(List<BannerEntity> bannerEntities, AdapterView.OnItemClickListener listener) {
        View contentView = LayoutInflater.from(mContext).inflate(
                R.layout.view_textselect_pop, null);
        ListView mListView = (ListView) contentView.findViewById(R.id.text_select_list);
        mListView.setAdapter(mAdapter);
        // The adapter is created once in the constructor, so every build passes its entries to
        // that same instance.
        mAdapter.addFirst(bannerEntities);
        mListView.setOnItemClickListener(listener);
        // Focusable window sized to its content; the field then points at this new window.
        popupWindow = new PopupWindow(contentView,
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.i("popview", "onTouch : ");
                return false;
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }
        });
        popupWindow.setBackgroundDrawable(mContext.getResources().getDrawable(R.color.lucency));//要为popWindow设置一个背景才有效
    }

    public void show(View view) {
        if (popupWindow != null) {
            // Placed at the top center of the window holding view and pushed down by 62 passed
            // through dip2px.
            popupWindow.showAtLocation(view, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, AppUtil.dip2px(mContext, 62));
        }
    }

    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }
}
