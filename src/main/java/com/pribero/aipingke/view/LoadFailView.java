/*
 * Drives one shared status panel (load_fail) through three states: loading with an animated icon,
 * failed with a refresh button, and no data with a message. loadCancle hides the panel. A
 * constructor binds the panel's views either under a given root view or from an activity, and
 * prepares the loading animation. refresh installs one callback on both the button and the icon;
 * tapping either first switches to the loading state and then calls it. The icon is enabled only
 * in the no-data state, so icon taps act only there.
 */
package com.pribero.aipingke.view;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pribero.aipingke.R;
import com.pribero.aipingke.util.AppUtil;

/**
 * 错误页面
 */
public class LoadFailView {

    /**
     * Loaded once in init, then restarted by loadStart and stopped by loadFail, loadCancle and
     * noData.
     */
    Animation operatingAnim;
    private LinearLayout loadFailView;
    private Button       btnRefresh;
    private TextView     txMessage;
    private ImageView    icon;


    public LoadFailView(View view, Activity activity) {
        init(view, activity);
    }

    public LoadFailView(Activity activity) {

        init(activity);
    }

    /**
     * Searches only under the given root, which must contain load_fail and its children. A null
     * icon here would make setAnimation throw.
     */
    private void init(View view, Context context) {

        loadFailView = (LinearLayout) view.findViewById(R.id.load_fail);
        btnRefresh = (Button) view.findViewById(R.id.http_fail_refresh);
        txMessage = (TextView) view.findViewById(R.id.load_fail_message);
        icon = (ImageView) view.findViewById(R.id.load_fail_icon);

        operatingAnim = AnimationUtils.loadAnimation(context, R.anim.progress_sytle_loading);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        icon.setAnimation(operatingAnim);
    }

    /**
     * Same binding as the root-view variant, but it searches the activity's content, so it has to
     * run after setContentView.
     */
    private void init(Activity activity) {

        loadFailView = (LinearLayout) activity.findViewById(R.id.load_fail);
        btnRefresh = (Button) activity.findViewById(R.id.http_fail_refresh);
        txMessage = (TextView) activity.findViewById(R.id.load_fail_message);
        icon = (ImageView) activity.findViewById(R.id.load_fail_icon);

        operatingAnim = AnimationUtils.loadAnimation(activity, R.anim.progress_sytle_loading);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        icon.setAnimation(operatingAnim);
    }

    /**
     * 数据加载前调用
     */
    public void loadStart() {

        Log.d("", "======load===start====");
        // Clearing before starting restarts the animation from the beginning, even if it is
        // already running.
        icon.clearAnimation();
        icon.startAnimation(operatingAnim);
        loadFailView.setVisibility(View.VISIBLE);
        icon.setBackgroundResource(R.drawable.progress_icon);
        btnRefresh.setVisibility(View.GONE);
        // Disabling the icon keeps its refresh listener from firing again while a load is in
        // progress.
        icon.setEnabled(false);
        txMessage.setText("数据加载中，请稍后...");
    }

    /**
     * 数据加载失败调用这个方法
     */
    public void loadFail() {

        Log.d("", "======load===fail====");
        loadFailView.setVisibility(View.VISIBLE);
        icon.setBackgroundResource(R.drawable.log_http_fail);
        icon.clearAnimation();
        icon.setEnabled(false);
        btnRefresh.setVisibility(View.VISIBLE);
        txMessage.setText("加载失败了，再试一次");
    }

    /**
     * 关闭错误页面
     */
    public void loadCancle() {

        loadFailView.setVisibility(View.GONE);
        icon.clearAnimation();
        Log.d("", "======load===cancle====");
    }


    /**
     * 刷新回调
     */
    public interface LoadRefreshLister {

        void refresh();
    }

    /**
     * 添加刷新回调
     */
    public void refresh(final LoadRefreshLister lister) {

        // A later call replaces both listeners. With a null lister, a tap only switches the panel
        // to the loading state.
        btnRefresh.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                loadStart();
                if (lister != null)
                    lister.refresh();
            }
        });

        icon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                loadStart();
                if (lister != null)
                    lister.refresh();
            }
        });
    }

    /**
     * 获取view
     */
    public LinearLayout getLoadFailView() {
        return loadFailView;
    }

    /**
     * 暂时无数据
     */

    public void noData(String mString) {

        icon.clearAnimation();
        loadFailView.setVisibility(View.VISIBLE);
        icon.setBackgroundResource(R.drawable.temporarily_no_data);
        // Enabling the icon here lets a tap on the no-data image trigger the refresh listener.
        icon.setEnabled(true);
        if(!AppUtil.isEmpty(mString)){
            txMessage.setText(mString);
        }else{
            txMessage.setText("暂无数据");
        }
        btnRefresh.setVisibility(View.GONE);
    }
}
