/*
 * Runs a Baidu map screen for picking a venue and hands the pick back to the caller as a callback
 * string. The caller supplies a JSON message whose cancel and choose callback names and create
 * link are read in initView before the views are built. The location listener centers the map on
 * the device, sets the city title and asks the server for venues near that point. Each venue list
 * redraws the markers and preselects its first entry. Marker taps, list taps and map drags change
 * the selection or reload the list, and confirm or back posts a "chooseGys" notification before
 * the screen closes.
 */
package com.pribero.aipingke.activity.localservices;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.pribero.aipingke.R;
import com.pribero.aipingke.activity.club.ActGetCity;
import com.pribero.aipingke.adapter.circle.CoachGysAdapter;
import com.pribero.aipingke.adapter.club.MapGymnasiumAdapter;
import com.pribero.aipingke.base.BaseActivity;
import com.pribero.aipingke.model.club.AddressCoomponent;
import com.pribero.aipingke.model.club.BaiduGeoCodeData;
import com.pribero.aipingke.model.club.CityEntity;
import com.pribero.aipingke.model.club.ClubMapEntity;
import com.pribero.aipingke.model.club.GysmnaiumData;
import com.pribero.aipingke.model.web.ChooseEntity;
import com.pribero.aipingke.net.HttpUtils;
import com.pribero.aipingke.net.TYSHttpRequest;
import com.pribero.aipingke.util.AppUtil;
import com.pribero.aipingke.util.HttpRequestCode;
import com.pribero.aipingke.view.TitleBarView;
import com.pribero.webview.WebViewActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 百度地图选择球馆
 */
public class BaiduCoachActivity extends BaseActivity implements
        HttpUtils.HttpCallBackListener, MapGymnasiumAdapter.GysGpsListener {

    private MapView mMapView;
    private BaiduMap mBaiduMap;
    private LocationClient mLocClient;
    /**
     * Single listener instance, so the same object can be unregistered from the location client in
     * onDestroy.
     */
    private MyLocationListenner mLoactionListener = new MyLocationListenner();
    private TYSHttpRequest tysHttpRequest;
    private LatLng myLatLng;
    private RelativeLayout itemGys;
    private ListView mListView;
    /**
     * Venue currently selected; confirm sends it only when this is non-null.
     */
    private ClubMapEntity mapEntity;
    /**
     * Latest server list; a marker's title is its index in this list, which is how taps map back
     * to entries.
     */
    private List<ClubMapEntity> mapEntities;
    /**
     * Holds just the selected venue, so the adapter is always handed a one-item list.
     */
    private List<ClubMapEntity> mapEntitiesNow = new ArrayList<>();
    BitmapDescriptor markDefault;
    BitmapDescriptor markSelect;

    /***********Titil*********/
    private TitleBarView titleBarView;
    private TextView txCity;

    private ImageView imgLocation;
    /**
     * Request code that routes the city picker's result in onActivityResult.
     */
    private static final int CITY_ENTITY = 501;

    /**
     * Last city picked, so picking the same city again does not geocode a second time.
     */
    private String cityName;
    private LatLng centerLatLng;
    private boolean isNotify;//用于过滤第一次移动地图出发，后面都触发回调

    private TextView txConfirm;

    private String webMsg;
    private String onCancel, onChoose;
    private String createUrl;

    private CoachGysAdapter coachGysAdapter;


    /**
     * The webMsg string is passed through unchanged and parsed only in initView.
     */
    public static void startAction(Context mContext, String webMsg) {
        Intent intent = new Intent(mContext, BaiduCoachActivity.class);
        intent.putExtra("webMsg", webMsg);
        mContext.startActivity(intent);
    }

    @Override
    public int setlayoutResID() {
        return R.layout.acitivity_local_baidu_coach;
    }

    @Override
    public void initView() {
        markDefault = BitmapDescriptorFactory.fromResource(R.drawable.mark_default);
        markSelect = BitmapDescriptorFactory.fromResource(R.drawable.mark_select);
        // A missing or malformed message only shows a toast, leaving the callbacks and create link
        // null, so confirm and cancel then post nothing.
        try {
            webMsg = getIntent().getStringExtra("webMsg");
            ChooseEntity chooseEntity = JSON.parseObject(webMsg, ChooseEntity.class);
            onCancel = chooseEntity.getOnCancel();
            onChoose = chooseEntity.getOnChoose();
            createUrl = chooseEntity.getArenaCreateUrl();
        } catch (Exception e) {
            showShortToast("获取回调数据失败");
        }
        // init must run after parsing, because it reads createUrl to decide whether the create
        // button appears.
        init();
        initMap();
    }

    @Override
    public void initData() {
    }

    private void init() {
        tysHttpRequest = new TYSHttpRequest(baseActivity);

        txConfirm = findViewById(R.id.map_coach_confirm);
        mListView = findViewById(R.id.map_coach_gyslist);
        itemGys = findViewById(R.id.map_coach_gyslist_item);
        imgLocation = findViewById(R.id.map_location);
        coachGysAdapter = new CoachGysAdapter(baseActivity, R.layout.item_coach_gys, this);
        mListView.setAdapter(coachGysAdapter);

        // Fixes the list panel at 280dp, converted to pixels for the current screen density.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) itemGys.getLayoutParams();
        layoutParams.height = AppUtil.dip2px(baseActivity, 280);
        itemGys.setLayoutParams(layoutParams);

        titleBarView = new TitleBarView(baseActivity);

        txCity = titleBarView.getTxTitle();
        Drawable right = getResources().getDrawable(R.drawable.icon_white_arrow_down);
        right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
        txCity.setCompoundDrawables(null, null, right, null);
        txCity.setOnClickListener(baseActivity);

        // The create button appears only when the message carried a create link.
        if(!AppUtil.isEmpty(createUrl)) {
            titleBarView.setRight("创建球馆", baseActivity);
        }

        titleBarView.getBack().setOnClickListener(baseActivity);

        imgLocation.setOnClickListener(baseActivity);
        txConfirm.setOnClickListener(baseActivity);
    }

    private void initMap() {
        mMapView = findViewById(R.id.club_mapview);
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(13.0f));
        mBaiduMap.setMyLocationEnabled(true);

        mBaiduMap.setOnMapStatusChangeListener(mapStatusChangeListener);
        mBaiduMap.setOnMarkerClickListener(markerClickListener);

        mLocClient = new LocationClient(baseActivity);
        mLocClient.registerLocationListener(mLoactionListener);
        // bd09ll gives Baidu-datum coordinates matching the map. The scan span repeats fixes every
        // 100000 ms until the listener stops the client, and the address is needed because the
        // listener waits for it.
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        option.setScanSpan(100000);
        option.setIsNeedAddress(true);
        mLocClient.setLocOption(option);
        mLocClient.start();

    }

    BaiduMap.OnMapStatusChangeListener mapStatusChangeListener = new BaiduMap.OnMapStatusChangeListener() {
        @Override
        public void onMapStatusChangeStart(MapStatus mapStatus) {
        }

        @Override
        public void onMapStatusChange(MapStatus mapStatus) {
        }

        @Override
        public void onMapStatusChangeFinish(MapStatus mapStatus) {
            centerLatLng = mapStatus.target;
            // The first move that finishes only arms the flag. Later finishes reload venues around
            // the new center once a device fix exists.
            if (!isNotify) {
                isNotify = true;
            } else {
                if (centerLatLng != null && myLatLng != null) {
                    httpData();
                }
            }
        }
    };

    /**
     * Sends both the device position and the map center; called only once both are set, since
     * the map-move callback skips the call until the location listener has filled myLatLng, and
     * centerLatLng is set before every call here.
     */
    private void httpData() {
        showLoadingDialog();
        // Each point is sent as longitude then latitude, the device first and the map center
        // second, with the remaining filters fixed.
        tysHttpRequest.ClubMapMark(HttpRequestCode.GYS_LIST, "" + myLatLng.longitude, "" + myLatLng.latitude, "" + centerLatLng.longitude,
                "" + centerLatLng.latitude, "", "0", "", "", "", this);
    }

    /**
     * Clears every overlay and redraws all venues, so it must get the full list, not just the
     * selection.
     */
    private void notifyMark(List<ClubMapEntity> mapEntities) {
        mBaiduMap.clear();
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (int i = 0; i < mapEntities.size(); i++) {
            MarkerOptions oo;
            double Latitude = Double.parseDouble(mapEntities.get(i).getLat());
            double Longitude = Double.parseDouble(mapEntities.get(i).getLng());
            LatLng ll = new LatLng(Latitude, Longitude);
            // Type 2 marks the selected venue and gets the highlighted icon. Type 1 and any other
            // value fall back to the default icon.
            if (mapEntities.get(i).getMarkType() == 1) {
                oo = new MarkerOptions().icon(markDefault).position(ll).title("" + i);
            } else if (mapEntities.get(i).getMarkType() == 2) {
                oo = new MarkerOptions().icon(markSelect).position(ll).title("" + i);
                // Making the selected venue the center means the next reload is centered on it.
                centerLatLng = ll;
            } else {
                oo = new MarkerOptions().icon(markDefault).position(ll).title("" + i);
            }
            mBaiduMap.addOverlay(oo);
            builder.include(ll);
        }
    }

    /**
     * Starts at 0 because a new list always preselects row 0.
     */
    private int oldTag = 0;/***********选择列表id,防止重复加载******/

    BaiduMap.OnMarkerClickListener markerClickListener = new BaiduMap.OnMarkerClickListener() {
        @Override
        public boolean onMarkerClick(Marker marker) {
            if (marker.getTitle() != null) {
                if (!AppUtil.isEmpty(mapEntities)) {
                    try {
                        // The title is the list index set in notifyMark. Example: tapping the
                        // marker titled "3" selects mapEntities entry 3.
                        int tag = Integer.parseInt(marker.getTitle());
                        select(tag);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            return true;
        }
    };

    private void select(int position) {
        // Re-selecting the current venue does nothing. Example: with oldTag 0, select(3) resets
        // entry 0 to type 1, sets entry 3 to type 2, puts entry 3 in the panel, redraws and stores
        // 3.
        if (oldTag != position) {
            if (oldTag != -1) {
                mapEntities.get(oldTag).setMarkType(1);
            }
            mapEntities.get(position).setMarkType(2);
            mapEntitiesNow.clear();
            mapEntitiesNow.add(mapEntities.get(position));
            coachGysAdapter.addFirst(mapEntitiesNow);
            notifyMark(mapEntities);
            mapEntity = mapEntities.get(position);
            oldTag = position;
        }
    }

    @Override
    public void select(int pst, int isFri, ClubMapEntity clubMapEntity) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.map_location:
                requestLocation();
                break;
            case R.id.map_coach_confirm:
                if (mapEntity != null && onChoose != null) {
                    // Example: with onChoose "pick", the message is pick({...}) with the venue
                    // serialized as JSON inside the parentheses.
                    String msg = onChoose + "(" + JSON.toJSONString(mapEntity) + ")";
                    getNotificationCenter().sendNotification("chooseGys", msg);
                    finish();
                }
                break;

            case R.id.topbar_title:
                // Tapping the title opens the city picker, and the result comes back in
                // onActivityResult under CITY_ENTITY.
                Intent intent = new Intent(mContext, ActGetCity.class);
                startActivityForResult(intent, CITY_ENTITY);
                break;

            case R.id.topbar_right:
                if(!AppUtil.isEmpty(createUrl)) {
                    WebViewActivity.startAction(baseActivity, "", createUrl, "", "", "", 0);
                } else {
                    showShortToast("暂时无法创建球馆");
                }
                break;

            case R.id.topbar_back:
                // Cancel is reported only when a cancel callback was given, but the screen closes
                // either way.
                if (!AppUtil.isEmpty(onCancel)) {
                    String msgCancel = onCancel + "()";
                    getNotificationCenter().sendNotification("chooseGys", msgCancel);
                }
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * GYS_LIST is the venue query and BAIDU_GEOCODER is the city geocode. A new venue list always
     * preselects its first row.
     */
    @Override
    public void success(int httpResultCode, String result) {
        dismissLoadingDialog();
        if (httpResultCode == HttpRequestCode.GYS_LIST) {
            try {
                GysmnaiumData mGysmnaiumData = JSONObject.parseObject(result, GysmnaiumData.class);
                mapEntities = mGysmnaiumData.getList();
                // An empty or missing list leaves the markers, panel and selection as they were.
                if (!AppUtil.isEmpty(mapEntities)) {
                    mapEntitiesNow.clear();
                    mapEntitiesNow.add(mapEntities.get(0));
                    coachGysAdapter.addFirst(mapEntitiesNow);
                    // The old selection index is reset because the previous list and its types are
                    // discarded.
                    oldTag = 0;
                    mapEntity = mapEntities.get(0);
                    mapEntities.get(0).setMarkType(2);
                    notifyMark(mapEntities);
                }
            } catch (Exception e) {
                showShortToast(getResources().getString(R.string.data_err));
            }
        } else if (httpResultCode == HttpRequestCode.BAIDU_GEOCODER) {
            // Moving to the geocoded city point ends in a map-move finish, which reloads venues
            // there once a device fix exists.
            BaiduGeoCodeData loGeoCodeData = JSON.parseObject(result, BaiduGeoCodeData.class);
            AddressCoomponent loaction = loGeoCodeData.getLocation();
            String lat = loaction.getLat();
            String lng = loaction.getLng();
            moveCenter(new LatLng(Double.parseDouble(lat), Double.parseDouble(lng)));
        }

    }

    @Override
    public void fail(int httpResultCode, String errcode, String errMessage) {
        dismissLoadingDialog();
        showShortToast(errMessage);
    }

    /**
     * 选择城市
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case CITY_ENTITY:
                // Only the picker's own result code counts, so backing out of the picker changes
                // nothing.
                if (resultCode == ActGetCity.RET_CODE) {
                    CityEntity cityEntity = (CityEntity) data.getSerializableExtra("city_entity");
                    showShortToast("" + cityEntity.getCity());
                    if (!cityEntity.getCity().equals(cityName)) {
                        cityName = cityEntity.getCity();
                        txCity.setText(cityEntity.getCity());
                        // The city name is passed as both arguments of the geocode request.
                        tysHttpRequest.baiduapiGeoCoder(HttpRequestCode.BAIDU_GEOCODER, cityName, cityName, this);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void gps(int position) {
        try {
            // Clearing the flag makes the camera move below skip its reload, so choosing from the
            // list keeps the current list instead of fetching a new one.
            isNotify = false;
            select(position);
            moveCenter(new LatLng(Double.parseDouble(mapEntities.get(position).getLat()),
                    Double.parseDouble(mapEntities.get(position).getLng())));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void moveCenter(LatLng latLng) {
        // Unlike the location listener, which only pans, this also zooms to level 15.
        MapStatusUpdate u = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(15f).target(latLng).build());
        mBaiduMap.animateMapStatus(u);
    }

    /**
     * 定位
     */
    public void requestLocation() {
        // Restarting the client, which the listener stops after an address arrives, is what makes
        // a new fix possible.
        if (mLocClient != null) {
            mLocClient.start();
        }
        if (mLocClient != null && mLocClient.isStarted()) {
            mLocClient.requestLocation();
        } else {
            Log.d("LocSDK3", "locClient is null or not started");
        }
    }

    @Override
    public void onBackPressed() {
        // Same cancel notification as the title bar's back button.
        if(!AppUtil.isEmpty(onCancel)) {
            String msgCancel = onCancel + "()";
            getNotificationCenter().sendNotification("chooseGys", msgCancel);
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters before stopping so no fix reaches this destroyed activity.
        if (mLocClient != null) {
            mLocClient.unRegisterLocationListener(mLoactionListener);
            mLocClient.stop();
        }
        // The marker bitmaps are released here because every redraw reuses these two descriptors.
        markDefault.recycle();
        markSelect.recycle();
        mMapView.onDestroy();
    }

    //定位
    public class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Fixes that arrive before the map view exists are ignored.
            if (location != null && mMapView != null) {
                if (location.getAddrStr() != null) {
                }
                MyLocationData locData = new MyLocationData.Builder()
                        .accuracy(location.getRadius())
                        .direction(100).latitude(location.getLatitude())
                        .longitude(location.getLongitude()).build();

                mBaiduMap.setMyLocationData(locData);
                myLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                // The device point also becomes the search center, so the first venue query is
                // centered on the user.
                centerLatLng = myLatLng;

                MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(myLatLng);
                mBaiduMap.animateMapStatus(u);
                // Only a fix that carries an address sets the city title, triggers the query and
                // stops the client. Fixes without one keep the client scanning and only re-center
                // the map.
                if (location.getAddrStr() != null) {
                    txCity.setText("" + location.getCity());
                    httpData();
                    mLocClient.stop();
                }
            }

        }

        public void onReceivePoi(BDLocation poiLocation) {

        }
    }
}
