/*
 * Shows the star page: a grid of hot stars loaded from the network and a fixed grid of letter
 * entries, under a search bar filled from cached search settings. initViews binds both grids to
 * their adapters, fills the letter grid at once and applies the cached search text and icon.
 * initData then requests the hot list from the url argument, and the reply arrives in success or
 * fail. A successful hot list is shown and also saved in shared preferences under "hotStarData",
 * and a fail with code "600" reloads that saved list, so the two callbacks rely on the same key.
 * Clicks open classification, search or a web page.
 */
package com.pribero.aipingke.activity.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.ObservableScrollView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pribero.aipingke.R;
import com.pribero.aipingke.activity.classification.ActClassification;
import com.pribero.aipingke.adapter.StarHotAdapter;
import com.pribero.aipingke.adapter.StarLetterAdapter;
import com.pribero.aipingke.base.BaseFragment;
import com.pribero.aipingke.model.StarData;
import com.pribero.aipingke.model.StarEntity;
import com.pribero.aipingke.model.home.SearchInfoEntity;
import com.pribero.aipingke.net.ApiUrl;
import com.pribero.aipingke.net.HttpRequest;
import com.pribero.aipingke.net.HttpUtils;
import com.pribero.aipingke.util.AppUtil;
import com.pribero.aipingke.util.HttpRequestCode;
import com.pribero.aipingke.util.SharedPreUtil;
import com.pribero.aipingke.util.image.ImageLoadOptions;
import com.pribero.aipingke.view.NoScrollGridView;
import com.pribero.webview.WebViewActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 明星
 */
@SuppressLint("ValidFragment")
public class StarFragment extends BaseFragment implements HttpUtils.HttpCallBackListener {
    private TextView mTvShearch;
    private RelativeLayout mRlSearch;
    private LinearLayout mLlSearch;
    private ImageView mIvShopping;
    private ImageView mIvClass;
    private ImageView mBtnClass;
    private ObservableScrollView mScrollView;
    private static final int SEARCH_HIDE = 40;
    private HttpRequest httpRequest;
    private NoScrollGridView hotGrid, letterGrid;
    private StarHotAdapter hotAdapter;
    private StarLetterAdapter letterAdapter;
    /**
     * Reused buffer that getLetterData refills; the letter adapter is handed this same list
     * instance.
     */
    private List<String> letters = new ArrayList<String>();
    /**
     * 27 entries in display order: A to Z, then a catch-all for other initials.
     */
    String[] let = new String[]{"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
            "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "其他"};
    /**
     * Set by setSearch and read later by the shopping icon click; it stays null when no cached
     * config has parsed.
     */
    private SearchInfoEntity searchInfo;
    private int scrolledDistance = 0;
    private boolean searchVisible = true;


    public StarFragment() {
    }

    public StarFragment(Activity mActivity, Context mContext) {
        super(mActivity, mContext);
    }

    /**
     * Puts url, title and id into the arguments. initData reads url and getTitle reads title, so a
     * fragment built without these arguments has nothing to read there.
     */
    public static StarFragment newInterest(Activity mActivity, Context mContext, String url, String title, String id) {

        StarFragment mStarFragment = new StarFragment(mActivity, mContext);
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", title);
        bundle.putString("id", id);
        mStarFragment.setArguments(bundle);
        return mStarFragment;
    }

    @Override
    public int setLayoutResId() {
        return R.layout.fragment_star;
    }

    @Override
    protected void initViews() {
        mScrollView = (ObservableScrollView) findViewById(R.id.sv_star);
        hotGrid = (NoScrollGridView) mView.findViewById(R.id.star_hot_grid);
        letterGrid = (NoScrollGridView) mView.findViewById(R.id.star_letter_grid);

        hotAdapter = new StarHotAdapter(mActivity, R.layout.item_star_hot);
        letterAdapter = new StarLetterAdapter(mActivity, R.layout.item_star_letter);

        mLlSearch = (LinearLayout) findViewById(R.id.ll_main_search);
        mRlSearch = (RelativeLayout) findViewById(R.id.rl_search);
        mBtnClass = (ImageView) findViewById(R.id.tv_class);
        mTvShearch = (TextView) findViewById(R.id.tv_search);
        mIvShopping = (ImageView) findViewById(R.id.iv_shopping);
        // Resolves the same id as mBtnClass, so both fields point to one ImageView: it gets the
        // icon here and the click listener in initEvents.
        mIvClass = (ImageView) findViewById(R.id.tv_class);
        hotGrid.setAdapter(hotAdapter);
        letterGrid.setAdapter(letterAdapter);
        // The letter grid is filled locally, so only the hot grid waits on the network reply.
        letterAdapter.addFirst(getLetterData());

        Drawable topDrawable = getResources().getDrawable(R.drawable.icon_classification_one);// 获取图片资源
        mIvClass.setImageDrawable(topDrawable);
        setSearch();

    }

    public void setSearch() {
        try {
            // Reads the search settings cached as JSON under "search_infoentity". If parsing
            // throws, the assignment never happens and searchInfo, the text and the icon keep
            // their earlier state.
            searchInfo = JSON.parseObject(SharedPreUtil.getStringData(mContext, "search_infoentity"), SearchInfoEntity.class);
            if (searchInfo != null && searchInfo.getSearchConf() != null) {
                mTvShearch.setText(searchInfo.getSearchConf().getSearch_background_content());
                ImageLoader.getInstance().displayImage(searchInfo.getSearchConf().getSearch_icon_image(), mIvShopping,
                        ImageLoadOptions.getSearchShoppingOptions(mContext));
            } else {
                // With no cached config the hint text is cleared, but the icon is left as it was.
                mTvShearch.setText("");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initEvents() {
        mBtnClass.setOnClickListener(this);
        mTvShearch.setOnClickListener(this);
        mLlSearch.setOnClickListener(this);
        mIvShopping.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        httpRequest = new HttpRequest(mContext);
        String url = getArguments().getString("url");
        // An empty url argument, as judged by AppUtil.isEmpty, skips the request, and the hot grid
        // stays empty.
        if (!AppUtil.isEmpty(url))
            httpRequest.startHot(HttpRequestCode.START_HOT, ApiUrl.getApiUrl(url), this);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Bundle bundle = null;
        switch (v.getId()) {
            // tv_class is the id shared by mBtnClass and mIvClass. This case passes class_type 3
            // and the fragment's title argument to ActClassification.
            case R.id.tv_class: {
                bundle = new Bundle();
                bundle.putInt("class_type", 3);
                bundle.putString("title", getTitle());
                startActivity(mContext, ActClassification.class, bundle);
                break;
            }
            case R.id.iv_shopping:
                // searchInfo or its config can be null when setSearch found no cached settings;
                // the exception that follows is caught and the click does nothing.
                try {
                    WebViewActivity.startAction(mContext, "", searchInfo.getSearchConf()
                            .getSearch_icon_url(), "", "", "", 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.ll_main_search:
                startActivity(mContext, ActSearch.class, null);
                break;

        }
    }

    private String getTitle() {
        return getArguments().getString("title");
    }

    private List<String> getLetterData() {
        // Clearing first stops a repeated call from appending a second alphabet, so the list
        // always ends up with exactly 27 entries.
        letters.clear();
        for (int i = 0; i < let.length; i++) {
            letters.add(let[i]);
        }
        return letters;
    }

    @Override
    public void success(int httpResultCode, String result) {

        // START_HOT returns the hot star list; START_HOT_VERSION returns a version string
        // compared against the cached one.
        if (httpResultCode == HttpRequestCode.START_HOT) {
            if (null != result) {
                try {
                    StarData hotData = JSONObject.parseObject(result, StarData.class);
                    // The adapter receives the list even when it is empty. Only a non-empty list
                    // is cached, so an empty reply never overwrites a list saved earlier.
                    hotAdapter.addFirst(hotData.getList());
                    if (!AppUtil.isEmpty(hotData.getList()))
                        SharedPreUtil.saveString(mContext, "hotStarData", JSON.toJSONString(hotData.getList()));
                } catch (Exception e) {

                }
            }
        } else if (httpResultCode == HttpRequestCode.START_HOT_VERSION) {
            // A new version triggers a fresh START_HOT request; a matching version keeps what is
            // shown.
            if (!SharedPreUtil.getStringData(mContext, "starVersion").equals(result)) {
                // This overload takes no url, unlike the request made in initData.
                httpRequest.startHot(HttpRequestCode.START_HOT, this);
            }
        }
    }

    @Override
    public void fail(int httpResultCode, String errcode, String errMessage) {
        try {
            // Error code "600" falls back to the list that success cached. Any other code shows
            // the message as a toast, and the "" + turns a null message into the text "null".
            if ("600".equals(errcode)) {
                String result = SharedPreUtil.getStringData(mContext, "hotStarData");

                if (!AppUtil.isEmpty(result)) {
                    // Parses the cached JSON array, written by success with JSON.toJSONString,
                    // back into StarEntity objects.
                    List<StarEntity> listData = JSON.parseArray(result, StarEntity.class);
                    hotAdapter.addFirst(listData);
                }
            } else
                showShortToast(getActivity(), "" + errMessage);
        } catch (Exception e) {
        }

    }
}
