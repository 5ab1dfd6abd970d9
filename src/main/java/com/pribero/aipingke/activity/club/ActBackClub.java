/*
 * Shows the clubs found for the string passed in intent extra "qq". initData sends request 2019
 * with that string, and this activity is its own HTTP callback. A successful reply is parsed as a
 * JSON array of ClubInfoEntity, given to the list adapter and counted in the message line. A parse
 * error, or a failed request, ends in a short toast.
 */
package com.pribero.aipingke.activity.club;

import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.pribero.aipingke.R;
import com.pribero.aipingke.adapter.club.QQClubAdapter;
import com.pribero.aipingke.base.BaseActivity;
import com.pribero.aipingke.model.club.ClubInfoEntity;
import com.pribero.aipingke.net.HttpUtils;
import com.pribero.aipingke.net.TYSHttpRequest;
import com.pribero.aipingke.view.TitleBarView;

import java.util.List;

public class ActBackClub extends BaseActivity implements HttpUtils.HttpCallBackListener {
    private TitleBarView mTitleView;
    private ListView mListView;
    private QQClubAdapter clubAdapter;
    private TextView mTvMsg;
    private TYSHttpRequest httpRequest;
    private String qq;

    @Override
    public int setlayoutResID() {
        return R.layout.activity_back_club;
    }

    @Override
    public void initView() {
        mTitleView = new TitleBarView(baseActivity);
        mTitleView.setTitle("已经为您找回俱乐部");
        mListView = (ListView) findViewById(R.id.lv_club);
        mTvMsg = (TextView) findViewById(R.id.tv_msg);
    }

    @Override
    public void initData() {
        qq = getIntent().getStringExtra("qq");
        httpRequest = new TYSHttpRequest(baseActivity);
        // The adapter is attached to the list before the request goes out, so success only has to
        // add rows to it.
        clubAdapter = new QQClubAdapter(mContext, R.layout.item_club_qq);
        mListView.setAdapter(clubAdapter);
        httpRequest.retrieveClub(2019, qq, this);
    }

    @Override
    public void success(int httpResultCode, String result) {
        try {
            List<ClubInfoEntity> infoEntity = JSONArray.parseArray(result, ClubInfoEntity.class);
            // The parsed list goes to the adapter before the null check, so the check guards only
            // the count line; e.g. three parsed clubs show "为你找回3个俱乐部".
            clubAdapter.addFirst(infoEntity);
            if (null != infoEntity) {
                mTvMsg.setText("为你找回" + infoEntity.size() + "个俱乐部");
            }
        } catch (Exception e) {
            // Any exception from parsing or filling the list lands here, and the list and message
            // keep their previous state.
            showShortToast("解析数据出错");
        }
    }

    @Override
    public void fail(int httpResultCode, String errcode, String errMessage) {
        showShortToast(errMessage);
    }
}
