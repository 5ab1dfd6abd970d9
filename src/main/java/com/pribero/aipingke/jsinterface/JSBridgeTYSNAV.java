/*
 * Connects page script in a WebView to native screens, dialogs, device data and the host screen's
 * Handler; every @JavascriptInterface method can be called from JavaScript, and such calls arrive
 * on a WebView background thread rather than the UI thread. Most methods either wrap their
 * arguments in a Message with an integer what code and send it to mHandler, or start another
 * activity straight away through mContext, which must be an Activity (often a BaseActivity).
 * Answers go back to the page by loading "javascript:" URLs that name a callback the page
 * supplied, always posted to the WebView or Handler thread first. Extras queued by appendIntent
 * live in intentValue until mkNewIntent.ini copies them into a launch. Share results come back
 * through the ShareListener methods and are sent on to window.triggerEvent in the page.
 */
package com.pribero.aipingke.jsinterface;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.alibaba.fastjson.JSON;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.pribero.aipingke.R;
import com.pribero.aipingke.activity.PicturePlayerActivity;
import com.pribero.aipingke.activity.club.ClubMainTabAvtivity;
import com.pribero.aipingke.activity.comment.CommentListActivity;
import com.pribero.aipingke.activity.comment.CommentPublishActivity;
import com.pribero.aipingke.activity.home.ActSearch;
import com.pribero.aipingke.activity.home.ActTeachAlbumDetail;
import com.pribero.aipingke.activity.home.NewsPictureActivity;
import com.pribero.aipingke.activity.localservices.BaiduGetAddressActivity;
import com.pribero.aipingke.activity.me.video.ActMainMyDownloadVideo;
import com.pribero.aipingke.activity.playball.ActivityDetailActivity;
import com.pribero.aipingke.activity.store.ActStoreArea;
import com.pribero.aipingke.activity.store.AddCarDialogActivity;
import com.pribero.aipingke.activity.store.ShopCarActivity;
import com.pribero.aipingke.activity.user.LoginActivity;
import com.pribero.aipingke.activity.user.center.UserCenterMainActivity;
import com.pribero.aipingke.base.BaseActivity;
import com.pribero.aipingke.base.BaseDialog;
import com.pribero.aipingke.model.JSClubDetailData;
import com.pribero.aipingke.model.JSClubHomeData;
import com.pribero.aipingke.model.JSOpenNewOrVideoEntity;
import com.pribero.aipingke.model.JsLtvAct;
import com.pribero.aipingke.model.OpenWidowsData;
import com.pribero.aipingke.model.me.MyLeDownloadInfo;
import com.pribero.aipingke.model.shareData;
import com.pribero.aipingke.model.store.JsGoods;
import com.pribero.aipingke.model.web.Comment;
import com.pribero.aipingke.model.web.ShareReturn;
import com.pribero.aipingke.model.web.TriggerEventEntity;
import com.pribero.aipingke.myinterface.ShareListener;
import com.pribero.aipingke.util.AppUtil;
import com.pribero.aipingke.util.GetNetworkType;
import com.pribero.aipingke.util.LogUtil;
import com.pribero.aipingke.util.MainStartAction;
import com.pribero.aipingke.util.PhoneMsgUtil;
import com.pribero.aipingke.util.dalog.VideoDownloadDialog;
import com.pribero.aipingke.util.shareUtil;
import com.pribero.aipingke.video.LsTvLiveActivity;
import com.pribero.webview.WebViewActivity;

import java.io.File;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class JSBridgeTYSNAV implements ShareListener {

    /**
     * One static instance shared by every bridge and reachable through the class name;
     * setShareData builds its own separate object rather than filling this one.
     */
    public static shareData shareData = new shareData();

    /**
     * Extra key under which mkNewIntent.ini stores the page URL, so the started activity must read
     * the URL back under this same key.
     */
    private String urlPre = "com.pribero.tiyushe.url";


    /**
     * Extras queued by appendIntent, keyed with a "com.pribero.tiyushe." prefix; a repeated name
     * replaces the earlier value, and nothing here removes entries, so every later ini call copies
     * all of them into its launch.
     */
    private Map<String, String> intentValue = new HashMap<String, String>();
    private static final String TAG = "JSBridgeTYSNAV";
    private Context mContext;
    private WebView mWebView;
    /**
     * Created anew by each contentGPS call; the location callback stops whichever client this
     * field holds when the result arrives.
     */
    private LocationClient mLocClient;
    /**
     * Builds an Intent for one activity class: mSingle adds clear-top and single-top flags, and
     * retCode picks between a plain start and a start for result.
     */
    class mkNewIntent {
        private Intent mIntent;
        private boolean mSingle = false;

        /**
         * The value -100 means "no result wanted"; any other value is used as the
         * startActivityForResult request code.
         */
        private int retCode = -100;

        /**
         * mContext must be an Activity by the time ini runs, because ini casts it for
         * startActivityForResult and for the transition animation.
         */
        mkNewIntent(Class<?> cls, boolean single, int setCode) {
            mIntent = new Intent(mContext, cls);
            mSingle = single;
            retCode = setCode;
        }

        /**
         * Does nothing at all when url is null. Otherwise it attaches the url, flags and queued
         * extras, starts the activity and applies a slide-in/slide-out animation. Example: new
         * mkNewIntent(X.class, true, 5).ini("u") calls startActivityForResult(intent, 5) with the
         * url under urlPre and CLEAR_TOP|SINGLE_TOP set.
         */
        public void ini(String url){
            if (url != null) {
                mIntent.putExtra(urlPre, url);
                if (mSingle) {
                    // With both flags, if the target is already in the task, the activities above
                    // it are closed and that existing instance receives the intent instead of a
                    // new one being made.
                    mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_SINGLE_TOP);

                }
                if(intentValue.size()>0){
                    for(String k: intentValue.keySet()){
                        Log.e("append intvalue::", "-----------"+intentValue.get(k));
                        mIntent.putExtra(k, intentValue.get(k));
                    }

                }
                // overridePendingTransition runs after either kind of start, because it only
                // affects the transition that has just been requested.
                if (retCode != -100) {
                    ((Activity) mContext).startActivityForResult(mIntent,
                            retCode);
                } else {
                    mContext.startActivity(mIntent);
                }
                ((Activity) mContext).overridePendingTransition(
                        android.R.anim.slide_in_left,
                        android.R.anim.slide_out_right);

            }
        }

    }
    private Handler mHandler;
    /**
     * c is cast to Activity or BaseActivity by many methods. han receives every message code sent
     * below and also runs the posted Runnables that touch views and dialogs.
     */
    public JSBridgeTYSNAV(Context c, WebView web, Handler han) {
        mContext = c;
        mWebView = web;
        mHandler=han;
    }


    /**
     * Builds default key=value lines for a named store: "settings" gives
     * "set_notify_all=y\nset_notify_voice=y\n", "user" gives three empty keys, and any other name
     * gives "". A null file throws NullPointerException at equals.
     */
    private String getDefault(String file) {

        String dContent = "";
        if (file.equals("settings")) {
            dContent = "set_notify_all=y\n";
            dContent += "set_notify_voice=y\n";

        } else if (file.equals("user")) {
            dContent += "tys_login=\n";
            dContent += "sso_uid=\n";
            dContent += "sso_login=\n";
        }

        return dContent;

    }

    /**
     * Runs the Runnable on the calling thread while holding this bridge's monitor; it does not
     * move the work to the UI thread.
     */
    public synchronized void UIThreadRun(Runnable runner) {
            runner.run();

    }
    /**
     * The visibility change is posted through mWebView so it runs on the UI thread. A layout
     * without gset is skipped, and errors such as a context that is not an Activity are caught and
     * printed.
     */
    @JavascriptInterface
    public void hideMenuBtn(){
        mWebView.post(new Runnable() {
            public void run() {
                try{
                    LinearLayout gset = (LinearLayout) ((Activity) mContext)
                            .findViewById(R.id.gset);
                if (gset != null) {
                    gset.setVisibility(View.GONE);


                } }catch (Exception e){
                        e.printStackTrace();
                }
            }
        });
    }

    /**
     * Not exposed to JavaScript, and it sets the text directly, so it must be called on the UI
     * thread. ""+title turns null into "null"; a missing title view gives a NullPointerException,
     * which is caught.
     */
    public void _updateAppTitle(String title) {
        TextView vtitle=(TextView) ((Activity) mContext).findViewById(R.id.gtitlebar);
        try {
            vtitle.setText(""+title);
        }catch (Exception e){
                e.printStackTrace();
        }

    }

    /**
     * Sends the toggle string to the host handler unparsed.
     */
    @JavascriptInterface
    public void setFavorites (String toggle){
        Log.d("", "=======web l ogin===");

        // The what code is the only thing that tells the host handler what was asked for, so it
        // must match a case there; obj carries the page's raw string.
        Message message=new Message();
        message.what= 4130;
        message.obj=toggle;
        mHandler.sendMessage(message);
    }

    /**
     * Opens the comment editor only when both id and type are non-empty by AppUtil.isEmpty;
     * mContext must be a BaseActivity.
     */
    @JavascriptInterface
    public void openCommentBox(String id, String type){
        if(!AppUtil.isEmpty(id) && !AppUtil.isEmpty(type)){
            CommentPublishActivity.startAction((BaseActivity) mContext,0,"写评论",id,type,"");
        }

    }
    /**
     * Parses json into MyLeDownloadInfo and shows the download dialog, passing it the original
     * json, only when getLine() equals "letv"; any other line gives a toast. Parse failures or a
     * null result are caught and printed.
     */
    @JavascriptInterface
    public void downloadVideo(String json) {
        if (!AppUtil.isEmpty(json)) {
            Log.e("===",json);
            try {
                MyLeDownloadInfo tlet= JSON.parseObject(json, MyLeDownloadInfo.class);
                String re = tlet.getLine();
                if ("letv".equals(re)){
                    VideoDownloadDialog downloadDialog = new VideoDownloadDialog(mContext, json);
                    downloadDialog.show();
                }else{
                    showToast("该视频暂时不支持离线");
                }

            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
    /**
     * Sends the params string to the host handler unchanged.
     */
    @JavascriptInterface
    public void getCacheStatus(String params){
        LogUtil.d("========getCacheStatus==="+params);
        Message message=new Message();
        message.what= 4166;
        message.obj=params;
        mHandler.sendMessage(message);
    }
    /**
     * Sends the article array string to the host handler unchanged.
     */
    @JavascriptInterface
    public void showWriteArticle (String arr){

        LogUtil.d("showWriteArticle","========arr==="+arr);
        Message message=new Message();
        message.what=4152;
        message.obj=arr;
        mHandler.sendMessage(message);

    }
    /**
     * Starts the class held in MainStartAction.mainClass without flags, so it is stacked on top of
     * the current task; a null context is skipped and launch errors are printed.
     */
    @JavascriptInterface
    public void backToHomePage() {
        try {
            if (mContext != null) {
                Intent intent = new Intent(mContext, MainStartAction.mainClass);
                mContext.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the "onRefresh" string from a JSON object and sends it on. Example: {"onRefresh":"cb"}
     * sends a message whose obj is "cb". Non-JSON input or a missing key throws before anything is
     * sent, and the exception is swallowed.
     */
    @JavascriptInterface
    public void pullRefresh (String params){
        String msg = null;
        try {
            JSONObject json = new JSONObject(params);
            msg = json.getString("onRefresh");
            Message message=new Message();
            message.what=4165;
            message.obj=msg;
            mHandler.sendMessage(message);
        }catch (Exception e){

        }
        LogUtil.d("pullrefresh", params);


    }

    /**
     * WebView.reload must run on the WebView's thread, so it is posted through the handler instead
     * of being called on the JavaScript thread.
     */
    @JavascriptInterface
    public void reloadPage(){

        LogUtil.d("JavascriptInterface","========reloadPage");
        try {
            this.mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mWebView.reload();
                }
            });
        }catch (Exception e){
                e.printStackTrace();
        }

    }

    /**
     * params names a page function that is called with the IMEI as one quoted string argument; for
     * example, params "onId" loads javascript:onId('<imei>').
     */
    @JavascriptInterface
    public void getCurIdentify(final String params){
        mWebView.post(new Runnable(){
            public void run(){
                String imei = PhoneMsgUtil.getPhoneIMEI(mContext);
                mWebView.loadUrl("javascript:" + params + "('"+imei+"')");
            }
        });
    }
    /**
     * Unlike most methods, the arguments travel in the Message's Bundle (read with getData) and
     * not in obj; note that isclose is stored under the key "isClose".
     */
    @JavascriptInterface
    public void loadVideo(String linkKey,String vid,String isLive,String ratio,String isclose){

        Log.d("JS__loadVideo", "=======loadVieo==="+vid);
        Message message=new Message();
        message.what=4133;
        Bundle bundle=new Bundle();
        bundle.putString("linkKey", linkKey);
        bundle.putString("vid", vid);
        bundle.putString("ratio", ratio);
        bundle.putString("isLive",isLive);
        bundle.putString("isClose", isclose);
        message.setData(bundle);
        mHandler.sendMessage(message);
    }
    /**
     * Sends play to the host handler unchanged.
     */
    @JavascriptInterface
    public void showVideo(String play){
        LogUtil.d("=======showVideo==="+play);
        Message message=new Message();
        message.what=4134;
        message.obj=play;
        mHandler.sendMessage(message);
    }
    /**
     * Sends pause to the host handler unchanged.
     */
    @JavascriptInterface
    public void hideVideo(String pause){
        LogUtil.d("=======hideVideo==="+pause);
        Message message=new Message();
        message.what=4135;
        message.obj=pause;
        mHandler.sendMessage(message);
    }
    /**
     * Sends only the what code; no payload is attached.
     */
    @JavascriptInterface
    public void destroyVideo(){
        LogUtil.d("=======destroyVideo===");
        Message message=new Message();
        message.what=4136;
        mHandler.sendMessage(message);
    }
    /**
     * Starts the login screen with argument 1 directly from the JavaScript thread.
     */
    @JavascriptInterface
    public void showAppLogin() {
        Log.d("", "====showAppLogin====");
        LoginActivity.startAction(mContext,1);
    }
    /**
     * Dialog work is posted to the handler's thread; mContext must be a BaseActivity or the cast
     * throws inside the Runnable.
     */
    @JavascriptInterface
    public void hideLoading (){
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                BaseActivity activity = (BaseActivity) mContext;
                activity.dismissLoadingDialog();


            }
        });

    }
    /**
     * ""+message shows "null" for a null message; the false is passed to showLoadingDialog as its
     * second argument.
     */
    @JavascriptInterface
    public void showLoading(final String message){
        LogUtil.d("showloading=========="+message);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                BaseActivity activity = (BaseActivity) mContext;
                activity.showLoadingDialog(""+message,false);
            }
        });
    }

    /**
     * Sends value to the host handler unchanged.
     */
    @JavascriptInterface
    public void toggleCommentBox(String value){
        Message message=new Message();
        message.what=4129;
        message.obj=value;
        mHandler.sendMessage(message);
    }

    /**
     * Only "plugin_photos" is handled, and any other type is ignored; the photo id comes from the
     * "infoid" key, and a missing key or bad JSON is printed. A null typ throws at equals.
     */
    @JavascriptInterface
    public void openNativePage(String typ, String json){
        if (typ.equals("plugin_photos")){
            try {
                JSONObject jsonObject=new JSONObject(json);
                String id=jsonObject.getString("infoid");
                NewsPictureActivity.startAction(mContext,id);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Packs event and params into a TriggerEventEntity and sends it as one JSON string, so the
     * handler gets a single serialised object rather than two arguments.
     */
    @JavascriptInterface
    public void triggerEvent(String event,String params){
        Message message=new Message();
        message.what=4146;
        TriggerEventEntity triggerEventEntity=new TriggerEventEntity();
        triggerEventEntity.setEvent(event);
        triggerEventEntity.setParams(params);
        message.obj= JSON.toJSONString(triggerEventEntity);
        mHandler.sendMessage(message);

    }
    /**
     * JavaScript picks this overload when called with one argument; params becomes "" in the
     * serialised entity.
     */
    @JavascriptInterface
    public void triggerEvent(String event){

        triggerEvent(event,"");
    }
    /**
     * Sends msg to the host handler unchanged.
     */
    @JavascriptInterface
    public void setBottomComment(String msg){
        Message message=new Message();
        message.what= 4148;
        message.obj=msg;
        mHandler.sendMessage(message);

    };
    /**
     * Sends the event name to the host handler unchanged.
     */
    @JavascriptInterface
    public void regEvent(String event){

        Message message=new Message();
        message.what= 4147;
        message.obj=event;
        mHandler.sendMessage(message);
    };
    /**
     * Sends msg to the host handler unchanged.
     */
    @JavascriptInterface
    public void chooseArenaOnMap(String msg){
        Log.d("", "========chooseArenaOnMap==="+msg);
        Message message=new Message();
        message.what= 4162;
        message.obj=msg;
        mHandler.sendMessage(message);
    };
    /**
     * Sends msg to the host handler unchanged.
     */
    @JavascriptInterface
    public void queryAddressOnMap(String msg){
        Log.d("", "===queryAddressOnMap===="+msg);
        Message message=new Message();
        message.what=4153;
        message.obj=msg;
        mHandler.sendMessage(message);
    }
    /**
     * Opens the map address screen directly with msg and the mode string "0"; the handler is not
     * involved.
     */
    @JavascriptInterface
    public void showAddressOnMap(String msg){
        Log.d("", "===showAddressOnMap===="+msg);
        BaiduGetAddressActivity.startAction(mContext,msg,"0");

    }
    /**
     * Sends value to the host handler unchanged.
     */
    @JavascriptInterface
    public void showAppComment(String value){
        Message message=new Message();
        message.what= 4151;
        message.obj=value;
        mHandler.sendMessage(message);
    }
    /**
     * The callback name goes to the handler first so it can answer the page later, then the area
     * picker opens with mode 1. If the launch throws, a toast is shown, but the callback message
     * has already been sent.
     */
    @JavascriptInterface
    public void selectLocation(String array,String callback){
        LogUtil.d("======arry====="+array+"====callback====="+callback);
        Message message=new Message();
        message.what=4144;
        message.obj=callback;
        mHandler.sendMessage(message);
        try {
            ActStoreArea.startAction(mContext,array,1);
        }catch (Exception e){
                e.printStackTrace();
            showToast("数据解析出错");
        }

    }
    /**
     * Logs and sends the button array string to the host handler.
     */
    @JavascriptInterface
    public void setTopBarButtons(String arr){
        Log.d("", "=======arr========"+arr.toString());
        Message message=new Message();
        message.what=4137;
        message.obj=arr;
        mHandler.sendMessage(message);
    }
    /**
     * The payload is a Bundle carried in obj with keys "orderInfo" and "h5callback", not a bare
     * string.
     */
    @JavascriptInterface
    public void payInSG (String params, String callback){
        Message message=new Message();
        message.what=4150;
        Bundle bundle=new Bundle();
        bundle.putString("orderInfo",params);
        bundle.putString("h5callback",callback);
        message.obj=bundle;
        mHandler.sendMessage(message);
    }
    /**
     * Only writes a log line.
     */
    @JavascriptInterface
    public void closeSmallVideo(){
        Log.d("", "=========service-----closesmall");
    }
    /**
     * Opens the user centre for uid directly.
     */
    @JavascriptInterface
    public void openPersonalPage(String uid){
        UserCenterMainActivity.startUserCenterMainAcitivity(mContext,uid);
    }
    /**
     * Sends a Comment object, not a string, as obj; the handler must cast it back to Comment.
     */
    @JavascriptInterface
    public void replyComment(String parentid,String infoId,String table){
        try {
            Comment comment=new Comment();
            comment.setInfoId(infoId);
            comment.setParentId(parentid);
            comment.setTable(table);

            Message message=new Message();
            message.what=4149;
            message.obj=comment;
            mHandler.sendMessage(message);
        }catch (Exception e){

        }

    }

	/**
	 * Also used inside this class, for example by downloadVideo and copyText, to report results.
	 */
	@JavascriptInterface
	public void showToast(String toast) {
		Toast.makeText(mContext, toast, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Finishes the host activity, which closes the page together with its screen.
	 */
	@JavascriptInterface
	public void closeWindow() {
		((Activity) mContext).finish();

	}

	/**
	 * When gset exists, hides the icon menu and shows the text menu set to txt; if gset is
	 * missing, nothing changes. Each call replaces the click listener, and a click calls
	 * page_menuItemCallBack with the text shown at that moment, for example 'Save' for txt "Save".
	 */
	@JavascriptInterface
	public void setTitleBarMenuTxt(final String txt) {
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				LinearLayout gset = (LinearLayout) ((Activity) mContext)
						.findViewById(R.id.gset);
				if (gset != null) {
					gset.setVisibility(View.GONE);

					LinearLayout gsetText = (LinearLayout) ((Activity) mContext)
							.findViewById(R.id.gset_txt_linear);
					gsetText.setVisibility(View.VISIBLE);
					final TextView menText = (TextView) ((Activity) mContext)
							.findViewById(R.id.gset_txt);
					menText.setText(txt);
					gsetText.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							// enter by listener
							mWebView.post(new Runnable() {
								public void run() {
									mWebView.loadUrl("javascript:page_menuItemCallBack('"
											+ menText.getText().toString() + "');");

								}
							});
						}
					});
				}
			}
		});
	}

	/**
	 * params names a page function that receives the app version name as one quoted string; errors
	 * while reading the version are printed.
	 */
	@JavascriptInterface
	public void getCurVersion(final String params) {
		mWebView.post(new Runnable() {
			public void run() {
				try {
					String verson = AppUtil.getVersionName(mContext);
					mWebView.loadUrl("javascript:" + params + "('" + verson
							+ "')");

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
    /**
     * Example: appendIntent("id","7") stores "com.pribero.tiyushe.id" -> "7", which every later
     * mkNewIntent.ini launch carries.
     */
    @JavascriptInterface
	public void appendIntent(String name, String value) {
		this.intentValue.put("com.pribero.tiyushe."+name, value);
     }

    /**
     * Takes longitude first; toMap puts latitude first in both navigation URIs.
     */
    @JavascriptInterface
    public void startNaviTo(String lng,String lat){
        toMap(lng, lat);
    }

    /**
     * 到map
     */
    private void toMap(String lng,String lat) {
        // The first package is preferred and the second is used only when the first is not found;
        // when neither is found, nothing is launched. Intent.getIntent parses the URI string into
        // an intent aimed at that package.
        try {
            if (isInstallByread("com.baidu.BaiduMap")) {
                Intent intent = Intent
                        .getIntent("intent://map/direction?destination=latlng:"
                                + lat + "," + lng
                                + "&mode=driving&&src=爱羽客#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
                mContext.startActivity(intent); // 启动调用
            } else {
                if (isInstallByread("com.autonavi.minimap")) {
                    Intent intent = Intent.getIntent("androidamap://navi?sourceApplication=爱羽客&poiname=fangheng&lat=" + lat + "&lon=" + lng
                            + "&dev=1&style=2");
                    mContext.startActivity(intent); // 启动调用
                }
            }
        } catch (URISyntaxException e) {
            e.printStackTrace();

            Toast.makeText(mContext, "请安装地图导航软件", 0);
        }
    }

    /**
     * Judges whether a package is installed only by whether its directory under /data/data can be
     * seen from this app.
     */
    private boolean isInstallByread(String packageName) {
        return new File("/data/data/" + packageName).exists();
    }

	/**
	 * SDK above 11 uses the content ClipboardManager with a plain-text ClipData; older versions
	 * use the text ClipboardManager. An empty copyedinfo shows the default message, and any other
	 * value, including null, goes to showToast as given.
	 */
	@JavascriptInterface
	public void copyText(String text, String copyedinfo) {
		if (android.os.Build.VERSION.SDK_INT > 11) {
			android.content.ClipboardManager clipboard = (android.content.ClipboardManager) mContext
					.getSystemService(mContext.CLIPBOARD_SERVICE);
			ClipData clip = ClipData.newPlainText(null, text);
			clipboard.setPrimaryClip(clip);
		} else {
			android.text.ClipboardManager copy = (android.text.ClipboardManager) mContext
					.getSystemService(mContext.CLIPBOARD_SERVICE);
			copy.setText(text);
		}
		showToast("".equals(copyedinfo) ? "内容复制成功" : copyedinfo);
	}

	/**
	 * Dispatches on type to one native screen; unknown types do nothing. Each branch parses json
	 * into its own model, and parse failures are swallowed or printed, so a bad payload simply
	 * opens nothing.
	 */
	@JavascriptInterface
	public void openWindow(final String type, final String json) {
        Log.e("json",json);
        Log.e("type",type);

        if("comment".equals(type)){
            try {
                OpenWidowsData rt = com.alibaba.fastjson.JSONObject.parseObject(
						json, OpenWidowsData.class);

				String id = rt.getInfoid();
                String table=rt.getType();
                    CommentListActivity.startAction(mContext,table,id);
            }catch (Exception e){
                        
            }
        }


        else if ("web".equals(type)) {
            try {

                JSOpenNewOrVideoEntity rt = JSON.parseObject(json, JSOpenNewOrVideoEntity.class);
                // The table picks the WebViewActivity mode: "video" gives 4 and "article" gives 3;
                // anything else gives 1 with an empty table. Example: {"table":"article",...}
                // starts mode 3 with table "article".
                if ("video".equals(rt.getTable())){
                    WebViewActivity.startAction(mContext,"",rt.getUrl(),rt.getId(),rt.getCommentCount()
                            ,rt.getTable(), 4);
                }else if ("article".equals(rt.getTable())){
                    WebViewActivity.startAction(mContext,"",rt.getUrl(),rt.getId(),rt.getCommentCount()
                            ,rt.getTable(), 3);
                }
                else {
                    WebViewActivity.startAction(mContext,"",rt.getUrl(),rt.getId(),rt.getCommentCount()
                            ,"", 1);
                }

            } catch (Exception e) {
				e.printStackTrace();
			}
		}
		// 专题
		else if ("techSpecial".equals(type)) {
			try {
				OpenWidowsData rt = com.alibaba.fastjson.JSONObject.parseObject(
						json, OpenWidowsData.class);

				String id = rt.getInfoid();
				ActTeachAlbumDetail.startAction(mContext, id, "");

			} catch (Exception e) {

			}
		} else if ("club".equals(type)){
			try {
				JSClubHomeData rt = com.alibaba.fastjson.JSONObject.parseObject(
						json, JSClubHomeData.class);

				// Opens the club only when cid is non-empty.
				if (!AppUtil.isEmpty(rt.getCid())){
					ClubMainTabAvtivity.startAction(mContext,rt.getCid(),rt.getTitle());
				}

			}catch (Exception e){

			}
		}else if ("clubActivity".equals(type)){
			try {
				JSClubDetailData rt = com.alibaba.fastjson.JSONObject.parseObject(
						json, JSClubDetailData.class);
				// Opens the activity detail only when aid is non-empty.
				if (!AppUtil.isEmpty(rt.getAid())){
					ActivityDetailActivity.startAction(mContext,rt.getAid());
				}

			}catch (Exception e){

			}
		}else if ("videoLive".equals(type)){
			// Passes lid and zid to the live screen as the extras "LstvActId" and "LstvZId".
			if (!AppUtil.isEmpty(json)) {
				try {
					JsLtvAct dAct=com.alibaba.fastjson.JSONObject.parseObject(json,JsLtvAct.class);
					Intent intent=new Intent(mContext, LsTvLiveActivity.class);
					intent.putExtra("LstvActId",dAct.getLid());
					intent.putExtra("LstvZId",dAct.getZid());
					mContext.startActivity(intent);


				}catch (Exception e){

				}

			}

		}else if ("cache".equals(type)){//跳转缓存

			// Opens the download list without reading json.
			ActMainMyDownloadVideo.startActMainMyDownloadVideo(mContext);
		}

	}
	/**
	 * Passes lid before zid with mode 2. opentype "0" finishes the current activity after the
	 * launch, other values keep it, and null throws at equals.
	 */
	@JavascriptInterface
	public void openVideoLive(String zid, String lid, String opentype) {
		LsTvLiveActivity.startAction(mContext,lid,zid,2);
		if (opentype.equals("0")) {
			((Activity) mContext).finish();
		}
	}
	/**
	 * Same as openVideoLive but with mode 0.
	 */
	@JavascriptInterface
	public void switchVideoLive(String zid, String lid, String opentype) {
		LsTvLiveActivity.startAction(mContext,lid,zid,0);
		if (opentype.equals("0")) {
			((Activity) mContext).finish();
		}
	}
	/**
	 * Same as openVideoLive but with mode 1.
	 */
	@JavascriptInterface
	public void openIntegratedLive(String zid, String lid, String opentype) {
		LsTvLiveActivity.startAction(mContext,lid,zid,1);
		if (opentype.equals("0")) {
			((Activity) mContext).finish();
		}
	}
	/**
	 * Sets result code 10 with the extra "webreturn"; it reaches a caller only when this activity
	 * was started for result and later finishes.
	 */
	@JavascriptInterface
	public void setReturn(String val) {
		Intent resultIntent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("webreturn", val);
		resultIntent.putExtras(bundle);
		int retCode = 10;
		((Activity) mContext).setResult(retCode, resultIntent);
	}

	/**
	 * Builds the client on the UI thread through mWebView.post. The first location string is sent
	 * to setGPSfromNative on the same WebView captured in curWeb, and then the client is stopped.
	 */
	@JavascriptInterface
	public void contentGPS() {
		final WebView curWeb = mWebView;
		mWebView.post(new Runnable() {
			public void run() {

				TYSNAVLocationRecevieCallBack callback = new TYSNAVLocationRecevieCallBack() {

					@Override
					public void run(String locationString) {
						curWeb.loadUrl("javascript:setGPSfromNative('"
								+ locationString + "')");
						mLocClient.stop();

					}
				};

				mLocClient = new LocationClient(mContext);
				TYSNAVLocationListener myListener = new TYSNAVLocationListener(
						mContext, callback);
				mLocClient.registerLocationListener(myListener);
				LocationClientOption option = new LocationClientOption();
				option.setOpenGps(true);// 打开gps
				option.setCoorType("bd09ll"); // 设置坐标类型
				// A 1000 ms scan span asks for repeated updates; the callback's stop call ends
				// them after the first delivered result.
				option.setScanSpan(1000);
				option.setIsNeedAddress(true);
				mLocClient.setLocOption(option);
				mLocClient.start();

			}
		});

	}

	/**
	 * callback names a page function that receives the network type integer as a quoted string.
	 */
	@JavascriptInterface
	public void getNetworkState(final String callback) {
		mWebView.post(new Runnable() {
			public void run() {
				final int networkType = GetNetworkType
						.getCurrentNetworkTypeInt(mContext);
				mWebView.loadUrl("javascript:" + callback + "('"
						+ networkType + "')");
			}
		});
	}

	/**
	 * ACTION_DIAL opens the dialer with the number filled in and does not place the call.
	 */
	@JavascriptInterface
	public void callPhone(String phone) {
		Uri uri = Uri.parse("tel:" + phone);
		Intent intent = new Intent(Intent.ACTION_DIAL, uri);
		mContext.startActivity(intent);

	}

	/**
	 * Shows every platform ("all") with content; defaultContent is not passed on. Passing this as
	 * listener makes the share callbacks below fire.
	 */
	@JavascriptInterface
	public void showSharePopup(String content,String defaultContent, String image, String title,String url, String description){
		// 显示三方平台
		shareUtil.showShare(mContext,"all",content, image,title, url, description,this);
	}

	/**
	 * Builds a fresh shareData, not the static one, and sends it to the handler as a JSON string.
	 */
	@JavascriptInterface
	public void setShareData(String content,String defaultContent, String image, String title,String url, String description){
		shareData tshare=new shareData();
		tshare.setContent(content);
		tshare.setDefaultContent(defaultContent);
		tshare.setDescription(description);
		tshare.setImage(image);
		tshare.setUrl(url);
		tshare.setTitle(title);
		try {
			LogUtil.d("=====share========"+ JSON.toJSONString(tshare));
			Message message=new Message();
			message.what=4114;
			message.obj= JSON.toJSONString(tshare);
			mHandler.sendMessage(message);
		}catch (Exception e){

		}

	}

	/**
	 * The single-platform share methods pass defaultContent rather than content as the text.
	 */
	@JavascriptInterface
	public void shareToQQ(String content,String defaultContent, String image, String title,String url, String description){
		shareUtil.showShare(mContext, QQ.NAME,defaultContent, image, title,url, description,this);
	}
	@JavascriptInterface
	public void shareToQzone(String content,String defaultContent, String image, String title,String url, String description){
		shareUtil.showShare(mContext, QZone.NAME,defaultContent, image, title,url, description,this);
	}

	@JavascriptInterface
	public void shareToWechatSession(String content,String defaultContent, String image, String title,String url, String description){
		shareUtil.showShare(mContext, Wechat.NAME,defaultContent, image, title,url, description,this);
	}
	@JavascriptInterface
	public void shareToWechatTimeline(String content,String defaultContent, String image, String title,String url, String description){
		shareUtil.showShare(mContext, WechatMoments.NAME,defaultContent, image, title,url, description,this);
	}

	/**
	 * Sends payment to the host handler unchanged.
	 */
	@JavascriptInterface
	public void showPayment(String payment){
		Message message=new Message();
		message.what=4131;
		message.obj=payment;
		mHandler.sendMessage(message);

	}
	/**
	 * Opens the search screen for url with mode 0.
	 */
	@JavascriptInterface
	public void openSearchPage(String url){
		ActSearch.startActSearch(mContext,url,0);
	}
	/**
	 * Passes index and list with an empty first string; count is not passed on.
	 */
	@JavascriptInterface
	public void showImgGroup(String count,String index,String list){
		PicturePlayerActivity.startAction(mContext,"",index,list);
	}
	/**
	 * Sends only the what code; no payload is attached.
	 */
	@JavascriptInterface
	public void showLogin(){
		Message message=new Message();
		message.what=4132;
		mHandler.sendMessage(message);
	}
	/**
	 * Opens a QQ chat only when QQ is installed, otherwise shows a short toast; mContext must be a
	 * BaseActivity for that toast.
	 */
	@JavascriptInterface
	public void openQQChat(String number){
		if (AppUtil.isApkInstalledQQ(mContext)) {
			AppUtil.startQQ(mContext,number);
		}else {
			((BaseActivity)mContext).showShortToast("请先安装手机qq");
		}
	}
	/**
	 * Opens the cart screen with no extras.
	 */
	@JavascriptInterface
	public void goToCart(){
		Intent intent = new Intent(mContext, ShopCarActivity.class);
		mContext.startActivity(intent);
	}
	/**
	 * Sends msg to the host handler unchanged.
	 */
	@JavascriptInterface
	public void setBannerSelect(String msg){
		Message message=new Message();
		message.what=4163;
		message.obj=msg;
		mHandler.sendMessage(message);

	}
	/**
	 * Opens the goods page in WebViewActivity mode 5, using the parsed url and goodsid; empty
	 * input or a parse error opens nothing.
	 */
	@JavascriptInterface
	public void goToDetail(String json){
		if (!AppUtil.isEmpty(json)){
			try {
				JsGoods rt = com.alibaba.fastjson.JSONObject.parseObject(
						json,JsGoods.class);
				WebViewActivity.startAction(mContext,"商品详情",rt.getUrl(),rt.getGoodsid(),""
						,"", 5);
			}catch (Exception e){

			}

		}
	}
	/**
	 * When detail is non-empty, sends a what-only message to the handler and then opens the
	 * add-to-cart dialog with detail and carUrl.
	 */
	@JavascriptInterface
	public void addToCart(String goodsId,String detail,String carUrl){
		if (!AppUtil.isEmpty(detail)){
			Message message=new Message();
			message.what=4145;
			mHandler.sendMessage(message);
			AddCarDialogActivity.startAction(mContext,detail,carUrl);

		}

	}
	/**
	 * Sends params to the handler only when it is non-empty.
	 */
	@JavascriptInterface
	public void chooseLocalImgs(String params){
		if (!AppUtil.isEmpty(params)){
			Message message=new Message();
			message.what=4161;
			message.obj=params;
			mHandler.sendMessage(message);
		}



	}
	/**
	 * Sends params to the handler only when it is non-empty.
	 */
	@JavascriptInterface
	public void showCalendar(String params){
		if (!AppUtil.isEmpty(params)) {
			Message message=new Message();
			message.what=4164;
			message.obj=params;
			mHandler.sendMessage(message);
		}

	}
	/**
	 * The first button cancels and the second confirms; each one dismisses the dialog, then calls
	 * the named page function with no arguments, for example onOk "ok" loads javascript:ok().
	 */
	@JavascriptInterface
	public void showConfirm(String title,String message,final String onOk,final String onCancel){
		Log.d("", "=========="+title);
		BaseDialog.getDialog(mContext,title,message,"取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				mWebView.post(new Runnable() {
					@Override
					public void run() {
						mWebView.loadUrl("javascript:"+onCancel+"()");
					}
				});

			}
		}, "确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				mWebView.post(new Runnable() {
					@Override
					public void run() {
						mWebView.loadUrl("javascript:"+onOk+"()");
					}
				});
			}
		}).show();
	}
	/**
	 * The typeof guard makes the call a no-op on pages without window.triggerEvent, and both
	 * values are placed inside single quotes.
	 */
	private  void triggerEnent(final String event, final String param){
		mWebView.post(new Runnable() {
			@Override
			public void run() {
				mWebView.loadUrl("javascript:typeof(window.triggerEvent)=='function'&&window.triggerEvent('"+event+"','"+param+"')");
			}
		});
	}

	/**
	 * Fires "before_share" with an empty res and the platform name as type.
	 */
	@Override
	public void onStartShare(Platform platform) {
		ShareReturn shareReturn=new ShareReturn();
		shareReturn.setRes("");
		shareReturn.setType(platform.getName());
		triggerEnent("before_share", JSON.toJSONString(shareReturn));
		Log.d("", "=======before===");

	}

	/**
	 * Completion, error and cancel all fire "share_complete" and differ only in res: "succ",
	 * "fail" or "cancel".
	 */
	@Override
	public void onCompleteShare(Platform platform) {
		ShareReturn shareReturn=new ShareReturn();
		shareReturn.setRes("succ");
		shareReturn.setType(platform.getName());
		triggerEnent("share_complete", JSON.toJSONString(shareReturn));
		LogUtil.d("=======share_complete==="+JSON.toJSONString(shareReturn));

	}

	/**
	 * Reports res "fail" together with the platform name.
	 */
	@Override
	public void onErrorShare(Platform platform) {
		ShareReturn shareReturn=new ShareReturn();
		shareReturn.setRes("fail");
		shareReturn.setType(platform.getName());
		triggerEnent("share_complete", JSON.toJSONString(shareReturn));
		LogUtil.d("=======fail=="+JSON.toJSONString(shareReturn));

	}

	/**
	 * Reports res "cancel" together with the platform name.
	 */
	@Override
	public void onCancelShare(Platform platform) {
		ShareReturn shareReturn=new ShareReturn();
		shareReturn.setRes("cancel");
		shareReturn.setType(platform.getName());
		triggerEnent("share_complete", JSON.toJSONString(shareReturn));
		LogUtil.d("=======cancel==="+JSON.toJSONString(shareReturn));

	}
}
