/*
 * Persists app state in one private SharedPreferences file: plain strings and booleans, plus model
 * objects stored as fastjson strings and parsed back on read. The uid, token, user JSON and cookie
 * keys together form the login session, which logOut blanks before it clears every WebView cookie.
 * getToken(String) separately builds a time-stamped, AES-encrypted, Base64 token string.
 */
package com.pribero.aipingke.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pribero.aipingke.model.AdvertiseEntity;
import com.pribero.aipingke.model.HomeTopBar;
import com.pribero.aipingke.model.StarEntity;
import com.pribero.aipingke.model.User;
import com.pribero.aipingke.model.classifiction.SearchHistoryEntity;
import com.pribero.aipingke.model.club.AreaInfoEntity;
import com.pribero.aipingke.model.club.CityEntity;
import com.pribero.aipingke.model.store.AreaEntity;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SharedPreUtil {

    /**
     * Every method opens this same file, so all keys share one namespace, including the literal
     * keys such as "userInfo", "uid" and "token".
     */
    private static final String FILE = "shared";
    private static final String NOTICE_VERSION = "notice_version";
    private static final String CLASS_VERSION = "class_version";
    private static final String ADVERTISE_IMG = "advertise_img";
    private static final String CLASSIFICTION = "classifiction";
    public static final String SEARCH_INFOENTITY = "search_infoentity";


    private static final String SEARCH_HISTORY = "search_history";
    private static final String EVENT_TIME_BAR = "event_time_bar";
    private static final String CITY = "city";

    /**
     * Public so callers can pass them as the key argument of the key-taking methods. The class
     * itself reads none of them.
     */
    public static final String ADDRESS_CITY = "address_city";
    public static final String ADDRESS_PROVINCE = "address_province";
    public static final String ADDRESS_DISTRICT = "address_district";


    public static final String ADDRESS_INFO_CITY = "address_info_city";
    public static final String ADDRESS_INFO_PROVINCE = "address_info_province";
    public static final String ADDRESS_INFO_DISTRICT = "address_info_district";

    public static final String LATLNG_STR = "latlngstr";//经纬度
    public static final String MSG_SETTING = "msg_setting";


    /**
     * commit() writes synchronously on the calling thread. Only the key is logged, never the
     * value.
     */
    public static void saveString(Context context, String key, String value) {
        SharedPreferences prefs = context.getSharedPreferences(FILE,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(key);
        editor.putString(key, value);
        Log.e("value", key + "===========");
        editor.commit();
    }

    /**
     * Returns "" for a missing key. A key holding a boolean written by saveBoolean makes getString
     * throw ClassCastException.
     */
    public static String getStringData(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences(FILE,
                Context.MODE_PRIVATE);
        String data = prefs.getString(key, "");
        return data;
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        SharedPreferences prefs = context.getSharedPreferences(FILE,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static boolean getBoolean(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences(FILE,
                Context.MODE_PRIVATE);
        boolean data = prefs.getBoolean(key, false);
        return data;
    }

    /**
     * Same storage as getBoolean but defaults to true, so a push setting that was never saved
     * reads as enabled.
     */
    public static boolean getPushMsgSetting(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences(FILE,
                Context.MODE_PRIVATE);
        boolean data = prefs.getBoolean(key, true);
        return data;
    }

    public static void remove(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences(FILE,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(key);
        editor.commit();
    }

    public static void setNoticeVersion(Context context, String version) {
        SharedPreferences prefs = context.getSharedPreferences(FILE,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(NOTICE_VERSION, version);
        editor.commit();
    }

    /**
     * Defaults to "0" when unset, while getClassVersion defaults to "". Callers comparing versions
     * see different values for "never stored".
     */
    public static String getNoticeVersion(Context context) {
        return context.getSharedPreferences(FILE,
                Context.MODE_PRIVATE).getString(NOTICE_VERSION, "0");
    }

    public static void setClassVersion(Context context, String version) {
        SharedPreferences prefs = context.getSharedPreferences(FILE,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(CLASS_VERSION, version);
        editor.commit();
    }

    public static String getClassVersion(Context context) {
        return context.getSharedPreferences(FILE,
                Context.MODE_PRIVATE).getString(CLASS_VERSION, "");
    }


    public static void setAdvertiseImg(Context context, String advJSON) {
        SharedPreferences prefs = context.getSharedPreferences(FILE,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(ADVERTISE_IMG, advJSON);
        editor.commit();
    }


    /**
     * Any exception from parsing the stored JSON is swallowed and null is returned, so callers
     * must null-check the result.
     */
    public static AdvertiseEntity getAdvertiseImg(Context context) {
        String aString = context.getSharedPreferences(FILE,
                Context.MODE_PRIVATE).getString(ADVERTISE_IMG, "");
        AdvertiseEntity advertiseEntity = null;
        try {
            advertiseEntity = JSONObject.parseObject(aString, AdvertiseEntity.class);
        } catch (Exception e) {
        }
        return advertiseEntity;
    }


    public static String getClassification(Context context) {
        return context.getSharedPreferences(FILE,
                Context.MODE_PRIVATE).getString(CLASSIFICTION, "");
    }


    /**
     * Stores the string as given, without validation. getClassification returns it unchanged.
     */
    public static void setClassification(Context context, String version) {
        SharedPreferences prefs = context.getSharedPreferences(FILE,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(CLASSIFICTION, version);
        editor.commit();
    }

    /**
     * Parses the JSON array stored by setSearchhistory. A parse exception is swallowed and yields
     * null rather than an empty list.
     */
    public static List<SearchHistoryEntity> getSearchhistory(Context context) {
        String string = context.getSharedPreferences(FILE,
                Context.MODE_PRIVATE).getString(SEARCH_HISTORY, "");
        List<SearchHistoryEntity> searchHistory = null;
        try {
            searchHistory = JSONObject.parseArray(string, SearchHistoryEntity.class);
        } catch (Exception e) {
        }
        return searchHistory;
    }

    /**
     * Expects a ready JSON array string of SearchHistoryEntity objects; nothing here checks it.
     */
    public static void setSearchhistory(Context context, String version) {
        SharedPreferences prefs = context.getSharedPreferences(FILE,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(SEARCH_HISTORY, version);
        editor.commit();
    }


    public static String getClubEventBar(Context context) {
        return context.getSharedPreferences(FILE,
                Context.MODE_PRIVATE).getString(EVENT_TIME_BAR, "");
    }


    public static void setClubEventBar(Context context, String str) {
        SharedPreferences prefs = context.getSharedPreferences(FILE,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(EVENT_TIME_BAR, str);
        editor.commit();
    }

    /**
     * Holds the CityEntity JSON written through setCity. getLatlng builds its parameters from this
     * value.
     */
    public static CityEntity getCity(Context context) {
        String city = context.getSharedPreferences(FILE,
                Context.MODE_PRIVATE).getString(CITY, "");
        CityEntity cityEntity = null;

        try {
            cityEntity = JSONObject.parseObject(city, CityEntity.class);
        } catch (Exception e) {
        }
        return cityEntity;
    }


    public static void setCity(Context context, String str) {
        SharedPreferences prefs = context.getSharedPreferences(FILE,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(CITY, str);
        editor.commit();
    }


    /**
     * Reads the JSON written by saveUser. After logOut the stored text is "", and any parse
     * exception leaves the result null.
     */
    public static User getUser(Context context) {
        User user = null;
        if (getStringData(context, "userInfo") != null) {
            try {
                user = JSONObject.parseObject(getStringData(context, "userInfo"), User.class);
            } catch (Exception e) {
            }
        }
        return user;
    }

    public static void saveUser(Context context, User userEntity) {
        String userStr = JSON.toJSONString(userEntity);
        saveString(context, "userInfo", userStr);
    }

    /**
     * The caller picks the key, so reads must use the same key that saveAddress wrote with. A
     * parse exception yields null.
     */
    public static AreaEntity getAddress(Context context, String key) {
        AreaEntity user = null;
        if (getStringData(context, key) != null) {
            try {
                user = JSONObject.parseObject(getStringData(context, key), AreaEntity.class);
            } catch (Exception e) {
            }
        }
        return user;
    }

    public static void saveAddress(Context context, AreaEntity areaEntity, String key) {
        String userStr = JSON.toJSONString(areaEntity);
        saveString(context, key, userStr);
    }

    /**
     * 保存实地信息
     */
    public static void saveAreaInfoEntity(Context context, AreaInfoEntity areaEntity, String key) {
        String userStr = JSON.toJSONString(areaEntity);
        saveString(context, key, userStr);
    }

    public static AreaInfoEntity getAreaInfoEntity(Context context, String key) {
        AreaInfoEntity user = null;
        if (getStringData(context, key) != null) {
            try {
                user = JSONObject.parseObject(getStringData(context, key), AreaInfoEntity.class);
            } catch (Exception e) {
            }
        }
        return user;
    }


    /**
     * Delegates with type 0.
     */
    public static String getToken(Context context) {
        return getToken(context, 0);
    }

    /**
     * Reads the "token" key and returns "" whenever AppUtil.isEmpty reports it empty.
     */
    public static String getToken(Context context, int type) {
        String token = getStringData(context, "token");
        if (AppUtil.isEmpty(token))
            token = "";
        return token;
    }

    public static String getToken(String str) {
        String tistr = "";
        if(!AppUtil.isEmpty(str)) {
            try {
                long start = System.currentTimeMillis() / 1000;
                long time = start - Constants.start_time + Constants.Token_time;
                AESCrypt aesCrypt = new AESCrypt();
                String aestokenstr = aesCrypt.encrypt(str + "_" + time);
                // Removing whitespace such as line breaks first keeps the cipher text a single run
                // of characters before it is re-encoded.
                tistr = Base64.encode(replaceBlank(aestokenstr).getBytes()) + "@v2";
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return tistr;
    }

    /**
     * The regex removes every whitespace run, so "a b\nc" becomes "abc". A null input gives "".
     */
    public static String replaceBlank(String str) {
        String dest = "";
        if (str != null) {
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");
            Matcher m = p.matcher(str);
            dest = m.replaceAll("");
        }
        return dest;
    }


    /**
     * Same normalisation as getToken: an empty stored uid comes back as "".
     */
    public static String getUid(Context context) {
        String token = getStringData(context, "uid");
        if (AppUtil.isEmpty(token)) {
            token = "";
        }
        return token;
    }

    /**
     * Unlike the other getters, parse errors are not caught here, so malformed stored JSON throws
     * to the caller. Empty stored text returns null.
     */
    public static List<StarEntity> getStar(Context context) {
        if (!TextUtils.isEmpty(SharedPreUtil.getStringData(context, "hotStarData"))) {
            return JSONArray.parseArray(SharedPreUtil.getStringData(context, "hotStarData"), StarEntity.class);
        } else {
            return null;
        }
    }

    /**
     * Same rule as getStar: null when nothing is stored, and an exception when the stored JSON is
     * malformed.
     */
    public static List<HomeTopBar> getHomeTable(Context context) {
        if (!TextUtils.isEmpty(SharedPreUtil.getStringData(context, "homeTableData"))) {
            return JSONArray.parseArray(SharedPreUtil.getStringData(context, "homeTableData"), HomeTopBar.class);
        } else {
            return null;
        }
    }


    /**
     * Each key is overwritten with "" rather than removed, so the getters read empty strings
     * afterwards. Each write is committed on its own before the cookies are cleared.
     */
    public static void logOut(Context context) {
        saveString(context, "userInfo", "");
        saveString(context, "uid", "");
        saveString(context, "token", "");
        saveString(context, "cookie", "");
        removeCookie(context);
    }

    /**
     * 移除cookie
     */
    @SuppressWarnings("deprecation")
    private static void removeCookie(Context ctx) {
        CookieSyncManager.createInstance(ctx);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();
    }

    /**
     * 获取经纬度参数
     */
    public static String getLatlng(Context context) {
        String latlng = "";
        CityEntity cityEntity = getCity(context);
        if (cityEntity != null) {
            latlng = "&lng=" + cityEntity.getLng() + "&lat=" + cityEntity.getLat();
        }
        return latlng;
    }

}
