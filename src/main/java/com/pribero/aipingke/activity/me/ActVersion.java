/*
 * Shows the About screen, titled 关于我们, with the installed version name after 版本.
 */
package com.pribero.aipingke.activity.me;

import android.widget.TextView;

import com.pribero.aipingke.R;
import com.pribero.aipingke.base.BaseActivity;
import com.pribero.aipingke.util.AppUtil;
import com.pribero.aipingke.view.TitleBarView;

public class ActVersion extends BaseActivity {

    private TextView mTvVersion;

    @Override
    public int setlayoutResID() {
        return R.layout.activity_version;
    }

    @Override
    public void initView() {
        TitleBarView titleBarView = new TitleBarView(this);
        titleBarView.setTitle("关于我们");
        mTvVersion = (TextView) findViewById(R.id.tv_version);

        // If reading the version name fails, the exception is only printed and the label keeps its
        // layout text.
        try {
            mTvVersion.setText("版本 "+ AppUtil.getVersionName(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initData() {

    }
}
