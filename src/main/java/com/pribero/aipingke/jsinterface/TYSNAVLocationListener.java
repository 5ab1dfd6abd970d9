/*
 * Receives location fixes from the location client and passes each one on as a JSON string with
 * lat, lng, city, district and addr. A null fix, or a fix that arrives when no callback was given,
 * is dropped.
 */
package com.pribero.aipingke.jsinterface;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

/**
 * 网页请求定位的监听: 收到定位后把结果转成 JSON 交给回调
 */
public class TYSNAVLocationListener implements BDLocationListener {

    private Context mContext;
    private TYSNAVLocationRecevieCallBack mCallBack;

    public TYSNAVLocationListener(Context context, TYSNAVLocationRecevieCallBack callBack) {
        this.mContext = context;
        this.mCallBack = callBack;
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        if (location == null || mCallBack == null) {
            return;
        }
        // true keeps insertion order, so the string lists the keys in the order they are put
        // below.
        JSONObject json = new JSONObject(true);
        json.put("lat", location.getLatitude());
        json.put("lng", location.getLongitude());
        json.put("city", location.getCity());
        json.put("district", location.getDistrict());
        json.put("addr", location.getAddrStr());
        mCallBack.run(json.toJSONString());
    }
}
