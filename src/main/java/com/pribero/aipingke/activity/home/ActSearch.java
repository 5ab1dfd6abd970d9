/*
 * Runs a search screen: a header of hot-keyword tags and ads sits above a stored search-history
 * list, and a WebView shows the results once a query is made. initView builds the views, reads an
 * optional base URL from the intent, and fills the tags and ads from a SearchInfoEntity cached as
 * JSON. initData redraws the history from SharedPreUtil. The search key, the search button, a
 * history row or a tag each load a result URL: the base URL, or ApiUrl.SEARCH when it is empty,
 * followed by the percent-encoded keyword. Only searches that go through webLoad are added to the
 * history.
 */
package com.pribero.aipingke.activity.home;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pribero.aipingke.R;
import com.pribero.aipingke.adapter.AllAdverImageAdapter;
import com.pribero.aipingke.adapter.classifiction.SearchHistoryAdater;
import com.pribero.aipingke.base.BaseActivity;
import com.pribero.aipingke.jsinterface.JSBridgeTYSNAV;
import com.pribero.aipingke.model.NewsPictureImageEntity;
import com.pribero.aipingke.model.Tag;
import com.pribero.aipingke.model.classifiction.SearchHistoryEntity;
import com.pribero.aipingke.model.home.SearchInfoEntity;
import com.pribero.aipingke.net.ApiUrl;
import com.pribero.aipingke.util.AppUtil;
import com.pribero.aipingke.util.SharedPreUtil;
import com.pribero.aipingke.widget.ClearEditText;
import com.pribero.aipingke.widget.NoScrollListView;
import com.pribero.aipingke.widget.TagCloudLinkView;
import com.pribero.webview.TYSWebChromeClient;
import com.pribero.webview.TYSWebViewClient;
import com.pribero.webview.WebViewActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ActSearch extends BaseActivity{

    private TextView mTvCancel;
    private ClearEditText mEtSearch;
    private WebView mWebView;
    private NoScrollListView mLvAdv;
    private TagCloudLinkView mTgHot;
    private ListView mListView;
    private TextView mTvSearch;
    private LinearLayout mLLTop;
    private TextView mTvTime;
    private LinearLayout mLlMore;
    private FrameLayout mFlWeb;

    private SearchHistoryAdater historyAdater;
    private AllAdverImageAdapter adverImageAdapter;

    /**
     * Each entry's id is reset to its list position in initData, and delKey finds entries by that
     * id.
     */
    private List<SearchHistoryEntity> mList=new ArrayList<>();//搜索历史
    private List<SearchHistoryEntity> mSmList=new ArrayList<>();
    private int type;
    private String searchStr;
    private InputMethodManager imm;
    private boolean isMore=true;
    /**
     * Passed to the JSBridgeTYSNAV bridge in initWeb.
     */
    public android.os.Handler mHandler = new android.os.Handler();
    private View mViewHotTag;
    private View mViewFooter;
    private SearchInfoEntity searchInfo;
    private boolean isLoadUrl=false;
    /**
     * The prefix that result URLs are built on; an empty value makes every search fall back to
     * ApiUrl.SEARCH.
     */
    private String searchUrl="";
    /**
     * The url extra becomes searchUrl only if it has an http or https scheme; a class_type of 1
     * hides the hot-tag block.
     */
    public static void startActSearch(Context context, String url,int type){
        Intent intent=new Intent(context,ActSearch.class);
        intent.putExtra("web_type", url);
        intent.putExtra("class_type", type);
        context.startActivity(intent);
    }
    @Override
    public int setlayoutResID() {
        return R.layout.activity_search;
    }

    @Override
    public void initView() {
        type = getIntent().getIntExtra("class_type", 0);
        // The header is inflated without a parent, so its child views are looked up on the header
        // and not on the activity.
        mViewHotTag = getLayoutInflater().inflate(R.layout.include_search_top, null);
        mTgHot=(TagCloudLinkView)mViewHotTag.findViewById(R.id.tg_hot);
        mLLTop=(LinearLayout)mViewHotTag.findViewById(R.id.ll_top);
        mLvAdv=(NoScrollListView)mViewHotTag.findViewById(R.id.lv_ad);
        mTvTime=(TextView)mViewHotTag.findViewById(R.id.tv_time);
        searchUrl=getIntent().getStringExtra("web_type");
        if(!AppUtil.isEmpty(searchUrl)){
            String scheme = Uri.parse(searchUrl).getScheme();
            if(!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)){
                searchUrl="";
            }
        }
        mTvCancel = (TextView) findViewById(R.id.tv_cancel);
        mEtSearch = (ClearEditText) findViewById(R.id.et_search);
        mWebView = (WebView) findViewById(R.id.news_detail_webview);
        mTvSearch = (TextView) findViewById(R.id.tv_search);
        mListView=(ListView)findViewById(R.id.lv_h_search);
        mViewFooter = getLayoutInflater().inflate(R.layout.include_search_foolter, null);
        mLlMore=(LinearLayout)mViewFooter.findViewById(R.id.ll_more);
        mFlWeb = (FrameLayout) findViewById(R.id.fl_web);
        if(type ==1){
            mLLTop.setVisibility(View.GONE);
        }
        // The header is added before any adapter is set here, because older ListView versions
        // reject addHeaderView once an adapter is attached.
        mListView.addHeaderView(mViewHotTag);
        mListView.setFooterDividersEnabled(true);
        mList = SharedPreUtil.getSearchhistory(mContext);
        adverImageAdapter=new AllAdverImageAdapter(mContext,R.layout.item_adver_image);
        historyAdater=new SearchHistoryAdater(mContext,R.layout.item_search_history);
        // Sets imm, which hideKeyboard needs.
        setKeyboard();

        mTgHot.drawTags();
        initWeb();
        initEvent();
        mLvAdv.setAdapter(adverImageAdapter);
        mListView.setAdapter(historyAdater);
        // If the cached JSON cannot be parsed, the exception is logged and the tags and ads are
        // simply left empty.
        try {


            searchInfo= JSON.parseObject(SharedPreUtil.getStringData(mContext,"search_infoentity"), SearchInfoEntity.class);
            if(searchInfo!=null) {
                // The tag with id 1 only serves as a label, and the tag listener ignores it by its
                // text. Keywords get ids from 2 up: ["a","b"] becomes Tag(2,"a") and Tag(3,"b").
                mTgHot.add(new Tag(1, "热搜"));
                if (searchInfo.getSearchConf() != null) {
                    mEtSearch.setHint(""+searchInfo.getSearchConf().getSearch_background_content());
                    ArrayList<String> keywords = searchInfo.getSearchConf().getSearch_keywords();
                    if(!AppUtil.isEmpty(keywords)){
                        for(int i=0;i<keywords.size();i++){
                            mTgHot.add(new Tag(i+2,keywords.get(i)));
                        }

                    }

                }
                adverImageAdapter.addFirst(searchInfo.getSearchAd());
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void initData() {

        // The history is read again from storage on each call, so the screen always shows what was
        // last saved.
        mList = SharedPreUtil.getSearchhistory(mContext);
        if(!AppUtil.isEmpty(mList)) {
            mTvTime.setVisibility(View.VISIBLE);
            // Ids become 0..n-1 in list order, which lets delKey match the row the user tapped.
            for (int i = 0; i < mList.size(); i++) {
                mList.get(i).setId(i);

            }
            mListView.setAdapter(historyAdater);
            historyAdater.setData(mList);
            // The footer holding the "clear all" row is added only once while history exists and
            // is removed when the history is empty; the count check stops a second copy from being
            // added.
            if (mListView.getFooterViewsCount() == 0){
                mListView.addFooterView(mViewFooter);
            }
        }else{
            mTvTime.setVisibility(View.GONE);
            historyAdater.setData(null);
            if(mListView.getFooterViewsCount()>0){
                mListView.removeFooterView(mViewFooter);
            }
        }
    }

    public void initEvent(){
        mTvCancel.setOnClickListener(this);
        mTvSearch.setOnClickListener(this);
        mLlMore.setOnClickListener(this);
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Handles both the IME search action and a hardware Enter. Returning true consumes
                // the event even when the query is empty and only a toast is shown.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    searchStr = mEtSearch.getText().toString().trim();
                    if (!TextUtils.isEmpty(searchStr)) {
                        AppUtil.clearInputMethod(mEtSearch);
                        webLoad();
                    }else {
                        showShortToast("请输入搜索内容");
                    }
                    return true;
                }
                return false;
            }
        });

        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Any non-empty text shows the WebView before a search is made. Emptying the box
                // brings back the history list and reloads it from storage.
                if (s.length() > 0) {
                    mWebView.setVisibility(View.VISIBLE);
                    mListView.setVisibility(View.GONE);
                } else {
                    mWebView.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                    initData();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The header and footer were added without data, so taps on them return null here
                // and are ignored.
                SearchHistoryEntity historyEntity= (SearchHistoryEntity) parent.getItemAtPosition(position);
                if(historyEntity!=null){
                    // setText also fires onTextChanged. The keyword is already in the history, so
                    // addKey is not called.
                    mEtSearch.setText(historyEntity.getText());
                    searchStr=historyEntity.getText();
                    if(AppUtil.isEmpty(searchUrl)) {
                        mWebView.loadUrl(ApiUrl.SEARCH + encodeKey(searchStr));
                    }else{
                        mWebView.loadUrl(searchUrl + encodeKey(searchStr));
                    }
                    mWebView.clearHistory();
                    mWebView.setVisibility(View.VISIBLE);
                    mListView.setVisibility(View.GONE);
                }
            }
        });
        mTgHot.setOnTagSelectListener(new TagCloudLinkView.OnTagSelectListener() {
            @Override
            public void onTagSelected(Tag tag, int position) {

                // Skips the label tag. Searches from a tag are not saved to the history.
                if(!"热搜".equals(tag.getText())) {
                    mEtSearch.setText(tag.getText());
                    searchStr =tag.getText();
                    if(AppUtil.isEmpty(searchUrl)) {
                        mWebView.loadUrl(ApiUrl.SEARCH + encodeKey(searchStr));
                    }else{
                        mWebView.loadUrl(searchUrl + encodeKey(searchStr));
                    }
                    mWebView.clearHistory();
                    mWebView.setVisibility(View.VISIBLE);
                    mListView.setVisibility(View.GONE);
                }

            }
        });
        mLvAdv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the ad's URL in WebViewActivity.
                NewsPictureImageEntity newsPictureImageEntity= (NewsPictureImageEntity) parent.getItemAtPosition(position);
                if(newsPictureImageEntity !=null){
                    WebViewActivity.startAction(mContext,"",newsPictureImageEntity.getUrl(),"","","",1);
                }
            }
        });
    }

    /**
     * 收起软键盘
     */
    private void hideKeyboard() {
        // Does nothing when the window's soft input is already set to hidden or no view has focus;
        // it relies on imm being set by setKeyboard.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null)
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 设置键盘状态
     */
    private void setKeyboard() {
        // Shows or hides the soft keyboard for mEtSearch depending on whether the input method is
        // active.
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.showSoftInputFromInputMethod(mEtSearch.getWindowToken(), 0);
        } else {
            imm.hideSoftInputFromWindow(mEtSearch.getWindowToken(), 0);
        }

    }

    /**
     * Callers check first that searchStr is non-empty. The query is saved to the history after its
     * URL is loaded.
     */
    private void webLoad() {
        mWebView.setVisibility(View.VISIBLE);
        mListView.setVisibility(View.GONE);
        if(AppUtil.isEmpty(searchUrl)){
            mWebView.loadUrl(ApiUrl.SEARCH+encodeKey(searchStr));
        }else{
            mWebView.loadUrl(searchUrl+encodeKey(searchStr));
        }

        addKey(searchStr);
    }

    private String encodeKey(String key) {
        // Turns null into an empty suffix and percent-encodes everything else, so "a b" becomes
        // "a%20b".
        return key == null ? "" : Uri.encode(key);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.tv_search:
                searchStr = mEtSearch.getText().toString().trim();
                if (!TextUtils.isEmpty(searchStr)) {
                    AppUtil.clearInputMethod(mEtSearch);
                    webLoad();
                }else {
                    showShortToast("请输入搜索内容");
                }
                break;
            // Clears the whole history; the next case only breaks.
            case R.id.ll_more:
                delAll();
            default:
                break;
        }
    }

    private void initWeb() {
        // 添加JS接口
        mWebView.addJavascriptInterface(new JSBridgeTYSNAV(mContext,mWebView,mHandler), "TYSNAV");
        WebSettings webset = mWebView.getSettings();
        webset.setJavaScriptEnabled(true);// 使用JavaScript
        // 开启javascript窗口
        webset.setJavaScriptCanOpenWindowsAutomatically(true);
        // 允许使用GPS定位功能
        webset.setGeolocationEnabled(true);
        // 设置地理定位-缓存路径
        webset.setGeolocationDatabasePath(mContext.getFilesDir().getPath());
        // 设置WebView UserAgent
        webset.setUserAgentString(webset.getUserAgentString() + "AYKAPP_Android_3.0");
        webset.setAllowFileAccess(true); // 允许访问文件
        webset.setSupportZoom(true);// 设置支持缩放
        webset.setBuiltInZoomControls(false);// 不使用内置缩放控件
        webset.setDatabaseEnabled(true);// 开启数据库存储
        webset.setUseWideViewPort(true);
        webset.setSupportMultipleWindows(false);
        webset.setDomStorageEnabled(true);
        webset.setAppCacheEnabled(true);
        webset.setAppCachePath(mContext.getFilesDir().getPath());// 设置离线缓存路径
        // --------------图片-----------------------------
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webset.setLoadsImagesAutomatically(true);
        } else {
            webset.setLoadsImagesAutomatically(false);
        }
        // Both clients are built for this activity and this WebView.
        TYSWebChromeClient mWebChromeClient = new TYSWebChromeClient(
                baseActivity, mWebView, null, null);
        TYSWebViewClient mWebViewClient = new TYSWebViewClient(
                baseActivity, mWebView, null, null);
        mWebView.setWebChromeClient(mWebChromeClient);
        mWebView.setWebViewClient(mWebViewClient);
    }

    /**
     * 添加key
     *
     * @param key 关键字
     */
    private void addKey(String key) {
        // A keyword that matches an existing entry exactly leaves the list and storage unchanged,
        // so it keeps its old place; a new keyword goes to the front. With history [b,a], "c"
        // gives [c,b,a], while "a" changes nothing.
        SearchHistoryEntity searchHistoryEntity = new SearchHistoryEntity();
        searchHistoryEntity.setText(key);
        // delAll sets mList to null, so the list is made again here.
        if (mList == null) {
            mList = new ArrayList<>();
        }
        for (SearchHistoryEntity type: mList) {
            if (key.equals(type.getText())) {
                return;
            }
        }
        mList.add(0, searchHistoryEntity);
        // The whole list is written back as a single JSON string on each change.
        SharedPreUtil.setSearchhistory(mContext, JSON.toJSONString(mList));
    }

    private void delKey(SearchHistoryEntity searchHistoryEntity ){
        // Removes the first entry whose id matches, then saves and refreshes the adapter. The ids
        // come from initData, so they are only valid until the next reload.
        Iterator<SearchHistoryEntity> iterator = mList.iterator();
        while (iterator.hasNext()) {
            SearchHistoryEntity type = iterator.next();
            if (type.getId() == searchHistoryEntity.getId()) {
                iterator.remove();
                SharedPreUtil.setSearchhistory(mContext, JSON.toJSONString(mList));
                historyAdater.setData(mList);
                break;
            }
        }
    }

    private void delAll(){
        try {
            // Stores an empty string and drops the in-memory list; initData then reloads whatever
            // is stored and updates the views and footer.
            SharedPreUtil.setSearchhistory(mContext,"");
            mList=null;
            initData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The returned listener deletes the entry, then calls initData so the list and ids are rebuilt
     * from storage.
     */
    public View.OnClickListener delOnClickListener(final SearchHistoryEntity searchHistoryEntity) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delKey(searchHistoryEntity);
                initData();
            }
        };
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Loads a blank page, stops loading and detaches the clients. The WebView is then removed
        // from its container before destroy, since a WebView still attached to a parent should not
        // be destroyed.
        mWebView.loadUrl("about:blank");
        mWebView.stopLoading();
        mWebView.setWebChromeClient(null);
        mWebView.setWebViewClient(null);
        mFlWeb.removeView(mWebView);
        mWebView.destroy();
        mWebView = null;
    }
    @Override
    protected void onResume() {
        super.onResume();
        mWebView.onResume();
        // pauseTimers and resumeTimers act on all WebViews in the process, not only this one.
        mWebView.resumeTimers();
    }
    @Override
    protected void onPause() {
        super.onPause();
        mWebView.onPause();
        mWebView.pauseTimers();
    }

}
