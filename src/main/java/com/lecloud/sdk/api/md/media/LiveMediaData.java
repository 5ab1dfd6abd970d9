/*
 * Issues the two live-playback requests for a media session. requestLive sends a LiveRequest built
 * from the shared mediaDataParams bundle, and requestGSLB queries a dispatch server for a domain.
 * Each callback packs its result into a Bundle through ResultBuilder and passes it to
 * mediaDataListener as event 6001 or 6002, unless the object was cancelled first. The live result
 * updates the usehls flag in mediaDataParams and attaches the returned streams to liveInfo.
 * findUrlByRate later searches those streams and builds a play URL with fixed query parameters.
 */
package com.lecloud.sdk.api.md.media;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.lecloud.sdk.api.md.ILiveMediaData;
import com.lecloud.sdk.api.md.request.GslbRequest;
import com.lecloud.sdk.api.md.request.LiveRequest;
import com.lecloud.sdk.api.md.entity.action.ActionDataInfo;
import com.lecloud.sdk.api.md.entity.action.ActionLiveAuthInfo;
import com.lecloud.sdk.api.md.entity.action.LiveInfo;
import com.lecloud.sdk.api.md.entity.live.LiveAuthInfo;
import com.lecloud.sdk.api.md.entity.live.NodeInfoList;
import com.lecloud.sdk.api.md.entity.live.Stream;
import com.lecloud.sdk.http.logutils.LeLog;
import com.lecloud.sdk.http.request.HttpRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LiveMediaData extends MediaData implements ILiveMediaData {

    /**
     * Found in actionDataInfo by the returned live id, or set through resetLiveInfo. getVideoId
     * and findUrlByRate read it.
     */
    protected LiveInfo liveInfo;
    protected LiveAuthInfo liveAuthInfo;
    protected String activityBeginTime;
    protected ActionLiveAuthInfo actionLiveAuthInfo;
    /**
     * When this is non-null, the live callback replaces liveInfo with the entry that matches the
     * returned live id.
     */
    protected ActionDataInfo actionDataInfo;
    /**
     * Created on the first requestLive and reused afterwards, so every LiveRequest from this
     * object shares one callback.
     */
    private HttpRequest.OnResultListener resultListener;

    public LiveMediaData(Context context) {
        super(context);
    }

    @Override
    public void requestLive() {
        // A cancelled instance starts no request.
        if (isCancelled()) {
            return;
        }
        // The span from here to stopTiming in the callback is the value getMzUseTime reports.
        startTiming();
        logParams();
        LiveRequest liveRequest = new LiveRequest();
        liveRequest.setParams(mediaDataParams);
        liveRequest.setContext(context);
        if (null == resultListener) {
            resultListener = new HttpRequest.OnResultListener() {

                @Override
                public void OnRequestResult(HttpRequest request, Object result) {
                    stopTiming();
                    setActive(false);
                    Bundle bundle = new Bundle();
                    // ResultBuilder writes into this same bundle, so the success keys and any
                    // error fields end up in one object.
                    resultBuilder = new ResultBuilder(bundle, request);
                    if (result != null) {
                        liveAuthInfo = (LiveAuthInfo) result;
                        if (null != liveAuthInfo) {
                            //根据返回的数据 判断 播放地址的类型
                            boolean usehls = mediaDataParams.getBoolean("usehls", false);
                            // The caller's usehls flag goes to the response, which may change it.
                            // Writing it back into mediaDataParams is what lets findUrlByRate
                            // choose the hls form later.
                            usehls = liveAuthInfo.playTypeHls(usehls);
                            mediaDataParams.putBoolean("usehls", usehls);
                        }
                        //直播间播放列表
                        List<Stream> streams = liveAuthInfo.getStreams();
                        // Without actionDataInfo, liveInfo keeps its previous value from
                        // resetLiveInfo or an earlier result, and that object receives the new
                        // streams.
                        if (null != actionDataInfo) {
                            liveInfo = actionDataInfo.getActionPlayInfo().getLiveInfoById(liveAuthInfo.getLiveId());
                        }
                        if (null != liveInfo) {
                            liveInfo.setStreams(streams);
                        }
                        String errCode = liveAuthInfo.getErrCode();
                        String errMsg = liveAuthInfo.getErrMsg();
                        // Any non-null result is reported with status 600001, the live id and the
                        // parsed object under "data".
                        bundle.putInt("status_code", 600001);
                        bundle.putString("liveId", liveAuthInfo.getLiveId());
                        bundle.putParcelable("data", liveAuthInfo);
                    } else {
                        // A null result reports status 600004. ec joins the request's base code
                        // with its status code, and subcode carries the HTTP code.
                        bundle = resultBuilder.setStatusCode(600004).setEc(request.getBaseEc() + request.getStatusCode()).setSubcode(request.getHttpCode()).setLogContent(request.getLogContent()).build();
                    }
                    // A cancel that arrives while the request is in flight suppresses the event,
                    // but the fields above have already been updated.
                    if (mediaDataListener != null && !isCancelled()) {
                        mediaDataListener.onMediaDataEvent(6001, bundle);
                    }
                }
            };
        }
        liveRequest.setOnResultListener(resultListener);
        liveRequest.executeOnPoolExecutor();
    }

    @Override
    public void requestLive(String liveId) {
        // Storing the id in the params bundle lets it travel with the bundle that requestLive
        // hands to LiveRequest.
        mediaDataParams.putString("liveid", liveId);
        requestLive();
    }

    @Override
    public void requestGSLB(String domain) {
        if (isCancelled()) {
            return;
        }
        // Unlike requestLive, this marks the object active until the callback ends. getGslbUseTime
        // reports the span between markGslbStart and finishGslb.
        markGslbStart();
        setActive(true);
        LeLog.dPrint("LiveMediaData", "开始访问调度服务器" + domain);
        GslbRequest gr = new GslbRequest();
        gr.setDomain(domain);
        gr.setContext(context);
        gr.setOnResultListener(new HttpRequest.OnResultListener() {
            @Override
            public void OnRequestResult(HttpRequest request, Object result) {
                finishGslb();
                setActive(false);
                Bundle bundle = new Bundle();
                resultBuilder = new ResultBuilder(bundle, request);
                if (result != null) {
                    NodeInfoList nodeInfoList = (NodeInfoList) result;
                    // An error response is reported with status 600003 and stats 473. The server's
                    // code goes into both error_code and subcode, and ec is the base code followed
                    // by "0000". Code "444" also logs an overload message.
                    if (nodeInfoList.isError()) {
                        String errorCode = nodeInfoList.getErcode();
                        if ("444".equals(errorCode)) {
                            LeLog.ePrint("LiveMediaData", "CDN过载保护 ,直播无法播放");
                        }
                        bundle = resultBuilder
                                .setStatusCode(600003)
                                .setStatsCode(473)
                                .setErrorCode(nodeInfoList.getErcode())
                                .setErrorMsg(nodeInfoList.getErrinfo())
                                .setEc(request.getBaseEc() + "0000")
                                .setSubcode(nodeInfoList.getErcode())
                                .setLogContent(request.getLogContent())
                                .build();

                        logResult("请求调度error", request.getHttpCode(), nodeInfoList.getErcode(), nodeInfoList.getErrinfo());
                    } else {
                        // A successful node list is sent as status 600001 with the list under
                        // "data".
                        bundle.putInt("status_code", 600001);
                        bundle.putParcelable("data", nodeInfoList);
                    }
                } else {
                    // A null result means no parsed node list, so only the HTTP code is logged and
                    // the same 600004 error bundle as in requestLive is built.
                    logResult("请求调度error", request.getHttpCode(), null, null);
                    bundle = resultBuilder.setStatusCode(600004).setEc(request.getBaseEc() + request.getStatusCode()).setSubcode(request.getHttpCode()).setLogContent(request.getLogContent()).build();
                }
                if (mediaDataListener != null && !isCancelled()) {
                    mediaDataListener.onMediaDataEvent(6002, bundle);
                }
            }
        });
        gr.executeOnPoolExecutor();
    }

    @Override
    public void resetLiveInfo(LiveInfo liveInfo) {
        this.liveInfo = liveInfo;
    }

    @Override
    public String getUserId() {
        // Reads the customerId key from the shared params, or returns null before any params are
        // set.
        return mediaDataParams != null ? mediaDataParams.getString("customerId") : null;
    }

    @Override
    public String getVideoId() {
        return liveInfo != null ? liveInfo.getLiveId() : null;
    }

    @Override
    public String getmActivityBeginTime() {
        return activityBeginTime;
    }

    @Override
    public String findUrlByRate(String rateType) {
        // The fixed parameters sit in a HashMap, so their order in the URL follows the map's
        // iteration order and not the order in which they are put.
        Map<String, String> params = new HashMap<String, String>();
        params.put("tag", "live");
        params.put("platid", "10");
        params.put("splatid", "1080");
        params.put("format", "1");
        params.put("expect", "3");
        params.put("scheme", "rtmp");
        params.put("ext", "m3u8");

        Uri.Builder urlBuilder = new Uri.Builder();
        for (String key : params.keySet()) {
            urlBuilder.appendQueryParameter(key, params.get(key));
        }
        // A Uri built with only a query turns into a string that starts with "?". Dropping that
        // character and adding "&" in front turns "?tag=live&..." into "&tag=live&...", which can
        // be appended to a stream URL that already has its own query.
        String customerParams = "&" + urlBuilder.build().toString().substring(1);

        // Only the first stream whose rate type equals rateType is used. No streams or no match
        // gives null.
        if (liveInfo != null && liveInfo.getStreams() != null && liveInfo.getStreams().size() > 0) {
            for (Stream stream : liveInfo.getStreams()) {
                if (stream.getRateType().equals(rateType)) {
                    String url = stream.getStreamUrl();
                    if (mediaDataParams.getBoolean("usehls", false)) {
                        // replace changes every "rtmp" in the parameter string, which here is the
                        // scheme=rtmp pair, turning it into scheme=hls.
                        url = url + customerParams.replace("rtmp", "hls");
                    } else {
                        url = url + customerParams;
                    }
                    return url;
                }
            }
        }
        return null;
    }

    @Override
    public void cancel() {
        super.cancel();
        // Also drops the last auth result along with setting the cancelled flag.
        liveAuthInfo = null;
    }

}
