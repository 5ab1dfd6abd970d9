/*
 * Shows a map screen in one of two modes, chosen by the "h5callback" extra. When it is "0", the
 * screen shows a destination parsed from the "webMsg" JSON, shows its distance from the device,
 * and offers a choice of navigation apps. Otherwise the user pans the map, and each new center is
 * reverse-geocoded into an address, which the confirm button posts as JSON under the "mapLocation"
 * notification. Location fixes fill myLatLng, which feeds the distance label, the navigation start
 * point and the first geocode. initView must run before initData, because initData uses the views
 * and map bound there.
 */
package com.pribero.aipingke.activity.localservices;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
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
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.pribero.aipingke.R;
import com.pribero.aipingke.activity.club.ActGetCity;
import com.pribero.aipingke.activity.club.BaiduGuide;
import com.pribero.aipingke.base.BaseActivity;
import com.pribero.aipingke.model.club.AddressCoomponent;
import com.pribero.aipingke.model.club.BaiduGeoCodeData;
import com.pribero.aipingke.model.club.CityEntity;
import com.pribero.aipingke.net.HttpUtils;
import com.pribero.aipingke.net.TYSHttpRequest;
import com.pribero.aipingke.util.AppUtil;
import com.pribero.aipingke.util.HttpRequestCode;
import com.pribero.aipingke.util.dalog.ListDialog;
import com.pribero.aipingke.view.TitleBarView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择地址页面
 */
public class BaiduGetAddressActivity extends BaseActivity implements
		HttpUtils.HttpCallBackListener, ListDialog.onListDialgItemClickListener {

	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private LocationClient mLocClient;
	private MyLocationListenner mLoactionListener = new MyLocationListenner();
	private ImageView imgLocation;
	private ImageView imgCenterMark;
	private TextView txAddress;
	private TextView txConfirm;
	private RelativeLayout itemAddress;
	private TextView txCity;
	private TitleBarView titleBarView;
	private TYSHttpRequest httRequest;
	/**
	 * Latest map center or location fix. This is the point sent to reverse geocoding and stored
	 * into addressLocation.
	 */
	private LatLng centerLatLng;
	/**
	 * Device position from the latest fix. It is null until the first fix arrives, and the
	 * distance and navigation code skip their work while it is null.
	 */
	private LatLng myLatLng;
	/**
	 * Destination in navigation mode, parsed from msg in initData.
	 */
	private LatLng enLatLng;
	/**
	 * Result of the last successful reverse geocode. Confirm sends it as JSON, so it is null if no
	 * geocode has succeeded yet.
	 */
	private AddressCoomponent addressLocation;
	private BitmapDescriptor markSelect;
	private String msg;
	/**
	 * "0" selects navigation mode, and any other value selects address picking. Many branches
	 * below test it.
	 */
	private String callback;
	private LinearLayout itemGys;
	private TextView txGysName;
	private TextView txGysAddress;
	private TextView txGysLable;
	private TextView txGysDistance;
	private ListDialog mapLocationDialog;
	/**
	 * Dialog entries. Their order must match the positions handled in onItemClick.
	 */
	private List<String> mapStrs = new ArrayList<>();
	private String startAddress;
	private String endAddress;
	private BaiduGuide baiduGuide;
	private static final int CITY_ENTITY = 500;
	/**
	 * Last city picked. It starts null, so the first pick always triggers a geocode.
	 */
	private String cityName;

	/**
	 * Both strings travel as extras that initView reads back under the same keys.
	 */
	public static void startAction(Context context, String msg, String callback) {
		Intent intent = new Intent(context, BaiduGetAddressActivity.class);
		intent.putExtra("webMsg", msg);
		intent.putExtra("h5callback", callback);
		context.startActivity(intent);
	}

	@Override
	public int setlayoutResID() {
		return R.layout.activit_local_baidumap;
	}

	@Override
	public void initView() {
		// Index 0, 1 and 2 here are the positions onItemClick switches on.
		mapStrs.add("百度地图");
		mapStrs.add("高德地图");
		mapStrs.add("本机地图");

		Intent intent = getIntent();
		msg = intent.getStringExtra("webMsg");
		callback = intent.getStringExtra("h5callback");

		// Marker bitmap shared by the destination overlay; onDestroy recycles it.
		markSelect = BitmapDescriptorFactory
				.fromResource(R.drawable.mark_select);
		init();
		initMap();
	}

	@Override
	public void initData() {
		if (callback.equals("0")) {
			// 导航模式：显示目标地点
			try {
				itemGys.setVisibility(View.VISIBLE);
				imgCenterMark.setVisibility(View.GONE);
				titleBarView.getBtnRight().setVisibility(View.GONE);
				imgLocation.setVisibility(View.GONE);
				titleBarView.setTitle("导航");

				AddressCoomponent addressCoomponent = JSON.parseObject(msg,
						AddressCoomponent.class);
				// Latitude and longitude arrive as strings. If one is not numeric, parseDouble
				// throws and the catch skips the marker and camera move, though the panel is
				// already visible.
				enLatLng = new LatLng(Double.parseDouble(addressCoomponent
						.getLat()), Double.parseDouble(addressCoomponent
						.getLng()));

				txGysAddress.setText(""
						+ addressCoomponent.getFormatted_address());
				endAddress = "" + addressCoomponent.getFormatted_address();
				txGysName.setText("" + addressCoomponent.getArena_name());

				// The first fix may not have arrived yet; in that case onReceiveLocation fills in
				// the distance later.
				if (myLatLng != null) {
					DecimalFormat df = new DecimalFormat("######0.00");
					// The distance in metres is converted to kilometres with two decimals, e.g.
					// 12345.678 m gives 12.345678, shown as "12.35km".
					txGysDistance.setText(df.format(DistanceUtil.getDistance(
							myLatLng, enLatLng) / 1000d) + "km");
				}
				MarkerOptions option = new MarkerOptions().icon(markSelect)
						.position(enLatLng).title("0");
				// Clearing first leaves the destination as the only overlay.
				mBaiduMap.clear();
				mBaiduMap.addOverlay(option);

				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(enLatLng);
				mBaiduMap.animateMapStatus(u);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// 选择地址模式
			txCity = titleBarView.getBack();
			Drawable right = getResources().getDrawable(
					R.drawable.icon_white_arrow_down);
			right.setBounds(0, 0, right.getMinimumWidth(),
					right.getMinimumHeight());
			txCity.setCompoundDrawables(null, null, right, null);
			txCity.setText("成都");
			txCity.setOnClickListener(baseActivity);

			titleBarView.setRight("取消", baseActivity);
			itemAddress.setVisibility(View.VISIBLE);
			titleBarView.setTitle("选择地址");
		}
	}

	private void init() {
		titleBarView = new TitleBarView(baseActivity);
		httRequest = new TYSHttpRequest(baseActivity);
		txAddress = (TextView) findViewById(R.id.map_address);
		txConfirm = (TextView) findViewById(R.id.map_confrim);
		imgCenterMark = (ImageView) findViewById(R.id.gys_center_marker);
		itemAddress = (RelativeLayout) findViewById(R.id.map_address_item);
		imgLocation = (ImageView) findViewById(R.id.map_location);
		txGysAddress = (TextView) findViewById(R.id.gys_address);
		txGysDistance = (TextView) findViewById(R.id.gys_distance);
		txGysLable = (TextView) findViewById(R.id.gys_gps);
		txGysName = (TextView) findViewById(R.id.gys_name);
		itemGys = (LinearLayout) findViewById(R.id.gys_buttom);

		txGysLable.setOnClickListener(baseActivity);
		txConfirm.setOnClickListener(baseActivity);
		imgLocation.setOnClickListener(baseActivity);
	}

	private void initMap() {
		mMapView = (MapView) findViewById(R.id.club_mapview);
		mBaiduMap = mMapView.getMap();
		// 地图的放大级别
		MapStatusUpdate status = MapStatusUpdateFactory.zoomTo(13f);
		mBaiduMap.setMapStatus(status);

		// 开启定位图层
		mBaiduMap.setMyLocationEnabled(true);
		// 设置屏幕中心变化监听
		mBaiduMap.setOnMapStatusChangeListener(mapStatusChangeListener);

		mLocClient = new LocationClient(baseActivity);
		mLocClient.registerLocationListener(mLoactionListener);

		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		// Fixes repeat at this interval while the client runs; the listener stops the client once
		// a fix carries an address string.
		option.setScanSpan(100000);
		option.setIsNeedAddress(true);
		mLocClient.setLocOption(option);
		mLocClient.start();
	}

	BaiduMap.OnMapStatusChangeListener mapStatusChangeListener = new BaiduMap.OnMapStatusChangeListener() {

		@Override
		public void onMapStatusChangeStart(MapStatus arg0) {
		}

		@Override
		public void onMapStatusChange(MapStatus arg0) {
		}

		@Override
		public void onMapStatusChangeFinish(MapStatus arg0) {
			// This fires after user gestures and after animateMapStatus, so moving the camera in
			// code also triggers a reverse geocode in picking mode.
			centerLatLng = arg0.target;
			if (centerLatLng != null && !"0".equals(callback)) {
				showLoadingDialog();
				baiduGeoCoder();
			}
		}
	};

	/***
	 * 
	 * 地理编码
	 * 
	 */
	private void baiduGeoCoder() {
		// The coordinates are sent as decimal strings, and the response comes back to success
		// tagged with QURY_REGEO.
		httRequest.baiduapiGeoCoderRe(QURY_REGEO, centerLatLng.latitude + "",
				centerLatLng.longitude + "", this);
	}

	/** 百度地图的逆地址编码TAG */
	private final static int QURY_REGEO = HttpRequestCode.BAIDU_GEOCODER_RE;
	/** 百度地图的地理编码TAG */
	private final static int QURY_GEO = HttpRequestCode.BAIDU_GEOCODER;

	@Override
	public void success(int httpResultCode, String result) {
		dismissLoadingDialog();
		if (httpResultCode == QURY_REGEO) {// 逆地理编码
			try {
				BaiduGeoCodeData loGeoCodeData = JSON.parseObject(result,
						BaiduGeoCodeData.class);
				addressLocation = loGeoCodeData.getAddressComponent();
				addressLocation.setFormatted_address(loGeoCodeData
						.getFormatted_address());
				// The coordinates come from centerLatLng as it is when the response arrives, not
				// from the response body.
				addressLocation.setLat("" + centerLatLng.latitude);
				addressLocation.setLng("" + centerLatLng.longitude);

				txAddress.setText(addressLocation.getFormatted_address());
			} catch (Exception e) {
				e.printStackTrace();
				showShortToast(R.string.data_err);
			}
		} else if (httpResultCode == QURY_GEO) {// 地理编码
			// A city geocode centers the map on the city at zoom 13. The resulting status-change
			// finish then reverse-geocodes that new center.
			BaiduGeoCodeData loGeoCodeData = JSON.parseObject(result,
					BaiduGeoCodeData.class);
			AddressCoomponent loaction = loGeoCodeData.getLocation();
			String lat = loaction.getLat();
			String lng = loaction.getLng();
			MapStatusUpdate mapStatus = MapStatusUpdateFactory.newLatLngZoom(
					new LatLng(Double.parseDouble(lat), Double
							.parseDouble(lng)), 13);
			mBaiduMap.animateMapStatus(mapStatus);
		}
	}

	@Override
	public void fail(int httpResultCode, String errcode, String errMessage) {
		// Closes the dialog opened before a reverse geocode and shows the server message.
		dismissLoadingDialog();
		showShortToast(errMessage);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.topbar_back:// 选择城市/返回
			// In navigation mode this button only closes the screen.
			if ("0".equals(callback)) {
				finish();
			} else {
				Intent intent = new Intent(mContext, ActGetCity.class);
				startActivityForResult(intent, CITY_ENTITY);
			}
			break;
		case R.id.topbar_right:// 取消
			finish();
			break;
		case R.id.map_location:// 定位
			requestLocation();
			break;

		case R.id.map_confrim:// 确定
			// Confirm does nothing in navigation mode.
			if (!callback.equals("0")) {
				getNotificationCenter().sendNotification("mapLocation",
						JSON.toJSONString(addressLocation));
				finish();
			}
			break;
		case R.id.gys_gps:// 导航
			// Each tap creates a new dialog listing mapStrs, and the chosen position comes back to
			// onItemClick.
			mapLocationDialog = new ListDialog(baseActivity, baseActivity,
					mapStrs);
			mapLocationDialog.setonListDialgItemClickListener(this);
			break;
		default:
			break;
		}

	}

	/**
	 * 重新请求定位
	 */
	public void requestLocation() {

		// start is called first so that a client stopped by onReceiveLocation runs again before a
		// new fix is requested.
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

	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// Fixes that arrive with no location, or before the map view is bound, are ignored.
			if (location == null || mMapView == null) {
				return;
			}
			if (location.getAddrStr() != null) {
			}
			// The heading is fixed at 100, because no orientation data is read.
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(100)
					.latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);

			Log.d("", "==add====" + location.getAddrStr());
			Log.d("", "==la====" + location.getLatitude());
			Log.d("", "==lo====" + location.getLongitude());
			myLatLng = new LatLng(location.getLatitude(),
					location.getLongitude());
			// Setting the center to the fix makes the following geocode describe the device
			// position.
			centerLatLng = myLatLng;
			startAddress = location.getAddrStr();
			// In picking mode the camera follows the fix and its address is fetched. In navigation
			// mode only the distance label is refreshed.
			if (!"0".equals(callback)) {
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(myLatLng);
				mBaiduMap.animateMapStatus(u);
				baiduGeoCoder();
			} else {
				if (enLatLng != null && txGysDistance != null) {
					DecimalFormat df = new DecimalFormat("######0.00");
					txGysDistance.setText(df.format(DistanceUtil.getDistance(
							myLatLng, enLatLng) / 1000d) + "km");
				}
			}
			// Without an address string the client keeps running, so a later fix can try again.
			if (location.getAddrStr() != null) {
				mLocClient.stop();
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	/**
	 * 导航
	 */
	private void navigation() {
		// Navigation needs both a device fix and a destination; otherwise it returns silently.
		if (myLatLng == null || enLatLng == null) {
			return;
		}
		// The guide is created once. The first route plan waits for initSuccess, and later calls
		// plan directly with the same start and end points.
		if (baiduGuide == null) {
			baiduGuide = new BaiduGuide(this,
					new BaiduGuide.BaiduGuideInitSuccess() {
						@Override
						public void initSuccess() {
							baiduGuide.routeplanToNavi(myLatLng.longitude,
									myLatLng.latitude, enLatLng.longitude,
									enLatLng.latitude);
						}
					});
		} else {
			baiduGuide.routeplanToNavi(myLatLng.longitude, myLatLng.latitude,
					enLatLng.longitude, enLatLng.latitude);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case CITY_ENTITY:
			// Only the result code from ActGetCity is handled; any other result is ignored.
			if (resultCode == ActGetCity.RET_CODE) {
				CityEntity cityEntity = (CityEntity) data
						.getSerializableExtra("city_entity");
				showShortToast("" + cityEntity.getCity());
				// A geocode runs only when the city changes. The city name is passed as both the
				// address and the city.
				if (!cityEntity.getCity().equals(cityName)) {
					cityName = cityEntity.getCity();
					txCity.setText(cityEntity.getCity());
					httRequest.baiduapiGeoCoder(QURY_GEO, cityName, cityName,
							this);
				}
			}
			break;

		}
	}

	@Override
	public void onItemClick(int position) {
		switch (position) {
		case 0:// 百度地图
			if (AppUtil.isInstallByread("com.baidu.BaiduMap")) {
				// This entry needs a device fix; without one the tap does nothing.
				if (myLatLng == null) {
					break;
				}
				AppUtil.toBiduMap(baseActivity, startAddress, endAddress, ""
						+ myLatLng.longitude, "" + myLatLng.latitude, ""
						+ enLatLng.longitude, "" + enLatLng.latitude);
			} else {
				showShortToast("请安装该地图软件");
			}
			break;
		case 1:// 高德地图
			if (AppUtil.isInstallByread("com.autonavi.minimap")) {
				// This entry passes only the destination coordinates, not the start point.
				AppUtil.toGaodeMap(baseActivity, "" + enLatLng.longitude, ""
						+ enLatLng.latitude);
			} else {
				showShortToast("请安装该地图软件");
			}
			break;
		case 2:// 本机地图
			// Uses navigation(), which also needs both points.
			navigation();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the map view, the location client and its listener registered in initMap, and
		// the marker bitmap created in initView.
		if (mMapView != null) {
			mMapView.onDestroy();
		}
		if (mLocClient != null) {
			mLocClient.unRegisterLocationListener(mLoactionListener);
			mLocClient.stop();
		}
		markSelect.recycle();
	}

}
