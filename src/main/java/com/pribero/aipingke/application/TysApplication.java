/*
 * Sets up process-wide services at app start and holds the app-wide state that screens read back.
 * onCreate stores the static instance, then brings up networking, both image loaders, the map SDK,
 * push, analytics and two video players. Last, it schedules a background read of the bundled city
 * list. CityFileAsyncTask reads the file off the main thread, then parses it and stores it in
 * allcityEntity back on the main thread. getAllcityEntity therefore returns null until that
 * finishes, or for the whole run if reading or parsing fails. The notification center is created
 * on first request, and the player callbacks set cdeInitSuccess.
 */
package com.pribero.aipingke.application;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.baidu.mapapi.SDKInitializer;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.lecloud.sdk.config.LeCloudPlayerConfig;
import com.lecloud.sdk.listener.OnInitCmfListener;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.L;
import com.umeng.analytics.MobclickAgent;
import com.pribero.aipingke.model.club.GetCityEntity;
import com.pribero.aipingke.net.VolleyQueueManager;
import com.pribero.aipingke.notification.NotificationCenter;
import com.pribero.aipingke.util.BaseFileUtils;
import com.pribero.aipingke.util.CrashHandler;
import com.pribero.aipingke.util.LogUtil;
import com.pribero.aipingke.util.image.ImagePipelineConfigFactory;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.youku.cloud.player.YoukuPlayerConfig;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

public class TysApplication extends Application {
    private NotificationCenter notificationCenter = null;
    private GetCityEntity allcityEntity;
    /**
     * Set in onCreate before the other setup steps, so later code in the process can reach the
     * application through getInstance; it is null until onCreate runs.
     */
    public static TysApplication instance;//Application单例

    /**
     * Written only by the LeCloudPlayerConfig callbacks: true after a start-success callback,
     * false after a start failure or a disconnect, and false from launch until a callback arrives.
     */
    public static boolean cdeInitSuccess = false;

    /**
     * Application初始化工作
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // Runs first, so it is in place before any later setup step executes.
        CrashHandler.getInstance(this);

        instance = this;
        // These components get the application context, which lives as long as the process, rather
        // than a short-lived activity.
        VolleyQueueManager.init(getApplicationContext());
        initImageLoader(getApplicationContext());
        // 在使用SDK各组件之前初始化context信息，传入ApplicationContext
        SDKInitializer.initialize(getApplicationContext());
        Fresco.initialize(this, ImagePipelineConfigFactory.getImagePipelineConfig(getApplicationContext()));
        //=======================================小米推送======================
        MiPushClient.registerPush(this, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
        initYouku();
        // initLetv does nothing in any process whose name differs from the package name.
        initLetv();
        // shouldInit is true only for the main process, so the register call inside runs there
        // alone.
        if (shouldInit()) {
            MiPushClient.registerPush(this, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
        }

        //子线程获取城市列表json字符串
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                new CityFileAsyncTask().execute();
            }
        }, 100);
    }

    private boolean shouldInit() {
        // Logs the per-app memory class, in megabytes, before scanning the running processes.
        ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
        LogUtil.e("memory===========", "" + am.getMemoryClass());
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            // A match needs both this pid and the package name as process name, so a secondary
            // process of the same app with a different process name gets false.
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 设置ImageLoaderConfiguration配置
     *
     * @param context
     */
    public static void initImageLoader(Context context) {
        // 自定义磁盘缓存路径
        File imgFile = new File(BaseFileUtils.getImageCachePath(context));

        // Threads run two steps below normal priority, each URI keeps one cached size in memory,
        // and disk files are named by the MD5 of their URI. The disk size is 30 * 1024 * 1024 =
        // 31,457,280 bytes. Memory and disk caching are on by default, newest requests are served
        // first (LIFO), and the disk cache is an UnlimitedDiskCache at the app's image cache path.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCacheSize(30 * 1024 * 1024)
                .defaultDisplayImageOptions(
                        new DisplayImageOptions.Builder().cacheOnDisk(true)
                                .cacheInMemory(true)
                                .build()).tasksProcessingOrder(QueueProcessingType.LIFO)
                .writeDebugLogs() // Remove for release app
                .discCache(new UnlimitedDiskCache(imgFile)).build();
        L.disableLogging();
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(config);
    }

    /**
     * Created on first request and then reused, so every caller, including fragments via getApp,
     * shares one NotificationCenter.
     */
    public NotificationCenter getNotificationCenter() {
        if (notificationCenter == null) {
            notificationCenter = new NotificationCenter();
        }
        return notificationCenter;
    }

    /**
     * 获取application
     *
     * @return TysApplication
     */
    public static TysApplication getInstance() {
        return instance;
    }

    public GetCityEntity getAllcityEntity() {
        return allcityEntity;
    }

    public void setAllcityEntity(GetCityEntity allcityEntity) {
        this.allcityEntity = allcityEntity;
    }

    //子线程读取城市列表json字符串
    public class CityFileAsyncTask extends AsyncTask<Integer, Integer, String> {
        @Override
        protected String doInBackground(Integer... params) {
            String json;
            try {
                // Reads the whole city.json asset on the worker thread, taking available() as its
                // length, and decodes the bytes as UTF-8.
                InputStream is = getAssets().open("city.json");
                int size = is.available();
                // Read the entire asset into a local byte buffer.
                byte[] buffer = new byte[size];
                is.read(buffer);
                is.close();
                // Convert the buffer into a string.
                json = new String(buffer, "UTF-8");
            } catch (IOException e) {
                e.printStackTrace();
                // A null result makes onPostExecute skip parsing, so allcityEntity stays as it
                // was.
                return null;
            }
            return json;
        }

        @Override
        protected void onPostExecute(String cityString) {
            super.onPostExecute(cityString);
            if (!TextUtils.isEmpty(cityString)) {
                try {
                    // fastjson maps the text onto GetCityEntity; any parse exception is only
                    // printed, and the field keeps its previous value.
                    GetCityEntity entity = JSON.parseObject(cityString, GetCityEntity.class);
                    setAllcityEntity(entity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // attachBaseContext runs before onCreate, so classes from secondary dex files can be
        // loaded by the time onCreate starts.
        MultiDex.install(this);
    }

    private void initYouku() {
        YoukuPlayerConfig.setClientIdAndSecret("YOUR_YOUKU_CLIENT_ID", "YOUR_YOUKU_CLIENT_SECRET");
        YoukuPlayerConfig.onInitial(this);
        YoukuPlayerConfig.setLog(false);
    }

    private void initLetv() {
        // getProcessName can return null, in which case the equals check is false and the SDK is
        // not set up.
        String currProcessName = getProcessName(this, android.os.Process.myPid());
        if (getApplicationInfo().packageName.equals(currProcessName)) { //主进程
            try {
                PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                // The listener below captures this same map, so a re-initialisation after a
                // disconnect reuses identical settings.
                LinkedHashMap<String, String> mConfigMap = new LinkedHashMap<String, String>(); // 可选
                mConfigMap.put("hostType", "1");
                mConfigMap.put("logOutPut", "3");
                mConfigMap.put("cdePort", "false");
                mConfigMap.put("schemeType", "0");

                // Version name, version code as text and package name come from this app's
                // PackageInfo. If getPackageInfo throws NameNotFoundException, the outer catch
                // prints it and init is never called.
                mConfigMap.put("appVersionName", packageInfo.versionName);
                mConfigMap.put("appVersionCode", packageInfo.versionCode + "");
                mConfigMap.put("appPackageName", getPackageName());
                mConfigMap.put("appName", "bcloud_android");

                /**设置log OutPutType*/
                LeCloudPlayerConfig.setLogOutputType(0);
                /**初始化乐视设置*/
                LeCloudPlayerConfig.setmInitCmfListener(new OnInitCmfListener() {
                    @Override
                    public void onCdeStartSuccess() {
                        /**cde启动成功*/
                        cdeInitSuccess = true;
                        Log.d("huahua", "onCdeStartSuccess: ");
                    }

                    @Override
                    public void onCmfCoreInitSuccess() {

                    }

                    @Override
                    public void onCdeStartFail() {
                        /**cde启动失败*/
                        cdeInitSuccess = false;
                        Log.d("huahua", "onCdeStartFail: ");
                    }

                    @Override
                    public void onCmfCoreInitFail() {
                    }

                    @Override
                    public void onCmfDisconnected() {
                        /**cde crash ,需要重新cmfcore*/
                        try {
                            // The flag is cleared before init is retried with the same map; a
                            // failure in the retry is only printed.
                            cdeInitSuccess = false;
                            LeCloudPlayerConfig.init(getApplicationContext(), mConfigMap);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                /*sdk 初始化*/
                LeCloudPlayerConfig.init(getApplicationContext(), mConfigMap);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Searches the running processes for the pid and returns its name, or null when the list is
     * null or no entry matches.
     */
    public static String getProcessName(Context cxt, int pid) {
        ActivityManager am = (ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
        if (runningApps == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
            if (procInfo.pid == pid) {
                return procInfo.processName;
            }
        }
        return null;
    }

    public static final String TAG = "MipushInfo";

}
