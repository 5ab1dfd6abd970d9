/*
 * Opens MainActivity from any Context with NEW_TASK and CLEAR_TOP, so an existing instance is
 * brought forward and the screens above it are cleared. Both push methods then open a further
 * screen: startPushActionWeb opens a web page, and startPushActionNative opens a native screen
 * chosen by cate. startAction opens only MainActivity and passes the target tab, article URL and
 * title as extras under IntentData keys.
 */
package com.pribero.aipingke.util;

import android.content.Context;
import android.content.Intent;

import com.pribero.aipingke.activity.MainActivity;
import com.pribero.aipingke.activity.club.ClubMainTabAvtivity;
import com.pribero.aipingke.activity.playball.ActivityDetailActivity;
import com.pribero.webview.WebViewActivity;

/**
 * 
 * 类名称：MainStartAction <br>
 * 类描述：统一获取MainActivity的一些跳转 <br>
 */
public class MainStartAction {

    public static final Class<?> mainClass = MainActivity.class;

    /**
     * 
     * startPushActionWeb:推送打开网页并且设置好任务栈. <br>
     * 
     * @param activity
     * @param title
     * @param url
     * @param id
     * @param commentCount
     * @param table
     * @param type
     */
    public static void startPushActionWeb(Context activity, String title, String url, String id, String commentCount, String table,
            int type) {
        Intent intent = new Intent(activity, mainClass);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // setFlags replaces the flags instead of adding to them, so the flags in force are
        // NEW_TASK plus CLEAR_TOP. NEW_TASK is needed because the Context passed in need not be an
        // Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        WebViewActivity.startAction(activity, title, url, id, commentCount, table, type);
    }

    public static void startPushActionNative(Context activity,int cate, String articleId, String name) {
        Intent intent = new Intent(activity, mainClass);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        // cate 1 opens the activity detail screen and cate 3 opens the club tab screen. With any
        // other value, for example 2, only MainActivity is shown.
        if(cate == 1){
            ActivityDetailActivity.startAction(activity, articleId);
        }else if(cate == 3){
            ClubMainTabAvtivity.startAction(activity, articleId, name);
        }
    }

    /**
     * 
     * startAction:跳转到首页指定Table. <br>
     * 
     * @param table
     * @param url 文章地址，可为null
     * @param title 有文章title title,无文章title = null
     */
    public static void startAction(Context contxt, int table, String url, String title) {

        Intent localIntent = new Intent(contxt, mainClass);
        // The tab index goes under GO_MAINTAB_TYPE, and url and title may be null. In that case
        // the extras are stored as null and the receiver reads null for them.
        localIntent.putExtra(IntentData.GO_MAINTAB_TYPE, table);
        localIntent.putExtra(IntentData.NEWS_URL, url);
        localIntent.putExtra(IntentData.NEWS_TITLE, title);
        localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        contxt.startActivity(localIntent);
    }
}
