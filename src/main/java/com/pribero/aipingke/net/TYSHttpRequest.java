package com.pribero.aipingke.net;

import android.content.Context;
import android.net.Uri;

import java.util.HashMap;

/**
 * Builds the sports-club API requests; like StoreHttprequest it shares one params map across
 * calls, and HttpUtils sends each request a copy of it as it was at the call.
 */
public class TYSHttpRequest {

    private Context context;
    private HttpUtils httpUtils;
    private HashMap<String, String> params;

    /**
     * 体育社部分接口http请求类
     * @param context
     */
    public TYSHttpRequest(Context context) {
        this.context = context;
        httpUtils = new HttpUtils();
        params = new HashMap<>();
    }

    /**
     * 俱乐部，活动详情
     */
    public void ClubActDetail(int requestTag,String aid,HttpUtils.HttpCallBackListener httpCallBackListener){
        // aid is passed inside the path argument along with its own "?"; the other methods add
        // query parts after the helper's result instead.
        httpUtils.httpstart(context,requestTag,ApiUrl.getTiYuSheUrl(context, "/AppData/SportActivity/show?aid="+aid),null, httpCallBackListener);
    }

    /**
     * 俱乐部，地图标注
     * @param httpCallBackListener
     */
    public void ClubMapMark(int requestTag,String lng,String lat,String clng,String clat,String arena_name,String is_page,String city_id,String area_id,String page,HttpUtils.HttpCallBackListener httpCallBackListener){
        params.clear();
        // Only arena_name is encoded, since it can hold free text; the coordinates, ids and page
        // are appended as they are.
        String url = "&lng="+lng+"&lat="+lat+"&center_lng="+clng+"&center_lat="+clat+"&arenaName="+ Uri.encode(arena_name)+"&is_page="+is_page+"&city_id="+city_id+"&area_id="+area_id+"&page="+page;
        httpUtils.httpstart(context,requestTag, ApiUrl.getTiYuSheUrl(context,"AppData/SportClub/Map")+url,null,httpCallBackListener);
    }

    /**
     * 俱乐部，地图标注，获取标注信息
     * @param httpCallBackListener
     */
    public void ClubMapAct(int requestTag,String cid,String lng,String lat,String time,HttpUtils.HttpCallBackListener httpCallBackListener){
        // These entries are never sent, because params is null in the call below; the same values
        // travel in the query string instead.
        params.clear();
        params.put("lng",lng);
        params.put("lat",lat);
        params.put("cid",cid);
        params.put("time",time);
        String url ="&lng="+lng+"&lat="+lat+"&cid="+cid+"&time="+time;
        httpUtils.httpstart(context,requestTag, ApiUrl.getTiYuSheApiUrl(context,"/AppData/SportClub/GetDetail",url),null,httpCallBackListener);
    }

    /**
     * 俱乐部，活动报名
     * @param requestTag
     * @param httpCallBackListener
     */
    public void clubSportActivityMember(int requestTag,String aid,String man,String woman,String sendMessage,HashMap<String, String> readyData, HttpUtils.HttpCallBackListener httpCallBackListener){
        params.clear();
        params.put("aid",aid);
        params.put("waigua_man",man);
        params.put("waigua_woman",woman);
        params.put("join_from","app");
        // Caller data is merged last, so it overwrites aid, waigua_man, waigua_woman or join_from
        // if it uses the same keys.
        if (readyData!=null){
            params.putAll(readyData);
        }
        // The path ends with "?" while the fields go in the body.
        httpUtils.httpstart(context,requestTag, ApiUrl.getTiYuSheUrl(context,"/AppData/SportActivityMember/signup?"),params, httpCallBackListener);
    }


    /**
     * 俱乐部，加入俱乐部浮版
     * @param httpCallBackListener
     */
    public void clubAdd(int requestTag,String cid,String nickname,String msg,HttpUtils.HttpCallBackListener httpCallBackListener){
        params.clear();
        params.put("cid",cid);
        params.put("nickname",nickname);
        params.put("msg",msg);
        httpUtils.httpstart(context,requestTag, ApiUrl.getTiYuSheUrl(context,"/AppData/SportClub/joinClub"),params, httpCallBackListener);
    }

    /**
     * 获取俱乐部成员列表
     * @param requestTag
     * @param id
     * @param page
     * @param httpCallBackListener
     */
    public void clubMember(int requestTag,String id,String page,HttpUtils.HttpCallBackListener httpCallBackListener){
        params.clear();
        httpUtils.httpstart(context,requestTag, ApiUrl.getTiYuSheUrl(context,"/AppData/SportMember/Index?cid="+id+"&page="+page),null, httpCallBackListener);
    }

    /**
     * 获取俱乐部成员列表查找
     * @param requestTag
     * @param id
     * @param page
     * @param key
     * @param httpCallBackListener
     */
    public void clubMemberFind(int requestTag,String id,String page,String key,HttpUtils.HttpCallBackListener httpCallBackListener){
        params.clear();
        // key is put in the query as given: its caller, MemberListActivity, encodes it, as
        // clubSearch encodes its keyword.
        httpUtils.httpstart(context,requestTag, ApiUrl.getTiYuSheApiUrl(context,"/AppData/SportMember/SearchMember","&cid="+id+"&page="+page+"&search_key="+key),null, httpCallBackListener);
    }

    /**
     * 认证QQ有官方-check
     * @param requestTag
     * @param httpCallBackListener
     */
    public void verifyQQStart(int requestTag,HttpUtils.HttpCallBackListener httpCallBackListener){
        params.clear();
        httpUtils.httpstart(context,requestTag, ApiUrl.getTiYuSheUrl(context,"/AppData/VerifyQQ/shouldSetQQ/"),null, httpCallBackListener);
    }

    /**
     * 重新设置腾讯QQ-check
     * @param requestTag
     * @param qq
     * @param httpCallBackListener
     */
    public void verifyQQ(int requestTag,String qq,HttpUtils.HttpCallBackListener httpCallBackListener){
        params.clear();
        params.put("qq",qq);
        httpUtils.httpstart(context,requestTag, ApiUrl.getTiYuSheUrl(context,"AppData/VerifyQQ/checkQQ/"),params, httpCallBackListener);
    }

    /**
     * QQ激活，检测认证状态
     * @param requestTag
     * @param httpCallBackListener
     */
    public void verifyQQSuccess(int requestTag,HttpUtils.HttpCallBackListener httpCallBackListener){
        params.clear();
        httpUtils.httpstart(context,requestTag, ApiUrl.getTiYuSheUrl(context,"AppData/VerifyQQ/checkAuthStatus"),null, httpCallBackListener);
    }

    /**
     * 发送邮箱认证码
     * @param requestTag
     * @param httpCallBackListener
     */
    public void verifyQQEmail(int requestTag,HttpUtils.HttpCallBackListener httpCallBackListener){
        params.clear();
        httpUtils.httpstart(context,requestTag, ApiUrl.getTiYuSheUrl(context,"AppData/VerifyQQ/sendEmailAuthCode"),null, httpCallBackListener);
    }

    /**
     * 验证邮箱收到的认证码
     * @param requestTag
     * @param authcode
     * @param httpCallBackListener
     */
    public void verifyEmail(int requestTag,String authcode,HttpUtils.HttpCallBackListener httpCallBackListener){
        params.clear();
        params.put("authcode",authcode);
        httpUtils.httpstart(context,requestTag, ApiUrl.getTiYuSheUrl(context,"/AppData/VerifyQQ/checkEmailAuthCode"),params, httpCallBackListener);
    }

    /**
     * 验证QQ信息的合并
     * @param requestTag
     * @param httpCallBackListener
     */
    public void verifyQQMerge(int requestTag,HttpUtils.HttpCallBackListener httpCallBackListener){
        params.clear();
        httpUtils.httpstart(context,requestTag, ApiUrl.getTiYuSheUrl(context,"AppData/VerifyQQ/mergeMembers"),null, httpCallBackListener);
    }

    /**
     * 没有官方认证QQ->
     * @param requestTag
     * @param httpCallBackListener
     */
    public void verifyQQNot(int requestTag,HttpUtils.HttpCallBackListener httpCallBackListener){
        params.clear();
        httpUtils.httpstart(context,requestTag, ApiUrl.getTiYuSheUrl(context,"AppData/VerifyQQ/NoTencentNumber"),null, httpCallBackListener);
    }

    /**
     * 该QQ找回以前创建的俱乐部
     * @param requestTag
     * @param qq
     * @param httpCallBackListener
     */
    public void retrieveClub(int requestTag,String qq,HttpUtils.HttpCallBackListener httpCallBackListener){
        params.clear();
        // The first argument is itself a query string that routes the request; qq is added as an
        // extra parameter.
        httpUtils.httpstart(context,requestTag, ApiUrl.getUserApiUrl(context,"?ajax=1&rm=SSO&rc=Member&ra=HasFound","&qq="+qq),null, httpCallBackListener);
    }

    /**
     * 俱乐部列表
     * @param requestTag
     * @param apiUrl
     * @param page
     * @param url
     * @param httpCallBackListener
     */
    public void SportClub(int requestTag,String apiUrl,String page,String url,HttpUtils.HttpCallBackListener httpCallBackListener){
        // SportClub, getSportClub and SportclubPayorder build the same request; the caller's
        // apiUrl picks the endpoint.
        httpUtils.httpstart(context, requestTag, ApiUrl.getListTiYuSheApiUrl(context,apiUrl,page,url), null, httpCallBackListener);
    }

    /**
     * 获取俱乐部信息
     * @param requestTag
     * @param apiUrl
     * @param url
     * @param httpCallBackListener
     */
    public void getSportClubHome(int requestTag,String apiUrl,String url,HttpUtils.HttpCallBackListener httpCallBackListener){
        httpUtils.httpstart(context, requestTag, ApiUrl.getTiYuSheApiUrl(context,apiUrl,url), null, httpCallBackListener);
    }

    /**
     * 退出当前俱乐部
     * @param requestTag
     * @param cid
     * @param httpCallBackListener
     */
    public void outClub(int requestTag,String cid,HttpUtils.HttpCallBackListener httpCallBackListener){
        params.clear();
        params.put("cid",cid);
        httpUtils.httpstart(context, requestTag, ApiUrl.getTiYuSheUrl(context,"/AppData/SportMember/DropOutClub"), params, httpCallBackListener);
    }

    /**
     * 俱乐部个人订单
     * @param requestTag
     * @param apiUrl
     * @param page
     * @param url
     * @param httpCallBackListener
     */
    public void getSportClub(int requestTag,String apiUrl,String page,String url,HttpUtils.HttpCallBackListener httpCallBackListener){
        httpUtils.httpstart(context, requestTag, ApiUrl.getListTiYuSheApiUrl(context,apiUrl,page,url), null, httpCallBackListener);
    }

    /**
     * 体育社订单
     * @param requestTag
     * @param apiUrl
     * @param page
     * @param url
     * @param httpCallBackListener
     */
    public void SportclubPayorder(int requestTag,String apiUrl,String page,String url,HttpUtils.HttpCallBackListener httpCallBackListener){
        httpUtils.httpstart(context, requestTag, ApiUrl.getListTiYuSheApiUrl(context,apiUrl, page, url), null, httpCallBackListener);
    }

    /**
     * 充值，添加化费
     * @param requestTag
     * @param cid
     * @param count
     * @param httpCallBackListener
     */
    public void rechargeClub(int requestTag,String cid,String count,HttpUtils.HttpCallBackListener httpCallBackListener){
        params.clear();
        params.put("cid",cid);
        params.put("totalfee",count);
        httpUtils.httpstart(context,requestTag, ApiUrl.getTiYuSheUrl (context,"/AppData/SportCharge/ChargeFee"), params, httpCallBackListener);
    }

    /**
     * 取消报名
     * @param requestTag
     * @param aid
     * @param httpCallBackListener
     */
    public void cancleApply(int requestTag,String aid,HttpUtils.HttpCallBackListener httpCallBackListener){
        params.clear();
        params.put("aid",aid);
        httpUtils.httpstart(context, requestTag, ApiUrl.getTiYuSheUrl (context,"/AppData/SportActivityMember/CancelSignup"), params, httpCallBackListener);
    }

    /**
     * 申请入会
     * @param requestTag
     * @param aid
     * @param httpCallBackListener
     */
    public void applyPerson(int requestTag,String aid,HttpUtils.HttpCallBackListener httpCallBackListener){
        params.clear();
        params.put("activity_id",aid);
        httpUtils.httpstart(context, requestTag, ApiUrl.getTiYuSheUrl (context,"/AppData/SportClub/EnrollMember"), params, httpCallBackListener);
    }

    /**
     * 等到分享信息
     * @param requestTag
     * @param cid
     * @param httpCallBackListener
     */
    public void shareClub(int requestTag,String cid,HttpUtils.HttpCallBackListener httpCallBackListener){
        // This overload of getTiYuSheUrl takes no Context, unlike every other call in this class.
        httpUtils.httpstart(context, requestTag, ApiUrl.getTiYuSheUrl ("AppData/SportClub/getShare")+"&cid="+cid, null, httpCallBackListener);
    }

    /**
     * 活动费用计算->
     * @param requestTag
     * @param waigua_man
     * @param waigua_woman
     * @param aid
     * @param httpCallBackListener
     */
    public void computePrice(int requestTag,int waigua_man,int waigua_woman,String aid,HttpUtils.HttpCallBackListener httpCallBackListener){
        // The counts are ints, so they need no encoding; for example aid 7 with 2 and 1 gives
        // "&aid=7&waigua_man=2&waigua_woman=1".
        String url = "&aid="+aid+"&waigua_man="+waigua_man+"&waigua_woman="+waigua_woman;
        httpUtils.httpstart(context, requestTag, ApiUrl.getTiYuSheApiUrl(context,"/AppData/SportActivityMember/ComputePrice",url), null, httpCallBackListener);
    }

    /**
     * 获取报名信息
     * @param requestTag
     * @param aid
     * @param httpCallBackListener
     */
    public void getSignInfo(int requestTag,String aid,HttpUtils.HttpCallBackListener httpCallBackListener){
        String url = "&aid="+aid;
        httpUtils.httpstart(context, requestTag, ApiUrl.getTiYuSheApiUrl(context,"AppData/SportActivityMember/GetSignInfo",url), null, httpCallBackListener);
    }

    /**
     * 是否是好友
     * @param requestTag
     * @param id
     * @param httpCallBackListener
     */
    public void isFriends(int requestTag,String id,HttpUtils.HttpCallBackListener httpCallBackListener){
        // The query starts with "?" inside the path handed to getUserUrl, rather than with "&"
        // added afterwards.
        String url = "?friend=" + id;
        httpUtils.httpstart(context, requestTag, ApiUrl.getUserUrl(context,"SSO/Friend/Friends" + url), null, httpCallBackListener);
    }

    public void payStatus(int requestTag,String payid,String payway,HttpUtils.HttpCallBackListener httpCallBackListener){
        String url="&payid="+payid+"&payway="+payway;
    httpUtils.httpstart(context,requestTag,ApiUrl.getTiYuSheApiUrl(context,"?rm=SSO&rc=TysPay&ra=PayStatus",url),null,httpCallBackListener);
    }

    /**
     * 百度地理编译接口
     * @param requestTag
     * @param address
     * @param area
     * @param httpCallBackListener
     */
    public void baiduapiGeoCoder(int requestTag,String address,String area,HttpUtils.HttpCallBackListener httpCallBackListener){
        // This local params hides the field of the same name, so the shared map is neither read
        // nor changed here; address and city are encoded because they are free text.
        String params="&address="+ Uri.encode(address)+"&city="+Uri.encode(area);
        // The host is fixed instead of coming from ApiUrl, and the query after the BAIDU_GEOCODER
        // constant starts with "&", so that constant has to end in a URL that already holds a "?".
        httpUtils.httpstart(context,requestTag, "http://app.sports.example/"+ApiUrl.BAIDU_GEOCODER+params,null,httpCallBackListener);
    }

    /**
     * 百度地理反编译接口
     * @param requestTag
     * @param lat
     * @param lng
     * @param httpCallBackListener
     */
    public void baiduapiGeoCoderRe(int requestTag,String lat,String lng,HttpUtils.HttpCallBackListener httpCallBackListener){
        String params="&lat="+lat+"&lng="+lng;
        httpUtils.httpstart(context,requestTag, "http://app.sports.example/"+ApiUrl.BAIDU_GEOCODER_REVERSE+params,null,httpCallBackListener);
    }

    /**
     * 俱乐部搜索接口
     * @param requestTag
     * @param flag
     * @param page
     * @param word
     * @param httpCallBackListener
     */
    public void clubSearch(int requestTag,int flag,String page,String word,HttpUtils.HttpCallBackListener httpCallBackListener){
        String url="";
        // Only a flag of 1 selects the caller's own clubs; any other value, including 0 or a
        // negative number, lists all clubs.
        if(flag==1){
            url= "/AppData/SportClub/myclubCenter";
        }else{
            url= "/AppData/SportClub/list";
        }
        httpUtils.httpstart(context,requestTag,ApiUrl.getTiYuSheUrl(context,url)+"&page=" + page + "&keyword=" + Uri.encode(word),null,httpCallBackListener);
    }
}
