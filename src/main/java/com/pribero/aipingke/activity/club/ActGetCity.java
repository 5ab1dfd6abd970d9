/*
 * Lets the user pick a city and returns it to the caller with result code RET_CODE. A city can
 * come from the alphabetical list, from the hot city grid in the list header, or from the located
 * city line. City data comes from the application's cached GetCityEntity, or else from the
 * city.json asset read on a background task. Either path adjusts the hot list for the request
 * type, then calls processingData to group and sort the cities and build the adapters. A location
 * client started in initData fills the current city line.
 */
package com.pribero.aipingke.activity.club;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.pribero.aipingke.R;
import com.pribero.aipingke.adapter.club.HotCityAdapter;
import com.pribero.aipingke.adapter.club.SortAdapter;
import com.pribero.aipingke.application.TysApplication;
import com.pribero.aipingke.base.BaseActivity;
import com.pribero.aipingke.model.club.CityEntity;
import com.pribero.aipingke.model.club.GetCityEntity;
import com.pribero.aipingke.net.HttpRequest;
import com.pribero.aipingke.net.HttpUtils;
import com.pribero.aipingke.util.AppUtil;
import com.pribero.aipingke.util.Constants;
import com.pribero.aipingke.view.NoScrollGridView;
import com.pribero.aipingke.view.TitleBarView;
import com.pribero.aipingke.widget.SideBar;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * <p>类描述：城市列表页面
 **/
public class ActGetCity extends BaseActivity implements HttpUtils.HttpCallBackListener {
    //分类侧边栏
    private SideBar sideBar;
    //显示sidebar左上方出现的字体
    private TextView dialog;
    //城市的adapter
    private SortAdapter adapter;
    //热门城市
    private NoScrollGridView mGvHotCity;
    //当前定位城市
    private TextView mTvMyCity;
    //搜索框
    private EditText mEtSh;
    private ListView sortListView;
    private View mViewTop;
    /**
     * Created and started in initLocationClient, and stopped in onDestroy. It is also stopped
     * early when a fix has no city name.
     */
    private LocationClient mLocClient;

    //请求的城市选择类型
    private int getCityType = 0;

    /**
     * One listener instance is registered with the location client; it writes cityEntity and the
     * my-city text.
     */
    private MyLocationListenner mLoactionListener = new MyLocationListenner();
    //实体类
    private CityEntity cityEntity;

    /**
     * Holds both the full and the hot city lists, taken from the application cache or parsed from
     * the asset.
     */
    private GetCityEntity myCityEntity;
    //用来接收所有的城市
    List<CityEntity> mCityList;
    //用来接收热门城市
    List<CityEntity> hotCityList;
    //所有对应的数据
    ArrayList<CityEntity> mListItems;


    /**
     * The result code sent with every pick, separate from the request code Constants.RESULT_CODE
     * passed to startActivityForResult.
     */
    public static int RET_CODE = 10001;

    /**
     * A getCityType of 1 puts a nationwide entry with code "1" at the head of the hot city grid;
     * other values leave it out.
     */
    public static void startActivityForResultAction(Activity context, int getCityType) {
        Intent intent = new Intent(context, ActGetCity.class);
        intent.putExtra("get_city_type", getCityType);
        context.startActivityForResult(intent, Constants.RESULT_CODE);
    }

    private HttpRequest httpRequest;

    @Override
    public int setlayoutResID() {
        return R.layout.activity_get_city;
    }

    @Override
    public void initView() {
        // Defaults to 0 when the extra is absent, which means no nationwide entry.
        getCityType = getIntent().getIntExtra("get_city_type", 0);
        new TitleBarView(baseActivity).setTitle("当前城市");
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialog = (TextView) findViewById(R.id.dialog);
        sortListView = (ListView) findViewById(R.id.country_lvcountry);
        //获取头部布局
        mViewTop = getLayoutInflater().inflate(R.layout.include_hot_city, null);
        mGvHotCity = (NoScrollGridView) mViewTop.findViewById(R.id.gv_hot_city);
        mTvMyCity = (TextView) mViewTop.findViewById(R.id.tv_my_city);
        sortListView.addHeaderView(mViewTop);
        mEtSh = (EditText) findViewById(R.id.et_sh);

        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s, int index) {

                // adapter is created only after city data loads, so touching the side bar earlier
                // is ignored.
                if (adapter == null) {
                    return;
                }
                // A result of -1 means no position for that letter, and the list is left where it
                // is.
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    sortListView.setSelection(position);
                }
            }
        });
        mEtSh.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filters on every change, including deleting back to empty, which shows the full
                // list again.
                filterData(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CityEntity cityEntity = (CityEntity) parent.getItemAtPosition(position);
                // The header row was added without data, so clicking it yields a null item and no
                // result is returned.
                if (cityEntity != null) {
                    Intent tIntent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("city_entity", cityEntity);
                    tIntent.putExtras(bundle);
                    // All three pick paths return the same shape: a Bundle holding the CityEntity
                    // under "city_entity", code RET_CODE, then finish.
                    setResult(ActGetCity.RET_CODE, tIntent);
                    finish();
                }
            }
        });
        // 頭部城市點擊
        mGvHotCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                CityEntity cityEntity = (CityEntity) parent.getItemAtPosition(position);

                if (cityEntity != null) {
                    Intent tIntent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("city_entity", cityEntity);
                    tIntent.putExtras(bundle);
                    setResult(ActGetCity.RET_CODE, tIntent);
                    finish();
                }
            }
        });
        mTvMyCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cityEntity stays null until a location fix matches a known city, so tapping the
                // line before that does nothing.
                if (cityEntity != null) {
                    Intent tIntent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("city_entity", cityEntity);
                    tIntent.putExtras(bundle);
                    setResult(ActGetCity.RET_CODE, tIntent);
                    finish();
                }
            }
        });
    }

    @Override
    public void initData() {
        mListItems = new ArrayList<>();
        mCityList = new ArrayList<>();
        // Application-wide cache; when it is null the asset file is parsed instead, off the main
        // thread.
        myCityEntity = TysApplication.getInstance().getAllcityEntity();
        // Location starts on both data paths, so the my-city line can fill in while the list
        // loads.
        initLocationClient();
        if (myCityEntity == null) {
            new CityFileAsyncTask().execute();
        } else {
            mCityList = myCityEntity.getAllCity();
            hotCityList = myCityEntity.getHotCity();
            CityEntity cityEntity = new CityEntity();
            cityEntity.setCity("全国");
            cityEntity.setCode("1");

            // The cached hot list is changed in place, so it keeps edits between openings. With
            // type 1 the entry goes in front unless the first hot city already has code "1", which
            // stops it being added twice. With any other type the else branch takes it out again;
            // e.g. a type-1 opening leaves [全国, A, B], and a later type-0 opening turns it back
            // into [A, B].
            if (getCityType == 1 && !AppUtil.isEmpty(hotCityList)) {
                if (!"1".equals(hotCityList.get(0).getCode())) {
                    hotCityList.add(0, cityEntity);
                }
            } else if (!AppUtil.isEmpty(hotCityList)) {
                if ("1".equals(hotCityList.get(0).getCode())) {
                    try {
                        hotCityList.remove(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            processingData();
        }
    }

    @Override
    public void success(int httpResultCode, String result) {
        // Only code 2015 is handled; any other code, or an empty body, leaves the list unchanged.
        switch (httpResultCode) {
            case 2015:
                if (!TextUtils.isEmpty(result)) {
                    try {
                        // A server list replaces mCityList but not hotCityList, so the header
                        // keeps the hot cities already loaded.
                        mCityList = JSON.parseArray(result, CityEntity.class);
                        //初始化数据
                        processingData();

                    } catch (Exception e) {
                        e.printStackTrace();
                        showShortToast(R.string.data_err);
                    }
                    break;
                }
        }

    }

    @Override
    public void fail(int httpResultCode, String errcode, String errMessage) {
        showShortToast(errMessage);
    }

    /**
     * 处理数据
     */
    private void processingData() {
        // Cleared first so a second call, such as after a server reply, does not add every city
        // again.
        mListItems.clear();
        if (!AppUtil.isEmpty(mCityList)) {
            //先对数据进行分組
            filledData();
            //對其進行排序
            Collections.sort(mListItems, new SortIgnoreCase());
            //轉匯給適配器
            if (mListItems.size() > 0) {
                // The adapters are created only here, so while there are no cities the side bar
                // and search box stay inert.
                setListAdapter();
            }
        }
    }

    /**
     * 设置城市适配器
     */
    private void setListAdapter() {


        // A new adapter replaces the one the side bar and filter read, so both act on the latest
        // mListItems.
        adapter = new SortAdapter(this, mListItems);
        sortListView.setAdapter(adapter);
        //热门城市
        HotCityAdapter hotCityAdapter = new HotCityAdapter(mContext, R.layout.item_hot_city);
        mGvHotCity.setAdapter(hotCityAdapter);
        hotCityAdapter.addFirst(hotCityList);
    }

    /**
     * 对数据进行分组填充
     */
    private void filledData() {

        for (CityEntity current_item : mCityList) {
            // The sort letter is the first pinyin character upper-cased. Letters A–Z are kept and
            // anything else becomes "#"; e.g. "beijing" gives "B", and a pinyin starting with a
            // digit gives "#". Each city needs a non-empty pinyin, or substring throws.
            String current_section = current_item.getPinyin().substring(0, 1).toUpperCase(Locale.getDefault());
            String prev_section = "";
            if (!prev_section.equals(current_section)) {
                if (current_section.matches("[A-Z]")) {
                    current_section = current_section.toUpperCase();
                } else {
                    current_section = "#";
                }
                current_item.setSortLetters(current_section);
                mListItems.add(current_item);
            } else {
                mListItems.add(current_item);
            }
        }
    }

    /**
     * 搜索结果过滤
     *
     * @param filterStr
     */
    private void filterData(String filterStr) {
        // An empty query sorts and shows mListItems itself. Otherwise the list keeps each city
        // whose name contains the query or whose pinyin starts with it; e.g. "bei" matches pinyin
        // "beijing". Both checks are case-sensitive.
        ArrayList<CityEntity> filterDateList = new ArrayList<CityEntity>();
        if (TextUtils.isEmpty(filterStr)) {
            filterDateList = mListItems;
        } else {
            filterDateList.clear();
            for (CityEntity sortModel : mListItems) {
                String name = sortModel.getCity();
                if (name.indexOf(filterStr.toString()) != -1 || sortModel.getPinyin().startsWith(filterStr.toString())) {
                    filterDateList.add(sortModel);
                }
            }
        }
        // Re-sorting keeps the filtered rows grouped by sort letter, in the same order as the full
        // list.
        Collections.sort(filterDateList, new SortIgnoreCase());
        // Typing before data has loaded leaves adapter null, so the list is not updated.
        if (adapter != null) {
            adapter.updateListView(filterDateList);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the client ends location updates, so the listener no longer writes to this
        // activity's views after it is destroyed.
        if (mLocClient != null)
            mLocClient.stop();
    }

    /**
     * 初始化定位
     */
    private void initLocationClient() {
        mLocClient = new LocationClient(baseActivity);
        mLocClient.registerLocationListener(mLoactionListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        // Address output is needed because the listener reads the city name and address string
        // from each fix.
        option.setIsNeedAddress(true);
        mLocClient.setLocOption(option);
        mLocClient.start();
    }


    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location != null) {
                if (!TextUtils.isEmpty(location.getCity())) {
                    // Every "市" is removed before the lookup, so a fix reading "北京市" is looked up
                    // and shown as "北京".
                    String city = location.getCity().replace("市", "");
                    // When the lookup returns null the line still shows the located name, but
                    // tapping it does nothing.
                    cityEntity = AppUtil.getCity(city);
                    if (cityEntity != null) {
                        cityEntity.setAddre(location.getAddrStr());
                        cityEntity.setLat(String.valueOf(location.getLatitude()));
                        cityEntity.setLng(String.valueOf(location.getLongitude()));
                    }
                    mTvMyCity.setText(city);
                } else {
                    mTvMyCity.setText("定位失败");
                    // Without a city name the client is stopped, so no later fix fills the line. A
                    // fix with a city keeps the client running, and each new fix updates the line.
                    mLocClient.stop();
                }
            }
        }

        public void onReceivePoi(BDLocation poiLocation) {
        }
    }

    /**
     * 读取本地城市数据
     */
    public class CityFileAsyncTask extends AsyncTask<Integer, Integer, String> {
        @Override
        protected String doInBackground(Integer... params) {
            String s = null;
            try {
                // Reads the whole asset into one buffer sized by available(). An IOException
                // leaves the result null, which onPostExecute skips.
                InputStream is = getAssets().open("city.json");
                int size = is.available();
                byte[] buffer = new byte[size];
                is.read(buffer);
                is.close();
                s = new String(buffer, "UTF-8");
            } catch (IOException e) {
                e.printStackTrace();
            }
            return s;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (!TextUtils.isEmpty(result)) {
                try {
                    // Runs on the main thread, so it can touch the views. This list is freshly
                    // parsed, so it only needs the nationwide entry added, never removed.
                    myCityEntity = JSON.parseObject(result, GetCityEntity.class);
                    mCityList = myCityEntity.getAllCity();
                    hotCityList = myCityEntity.getHotCity();
                    if (getCityType == 1 && !AppUtil.isEmpty(hotCityList)
                            && !"1".equals(hotCityList.get(0).getCode())) {
                        CityEntity countryEntity = new CityEntity();
                        countryEntity.setCity("全国");
                        countryEntity.setCode("1");
                        hotCityList.add(0, countryEntity);
                    }
                    //初始化数据
                    processingData();

                } catch (Exception e) {
                    e.printStackTrace();
                    showShortToast(R.string.data_err);
                }
            }
        }
    }

    /**
     * 排序操作
     */
    public class SortIgnoreCase implements Comparator<CityEntity> {
        /**
         * Sort letter "@" ranks first and "#" last; any other pair compares as strings, so "A"
         * comes before "B". E.g. "#" against "B" returns 1, putting "#" cities at the end.
         */
        public int compare(CityEntity s1, CityEntity s2) {
            if (s1.getSortLetters().equals("@")
                    || s2.getSortLetters().equals("#")) {
                return -1;
            } else if (s1.getSortLetters().equals("#")
                    || s2.getSortLetters().equals("@")) {
                return 1;
            } else {
                return s1.getSortLetters().compareTo(s2.getSortLetters());
            }
        }
    }
}
