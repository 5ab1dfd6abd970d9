/*
 * Home screen search bar with a category button, a search box and a configurable icon. setSearch
 * reads a JSON string saved under "search_infoentity" through SharedPreUtil and parses it with
 * fastjson into SearchInfoEntity. Its search config supplies the box's text and the icon image.
 * setSearch also keeps the title and type that the category button passes to ActClassification.
 * onClick sends the icon to the config's url in WebViewActivity and the search box to ActSearch.
 */
package com.pribero.aipingke.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pribero.aipingke.R;
import com.pribero.aipingke.activity.classification.ActClassification;
import com.pribero.aipingke.activity.home.ActSearch;
import com.pribero.aipingke.model.home.SearchInfoEntity;
import com.pribero.aipingke.util.AppUtil;
import com.pribero.aipingke.util.SharedPreUtil;
import com.pribero.aipingke.util.image.ImageLoadOptions;
import com.pribero.webview.WebViewActivity;

public class HomeSearchView extends LinearLayout implements View.OnClickListener {

    private ImageView mIvClass;
    private TextView mTvShearch;
    private LinearLayout mLlSearch;
    private ImageView mIvShopping;
    private Context mContext;
    private int classType = 0;
    private String titleStr;
    private SearchInfoEntity searchInfo;

    /**
     * Calls super(context) without attrs, so XML attributes are not applied to this LinearLayout
     * itself. The one-argument constructor passes null here.
     */
    public HomeSearchView(Context context, AttributeSet attrs) {
        super(context);
        this.mContext = context;
        initView(mContext);
    }

    public HomeSearchView(Context context) {
        this(context, null);
    }

    private void initView(Context mContext) {
        Context context = getContext();
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.include_main_search, this);
        mIvClass = (ImageView) findViewById(R.id.tv_class);
        mTvShearch = (TextView) findViewById(R.id.tv_search);
        mLlSearch = (LinearLayout) findViewById(R.id.ll_main_search);
        mIvShopping = (ImageView) findViewById(R.id.iv_shopping);
        initEvents();
    }

    private void initEvents() {
        mIvClass.setOnClickListener(this);
        mIvShopping.setOnClickListener(this);
        mLlSearch.setOnClickListener(this);

    }

    /**
     * When the stored string is empty, searchInfo keeps whatever an earlier call parsed. Any
     * exception is printed and swallowed, and one thrown before the end leaves classType at its
     * old value.
     */
    public void setSearch(String title,int type) {
        try {
            titleStr = title;
            String searchStr = SharedPreUtil.getStringData(mContext,
                    "search_infoentity");
            if(!AppUtil.isEmpty(searchStr)){
                searchInfo = JSON.parseObject(searchStr,SearchInfoEntity.class);
            }
            if (searchInfo!=null){
                if (searchInfo.getSearchConf() != null){
                    mTvShearch.setText(searchInfo.getSearchConf().getSearch_background_content());
                    ImageLoader.getInstance().displayImage(searchInfo.getSearchConf().getSearch_icon_image(), mIvShopping,
                            ImageLoadOptions.getSearchShoppingOptions(mContext));
                }
            }else {
                // Clears the text only when nothing was ever parsed. A parsed entity with no
                // search config leaves the text and icon as they were.
                mTvShearch.setText("");
            }
            classType = type;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_class:
                Intent intent = new Intent(mContext, ActClassification.class);
                Bundle bundle = new Bundle();
                bundle.putInt("class_type", classType);
                bundle.putString("title", titleStr);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
                break;
            case R.id.iv_shopping: {
                try {
                    // If searchInfo or its config is null, the call throws, the catch prints it,
                    // and the tap does nothing.
                    WebViewActivity.startAction(mContext, "", searchInfo.getSearchConf().getSearch_icon_url(), "", "", "",
                            1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case R.id.ll_main_search:
                // Opens the search screen with an empty keyword and 0.
                ActSearch.startActSearch(mContext, "", 0);
                break;
            default:
                break;

        }
    }
}
