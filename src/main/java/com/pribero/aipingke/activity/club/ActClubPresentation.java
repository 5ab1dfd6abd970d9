/*
 * Displays the club presentation layout only; it binds no views and loads no data, so all content
 * comes from the layout file.
 */
package com.pribero.aipingke.activity.club;

import com.pribero.aipingke.R;
import com.pribero.aipingke.base.BaseActivity;

public class ActClubPresentation extends BaseActivity {
    @Override
    public int setlayoutResID() {
        return R.layout.activity_club_presentation;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }
}
