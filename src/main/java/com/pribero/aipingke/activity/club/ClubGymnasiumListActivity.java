/*
 * Lists club gymnasiums that the caller passes in as JSON, and lets the user reload them by city
 * and area, page through more results, search by keyword, filter by whether a venue has
 * activities, and start navigation to a venue. Server replies for both the paged list and the
 * search box come through success(), and the shared isFind flag decides which list a reply fills.
 * The page, isStartNet and footer state gate paging. firstMapEntities holds every loaded row, and
 * it feeds the local filter, navigation and the JSON sent back to the caller with result code 300
 * or 500.
 */
package com.pribero.aipingke.activity.club;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pribero.aipingke.R;
import com.pribero.aipingke.adapter.club.MapGymnasiumAdapter;
import com.pribero.aipingke.base.BaseActivity;
import com.pribero.aipingke.model.club.AreaInfoEntity;
import com.pribero.aipingke.model.club.CityEntity;
import com.pribero.aipingke.model.club.ClubMapEntity;
import com.pribero.aipingke.model.club.GysmnaiumData;
import com.pribero.aipingke.net.HttpUtils;
import com.pribero.aipingke.net.TYSHttpRequest;
import com.pribero.aipingke.net.UserHttpRequest;
import com.pribero.aipingke.util.AppUtil;
import com.pribero.aipingke.util.Constants;
import com.pribero.aipingke.util.HttpRequestCode;
import com.pribero.aipingke.util.dalog.AreaSelectorPopWindow;
import com.pribero.aipingke.util.dalog.GymsScreenPopView;
import com.pribero.aipingke.util.dalog.ListDialog;
import com.pribero.aipingke.view.ListFooterView;
import com.pribero.aipingke.widget.ClearEditText;

import java.util.ArrayList;
import java.util.List;

public class ClubGymnasiumListActivity extends BaseActivity implements HttpUtils.HttpCallBackListener
        , AreaSelectorPopWindow.OnAreaSelectListener, GymsScreenPopView.GymsActiListener, ListFooterView.ListFooterListener, ListDialog.onListDialgItemClickListener {

    private TextView txRight, txBack;
    private ClearEditText etContent;
    private ListView findList;
    private LinearLayout itemFindList;
    private GymsScreenPopView gymsScreenPopView;
    private ImageView imgChoose;
    private TextView txCity, txArea, txChoose;
    private BaiduGuide baiduGuide;

    /**
     * User coordinates (lng, la) and a second pair (elng, elat), all taken from the launch intent
     * and sent with every list request.
     */
    private String lng, la;
    private String starAdr;
    private String endAdr;
    private String gysMessage;
    private String elng;
    private String elat;
    /**
     * Trimmed search-box text. It stays empty for plain paged loads, and it is sent with each list
     * request.
     */
    private String finContent = "";
    private TYSHttpRequest httRequest;

    private MapGymnasiumAdapter gysAdapter;
    private PullToRefreshListView mPullListView;
    /**
     * Rows of the latest list reply only, before filtering. It is replaced by each reply.
     */
    private List<ClubMapEntity> mapEntities = new ArrayList<>();
    private AreaSelectorPopWindow areaSelectorPopWindow;

    /**
     * An empty cityId means no city is known; the area button then does nothing. An empty areaId
     * means all areas.
     */
    public String cityId = "", areaId = "", cityName = "", areaNames = "";

    /**
     * page is -1 while only the rows from the launch intent are shown, a positive value is the
     * next page to request, and 0 means the last page was loaded. chooseType 0/1/2 is all/with
     * activity/without activity. isFind is 1 for the paged list and 0 for search replies.
     * isDefaultArea 1 makes the area reply preselect a matching area instead of opening the
     * picker.
     */
    private int page = -1, chooseType = 0, isFind = 0, isDefaultArea = 0;

    private ListFooterView footerView;

    private MapGymnasiumAdapter finAdapter;
    private ListDialog mapLocationDialog;
    /**
     * Index into firstMapEntities of the row whose map button was tapped. It is read later by
     * onItemClick and navigation.
     */
    private int pos;
    /**
     * When set, back or close returns the loaded list with result code 500.
     */
    private boolean hasUpdate;//是否有更新数据
    /**
     * Every row loaded so far, unfiltered. Paged replies append to it, and it is cleared when page
     * 1 is reloaded.
     */
    private List<ClubMapEntity> firstMapEntities = new ArrayList<>();
    private UserHttpRequest userHttpRequest;
    List<AreaInfoEntity> areaList = new ArrayList<>();
    /**
     * Map choices for the dialog. Their order must match the cases in onItemClick.
     */
    private List<String> mapStrs = new ArrayList<>();
    /**
     * Gate for scroll-to-end loading. It is cleared when a load starts and set again only when a
     * reply reports more pages, so repeated end-of-list events send one request.
     */
    private boolean isStartNet = true;


    /**
     * Starts this screen with request code 100. All arguments travel as string extras and are read
     * back in initView under the same keys.
     */
    public static void startAction(Activity context, String staraddress, String endaddress, String gysmessage, String longitude, String latitude, String elongitude, String elatitude, String cityName, String areaName) {
        Intent intent = new Intent(context, ClubGymnasiumListActivity.class);
        intent.putExtra("lng", longitude);// 用户经度
        intent.putExtra("la", latitude);// 用户纬度
        intent.putExtra("starAdr", staraddress);
        intent.putExtra("endAdr", endaddress);
        intent.putExtra("elng", elongitude);
        intent.putExtra("elat", elatitude);
        intent.putExtra("gysMessage", gysmessage);
        intent.putExtra("cityName", cityName);
        intent.putExtra("areaName", areaName);
        context.startActivityForResult(intent, 100);
    }

    @Override
    public int setlayoutResID() {
        return R.layout.activity_club_gymnasium_list;
    }

    @Override
    public void initView() {
        mapStrs.add("百度地图");
        mapStrs.add("高德地图");
        mapStrs.add("本机地图");
        // Extras that are absent come back as null, and initData guards only cityName.
        Intent intent = getIntent();
        gysMessage = intent.getStringExtra("gysMessage");
        lng = intent.getStringExtra("lng");// 用户经度
        la = intent.getStringExtra("la");// 用户纬度
        starAdr = intent.getStringExtra("starAdr");
        endAdr = intent.getStringExtra("endAdr");
        elng = intent.getStringExtra("elng");
        elat = intent.getStringExtra("elat");
        areaNames = intent.getStringExtra("areaName");
        cityName = intent.getStringExtra("cityName");


        // Views must be bound here before the adapters are attached and before mPullListView is
        // used below.
        init();

        // Two adapters over the same row layout, type 0 for the main pull list and type 1 for the
        // search-result list.
        gysAdapter = new MapGymnasiumAdapter(baseActivity, R.layout.item_map_gymnasium_list,
                0,
                lng, la, starAdr, endAdr);
        finAdapter = new MapGymnasiumAdapter(baseActivity, R.layout.item_map_gymnasium_list,
                1,
                lng, la, starAdr, endAdr);

        footerView = new ListFooterView(mContext);
        footerView.setFooterListener(this);
        // Shows no more data at first, because the first rows come from the intent and no paged
        // load has happened yet.
        footerView.noMoreData();
        ListView mListView = mPullListView.getRefreshableView();
        mListView.addFooterView(footerView);

        mPullListView.setAdapter(gysAdapter);
        findList.setAdapter(finAdapter);

        findList.setVisibility(View.GONE);
        gymsScreenPopView = new GymsScreenPopView(baseActivity);

        gysAdapter.setGpsListener(new MapGymnasiumAdapter.GysGpsListener() {
            @Override
            public void gps(int position) {
                // Only the row's index in firstMapEntities is stored here. The dialog's item
                // callback, onItemClick, later reads the target coordinates at this index.
                pos = firstMapEntities.indexOf(gysAdapter.getItem(position));
                mapLocationDialog = new ListDialog(baseActivity, baseActivity, mapStrs);
                mapLocationDialog.setonListDialgItemClickListener(ClubGymnasiumListActivity.this);
            }

            @Override
            public void select(int position, int type, ClubMapEntity item) {
                if (type == 0) {
                    Intent data = new Intent();
                    // Returns the whole current list and the tapped row's index in that list under
                    // result code 300, then closes.
                    data.putExtra("comment", JSON.toJSONString(firstMapEntities));
                    data.putExtra("index", firstMapEntities.indexOf(item));
                    setResult(300, data);
                    finish();
                }
            }
        });

        areaSelectorPopWindow = new AreaSelectorPopWindow(mContext);
        areaSelectorPopWindow.setOnAreaSelectListener(this);
        // Pull-to-refresh stays off until a city or area is picked. onActivityResult and
        // onAreaSelect turn it on.
        mPullListView.setMode(PullToRefreshBase.Mode.DISABLED);
    }

    @Override
    public void initData() {
        try {
            // On a parse failure firstMapEntities keeps its empty initial list, and the city
            // lookup below still runs.
            firstMapEntities = JSON.parseArray(gysMessage, ClubMapEntity.class);
            gysAdapter.addFirst(firstMapEntities);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!AppUtil.isEmpty(cityName)) {
            // Strips the city suffix character so the name matches the city lookup, and the
            // shortened name is what gets displayed.
            cityName = cityName.replace("市", "");
            CityEntity cityEntity = AppUtil.getCity(cityName);
            cityId = cityEntity.getCode();
            txCity.setText(cityName + "");
            if (!AppUtil.isEmpty(cityId)) {
                // Marks the area reply as a default lookup, so success() preselects the area that
                // came with the intent instead of opening the picker.
                isDefaultArea = 1;
                userHttpRequest.getArea(HttpRequestCode.AREA_REQUEST, "http://passport.sports-portal.example/V3/App/SSO/Area/Area?ajax=1&id=" + cityId, this);
            }
        }

    }


    private void init() {
        mPullListView = (PullToRefreshListView) findViewById(R.id.gys_list);
        txBack = (TextView) findViewById(R.id.topbar_back);
        txRight = (TextView) findViewById(R.id.topbar_right);

        etContent = (ClearEditText) findViewById(R.id.gys_content);
        findList = (ListView) findViewById(R.id.gys_find_list);
        itemFindList = (LinearLayout) findViewById(R.id.gys_find_item);
        txCity = (TextView) findViewById(R.id.gys_city);
        txArea = (TextView) findViewById(R.id.gys_area);
        txChoose = (TextView) findViewById(R.id.gys_choose);
        imgChoose = (ImageView) findViewById(R.id.gys_choose_select);

        txBack.setOnClickListener(baseActivity);
        txRight.setOnClickListener(baseActivity);
        txCity.setOnClickListener(baseActivity);
        txArea.setOnClickListener(baseActivity);
        imgChoose.setOnClickListener(baseActivity);

        httRequest = new TYSHttpRequest(baseActivity);
        userHttpRequest = new UserHttpRequest(baseActivity);
        itemFindList.setOnClickListener(baseActivity);
        itemFindList.setVisibility(View.GONE);
        // Wires the pull and scroll listeners and the search-box watcher once, when the activity
        // is created.
        refresh();
        etOnclick();
    }


    /**
     * isPage is 1 for the paged main list and 0 for a search-box query. GYS_LIST is the code
     * handled in success().
     */
    private void httpData(final int isPage) {
        if (isPage == 1) {
            if (gysAdapter != null)
                gysAdapter.setType(1);
        }
        // Sends isPage and page as strings. The anonymous callback copies isPage into isFind
        // before calling the shared handlers, so success() and setData route the reply to the list
        // that asked for it.
        httRequest.ClubMapMark(HttpRequestCode.GYS_LIST, lng, la, elng,
                elat, finContent,
                isPage + "", cityId, areaId, page + "", new HttpUtils.HttpCallBackListener() {
                    @Override
                    public void success(int httpResultCode, String result) {
                        isFind = isPage;
                        ClubGymnasiumListActivity.this.success(httpResultCode, result);
                    }

                    @Override
                    public void fail(int httpResultCode, String errcode, String errMessage) {
                        isFind = isPage;
                        ClubGymnasiumListActivity.this.fail(httpResultCode, errcode, errMessage);
                    }
                });
    }

    // 商户搜索框
    private void etOnclick() {
        etContent.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            // Each edit that leaves non-empty trimmed text sends a new search (isPage 0). Clearing
            // the box hides the search overlay and empties its adapter.
            public void afterTextChanged(Editable s) {
                finContent = etContent.getText().toString().trim();
                if (!AppUtil.isEmpty(finContent)) {
                    isFind = 0;
                    httpData(0);
                } else {
                    findList.setVisibility(View.GONE);
                    itemFindList.setVisibility(View.GONE);
                    if (null != finAdapter)
                        finAdapter.removeAllData();
                }
            }
        });
    }

    private void refresh() {
        mPullListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                    @Override
                    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                        // 下拉刷新
                        System.currentTimeMillis();
                        refreshView.getLoadingLayoutProxy()
                                .setLastUpdatedLabel(
                                        "" + AppUtil.getUpdataTime(baseActivity));
                        isFind = 1;
                        // With page -1 only the rows from the intent are shown, so a pull just
                        // ends the spinner. Otherwise the list restarts at page 1.
                        if (page == -1) {
                            mPullListView.onRefreshComplete();
                        } else {
                            page = 1;
                            httpData(1);
                        }
                    }
                });
        mPullListView
                .setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
                    @Override
                    public void onLastItemVisible() {
                        // 滚动到最后子条目
                        isFind = 1;
                        // Loads the next page only if one remains (page > 0) and no paged load is
                        // waiting. For example, after page 3 of 3, page is 0 and scrolling sends
                        // nothing.
                        if (page > 0 && isStartNet) {
                            isStartNet = false;
                            httpData(1);
                        }
                    }
                });
    }

    @Override
    public void onClick(View arg0) {
        super.onClick(arg0);
        switch (arg0.getId()) {
            case R.id.topbar_back:
            case R.id.topbar_right:
                // The back and close buttons share this path with onBackPressed. The full loaded
                // list goes back only after a paged load succeeded.
                if (hasUpdate) {
                    Intent data = new Intent();
                    data.putExtra("comment", JSON.toJSONString(firstMapEntities));
                    setResult(500, data);
                }
                finish();
                break;
            case R.id.gys_city:

                // The city picker reply is handled in onActivityResult.
                ActGetCity.startActivityForResultAction(this, 0);
                break;
            case R.id.gys_area:
                // Nothing happens until a city is known. Loaded areas are cached in areaList;
                // otherwise they are fetched, and the AREA_REQUEST response opens the picker
                // because isDefaultArea is set to 0 here.
                if (!AppUtil.isEmpty(cityId)) {
                    AppUtil.clearInputMethod(arg0);
                    if (!AppUtil.isEmpty(areaList)) {
                        areaSelectorPopWindow.showAtLocation(areaList, txArea, 0, Gravity.BOTTOM, 0, 0);
                    } else {
                        showLoadingDialog();
                        isDefaultArea = 0;
                        userHttpRequest.getArea(HttpRequestCode.AREA_REQUEST, "http://passport.sports-portal.example/V3/App/SSO/Area/Area?ajax=1&id=" + cityId, this);
                    }
                }


                break;

            case R.id.gys_choose_select:

                gymsScreenPopView.showPopupWindow(chooseType, this);

                break;
            case R.id.gys_find_item:
                itemFindList.setVisibility(View.GONE);
                if (null != finAdapter)
                    finAdapter.removeAllData();
                findList.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reacts only when the picker returns a city whose code differs from the current one. In
        // that case the area resets to all, the cached areas are dropped so the next area tap
        // fetches the new city's areas, the filter resets, and page 1 is loaded.
        if (requestCode == Constants.RESULT_CODE && resultCode == ActGetCity.RET_CODE) {
            // 来自ActGetCity结果
            try {
                CityEntity cityEntity = (CityEntity) data
                        .getSerializableExtra("city_entity");
                showShortToast(cityEntity.getCity() + "");
                if (!cityId.equals(cityEntity.getCode())) {
                    mPullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    cityId = cityEntity.getCode();
                    txCity.setText(cityEntity.getCity() + "");
                    txArea.setText("全部");
                    areaId = "";
                    areaList.clear();
                    cityName = cityEntity.getCity() + "";
                    areaNames = "全部";
                    page = 1;
                    isFind = 1;
                    chooseType = 0;
                    txChoose.setText("筛选条件：全部");
                    httpData(1);

                }
            } catch (Exception e) {
                // A missing result intent or extra is caught here, and the screen stays unchanged.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onAreaSelect(AreaInfoEntity areaInfoEntity) {
        if (areaInfoEntity != null) {
            showShortToast(areaInfoEntity.getAreaname());
            // The synthetic all entry built in success() has an empty id, so picking it clears the
            // area filter.
            areaId = areaInfoEntity.getId();
            txArea.setText(areaInfoEntity.getAreaname() + "");
            areaNames = areaInfoEntity.getAreaname() + "";
            mPullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            page = 1;
            isFind = 1;
            chooseType = 0;
            txChoose.setText("筛选条件：全部");
            httpData(1);
        }
    }

    @Override
    public void success(int httpResultCode, String result) {
        // The loading dialog and the pull spinner are closed for every reply code.
        dismissLoadingDialog();
        mPullListView.onRefreshComplete();
        switch (httpResultCode) {
            case HttpRequestCode.GYS_LIST:
                try {
                    GysmnaiumData mGysmnaiumData = JSONObject.parseObject(
                            result, GysmnaiumData.class);
                    mapEntities = mGysmnaiumData.getList();
                    // setData runs before page is advanced, so its page == 1 check sees the page
                    // that was just requested.
                    setData();
                    if (isFind == 1) {
                        hasUpdate = true;
                        // Example: a reply for page 1 with pagetotal 3 sets page to 2 and allows
                        // more loading. A reply for page 3 of 3 sets page to 0, which stops scroll
                        // loading while pull refresh still works.
                        if (mGysmnaiumData.getPages().getCurpage() < mGysmnaiumData.getPages().getPagetotal()) {
                            page++;
                            isStartNet = true;
                            footerView.hasMoreData();
                        } else {
                            page = 0;
                            footerView.noMoreData();
                        }
                        // Paged rows are added unfiltered, so a later filter change in selector
                        // can work over every loaded row.
                        firstMapEntities.addAll(mapEntities);
                    }

                } catch (Exception e) {
                    showShortToast(getResources().getString(R.string.data_err));
                    if (isFind == 1) {
                        // Puts the footer in its failed state, and footerFail retries from there.
                        footerView.addDataFail();
                    }
                }
                break;
            case HttpRequestCode.AREA_REQUEST:
                try {
                    List<AreaInfoEntity> areaInfoEntities = JSON.parseArray(result, AreaInfoEntity.class);
                    areaList.clear();
                    // A synthetic all entry with an empty id is put at the head of the picker
                    // list. The server areas follow it.
                    AreaInfoEntity aEntity = new AreaInfoEntity();
                    aEntity.setAreaname("全部");
                    aEntity.setId("");
                    areaList.add(0, aEntity);
                    areaList.addAll(areaInfoEntities);
                    if (isDefaultArea == 1) {
                        // With no area name from the intent, the default lookup just ends.
                        if (AppUtil.isEmpty(areaNames)) {
                            isDefaultArea = 0;
                            return;
                        }
                        // Picks the area whose name is a suffix of the passed-in area name. The
                        // loop does not break, so the last match wins. If nothing matches,
                        // isDefaultArea stays 1.
                        for (int i = 0; i < areaInfoEntities.size(); i++) {
                            if (areaNames.endsWith(areaInfoEntities.get(i).getAreaname())) {
                                txArea.setText(areaNames);
                                areaId = areaInfoEntities.get(i).getId();
                                isDefaultArea = 0;
                            }
                        }
                    } else {
                        // A user-started request (isDefaultArea 0) opens the picker once the areas
                        // arrive.
                        areaSelectorPopWindow.showAtLocation(areaList, txArea, 0, Gravity.BOTTOM, 0, 0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showShortToast("解析数据出错");
                }
        }
    }

    /**
     * Applies the chooseType filter to the latest reply, then sends it to the search overlay or
     * the main list based on isFind. For example, with chooseType 1 a row whose hasActivity is "0"
     * is dropped. A null hasActivity throws, and success() catches that as a data error.
     */
    private void setData() {
        List<ClubMapEntity> clubMapEntities = new ArrayList<>();
        for (int i = 0; i < mapEntities.size(); i++) {
            if (chooseType == 1) {
                if (!mapEntities.get(i).getHasActivity().equals("0")) {
                    clubMapEntities.add(mapEntities.get(i));
                }
            } else if (chooseType == 2) {
                if (mapEntities.get(i).getHasActivity().equals("0")) {
                    clubMapEntities.add(mapEntities.get(i));
                }
            } else {
                clubMapEntities.add(mapEntities.get(i));
            }
        }
        if (isFind == 0) {
            // A search that matches nothing hides the overlay instead of showing an empty list.
            if (!AppUtil.isEmpty(clubMapEntities)) {
                findList.setVisibility(View.VISIBLE);
                itemFindList.setVisibility(View.VISIBLE);
                finAdapter.addFirst(clubMapEntities);
            } else {
                findList.setVisibility(View.GONE);
                itemFindList.setVisibility(View.GONE);
                finAdapter.removeAllData();
            }
        } else {
            // Page 1 replaces the main list and clears firstMapEntities, and success() then
            // refills it. Later pages append.
            if (page == 1) {
                firstMapEntities.clear();
                gysAdapter.addFirst(clubMapEntities);
            } else {
                gysAdapter.addMore(clubMapEntities);
            }
        }
    }


    @Override
    public void fail(int httpResultCode, String errcode, String errMessage) {

        mPullListView.onRefreshComplete();
        dismissLoadingDialog();
        showShortToast(errMessage);
        // Only paged loads touch the footer. A failed search leaves the overlay as it was.
        if (isFind == 1) {
            footerView.addDataFail();
        }
    }

    /**
     * Filters locally over every row already loaded, with no request. The main list is replaced,
     * and the search overlay is left alone. A type other than 0 to 2 leaves the title suffix empty
     * and shows all rows.
     */
    @Override
    public void selector(int type) {
        chooseType = type;
        String ssTitle = "";
        if (type == 0) {
            ssTitle = "全部";
        } else if (type == 1) {
            ssTitle = "有活动";
        } else if (type == 2) {
            ssTitle = "无活动";
        }
        List<ClubMapEntity> clubMapEntities = new ArrayList<>();
        for (int i = 0; i < firstMapEntities.size(); i++) {
            if (chooseType == 1) {
                if (!firstMapEntities.get(i).getHasActivity().equals("0")) {
                    clubMapEntities.add(firstMapEntities.get(i));
                }
            } else if (chooseType == 2) {
                if (firstMapEntities.get(i).getHasActivity().equals("0")) {
                    clubMapEntities.add(firstMapEntities.get(i));
                }
            } else {
                clubMapEntities.add(firstMapEntities.get(i));
            }
        }
        txChoose.setText("筛选条件：" + ssTitle);
        gysAdapter.addFirst(clubMapEntities);
    }

    @Override
    public void footerFail() {
        httpData(1);
    }


    /**
     * Navigates in-app from the user's coordinates to the row at pos. The guide object is built
     * lazily, so the first route is planned in its init callback and later ones are planned right
     * away. The coordinate strings must parse as doubles.
     */
    private void navigation() {
        if (null == baiduGuide) {
            baiduGuide = new BaiduGuide(this, new BaiduGuide.BaiduGuideInitSuccess() {
                @Override
                public void initSuccess() {
                    baiduGuide.routeplanToNavi(Double.parseDouble(lng), Double.parseDouble(la), Double.parseDouble(firstMapEntities.get(pos).getLng()),
                            Double.parseDouble(firstMapEntities.get(pos).getLat()));
                }
            });
        } else {
            baiduGuide.routeplanToNavi(Double.parseDouble(lng), Double.parseDouble(la), Double.parseDouble(firstMapEntities.get(pos).getLng()),
                    Double.parseDouble(firstMapEntities.get(pos).getLat()));
        }
    }


    @Override
    public void onBackPressed() {
        // Mirrors the back and close buttons, so a system back also returns the loaded list when
        // hasUpdate is set.
        if (hasUpdate) {
            Intent data = new Intent();
            data.putExtra("comment", JSON.toJSONString(firstMapEntities));
            setResult(500, data);
        }
        super.onBackPressed();
    }

    @Override
    public void onItemClick(int position) {
        // The position follows the order of mapStrs. The first choice passes the start and end
        // addresses plus both coordinate pairs, the second passes only the destination, and the
        // third uses in-app navigation.
        switch (position) {
            case 0:
                // The external app opens only if its package is installed. Otherwise a toast asks
                // the user to install it.
                if (AppUtil.isInstallByread("com.baidu.BaiduMap")) {
                    AppUtil.toBiduMap(baseActivity, starAdr, endAdr, lng + "", la + "", firstMapEntities.get(pos).getLng() + "", firstMapEntities.get(pos).getLat() + "");
                } else {
                    showShortToast("请安装该地图软件");
                }
                break;
            case 1:
                if (AppUtil.isInstallByread("com.autonavi.minimap")) {
                    AppUtil.toGaodeMap(baseActivity, firstMapEntities.get(pos).getLng() + "", firstMapEntities.get(pos).getLat() + "");
                } else {
                    showShortToast("请安装该地图软件");
                }
                break;
            case 2:
                navigation();
                break;
        }
    }
}
