/*
 * Holds one address: the contact name and mobile, the street text, a province, city and district
 * each as a name plus an id, and the address's own id and site. It has no logic. Every field
 * starts null and changes only through its setter.
 */
package com.pribero.aipingke.model.store;

import java.io.Serializable;

/**
 * A shipping address.
 */
public class AreaObjEntity implements Serializable {

    private String province;
    /**
     * provinceid and province_id are separate fields. Setting one leaves the other unchanged, so
     * code that fills one and reads the other gets null.
     */
    private String provinceid;
    private String city;
    /**
     * cityid and city_id are also independent, with the same rule as the province ids.
     */
    private String cityid;
    private String district;
    /**
     * districtid and district_id are separate too, so a caller must set the one it later reads.
     */
    private String districtid;
    private String mobile;
    private String name;
    private String address;
    private String id;
    private String site;
    /**
     * These three underscore ids repeat the names of the ids above but share no storage with them.
     */
    private String province_id;
    private String city_id;
    private String district_id;

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getProvinceid() {
        return provinceid;
    }

    public void setProvinceid(String provinceid) {
        this.provinceid = provinceid;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityid() {
        return cityid;
    }

    public void setCityid(String cityid) {
        this.cityid = cityid;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getDistrictid() {
        return districtid;
    }

    public void setDistrictid(String districtid) {
        this.districtid = districtid;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSite() {
        return site;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public String getProvince_id() {
        return province_id;
    }

    public void setProvince_id(String province_id) {
        this.province_id = province_id;
    }

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getDistrict_id() {
        return district_id;
    }

    public void setDistrict_id(String district_id) {
        this.district_id = district_id;
    }
}
