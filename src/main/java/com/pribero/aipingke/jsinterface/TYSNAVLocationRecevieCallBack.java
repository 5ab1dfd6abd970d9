package com.pribero.aipingke.jsinterface;

/**
 * 网页请求定位 (TYSNAV.contentGPS) 的结果回调
 */
public interface TYSNAVLocationRecevieCallBack {

    /**
     * @param locationString 定位结果 (JSON: lat, lng, city, district, addr)
     */
    void run(String locationString);
}
