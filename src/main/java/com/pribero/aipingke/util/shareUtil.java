/*
 * Thin wrappers over ShareSDK. showShare turns null or empty fields into empty strings, swaps a
 * missing or non-web image for a default picture, and opens OnekeyShare in silent mode. It shows
 * either the all-platform chooser or a single named platform. login drops any saved authorization
 * for the named platform and asks it for user info. It reports the platform's user id, name and
 * icon together with the caller's loginName.
 */
package com.pribero.aipingke.util;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.pribero.aipingke.myinterface.ShareListener;

import java.util.HashMap;

public class shareUtil {

    // 分享图片默认图片
    private static final String DEFAULT_IMG = "http://app.share-host.example//bztemplate/brand/img/apple-logo.png";

    public static void showShare(final Context context, String shareName, String content, String image, String title, String url, String description, ShareListener shareListener) {
        ShareSDK.initSDK(context);
        final OnekeyShare oks = new OnekeyShare();
        if (shareListener != null) {
            oks.setShareListener(shareListener);
        }
        // Empty defaults mean OnekeyShare always receives non-null title, text and URL values.
        String mcontent = "";
        String mtitle = "";
        String murl = "";
        if (content != null && content.length() > 0) {
            mcontent = content;
        }

        String mimage;
        if (!AppUtil.isEmpty(image) && (image.contains("http://") || image.contains("https://"))) {
            mimage = image;
        } else {
            mimage = DEFAULT_IMG;
        }
        if (title != null && title.length() > 0) {
            mtitle = title;
        }
        if (url != null && url.length() > 0) {
            murl = url;
        }
        if (description != null && description.length() > 0) {
        }
        oks.setTitle(mtitle);
        oks.setSilent(true);
        // The same link is used both for the title link and for the shared page URL.
        oks.setTitleUrl(murl);
        oks.setText(mcontent);
        oks.setImageUrl(mimage);
        oks.setUrl(murl);
        // 启动分享GUI
        if (shareName.equals("all")) {
            oks.show(context);
        } else {
            oks.setPlatform(shareName);
            oks.show(context);
        }

    }

    public static void showShare(Context context, String shareName, String content, String image, String title, String url, String description) {
        showShare(context, shareName, content, image, title, url, description, null);
    }

    public interface LoginOthreListener {
        void success(String userId, String userName, String loginName, String iconUrl);
    }

    public static void login(final Context context, String PlatformName, final String loginName, final LoginOthreListener loginListener) {
        ShareSDK.initSDK(context);
        //   获取登录权限
        Platform plat = ShareSDK.getPlatform(PlatformName);
        // Removing a still-valid authorization makes the user authorize again on every login.
        if (plat.isAuthValid()) {
            plat.removeAccount(true);
        }
        plat.SSOSetting(false);

        //  监听登陆回调
        plat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                Toast.makeText(context, "登录失败", Toast.LENGTH_SHORT).show();
                Log.d("", "===err===" + throwable.getMessage());
            }

            @Override
            public void onComplete(Platform plat, int i, HashMap<String, Object> hashMap) {
                // Only user-info completions, which come from showUser below, reach the listener;
                // other action codes are ignored.
                if (i == Platform.ACTION_USER_INFOR) {
                    if (loginListener != null) {
                        Log.d("", "======qqicon===" + plat.getDb().getUserIcon());
                        // loginName is passed through untouched to tell the caller which login
                        // this result belongs to.
                        loginListener.success(plat.getDb().getUserId(), plat.getDb().getUserName(), loginName, plat.getDb().getUserIcon());
                    }
                }
            }

            @Override
            public void onCancel(Platform platform, int i) {
                Toast.makeText(context, "登录取消", Toast.LENGTH_SHORT).show();
                Log.d("", "===cancle===");
            }
        });

        // 获取用户信息（会先完成授权）
        plat.showUser(null);
    }
}
