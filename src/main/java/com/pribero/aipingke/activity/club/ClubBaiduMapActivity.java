/*
 * Shows nearby venues as markers on a Baidu map and opens a popup with the dates and activities of
 * the venue the user picks. initMap starts location updates. MyLocationListenner centres the map
 * on the fix and calls httpData, which merges the server's venues into newMapEntity; notifyMark
 * then redraws one marker per entry. Marker taps, the first reply and returns from the list screen
 * select one entry (markType 2, its index kept in oldTag), and showPop requests that venue's
 * details, which success() fills into the popup. Each finished map move reverse-geocodes the
 * centre and fetches more venues unless isReturn is set. onItemClick hands the selected marker's
 * position to an external map app or to in-app navigation.
 */
package com.pribero.aipingke.activity.club;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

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
import com.pribero.aipingke.adapter.ClubMapActAdapter;
import com.pribero.aipingke.adapter.ClubMapDateAdapter;
import com.pribero.aipingke.base.BaseActivity;
import com.pribero.aipingke.model.club.AddressCoomponent;
import com.pribero.aipingke.model.club.BaiduGeoCodeData;
import com.pribero.aipingke.model.club.ClubArena;
import com.pribero.aipingke.model.club.ClubMapActEntity;
import com.pribero.aipingke.model.club.ClubMapEntity;
import com.pribero.aipingke.model.club.ClubTimer;
import com.pribero.aipingke.model.club.GysmnaiumData;
import com.pribero.aipingke.net.HttpUtils;
import com.pribero.aipingke.net.TYSHttpRequest;
import com.pribero.aipingke.util.AppUtil;
import com.pribero.aipingke.util.HttpRequestCode;
import com.pribero.aipingke.util.dalog.ListDialog;
import com.pribero.aipingke.view.ClubMapPopView;
import com.pribero.aipingke.view.TitleBarView;

import java.util.ArrayList;
import java.util.List;

public class ClubBaiduMapActivity extends BaseActivity implements HttpUtils.HttpCallBackListener, ClubMapDateAdapter.ClubMapDateSelectListener, ListDialog.onListDialgItemClickListener {
    public static final String VOID_MODE = "voidMode";
    private MapView mMapView;
    private BaiduMap mBaiduMap;
    private ClubMapPopView mMappopView;                                 //弹出布局的guideView
    private LocationClient mLocClient;                                  //定位的
    /**
     * Kept in a field so that onDestroy unregisters the same listener object that initMap
     * registered.
     */
    private MyLocationListenner mLoactionListener = new MyLocationListenner();
    private String starAdr;                                             //出发地址
    private String endAdr;                                              //目的地址
    private TitleBarView titleBar;
    private boolean isRequest = false;                                  //是否手动触发请求定位
    /**
     * Stays 0 until the first notifyMark call. While it is 0, httpData auto-selects entry 0, so
     * only the first non-empty venue reply opens a popup on its own.
     */
    private int isFirst = 0;
    private String cityName = "";           //定位到的城市名称
    private String areaName = "";            //定位到的区域

    private ListDialog mapLocationDialog;
    /**
     * A marker's title is its index in this list, so marker titles, oldTag and list positions only
     * agree while the list is not reordered. httpData only appends to it; results 500 and 300
     * replace it, and result 400 clears it.
     */
    private List<ClubMapEntity> newMapEntity = new ArrayList<>();      //添加进地图的覆盖物新数据
    private String gysMessage;                                              //返回到列表的球馆的数据
    private TYSHttpRequest httRequest;
    private ClubMapActEntity clubMapActEntity;                          //获取的球馆活动信息
    private ClubMapDateAdapter mClubMapDateAdapter;
    private ClubMapActAdapter mClubMapActAdapter;
    /**
     * Both icons are created once in initView and recycled in onDestroy. notifyMark picks
     * markSelect for markType 2 and markDefault for every other type.
     */
    private BitmapDescriptor markDefault;
    private BitmapDescriptor markSelect;
    private int position;                                               //点击时间的位置
    /**
     * The venue currently selected. dateSelect sends no request while this is null.
     */
    private ClubMapEntity mapEntity;

    /**
     * The device position. It is null until the first location fix, and httpData, showPop,
     * navigation and onItemClick all read its coordinates.
     */
    private LatLng myLatLng;
    private LatLng centerLatLng;                                        //移动时的中心点
    /**
     * notifyMark also sets this to the entry with markType 2, so it follows the selection even
     * when no marker was tapped. It is the destination for every navigation choice.
     */
    private LatLng seLatLng;                                            //点击覆盖物的时候的数据

    private Marker markera;
    /**
     * lng and la are the fix's coordinates as strings. They are set only by a fix that carries an
     * address and are passed to the list screen and to showPop's request.
     */
    private String lng;
    private String la;
    /**
     * A one-shot flag. When it is true, the next onMapStatusChangeFinish clears it instead of
     * fetching venues, so a map move triggered by a list return does not reload the markers.
     */
    private boolean isReturn;

    /**
     * httpData consumes this: the first newly added venue with this id becomes the selection, and
     * selectId is then reset to "".
     */
    private String selectId;                                             //从球馆列表返回需要选中的数据

    @Override
    public int setlayoutResID() {
        return R.layout.activity_club_baidumap;
    }

    @Override
    public void initView() {
        markDefault = BitmapDescriptorFactory.fromResource(R.drawable.mark_default);
        markSelect = BitmapDescriptorFactory.fromResource(R.drawable.mark_select);
        // onItemClick relies on this order: case 0 is the first entry, case 1 the second and case
        // 2 the in-app choice.
        mapStrs.add("百度地图");
        mapStrs.add("高德地图");
        mapStrs.add("本机地图");
    }

    @Override
    public void initData() {
        httRequest = new TYSHttpRequest(baseActivity);
        titleBar = new TitleBarView(baseActivity);
        titleBar.setTitle("附近球馆");
        // The list button passes the current markers as JSON, together with the device and centre
        // coordinates, to ClubGymnasiumListActivity. Any exception here, such as centerLatLng
        // still being null before the first fix, is caught and the tap does nothing.
        titleBar.setRight("列表", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    //这里需要将地图的数据转换成字符串传过去
                    gysMessage = JSON.toJSONString(newMapEntity);
                    if (!AppUtil.isEmpty(gysMessage)) {
                        ClubGymnasiumListActivity.startAction(baseActivity, starAdr, endAdr, gysMessage, lng, la, "" + centerLatLng.longitude, "" + centerLatLng.latitude, cityName, areaName);
                    }
                } catch (Exception e) {
                }
            }
        });
        mMappopView = new ClubMapPopView(baseActivity);
        mClubMapDateAdapter = new ClubMapDateAdapter(mContext, R.layout.item_club_map_date);
        mClubMapActAdapter = new ClubMapActAdapter(mContext, R.layout.item_club_map_act);
        // Date taps in the popup's grid come back through dateSelect on this activity.
        mClubMapDateAdapter.setListener(this);
        mMappopView.setDateGridAdapter(mClubMapDateAdapter);
        mMappopView.setActListAdapter(mClubMapActAdapter);
        initMap();
    }


    private void initMap() {
        mMapView = (MapView) findViewById(R.id.club_mapview);
        mBaiduMap = mMapView.getMap();
        // Zoom 13 is the starting level. Later returns from the list zoom to 18.
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(13.0f));
        //打开地图的定位图层
        mBaiduMap.setMyLocationEnabled(true);
        mBaiduMap.setOnMapStatusChangeListener(mapStatusChangeListener);
        mBaiduMap.setOnMarkerClickListener(markerClickListener);
        //定位的初始化
        mLocClient = new LocationClient(baseActivity);
        mLocClient.registerLocationListener(mLoactionListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        // bd09ll makes the fix use the same coordinate system as the lat and lng strings of the
        // venues plotted in notifyMark.
        option.setCoorType("bd09ll");   //百度经纬度坐标
        // The interval is 100000 ms. The listener stops the client after the first fix that has an
        // address, so periodic fixes continue only until then; requestLocation restarts it.
        option.setScanSpan(100000);     //设置发起定位请求的间隔
        option.setIsNeedAddress(true);//显示地图返回的地址信息
        mLocClient.setLocOption(option);
        mLocClient.start();
    }

    /**
     * 获取定位的行政区域
     */
    private void baiduGeoCoder() {
        // BAIDU_GEOCODER_RE routes the reply to the branch of success() that overwrites cityName
        // and areaName with the district at the map center.
        httRequest.baiduapiGeoCoderRe(HttpRequestCode.BAIDU_GEOCODER_RE, "" + centerLatLng.latitude, "" + centerLatLng.longitude,this);
    }

    /**
     * Each marker's title holds its list index as a string, and a title that is not a number is
     * caught and ignored. Tapping the already selected index does nothing. For example, with
     * oldTag 3, tapping marker "5" sets entry 3 to markType 1 and entry 5 to 2, redraws, opens the
     * popup for 5 and sets oldTag to 5. Returning true consumes the tap.
     */
    BaiduMap.OnMarkerClickListener markerClickListener = new BaiduMap.OnMarkerClickListener() {

    @Override
    public boolean onMarkerClick(Marker marker) {
      if (marker.getTitle() != null && !AppUtil.isEmpty(newMapEntity)) {
        try {
            int tag = Integer.parseInt(marker.getTitle());
            Log.d("", "====i====" + marker.getZIndex() + "====tag==" + marker.getTitle());
            if (oldTag != tag) {
                // oldTag -1, set by result 500, means no entry is selected, so there is nothing to
                // reset.
                if (oldTag != -1) {
                    newMapEntity.get(oldTag).setMarkType(1);
                }
                newMapEntity.get(tag).setMarkType(2);
                notifyMark(newMapEntity);
                seLatLng = (marker.getPosition());
                showPop(newMapEntity.get(tag));
                mapEntity = newMapEntity.get(tag);
                oldTag = tag;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
        return true;
    }
};

    BaiduMap.OnMapStatusChangeListener mapStatusChangeListener = new BaiduMap.OnMapStatusChangeListener() {
        @Override
        public void onMapStatusChangeStart(MapStatus mapStatus) {

        }

        @Override
        public void onMapStatusChange(MapStatus mapStatus) {

        }

        @Override
        public void onMapStatusChangeFinish(MapStatus mapStatus) {
            // Panning, zooming and every animateMapStatus call end here, so a location fix and
            // each list return also pass through this method.
            centerLatLng = mapStatus.target;
            if (centerLatLng != null) {
                baiduGeoCoder();
            }
            // Only the first move after a list return is skipped. The flag is cleared, so the next
            // user pan fetches again.
            if (isReturn) {
                isReturn = false;
            } else {
                // Without a fix there is no device position to send, so no request is made.
                if (myLatLng != null) {
                    httpData();
                }
            }
        }
    };

    /**
     * Fetches venues around the map centre, also sending the device position. Venues whose id is
     * already in newMapEntity are skipped, so markers added by earlier pans stay and are not
     * duplicated.
     */
    private void httpData() {
        showLoadingDialog();
        httRequest.ClubMapMark(0, "" + myLatLng.longitude, "" + myLatLng.latitude, "" + centerLatLng.longitude, "" + centerLatLng.latitude, "", "0", "", "", "", new HttpUtils.HttpCallBackListener() {
            @Override
            public void success(int httpResultCode, String result) {
                dismissLoadingDialog();
                try {
                    GysmnaiumData mGysmnaiumData = JSONObject.parseObject(result, GysmnaiumData.class);
                    List<ClubMapEntity> mapEntities = mGysmnaiumData.getList();
                    if (!AppUtil.isEmpty(mapEntities)) {
                        //遍历数据，筛选出已经添加到地图的数据
                        for (int i = 0 ; i < mapEntities.size() ; i++) {
                            boolean isfound = false;
                            for (int j = 0 ; j < newMapEntity.size() ; j++) {
                                if (mapEntities.get(i).getId().equals(newMapEntity.get(j).getId())) {
                                    isfound = true;
                                    break;
                                }
                            }
                            if (!isfound) {
                                // The match gets markType 2. oldTag is set to the current list
                                // size, which is the index it takes once added: with 4 entries
                                // already present it becomes entry 4.
                                if (mapEntities.get(i).getId().equals(selectId)) {
                                    mapEntities.get(i).setMarkType(2);
                                    selectId = "";
                                    oldTag = newMapEntity.size();
                                    mapEntity = mapEntities.get(i);
                                }
                                newMapEntity.add(mapEntities.get(i));
                            }
                        }
                    }
                    // The check uses the reply's list rather than newMapEntity, so a reply in
                    // which every venue was already known still triggers a redraw.
                    if (!AppUtil.isEmpty(mapEntities)) {
                        // Before any redraw, the first stored entry is selected and its details
                        // are requested. notifyMark sets isFirst to 1 right after, so later
                        // replies never do this.
                        if (isFirst == 0) {
                            newMapEntity.get(0).setMarkType(2);
                            showPop(newMapEntity.get(0));
                            mapEntity = newMapEntity.get(0);
                        }
                        notifyMark(newMapEntity);
                    }
                } catch (Exception e) {
                    // Any failure while parsing or merging, including a reply without a list, ends
                    // in this toast instead of a partial update.
                    showShortToast(getResources().getString(R.string.data_err));
                }
            }

            @Override
            public void fail(int httpResultCode, String errcode, String errMessage) {
                dismissLoadingDialog();
                showShortToast(errMessage);
            }
        });
    }

    /**
     * 手动触发定位
     */
    public void requestLocation(int mode) {
        // The mode argument plays no part. start() is needed because the listener stops the client
        // after a fix with an address; the next fix again goes to MyLocationListenner.
        isRequest = true;
        if (mLocClient != null) {
            mLocClient.start();
        }
        if (mLocClient != null && mLocClient.isStarted()) {
            Log.d("", "正在定位......");
            mLocClient.requestLocation();
        } else {
            Log.d("LocSDK3", "locClient is null or not started");
        }
    }

    /**
     * 根据数据刷新地图上的覆盖物
     *
     * @param mapEntities
     */
    private void notifyMark(List<ClubMapEntity> mapEntities) {
        //先清除原先已有的覆盖物
        mBaiduMap.clear();
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (int i = 0; i < mapEntities.size(); i++) {
            //定义Maker坐标点
            double Latitude = Double.parseDouble(mapEntities.get(i).getLat());
            double Longitude = Double.parseDouble(mapEntities.get(i).getLng());
            LatLng ll = new LatLng(Latitude, Longitude);
            //构建MarkerOption，用于在地图上添加Marker
            MarkerOptions oo;
            if (mapEntities.get(i).getMarkType() == 1) {
                oo= new MarkerOptions().icon(markDefault).position(ll).title("" + i);
            } else if (mapEntities.get(i).getMarkType() == 2) {
                oo =new MarkerOptions().icon(markSelect).position(ll).title("" + i);
                // This is the source of seLatLng whenever the selection was made without a marker
                // tap.
                seLatLng = ll;

            } else {
                oo=new MarkerOptions().icon(markDefault).position(ll).title("" + i);
            }
//在地图上添加Marker，并显示
            mBaiduMap.addOverlay(oo);
            builder.include(ll);
        }
        if (isFirst == 0) {
            isFirst = 1;
        }
    }

    /**
     * 点击覆盖物的时候弹出该覆盖物对应的球馆数据
     */
    private void showPop(ClubMapEntity entity) {
        // This reads myLatLng, so showPop needs a location fix to have arrived.
        Log.e("", String.valueOf(myLatLng.longitude) + "========>" + String.valueOf(myLatLng.latitude));
        // CLUB_MAP_ACT_DATA loads the club's dates and activities; its reply opens the popup in
        // success().
        httRequest.ClubMapAct(HttpRequestCode.CLUB_MAP_ACT_DATA, entity.getId(), String.valueOf(lng), String.valueOf(la), "", this);
    }

    private List<String> mapStrs = new ArrayList<>();
    /**
     * Index of the selected entry in newMapEntity, or -1 when nothing is selected after result
     * 500. It starts at 0.
     */
    private int oldTag = 0;

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.gys_gps:
                // Item picks in this dialog over mapStrs come back through onItemClick.
                mapLocationDialog = new ListDialog(baseActivity, baseActivity, mapStrs);
                mapLocationDialog.setonListDialgItemClickListener(this);
                break;
            case R.id.club_map_location:
                requestLocation(0);
                break;

            case R.id.club_map_cancle:
                mMappopView.canclePop();
                break;

            case R.id.club_pop_show_item:
                // Hands the whole activity list of the last reply to the activity adapter.
                // clubMapActEntity is only set by a reply, so this needs a popup to have been
                // filled first.
                if (!AppUtil.isEmpty(clubMapActEntity.getActivity())) {
                    mClubMapActAdapter.addFirst(clubMapActEntity.getActivity());
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The map view follows the activity's lifecycle, so its onResume, onPause and onDestroy
        // are forwarded.
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    /**
     * 百度地图定位的监听
     */
    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location == null || mMapView == null)
                return;

            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    .direction(100) // 地图方向
                    .latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            mBaiduMap.setMyLocationData(locData);

            Log.d("", "==add====" + location.getAddrStr());
            Log.d("", "==la====" + location.getLatitude());
            Log.d("", "==lo====" + location.getLongitude());

            myLatLng = new LatLng(location.getLatitude(), location.getLongitude());
            // Setting the centre too lets httpData, called below before the animation finishes,
            // search around the device.
            centerLatLng = myLatLng;

            MapStatusUpdate u = MapStatusUpdateFactory
                    .newLatLng(myLatLng);

            // When the animation ends, onMapStatusChangeFinish may call httpData again; the id
            // check in httpData keeps venues already in newMapEntity from being added twice.
            mBaiduMap.animateMapStatus(u);
            if (location.getAddrStr() != null) {
                cityName = location.getCity();
                areaName = location.getDistrict();
                starAdr = "" + location.getAddrStr();
                lng = "" + location.getLongitude();
                la = "" + location.getLatitude();
                if (myLatLng != null) {
                    httpData();
                }
                mLocClient.stop();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //页面销毁时释放资源。
        try {
            mBaiduMap.removeMarkerClickListener(markerClickListener);
            mLocClient.unRegisterLocationListener(mLoactionListener);
            mLocClient.stop();
            markDefault.recycle();
            markSelect.recycle();
            mMapView.onDestroy();
            mMapView = null;
            mBaiduMap.clear();
            mBaiduMap = null;
        }catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 请求回调：
     * CLUB_MAP_ACT_DATA、球馆活动信息；
     * CLUB_MAP_ACT_DATA_LIST、所选日期的活动；
     * BAIDU_GEOCODER_RE、中心点的行政区域；
     *
     * @param httpResultCode
     * @param result
     */
    @Override
    public void success(int httpResultCode, String result) {
        // CLUB_MAP_ACT_DATA resets the date choice to index 0 before the popup is filled with the
        // club's first date.
        if (httpResultCode == HttpRequestCode.CLUB_MAP_ACT_DATA) {
            mClubMapDateAdapter.setSelectIndex(0);
            if (!TextUtils.isEmpty(result)) {
                try {
                    // The old activities are removed before the popup is shown, and getData
                    // refills both adapters from this reply.
                    clubMapActEntity = JSON.parseObject(result, ClubMapActEntity.class);
                    mClubMapActAdapter.removeAllData();
                    mMappopView.showPp();
                    getData();
                } catch (Exception e) {
                    e.printStackTrace();
                    showShortToast(R.string.data_err);
                }
            }
        } else if (HttpRequestCode.CLUB_MAP_ACT_DATA_LIST == httpResultCode) {
            // position was stored by dateSelect when this CLUB_MAP_ACT_DATA_LIST request was sent,
            // so the date grid highlights the date the user tapped.
            mClubMapDateAdapter.setSelectIndex(position);
            mClubMapActAdapter.removeAllData();
            if (!TextUtils.isEmpty(result)) {
                try {
                    clubMapActEntity = JSON.parseObject(result, ClubMapActEntity.class);
                    // Only the first two activities are listed when there are more, and cancleBtom
                    // receives true; with two or fewer, all are listed and it receives false. For
                    // example, five activities list indexes 0 and 1.
                    if (clubMapActEntity.getActivity().size() > 2) {
                        mClubMapActAdapter.addFirst(clubMapActEntity.getActivity().subList(0, 2));
                        mMappopView.cancleBtom(true);
                    } else {
                        mClubMapActAdapter.addFirst(clubMapActEntity.getActivity());
                        mMappopView.cancleBtom(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showShortToast(R.string.data_err);
                }
            }
        } else if (httpResultCode == HttpRequestCode.BAIDU_GEOCODER_RE) {
            Log.d("", "===========dddddddddddddddd==============");
            try {
                // The district at the map centre replaces the one from the location fix. These
                // names go to the list screen with the list button.
                BaiduGeoCodeData loGeoCodeData = JSON.parseObject(result, BaiduGeoCodeData.class);
                AddressCoomponent addressLocation = loGeoCodeData.getAddressComponent();
                cityName = addressLocation.getCity();
                areaName = addressLocation.getDistrict();
            } catch (Exception e) {
                e.printStackTrace();
                showShortToast(R.string.data_err);
            }
        }
    }

    @Override
    public void fail(int httpResultCode, String errcode, String errMessage) {
        // One toast covers every request code. A null message shows as "null" because of the
        // string concatenation.
        showShortToast("" + errMessage);
    }

    /**
     * Fills the popup only when the reply has at least one date. endAdr, the venue address, is
     * used as the destination address when a map app is opened from onItemClick. A reply without
     * an arena throws here and ends in success()'s toast.
     */
    private void getData() {
        if (clubMapActEntity != null && !AppUtil.isEmpty(clubMapActEntity.getTimer())) {
            mClubMapDateAdapter.addFirst(clubMapActEntity.getTimer());
            mClubMapActAdapter.addFirst(clubMapActEntity.getActivity());
            mMappopView.cancleBtom(false);
            ClubArena arena = clubMapActEntity.getArena();
            mMappopView.setInfo(arena.getTitle(), arena.getDistance(), arena.getAddress(), clubMapActEntity.getActivity().size());
            endAdr = "" + arena.getAddress();
        }
    }

    /**
     * 选中时间的回调
     *
     * @param timer
     * @param position
     */
    @Override
    public void dateSelect(ClubTimer timer, int position) {
        // Dates can only be picked once a club is selected in mapEntity; position is stored for the
        // CLUB_MAP_ACT_DATA_LIST reply.
        if (mapEntity != null) {
            // Unlike showPop, this request sends the venue's own coordinates and the chosen date's
            // subtime.
            httRequest.ClubMapAct(HttpRequestCode.CLUB_MAP_ACT_DATA_LIST, mapEntity.getId(), mapEntity.getLng(), mapEntity.getLat(), timer.getSubtime(), this);
            this.position = position;
        }
    }

    /**
     * 百度导航
     */
    private BaiduGuide baiduGuide;

    /**
     * BaiduGuide is created once. On the first call the route is planned in its init callback, and
     * on later calls it is planned at once. Both myLatLng and seLatLng must already be set.
     */
    private void navigation() {
        if (baiduGuide == null) {
            baiduGuide = new BaiduGuide(this, new BaiduGuide.BaiduGuideInitSuccess() {

                @Override
                public void initSuccess() {
                    baiduGuide.routeplanToNavi(myLatLng.longitude, myLatLng.latitude, seLatLng.longitude, seLatLng.latitude);
                }
            });
        } else {
            baiduGuide.routeplanToNavi(myLatLng.longitude, myLatLng.latitude, seLatLng.longitude, seLatLng.latitude);
        }
    }

    /**
     * 页面回调：
     * 1、获取到返回的球馆数据和点击的位置，以及球馆的类型；
     * 2、判断球馆的类型，执行类型对应的方法；
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("", "========request===" + resultCode);
        // Request 100 is the list screen. Results 100 and 400 carry one venue coordinate to zoom
        // to, while 500 and 300 carry a whole replacement marker list as JSON in "comment".
        if (requestCode == 100) {
            if (resultCode == 100) {
                String lng = data.getStringExtra("LatLng_lng");
                String la = data.getStringExtra("LatLng_lat");
                int position = data.getIntExtra("position", 0);
                LatLng latLng = new LatLng(Double.parseDouble(la), Double.parseDouble(lng));
                MapStatusUpdate u = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(18).target(latLng).build());
                mBaiduMap.animateMapStatus(u);
                int type = data.getIntExtra("clubType", 0);
                // With clubType 1 the venue is identified by id; any other type uses position as
                // an index into newMapEntity.
                if (type == 1) {
                    selectId = data.getStringExtra("id");
                }
                if (oldTag >= 0 && oldTag < newMapEntity.size()) {
                    newMapEntity.get(oldTag).setMarkType(1);
                }
                if (type == 1) {
                    // The selection is cleared until httpData finds selectId. isReturn stays false
                    // on this path, so the zoom's finish triggers that fetch.
                    mapEntity = null;
                    httRequest.ClubMapAct(HttpRequestCode.CLUB_MAP_ACT_DATA, selectId, "" + myLatLng.longitude, "" + myLatLng.latitude, "", this);
                } else {
                    showPop(newMapEntity.get(position));
                    mapEntity = newMapEntity.get(position);
                    newMapEntity.get(position).setMarkType(2);
                    oldTag = position;
                    // The popup and markers are already updated here, so the zoom's finish must
                    // not fetch again.
                    isReturn = true;
                    notifyMark(newMapEntity);
                }
            } else if (resultCode == 500) {
                try {
                    // Set before anything else so the centring at the end does not trigger
                    // httpData.
                    isReturn = true;
                    String msg = data.getStringExtra("comment");
                    newMapEntity.clear();
                    List<ClubMapEntity> clubMapEntities = JSON.parseArray(msg, ClubMapEntity.class);
                    newMapEntity.addAll(clubMapEntities);
                    mMappopView.canclePop();
                    notifyMark(newMapEntity);
                    // An empty replacement list makes get(0) throw, and the catch then leaves the
                    // map without centring.
                    LatLng latLng = new LatLng(Double.parseDouble(newMapEntity.get(0).getLat()), Double.parseDouble(newMapEntity.get(0).getLng()));
                    MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(latLng);
                    // The new list starts with no selection, so the next marker tap has no
                    // previous entry to reset.
                    oldTag = -1;
                    mBaiduMap.animateMapStatus(u);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (resultCode == 300) {
                isReturn = true;
                String msg = data.getStringExtra("comment");
                int index = data.getIntExtra("index", 0);
                newMapEntity.clear();
                List<ClubMapEntity> clubMapEntities = JSON.parseArray(msg, ClubMapEntity.class);
                newMapEntity.addAll(clubMapEntities);
                // oldTag still refers to the previous list here, so this resets whatever entry
                // sits at that index in the new list.
                if (oldTag >= 0 && oldTag < newMapEntity.size()) {
                    newMapEntity.get(oldTag).setMarkType(0);
                }
                newMapEntity.get(index).setMarkType(2);
                mapEntity = newMapEntity.get(index);
                // The details are fetched directly by id, with the device position, rather than
                // through showPop.
                httRequest.ClubMapAct(HttpRequestCode.CLUB_MAP_ACT_DATA, newMapEntity.get(index).getId(), "" + myLatLng.longitude, "" + myLatLng.latitude, "", this);
                oldTag = index;
                notifyMark(newMapEntity);
                LatLng latLng = new LatLng(Double.parseDouble(newMapEntity.get(index).getLat()), Double.parseDouble(newMapEntity.get(index).getLng()));
                MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(latLng);
                mBaiduMap.animateMapStatus(u);
            } else if (resultCode == 400) {
                String lng = data.getStringExtra("LatLng_lng");
                String la = data.getStringExtra("LatLng_lat");
                data.getIntExtra("position", 0);
                LatLng latLng = new LatLng(Double.parseDouble(la), Double.parseDouble(lng));
                MapStatusUpdate u = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(18).target(latLng).build());
                mBaiduMap.animateMapStatus(u);
                data.getIntExtra("clubType", 0);
                selectId = data.getStringExtra("id");
                if (oldTag >= 0 && oldTag < newMapEntity.size()) {
                    newMapEntity.get(oldTag).setMarkType(0);
                }
                // The list is emptied so the coming fetch rebuilds it. isReturn stays false, so
                // the zoom's finish calls httpData, which re-adds the venues and selects selectId.
                newMapEntity.clear();
                oldTag = 0;
                mapEntity = null;
                httRequest.ClubMapAct(HttpRequestCode.CLUB_MAP_ACT_DATA, selectId, "" + myLatLng.longitude, "" + myLatLng.latitude, "", this);
            }
        }
    }

    /**
     * The positions follow mapStrs. Case 0 passes the start and end addresses and both coordinates
     * to the Baidu map app; case 1 passes only the destination to the app checked by package name;
     * case 2 routes in-app. All three read seLatLng, and cases 0 and 2 also read myLatLng.
     */
    @Override
    public void onItemClick(int position) {
        switch (position) {
            case 0:
                if (AppUtil.isInstallByread("com.baidu.BaiduMap")) {
                    AppUtil.toBiduMap(baseActivity, starAdr, endAdr, "" + myLatLng.longitude, "" + myLatLng.latitude, "" + seLatLng.longitude, "" + seLatLng.latitude);
                } else {
                    showShortToast("请安装该地图软件");
                }
                break;
            case 1:
                if (AppUtil.isInstallByread("com.autonavi.minimap")) {
                    AppUtil.toGaodeMap(baseActivity, "" + seLatLng.longitude, "" + seLatLng.latitude);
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
