/*
 * Lets the user pick a province, city and district, one level per screen. Level 1 loads the
 * top-level area list. Each tap on a row that has children opens a new ActArea for the next level,
 * with that row as parent, until allLevel is reached or a row without children is tapped. Rows
 * picked on the way are saved to SharedPreUtil under province and city keys, so the screen that
 * ends the choice can read them back, build an AreaObjEntity with saveData, send it as the
 * "selectAddressInfo" notification and pop the stacked screens. At level 1 an optional header
 * shows the Baidu location, and at deeper levels an optional "全部" header sends the choice made so
 * far.
 */
package com.pribero.aipingke.activity.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.pribero.aipingke.R;
import com.pribero.aipingke.adapter.me.AreaAdapter;
import com.pribero.aipingke.base.BaseActivity;
import com.pribero.aipingke.model.User;
import com.pribero.aipingke.model.club.AreaInfoEntity;
import com.pribero.aipingke.model.club.CityEntity;
import com.pribero.aipingke.model.store.AreaObjEntity;
import com.pribero.aipingke.net.HttpUtils;
import com.pribero.aipingke.net.UserHttpRequest;
import com.pribero.aipingke.util.AppUtil;
import com.pribero.aipingke.util.HttpRequestCode;
import com.pribero.aipingke.util.ScreenManager;
import com.pribero.aipingke.util.SharedPreUtil;
import com.pribero.aipingke.view.TitleBarView;

import java.util.Iterator;
import java.util.List;

public class ActArea extends BaseActivity implements HttpUtils.HttpCallBackListener {
    private TitleBarView mTitleBarView;
    private ListView mListVew;
    private User userEntity;
    /**
     * Created with the activity and registered with mLocClient in initLocationClient; it reports
     * each fix to onReceiveLocation.
     */
    private MyLocationListenner mLoactionListener = new MyLocationListenner();
    /**
     * Depth of this screen, where 1 is the province list. It is read from the intent in initView,
     * and both the row click handler and initData switch on it.
     */
    private int level = 1;
    /**
     * Number of levels the caller wants, for example 3 for province, city and district. A row
     * opens another screen only while level is below allLevel and the row has children.
     */
    private int allLevel = 1;
    private LocationClient mLocClient;
    private AreaAdapter areaAdapter;
    /**
     * Parent id for the child-list query; it stays null at level 1.
     */
    private String id;
    private String title;
    /**
     * Last list parsed from the server; getCity searches it to match the located province.
     */
    private List<AreaInfoEntity> areaList;
    /**
     * A value of 1 adds the location header at level 1; it is read only in initData.
     */
    private int isLocate = 0;
    private TextView mTvLocation;
    private View mViewTop;
    /**
     * A value of 1 adds the "全部" header at levels 2 and 3, and it is passed on to each deeper
     * screen.
     */
    private int isSeclctAll = 0;
    private View mViewTopAll;
    private TextView mTvLocationAll;
    /**
     * Null until onReceiveLocation sets it; onClick treats null as a failed location.
     */
    private CityEntity cityEntity;
    /**
     * Located province name with its suffix removed; getCity compares it with the names in
     * areaList.
     */
    private String provinceStr;
    private UserHttpRequest httpRequest;
    private AreaInfoEntity districtEntity;
    private AreaInfoEntity provinceEntity;
    private AreaInfoEntity myCityEntity;

    /**
     * Entry for the first level. No parent is passed, so level defaults to 1 in initView. Example:
     * startAction(ctx, 3, 1, 1) opens the province list with a location header and lets the user
     * go down to districts, with a "全部" row on each deeper screen.
     */
    public static void startAction(Context context, int allLevel, int isLocate, int isSeclctAll) {
        Intent intent = new Intent(context, ActArea.class);
        Bundle bundle = new Bundle();
        bundle.putInt("allLevel", allLevel);
        bundle.putInt("isLocate", isLocate);
        bundle.putInt("isSeclctAll", isSeclctAll);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Entry for deeper levels. areaEntity is the parent row, and its id is the query for the child
     * list. allLevel is stored in the bundle, and initView reads it back.
     */
    public static void startAction(Context context, AreaInfoEntity areaEntity, int allLevel, int level, int isSeclctAll) {
        Intent intent = new Intent(context, ActArea.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("areaEntity", areaEntity);
        bundle.putInt("level", level);
        bundle.putInt("allLevel", allLevel);
        bundle.putInt("isSeclctAll", isSeclctAll);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public int setlayoutResID() {
        return R.layout.activity_area;
    }

    @Override
    public void initView() {
        userEntity = SharedPreUtil.getUser(mContext);
        // Registered with ScreenManager, whose popAllActivityExceptOne is called on every final
        // choice in this class.
        ScreenManager.getScreenManager().pushActivity(this);
        mTitleBarView = new TitleBarView(baseActivity);
        mListVew = (ListView) findViewById(R.id.lv_area);
        // Defaults are level 1, allLevel 1 (no drill-down) and isSeclctAll 0 (no "全部" header).
        level = getIntent().getIntExtra("level", 1);
        allLevel = getIntent().getIntExtra("allLevel", 1);
        isSeclctAll = getIntent().getIntExtra("isSeclctAll", 0);
        initEvent();
    }

    private void initEvent() {
        mListVew.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long pid) {
                AreaInfoEntity cityAreaEntity = (AreaInfoEntity) parent.getItemAtPosition(position);
                // Header rows added with addHeaderView(View) carry no data item, so they give null
                // and are skipped here; their TextViews have their own click listeners instead.
                if (cityAreaEntity != null)
                    switch (level) {
                        case 1:
                            // Drill down only if the row has children and the requested depth goes
                            // past this level; otherwise this row ends the choice. Example: with
                            // allLevel 2, a province with children at level 1 opens level 2, and
                            // at level 2 no row opens further because 2 > 2 is false.
                            if (cityAreaEntity.isHaschildren() && allLevel > 1) {
                                startAction(mContext, cityAreaEntity, allLevel, level + 1, isSeclctAll);
                                // The province is kept in preferences so the deeper screen that
                                // ends the choice can read it back as the first part of the
                                // result.
                                SharedPreUtil.saveAreaInfoEntity(mContext, cityAreaEntity, "address_info_province");
                            } else {
                                // An end at level 1 sends only the tapped row, as the province;
                                // city and district become empty strings in saveData.
                                ScreenManager.getScreenManager().popAllActivityExceptOne();
                                AreaObjEntity areaObjEntity = saveData(cityAreaEntity, null, null);
                                getNotificationCenter().sendNotification("selectAddressInfo", JSON.toJSON(areaObjEntity));
                            }
                            break;
                        case 2:
                            if (cityAreaEntity.isHaschildren() && allLevel > 2) {
                                startAction(mContext, cityAreaEntity, allLevel, level + 1, isSeclctAll);
                                SharedPreUtil.saveAreaInfoEntity(mContext, cityAreaEntity, "address_info_city");
                            } else {
                                ScreenManager.getScreenManager().popAllActivityExceptOne();
                                // The tapped row is the city, and the province is the one that
                                // level 1 saved.
                                provinceEntity = SharedPreUtil.getAreaInfoEntity(mContext, "address_info_province");
                                AreaObjEntity areaObjEntity = saveData(provinceEntity, cityAreaEntity, null);
                                getNotificationCenter().sendNotification("selectAddressInfo", JSON.toJSON(areaObjEntity));
                            }
                            break;
                        case 3:
                            // At level 3 the tapped row is the district; the province and city
                            // come from the keys saved by the two earlier screens.
                            if (cityAreaEntity.isHaschildren() && allLevel > 3) {
                                startAction(mContext, cityAreaEntity, allLevel, level + 1, isSeclctAll);
                                SharedPreUtil.saveAreaInfoEntity(mContext, cityAreaEntity, "address_info_district");
                            } else {
                                ScreenManager.getScreenManager().popAllActivityExceptOne();
                                provinceEntity = SharedPreUtil.getAreaInfoEntity(mContext, "address_info_province");
                                myCityEntity = SharedPreUtil.getAreaInfoEntity(mContext, "address_info_city");
                                AreaObjEntity areaObjEntity = saveData(provinceEntity, myCityEntity, cityAreaEntity);
                                getNotificationCenter().sendNotification("selectAddressInfo", JSON.toJSON(areaObjEntity));
                            }
                            break;
                    }
            }
        });
    }

    @Override
    public void initData() {
        httpRequest = new UserHttpRequest(mContext);
        // Each screen issues one area request, and its reply fills the list in success.
        switch (level) {
            case 1:
                mTitleBarView.setTitle("地区");
                isLocate = getIntent().getIntExtra("isLocate", 0);
                if (isLocate == 1) {//如果是定位
                    mViewTop = getLayoutInflater().inflate(R.layout.include_area_top, null);
                    mTvLocation = (TextView) mViewTop.findViewById(R.id.tv_location);
                    // Disabled until onReceiveLocation has a city, so a tap before then cannot
                    // send an empty location.
                    mTvLocation.setEnabled(false);
                    mListVew.addHeaderView(mViewTop);
                    initLocationClient();
                    // Clicks go to onClick under R.id.tv_location.
                    mTvLocation.setOnClickListener(this);
                }
                // An empty id asks for the top-level list.
                httpRequest.getArea(HttpRequestCode.AREA_REQUEST, "http://passport.areaservice.example/V3/App/SSO/Area/Area?ajax=1&id=", this);
                break;
            case 2:
            case 3:
                if (isSeclctAll == 1) {//进入下一级时提供查看全部的入口
                    mViewTopAll = getLayoutInflater().inflate(R.layout.item_area, null);
                    mTvLocationAll = (TextView) mViewTopAll.findViewById(R.id.tv_area);
                    ImageView mIvArr = (ImageView) mViewTopAll.findViewById(R.id.iv_arr);
                    mTvLocationAll.setText("全部");
                    mTvLocationAll.setOnClickListener(this);
                    mIvArr.setVisibility(View.INVISIBLE);
                    mListVew.addHeaderView(mViewTopAll);
                }
                // The parent row from startAction: its id selects the children and its name
                // becomes the title.
                provinceEntity = (AreaInfoEntity) getIntent().getSerializableExtra("areaEntity");
                if (provinceEntity != null) {
                    id = provinceEntity.getId();
                    mTitleBarView.setTitle(provinceEntity.getAreaname());
                }
                // Same query as at level 1 with the parent id appended, so the reply lists that
                // parent's children.
                httpRequest.getArea(HttpRequestCode.AREA_REQUEST, "http://passport.areaservice.example/V3/App/SSO/Area/Area?ajax=1&id=" + id, this);
                break;
        }
        // success fills this adapter, which is only assigned here, after the request above has
        // been issued.
        areaAdapter = new AreaAdapter(mContext, R.layout.item_area);
        mListVew.setAdapter(areaAdapter);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_location:
                // provinceStr is matched by name against areaList, the top-level list loaded on
                // this level-1 screen. No match leaves the province fields empty below.
                provinceEntity = getCity(provinceStr);
                try {
                    // Both a located province name and a matched city are needed; otherwise a
                    // failure toast is shown and nothing is sent.
                    if (!TextUtils.isEmpty(provinceStr) && cityEntity != null) {
                        AreaObjEntity areaObjEntity = new AreaObjEntity();
                        if (provinceEntity != null) {
                            areaObjEntity.setProvince(provinceEntity.getAreaname());
                            areaObjEntity.setProvinceid(provinceEntity.getId());
                        } else {
                            areaObjEntity.setProvince("");
                            areaObjEntity.setProvinceid("");
                        }
                        // The city name and id come from the CityEntity (getCity and getCode), not
                        // from the area list, and no district is set.
                        areaObjEntity.setCity(cityEntity.getCity());
                        areaObjEntity.setCityid(cityEntity.getCode());
                        getNotificationCenter().sendNotification("selectAddressInfo", JSON.toJSON(areaObjEntity));
                        ScreenManager.getScreenManager().popAllActivityExceptOne();
                    } else {
                        showShortToast("定位失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.tv_area:
                // Used by the "全部" header. At level 2 only the province is sent; the saved city
                // is read at level 3 only.
                provinceEntity = SharedPreUtil.getAreaInfoEntity(mContext, "address_info_province");
                myCityEntity = level >= 3 ? SharedPreUtil.getAreaInfoEntity(mContext, "address_info_city") : null;
                AreaObjEntity areaObjEntity = saveData(provinceEntity, myCityEntity, null);
                getNotificationCenter().sendNotification("selectAddressInfo", JSON.toJSON(areaObjEntity));
                ScreenManager.getScreenManager().popAllActivityExceptOne();
                break;
        }
    }

    @Override
    public void success(int httpResultCode, String result) {
        if (httpResultCode == HttpRequestCode.AREA_REQUEST) {
            try {
                // The reply is expected to be a JSON array of AreaInfoEntity; a parse or adapter
                // error shows the data error toast instead of crashing.
                areaList = JSON.parseArray(result, AreaInfoEntity.class);
                areaAdapter.addFirst(areaList);
            } catch (Exception e) {
                showShortToast(R.string.data_err);
            }
        } else if (httpResultCode == HttpRequestCode.MODIFY_USER_CITY_REQUESTL) {
            // This branch needs cityEntity and provinceEntity to be non-null, or it throws.
            // MODIFY_USER_CITY_REQUESTL is never sent from this class.
            userEntity.setCity(cityEntity.getCity());
            userEntity.setProvince(provinceEntity.getAreaname());
            String userStr = JSON.toJSONString(userEntity);
            SharedPreUtil.saveString(baseActivity, "userInfo", userStr);
            ScreenManager.getScreenManager().popAllActivityExceptOne();
        }
    }

    @Override
    public void fail(int httpResultCode, String errcode, String errMessage) {
        // Every failure, the area request included, only shows the server message; nothing is
        // retried.
        showShortToast(errMessage);
    }

    /**
     * 组装选中的省、市、区数据
     */
    private AreaObjEntity saveData(AreaInfoEntity provinceEntity, AreaInfoEntity cityEntity, AreaInfoEntity districtEntity) {
        // Each null argument becomes an empty name and id, so all six fields are set. Example:
        // saveData(province, city, null) at the end of level 2 gives a district and districtid of
        // "".
        AreaObjEntity areaObjEntity = new AreaObjEntity();
        if (provinceEntity != null) {
            areaObjEntity.setProvince(provinceEntity.getAreaname());
            areaObjEntity.setProvinceid(provinceEntity.getId());
        } else {
            areaObjEntity.setProvince("");
            areaObjEntity.setProvinceid("");
        }
        if (cityEntity != null) {
            areaObjEntity.setCity(cityEntity.getAreaname());
            areaObjEntity.setCityid(cityEntity.getId());
        } else {
            areaObjEntity.setCity("");
            areaObjEntity.setCityid("");
        }

        if (districtEntity != null) {
            areaObjEntity.setDistrict(districtEntity.getAreaname());
            areaObjEntity.setDistrictid(districtEntity.getId());
        } else {
            areaObjEntity.setDistrict("");
            areaObjEntity.setDistrictid("");
        }
        return areaObjEntity;
    }

    /**
     * 实现定位监听
     */
    public class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Only a fix with a city counts: a null location is ignored, and a fix without a city
            // is reported as failed.
            if (location != null) {
                if (!TextUtils.isEmpty(location.getCity())) {
                    // Suffixes are stripped from the province and city names before lookup;
                    // getCity compares with equals, so the province text must equal an areaname
                    // exactly.
                    provinceStr = location.getAddress().province;
                    if (!TextUtils.isEmpty(provinceStr)) {
                        provinceStr = provinceStr.replace("省", "");
                    }
                    String cityStr = location.getCity();
                    if (!TextUtils.isEmpty(cityStr)) {
                        cityStr = cityStr.replace("市", "");
                    }
                    cityEntity = AppUtil.getCity(cityStr);
                    // The label joins country, province and city with two spaces.
                    String city = location.getCountry() + "  " + provinceStr + "  " + cityStr;
                    mTvLocation.setText(city);
                    // Enabling the label lets onClick send the location.
                    mTvLocation.setEnabled(true);
                } else {
                    mTvLocation.setText("定位失败");
                    // The client is stopped here only when no city is found; after a good fix it
                    // keeps running until onDestroy stops it.
                    mLocClient.stop();
                }
            }
        }

        public void onReceivePoi(BDLocation poiLocation) {
        }
    }

    /**
     * 初始化定位
     */
    private void initLocationClient() {
        // Created only at level 1 when isLocate is 1; otherwise mLocClient stays null, which
        // onDestroy checks.
        mLocClient = new LocationClient(baseActivity);
        mLocClient.registerLocationListener(mLoactionListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll"); // 设置坐标类型
        // Address output is requested because onReceiveLocation reads getCity and
        // getAddress().province.
        option.setIsNeedAddress(true);
        mLocClient.setLocOption(option);
        mLocClient.start();
    }

    /**
     * Called with the province name. It does a linear search for the first entry whose areaname
     * equals the argument, and returns null when AppUtil.isEmpty reports the list empty or when
     * nothing matches.
     */
    private AreaInfoEntity getCity(String cityName) {
        if (!AppUtil.isEmpty(areaList))
            for (Iterator<AreaInfoEntity> iter = areaList.iterator(); iter.hasNext(); ) {
                AreaInfoEntity area = iter.next();
                if (area.getAreaname().equals(cityName)) {
                    return area;
                }
            }
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mLocClient != null)
            mLocClient.stop();
    }
}
