/*
 * Lets the user choose a city and an area within it, and keeps the chosen codes in cityId and
 * areaId. The city comes from saved preferences in initData or from ActGetCity through
 * onActivityResult. The area list for the current city is fetched through userHttpRequest, cached
 * in areaList with allAreaEntity in front, and shown in AreaSelectorPopWindow. The pick comes back
 * through onAreaSelect. A new city clears areaId and the cache, so the next tap on the area label
 * fetches that city's areas again.
 */
package com.pribero.aipingke.activity.club;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pribero.aipingke.R;
import com.pribero.aipingke.adapter.me.MyClubAdapter;
import com.pribero.aipingke.base.BaseActivity;
import com.pribero.aipingke.model.club.AreaInfoEntity;
import com.pribero.aipingke.model.club.CityEntity;
import com.pribero.aipingke.net.HttpUtils;
import com.pribero.aipingke.net.TYSHttpRequest;
import com.pribero.aipingke.net.UserHttpRequest;
import com.pribero.aipingke.util.AppUtil;
import com.pribero.aipingke.util.Constants;
import com.pribero.aipingke.util.HttpRequestCode;
import com.pribero.aipingke.util.SharedPreUtil;
import com.pribero.aipingke.util.dalog.AreaSelectorPopWindow;
import com.pribero.aipingke.widget.ClearEditText;

import java.util.ArrayList;
import java.util.List;

public class ClubListActivity extends BaseActivity implements HttpUtils.HttpCallBackListener, AreaSelectorPopWindow.OnAreaSelectListener {

    private ClearEditText etFind;
    private TextView txCity;
    private TextView txArea;
    private PullToRefreshListView mPullListView;
    private MyClubAdapter myClubAdapter;
    private UserHttpRequest userHttpRequest;
    /**
     * Code of the selected city. It stays empty until a city is known, and while it is empty a tap
     * on the area label does nothing.
     */
    private String cityId = "";
    /**
     * Id of the selected area. It is reset to empty whenever the city changes, which matches the
     * id given to allAreaEntity.
     */
    private String areaId = "";
    /**
     * Entry labelled '全部' with an empty id. It is inserted at index 0 of areaList on each area
     * fetch, so the picker lists it first.
     */
    private AreaInfoEntity allAreaEntity;
    private AreaSelectorPopWindow areaSelectorPopWindow;
    /**
     * Area cache for the current city. When it is non-empty the picker opens without a request; it
     * is cleared when the city changes.
     */
    private List<AreaInfoEntity> areaList = new ArrayList<>();
    private TYSHttpRequest httRequest;
    /**
     * Page counter. It is set back to 1 whenever the city or the area changes.
     */
    private int page;
    private boolean isStartNet = true;
    private TextView txBack;

    @Override
    public int setlayoutResID() {
        return R.layout.activity_club_list;
    }

    @Override
    public void initView() {
        txBack = (TextView) findViewById(R.id.topbar_back);
        txCity = (TextView) findViewById(R.id.gys_city);
        txArea = (TextView) findViewById(R.id.gys_area);
        etFind = (ClearEditText) findViewById(R.id.gys_content);
        mPullListView = (PullToRefreshListView) findViewById(R.id.gys_list);

        // All three labels share one listener, and their ids are handled in the switch in onClick.
        txArea.setOnClickListener(baseActivity);
        txCity.setOnClickListener(baseActivity);
        txBack.setOnClickListener(baseActivity);

        userHttpRequest = new UserHttpRequest(baseActivity);
        httRequest = new TYSHttpRequest(baseActivity);

        // The pop window reports the chosen entry back through onAreaSelect.
        areaSelectorPopWindow = new AreaSelectorPopWindow(mContext);
        areaSelectorPopWindow.setOnAreaSelectListener(this);
    }

    @Override
    public void initData() {
        // A stored city preselects both labels. With none saved, cityId stays empty and the area
        // label ignores taps.
        CityEntity cityEntity = SharedPreUtil.getCity(baseActivity);
        if (cityEntity != null) {
            cityId = cityEntity.getCode();
            txCity.setText(""+cityEntity.getCity());
            txArea.setText("全部");
        }
        allAreaEntity = new AreaInfoEntity();
        allAreaEntity.setAreaname("全部");
        allAreaEntity.setId("");
    }

    private void httpData(){

    }

    private void refresh() {
        mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("" + AppUtil.getUpdataTime(baseActivity));
                if (page == -1) {
                    mPullListView.onRefreshComplete();
                } else {
                    page = 1;
                    httpData();
                }
            }
        });
        mPullListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                if (page > 0 && isStartNet) {
                    isStartNet = false;
                    httpData();
                }
            }
        });
    }



    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.topbar_back:
                finish();
                break;
            case R.id.gys_city:
                ActGetCity.startActivityForResultAction(baseActivity, 1);
                break;
            case R.id.gys_area:
                // Without a city code there is no area list to request, so the tap is ignored.
                if (!AppUtil.isEmpty(cityId)) {
                    AppUtil.clearInputMethod(v);
                    // The cached list is reused if present; otherwise the areas are fetched, and
                    // success() under AREA_REQUEST opens the picker.
                    if (!AppUtil.isEmpty(areaList)) {
                        areaSelectorPopWindow.showAtLocation(areaList, txArea, 0, 80, 0,0);
                    } else {
                        showLoadingDialog();
                        // The areas are requested by city code. The reply arrives in success() or
                        // fail(), and both close the loading dialog.
                        userHttpRequest.getArea(HttpRequestCode.AREA_REQUEST, "http://passport.sportsite.example/V3/App/SSO/Area/Area?ajax=1&id=" + cityId, this);
                    }
                }
                break;
        }
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a result carrying ActGetCity.RET_CODE for this request code is handled; any other
        // result leaves the state untouched.
        if (requestCode == Constants.RESULT_CODE && resultCode == ActGetCity.RET_CODE) {
            try {
                // A missing intent or extra throws inside the try and is only printed, so cityId
                // and the labels stay as they were.
                CityEntity cityEntity = (CityEntity) data.getSerializableExtra("city_entity");
                showShortToast(""+cityEntity.getCity());
                // Picking the current city again only shows the toast. A different city resets the
                // area label, areaId and the cached list.
                if (!cityId.equals(cityEntity.getCode())) {
                    cityId = cityEntity.getCode();
                    txCity.setText(""+cityEntity.getCity());
                    txArea.setText("全部");
                    areaId = "";
                    areaList.clear();
                    page = 1;
                    httpData();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void success(int httpResultCode, String result) {
        dismissLoadingDialog();
        // The refresh indicator is stopped on every success, whatever the request code.
        mPullListView.onRefreshComplete();
        switch (httpResultCode) {
            case HttpRequestCode.AREA_REQUEST:
                try {
                    List<AreaInfoEntity> areaInfoEntities = JSON.parseArray(result, AreaInfoEntity.class);
                    areaList.clear();
                    // The list is rebuilt from scratch with allAreaEntity first and the server
                    // areas after it, so a reply of 3 areas gives 4 items. If parsing yields null,
                    // addAll throws after allAreaEntity was added, and the cache then holds only
                    // that entry.
                    areaList.add(0, allAreaEntity);
                    areaList.addAll(areaInfoEntities);
                    areaSelectorPopWindow.showAtLocation(areaList, txArea, 0, 80, 0,0);
                } catch (Exception e) {
                    e.printStackTrace();
                    showShortToast("解析数据出错");
                }
                break;
        }
    }

    @Override
    public void fail(int httpResultCode, String errcode, String errMessage) {
        dismissLoadingDialog();
        showShortToast(errMessage);
    }

    @Override
    public void onAreaSelect(AreaInfoEntity areaInfoEntity) {
        // A null selection changes nothing.
        if (areaInfoEntity != null) {
            showShortToast(areaInfoEntity.getAreaname());
            // Choosing allAreaEntity sets the filter back to the empty id.
            areaId = areaInfoEntity.getId();
            txArea.setText(""+areaInfoEntity.getAreaname());
            page = 1;
            httpData();
        }
    }

}
