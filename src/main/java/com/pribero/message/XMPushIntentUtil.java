/*
 * Routes a push payload to a screen, all from the constructor. The content is URL-decoded and
 * parsed as JSON. Its "notify_effect" integer sends the "data" value, as a JSON string, to
 * goNative (2) or goWeb (3). Any other value opens LoadingActivity. Both helpers parse the data
 * with fastjson. They start the target screen directly when AppUtil reports the main tab activity
 * exists, and go through MainStartAction otherwise. JSON errors are printed; exceptions in the
 * helpers are ignored.
 */
package com.pribero.message;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.pribero.aipingke.activity.LoadingActivity;
import com.pribero.aipingke.activity.club.ClubMainTabAvtivity;
import com.pribero.aipingke.activity.playball.ActivityDetailActivity;
import com.pribero.aipingke.pushmodel.PushNativeEntity;
import com.pribero.aipingke.pushmodel.PushNews;
import com.pribero.aipingke.util.AppUtil;
import com.pribero.aipingke.util.MainStartAction;
import com.pribero.webview.WebViewActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class XMPushIntentUtil {
    private Context context;
    private final String NOTIFY_EFFECT = "notify_effect";
    private final int TYPE_NATIVE = 2;//内部
    private final int TYPE_WEB = 3;//跳转到网页
    public XMPushIntentUtil(Context context,String pushContent) {
        this.context = context;
        // Percent escapes are decoded before parsing; text without them passes through unchanged.
        pushContent = Uri.decode(pushContent);
        Log.d("","============push   CONTENT==="+pushContent);
        try {
            JSONObject js = new JSONObject(pushContent);
            String notify = js.getString(NOTIFY_EFFECT);
            // Gives JSON text whether "data" holds a nested object or a string; a missing key
            // throws JSONException.
            String json = js.get("data").toString();
            // A non-numeric notify_effect throws NumberFormatException, which the JSONException
            // handler does not catch.
            int notifyType = Integer.parseInt(notify);
            Log.d("type","type"+notifyType);
            switch (notifyType) {
                case TYPE_NATIVE:
                    goNative(json);
                    break;
                case TYPE_WEB:
                    goWeb(json);
                    break;
                default:
                    Intent intent = new Intent(context, LoadingActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // This call replaces the previous flags, leaving NEW_TASK plus CLEAR_TOP;
                    // NEW_TASK is required when the context is not an Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The table field picks the last startAction argument. "article" passes 3 and "video" passes
     * 2, both forwarding id, comment count and table. Any other table passes empty strings and 0.
     * For example, table "video" with the main tab present calls WebViewActivity.startAction(...,
     * 2). A null table throws in equals and is silently dropped.
     */
    private void goWeb( String json) {
        try {
            PushNews newsEntity = com.alibaba.fastjson.JSONObject.parseObject(json, PushNews.class);
            if (newsEntity != null) {
                if(newsEntity.getTable().equals("article")){
                    if(AppUtil.isHasMainTabActivity(context)){
                        WebViewActivity.startAction(context,newsEntity.getTitle(),newsEntity.getUrl(),newsEntity.getId(),newsEntity.getCommentCount(),newsEntity.getTable(),3);
                    }else{
                        MainStartAction.startPushActionWeb(context,newsEntity.getTitle(),newsEntity.getUrl(),newsEntity.getId(),newsEntity.getCommentCount(),newsEntity.getTable(),3);
                    }
                }else if(newsEntity.getTable().equals("video")){
                    if(AppUtil.isHasMainTabActivity(context)){
                        WebViewActivity.startAction(context,newsEntity.getTitle(),newsEntity.getUrl(),newsEntity.getId(),newsEntity.getCommentCount(),newsEntity.getTable(),2);
                    }else{
                        MainStartAction.startPushActionWeb(context,newsEntity.getTitle(),newsEntity.getUrl(),newsEntity.getId(),newsEntity.getCommentCount(),newsEntity.getTable(),2);
                    }
                }else{
                    if(AppUtil.isHasMainTabActivity(context)){
                        WebViewActivity.startAction(context,newsEntity.getTitle(),newsEntity.getUrl(),"","","",0);
                    }else{
                        MainStartAction.startPushActionWeb(context,newsEntity.getTitle(),newsEntity.getUrl(),"","","",0);
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * nativeType "1" opens activity details by aid, and "3" opens the club screen by cid and
     * title. "2" instead checks foreground state: in the background it calls MainStartAction with
     * 3, in the foreground it broadcasts "pushUserCenterReceiver". Other types do nothing.
     */
    private void goNative( String json) {
        try {
            PushNativeEntity nativeEntity = com.alibaba.fastjson.JSONObject.parseObject(json, PushNativeEntity.class);
            if(nativeEntity.getNativeType().equals("1")){
                //活动详情
                if(AppUtil.isHasMainTabActivity(context)){
                    ActivityDetailActivity.startAction(context,nativeEntity.getAid());
                }else{
                    MainStartAction.startPushActionNative(context, 1,nativeEntity.getAid(),"活动详情");
                }
            }else if(nativeEntity.getNativeType().equals("2")){
                if(!AppUtil.isAppOnForeground(context)){
                    MainStartAction.startAction(context,3,"","");
                }else{
                    Intent mIntent = new Intent("pushUserCenterReceiver");
                    context.sendBroadcast(mIntent);
                }
            }else if(nativeEntity.getNativeType().equals("3")){
                if(AppUtil.isHasMainTabActivity(context)){
                    ClubMainTabAvtivity.startAction(context,nativeEntity.getCid(),nativeEntity.getTitle());
                }else{
                    MainStartAction.startPushActionNative(context,3,nativeEntity.getCid(),nativeEntity.getTitle());
                }
            }
        } catch (Exception e) {

        }
    }
}
