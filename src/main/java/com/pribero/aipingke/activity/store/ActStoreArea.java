/*
 * An Android screen for picking a province, city and district, one level per instance of this
 * activity. Level 1 lists provinces, parsed from a JSON extra or from the bundled newarea.json
 * asset. It also adds a header that shows the current location from the Baidu location client.
 * Tapping an entry that has children starts a new instance one level deeper with that entry and
 * saves the choice in shared preferences. At a leaf, or on a header tap, saveData builds an
 * AreaObjEntity, ScreenManager pops the stacked screens, and a "selectAddress" notification
 * carries the result as JSON.
 */
package com.pribero.aipingke.activity.store;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.pribero.aipingke.R;
import com.pribero.aipingke.adapter.store.StoreAreaAdapter;
import com.pribero.aipingke.base.BaseActivity;
import com.pribero.aipingke.model.store.AreaEntity;
import com.pribero.aipingke.model.store.AreaObjEntity;
import com.pribero.aipingke.util.AppUtil;
import com.pribero.aipingke.util.ScreenManager;
import com.pribero.aipingke.util.SharedPreUtil;
import com.pribero.aipingke.view.TitleBarView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class ActStoreArea extends BaseActivity {
    private StoreAreaAdapter storeAreaAdapter;
    private ListView mListVew;
    private List<AreaEntity> mAreaList;
    private AreaEntity areaEntity;
    private int level = 1;//地区级别，1为省、2为市、3为区
    private View mViewTop;
    private TextView mTvLocation;
    private LocationClient mLocClient;
    /**
     * Created with the activity but registered with the client only in initLocationClient, which
     * runs at level 1 after mAreaList is set.
     */
    private MyLocationListenner mLoactionListener = new MyLocationListenner();
    private String provinceStr;
    /**
     * Filled by getProvinceAndCity from the location fix and never reset, so the header click can
     * use them only when all three matched.
     */
    private AreaEntity provinceEntity, cityEntity, districtEntity;

    /**
     * Used for levels 2 and 3: the serializable parent entry whose getCity or getArea list the new
     * screen shows.
     */
    public static void startAction(Context context, AreaEntity areaEntity, int level) {
        Intent intent = new Intent(context, ActStoreArea.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("areaEntity", areaEntity);
        bundle.putInt("level", level);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
    /**
     * Used for level 1 when the caller already holds the whole area tree as a JSON array string.
     */
    public static void startAction(Context context,String areaEntityStr, int level) {
        Intent intent = new Intent(context, ActStoreArea.class);
        Bundle bundle = new Bundle();
        bundle.putString("areaEntityStr",areaEntityStr);
        bundle.putInt("level", level);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public int setlayoutResID() {
        return R.layout.activity_area;
    }

    @Override
    public void initView() {
        // Registers each instance so that popAllActivityExceptOne can later close the whole chain
        // of picker screens at once.
        ScreenManager.getScreenManager().pushActivity(this);
        // Defaults to 1, so a start without the extra shows provinces.
        level = getIntent().getIntExtra("level", 1);
        TitleBarView titleBarView = new TitleBarView(baseActivity);
        titleBarView.setTitle("地区");
        mListVew = (ListView) findViewById(R.id.lv_area);
        initEvent();

        switch (level) {
            case 1:
                // Only the String overload of startAction supplies this extra. If it is absent
                // (the address edit screen), the bundled newarea.json is read instead; if it is
                // not a JSON array of AreaEntity, the catch below shows a toast and closes the
                // screen.
                String areaEntityStr = getIntent().getStringExtra("areaEntityStr");
                try {
                    mViewTop = getLayoutInflater().inflate(R.layout.include_area_top, null);
                    mTvLocation = (TextView) mViewTop.findViewById(R.id.tv_location);
                    mTvLocation.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A partial match, such as province and city without district, still
                            // ends in the failure toast.
                            if (provinceEntity != null && cityEntity != null && districtEntity != null) {
                                SharedPreUtil.saveAddress(mContext, provinceEntity, "address_province");
                                SharedPreUtil.saveAddress(mContext, cityEntity, "address_city");
                                SharedPreUtil.saveAddress(mContext, districtEntity, "address_district");
                                // The three levels are saved to preferences before the screens are
                                // popped and the notification is sent.
                                ScreenManager.getScreenManager().popAllActivityExceptOne();

                                AreaObjEntity areaObjEntity = saveData(provinceEntity, cityEntity, districtEntity);
                                getNotificationCenter().sendNotification("selectAddress", JSON.toJSON(areaObjEntity));
                            } else {
                                showShortToast("定位失败");
                            }
                        }
                    });

                    // getProvinceAndCity walks mAreaList, so the location lookup starts once this
                    // list is set (for newarea.json in onPostExecute).
                    if (areaEntityStr == null) {
                        new AreaFileAsyncTask().execute();
                    } else {
                        mAreaList = JSON.parseArray(areaEntityStr, AreaEntity.class);
                        // The header is added before setAdapter, which older ListView versions
                        // require; it then takes position 0 of the list.
                        mListVew.addHeaderView(mViewTop);
                        initLocationClient();
                        setListAdapter();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    showShortToast(R.string.data_err);
                    finish();
                }
                break;
            case 2:
                // Levels 2 and 3 need the serializable extra; if it is missing, no adapter is set
                // and the list stays empty.
                areaEntity = (AreaEntity) getIntent().getSerializableExtra("areaEntity");
                if (areaEntity != null) {
                    mAreaList = areaEntity.getCity();
                    setListAdapter();
                }
                break;
            case 3:
                areaEntity = (AreaEntity) getIntent().getSerializableExtra("areaEntity");
                if (areaEntity != null) {
                    mAreaList = areaEntity.getArea();
                    setListAdapter();
                }
                break;
        }
    }

    private void initEvent() {
        mListVew.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AreaEntity cityAreaEntity = (AreaEntity) parent.getItemAtPosition(position);
                // A tap on the location header reaches this listener too, but getItemAtPosition
                // returns null for it, so only real area rows pass this check.
                if (cityAreaEntity != null) {
                    switch (level) {
                        case 1:
                            // A province with no cities ends the pick at that level, so the result
                            // has empty city and district fields.
                            if (!(AppUtil.isEmpty(cityAreaEntity.getCity()))) {
                                ActStoreArea.startAction(mContext, cityAreaEntity, level + 1);
                                // Saved so the deeper screen can read the province back from
                                // preferences when a leaf is chosen there.
                                SharedPreUtil.saveAddress(mContext, cityAreaEntity, "address_province");
                            } else {
                                AreaObjEntity areaObjEntity = saveData(cityAreaEntity, null, null);
                                ScreenManager.getScreenManager().popAllActivityExceptOne();
                                getNotificationCenter().sendNotification("selectAddress", JSON.toJSON(areaObjEntity));
                            }
                            break;
                        case 2:
                            if (!(AppUtil.isEmpty(cityAreaEntity.getArea()))) {
                                ActStoreArea.startAction(mContext, cityAreaEntity, level + 1);
                                SharedPreUtil.saveAddress(mContext, cityAreaEntity, "address_city");
                            } else {
                                // The province comes from the value saved by the level-1 screen;
                                // if it is null, saveData fills empty strings.
                                provinceEntity = SharedPreUtil.getAddress(mContext, "address_province");
                                AreaObjEntity areaObjEntity = saveData(provinceEntity, cityAreaEntity, null);
                                ScreenManager.getScreenManager().popAllActivityExceptOne();
                                getNotificationCenter().sendNotification("selectAddress", JSON.toJSON(areaObjEntity));

                            }
                            break;
                        case 3:
                            // The district is saved too, though the result below is built from the
                            // tapped entity itself.
                            SharedPreUtil.saveAddress(mContext, cityAreaEntity, "address_district");
                            provinceEntity = SharedPreUtil.getAddress(mContext, "address_province");
                            cityEntity = SharedPreUtil.getAddress(mContext, "address_city");

                            AreaObjEntity areaObjEntity = saveData(provinceEntity, cityEntity, cityAreaEntity);
                            ScreenManager.getScreenManager().popAllActivityExceptOne();
                            getNotificationCenter().sendNotification("selectAddress", JSON.toJSON(areaObjEntity));
                            break;
                    }

                }
            }
        });
    }

    /**
     * Each null argument becomes an empty name and id. For example, saveData(p, c, null) gives p's
     * name and id, c's name and id, and "" for both district fields.
     */
    private AreaObjEntity saveData(AreaEntity provinceEntity, AreaEntity cityEntity, AreaEntity districtEntity) {
        AreaObjEntity areaObjEntity = new AreaObjEntity();
        if(provinceEntity!=null){
            areaObjEntity.setProvince(provinceEntity.getName());
            areaObjEntity.setProvinceid(provinceEntity.getId());
        }else{
            areaObjEntity.setProvince("");
            areaObjEntity.setProvinceid("");
        }
        if(cityEntity!=null){
            areaObjEntity.setCity(cityEntity.getName());
            areaObjEntity.setCityid(cityEntity.getId());
        }else{
            areaObjEntity.setCity("");
            areaObjEntity.setCityid("");
        }
        if(districtEntity!=null){
            areaObjEntity.setDistrict(districtEntity.getName());
            areaObjEntity.setDistrictid(districtEntity.getId());
        }else{
            areaObjEntity.setDistrict("");
            areaObjEntity.setDistrictid("");
        }

        return areaObjEntity;
    }
    @Override
    public void initData() {

    }

    /**
     * Builds a fresh adapter on each call and hands it the current mAreaList.
     */
    private void setListAdapter() {
        storeAreaAdapter = new StoreAreaAdapter(mContext, R.layout.item_area);
        mListVew.setAdapter(storeAreaAdapter);
        storeAreaAdapter.addFirst(mAreaList);
    }

    /**
     * Reads the asset on a background thread and parses and binds the list on the UI thread in
     * onPostExecute.
     */
    public class AreaFileAsyncTask extends AsyncTask<Integer, Integer, String> {

        @Override
        protected String doInBackground(Integer... params) {
            String json;
            try {
                InputStream is = getAssets().open("newarea.json");
                // available() is taken as the whole file size, and a single read fills the buffer.
                int size = is.available();

                byte[] buffer = new byte[size];
                is.read(buffer);
                is.close();

                json = new String(buffer, "UTF-8");
            } catch (IOException ex) {
                ex.printStackTrace();
                // A null result makes onPostExecute skip everything, so the screen stays empty
                // with no toast.
                json = null;
            }
            return json;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // A parse error here shows a toast but, unlike the inline path in initView, leaves the
            // screen open.
            if (!TextUtils.isEmpty(result)) {
                try {
                    mAreaList = JSON.parseArray(result, AreaEntity.class);
                    // Only the level-1 branch starts this task, but the check keeps the header and
                    // location lookup tied to the province list.
                    if (level == 1) {
                        mListVew.addHeaderView(mViewTop);
                        initLocationClient();
                    }
                    setListAdapter();
                } catch (Exception e) {
                    e.printStackTrace();
                    showShortToast(R.string.data_err);
                }
            }
        }
    }

    private void initLocationClient() {
        mLocClient = new LocationClient(baseActivity);
        mLocClient.registerLocationListener(mLoactionListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        // With address info requested, the result carries province and district text for matching
        // against the area list.
        option.setCoorType("bd09ll"); // 设置坐标类型
        option.setIsNeedAddress(true);
        mLocClient.setLocOption(option);
        mLocClient.start();
    }


    public class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location != null) {
                // An empty city means the fix had no usable address, so the header shows the
                // failure text.
                if (!TextUtils.isEmpty(location.getCity())) {
                    provinceStr = location.getAddress().province;
                    String cityStr = location.getCity();
                    String district = location.getAddress().district;

                    // The three parts are joined with two spaces for display only; matching below
                    // uses the separate strings.
                    String address = provinceStr + "  " + cityStr + "  " + district;
                    mTvLocation.setText(address);

                    getProvinceAndCity(provinceStr,cityStr,district);
                    // The failure text replaces the address only when nothing matched; a
                    // province-only match keeps the address text, but a header tap still fails.
                    if(provinceEntity ==null &&cityEntity ==null && districtEntity ==null){
                        mTvLocation.setText("定位失败");
                    }
                } else {
                    mTvLocation.setText("定位失败");
                }
                if (mLocClient != null) {
                    // Stopped after the first non-null callback, so each screen makes a single
                    // location lookup.
                    mLocClient.stop();
                }
            }
        }

        public void onReceivePoi(BDLocation poiLocation) {
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the client if the screen closes before a location arrives.
        if (mLocClient != null)
            mLocClient.stop();
        super.onDestroy();
    }

    private void getProvinceAndCity(String provinceStr,String cityStr,String districtStr) {

        // Only the province has the 省 character stripped; the city and district strings are
        // compared exactly as reported.
        if (!TextUtils.isEmpty(provinceStr)) {
            provinceStr = provinceStr.replace("省", "");
        }
        // Runs only after mAreaList is set, because the listener is registered later; a null
        // provinceStr simply matches no entry.
        for (AreaEntity areaEntities :
                mAreaList) {
            // No loop breaks after a match, so a later entry with the same name replaces an
            // earlier one, and the fields from a previous call remain when nothing matches.
            if (areaEntities.getName().equals(provinceStr)) {
                provinceEntity = new AreaEntity();
                ArrayList<AreaEntity> cityList = areaEntities.getCity();
                provinceEntity = areaEntities;

                for (AreaEntity areaEntity : cityList) {
                    if (areaEntity.getName().equals(cityStr)) {
                        cityEntity = new AreaEntity();
                        ArrayList<AreaEntity> district = areaEntity.getArea();
                        cityEntity = areaEntity;

                        for (AreaEntity districtItem : district) {
                            if(districtItem.getName().equals(districtStr)){
                                districtEntity = new AreaEntity();
                                districtEntity = districtItem;
                            }
                        }
                    }
                }
            }
        }

    }
}
