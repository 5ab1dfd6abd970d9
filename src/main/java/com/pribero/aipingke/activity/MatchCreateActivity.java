/*
 * Shows a match-creation web page in a WebView, loading the URL passed in the launching intent's
 * "matchDetailUrl" extra. The WebView client decides where each navigation goes: the game-list URL
 * closes the screen, other hosts go to an external viewer, and same-host links are reloaded here
 * with identity parameters added. For logged-in users, match-module requests without user info are
 * swapped for a personalised response. When the page asks for a file, PhotoSelectActivity is
 * started, and onActivityResult then runs through the camera, album and bitmap steps. The final
 * image is saved to a file and handed to the pending callback that fits the SDK level. initView
 * must read the intent before building the WebView, because loading and host checks use
 * matchCreateUrl and matchHost.
 */
package com.pribero.aipingke.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pribero.aipingke.R;
import com.pribero.aipingke.base.BaseActivity;
import com.pribero.aipingke.jsinterface.JSBridgeTYSNAV;
import com.pribero.aipingke.util.BaseFileUtils;
import com.pribero.aipingke.util.MatchUtil;
import com.pribero.aipingke.util.UploadImage;
import com.pribero.aipingke.util.image.ImageUtil;
import com.pribero.aipingke.view.TitleBarView;
import com.pribero.webview.WebViewSettings;

import java.io.File;

public class MatchCreateActivity extends BaseActivity {

	WebView webView;

	private String matchCreateUrl;
	private String matchHost;
	/**
	 * Passed to the JS bridge in initweb.
	 */
	public  Handler mHandler = new Handler();
	private TitleBarView titleBarView;
	private UploadImage uploadImage;
	private Bitmap photo;
	private File mCurrentPhotoFile;
	/**
	 * Request code for PhotoSelectActivity; its result code picks camera, album or cancel.
	 */
	private final int PHOTO_REQUEST_SELECT = 700;
	/**
	 * Single-Uri callback from the openFileChooser forms; static, so it is shared by every
	 * instance of this activity. At most one is pending at a time.
	 */
	private static ValueCallback<Uri> mUploadMessage;
	/**
	 * Array callback from onShowFileChooser, held and replaced the same way.
	 */
	private static ValueCallback<Uri[]> mFilePathCallback;;


	@Override
	public int setlayoutResID() {
		return R.layout.activity_match_create;
	}

	@Override
	public void initView() {
		// Created before the WebView because onActivityResult relies on it.
		uploadImage = new UploadImage(baseActivity);
		getIntentData();
		initweb();
	}


	private void initweb() {
		webView = (WebView) findViewById(R.id.match_create_webView);
		// Every page loaded in this WebView can call the bridge under the script name "TYSNAV".
		webView.addJavascriptInterface(new JSBridgeTYSNAV(mContext, webView,
				mHandler), "TYSNAV");
		 new WebViewSettings(baseActivity,webView);
		webView.setWebViewClient(new myWebViewClient());
		webView.setWebChromeClient(new myChromeClient());
		webView.loadUrl(matchCreateUrl);
		Log.e("ActivityName", this.toString());
		titleBarView = new TitleBarView(baseActivity);
		// The title-bar back button does the same as onBackPressed: it asks MatchUtil to refresh
		// the game list, then closes.
		titleBarView.getBack().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.e("titlebarview", "back");
				MatchUtil.refreshGameList(mContext, "com.pribero.tiyushe.activity.match.refreshList");
				baseActivity.finish();
			}
		});
	}

	private void getIntentData() {
		matchCreateUrl = getIntent().getStringExtra("matchDetailUrl");
		// If the extra is missing, matchHost stays null and isMatchHost returns false for every
		// URL.
		matchHost = matchCreateUrl == null ? null : Uri.parse(matchCreateUrl).getHost();
		Log.e("MatchCreateActivity", "getUrl from IntentData:" + matchCreateUrl);
	}

	/**
	 * Hosts are compared ignoring case, so "Match.Host" matches "match.host". URLs without a host
	 * give null and never match.
	 */
	private boolean isMatchHost(String url) {
		String host = url == null ? null : Uri.parse(url).getHost();
		return host != null && host.equalsIgnoreCase(matchHost);
	}

	private class myWebViewClient extends WebViewClient{

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Log.e(mContext.toString(), "shouldOverrideUrlLoad.." + url);
			if(url.contains("?rm=MatchModule&rc=Game&ra=gameList")){
				MatchUtil.refreshGameList(mContext, "com.pribero.tiyushe.activity.match.refreshList");
				finish();
				return true;
			}else if(!isMatchHost(url)){
				//其他站点的页面用浏览器打开, 不在带TYSNAV的本页加载
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			}else {
				Log.e(mContext.toString(), "shouldOverrideUrlLoad..with uid&ssotoken");
				// A URL that already has both "&uid=" and "&ssotoken=" is kept. Otherwise
				// getIdToken's string is appended as it is, and the result becomes the current
				// matchCreateUrl.
				if(url.contains("&uid=")&&url.contains("&ssotoken=")){
					matchCreateUrl = url;
				}else {

					matchCreateUrl = url + MatchUtil.getIdToken(mContext);
				}
				view.loadUrl(matchCreateUrl);
			}
			return true;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			MatchUtil.showNetError(view, errorCode, description, failingUrl);
		}

		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
			Log.e(mContext.toString(), "shouldInterceptRequest.url:" + request.getUrl().toString());
			return shouldInterceptRequest(view, request.getUrl().toString());
		}

		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
			WebResourceResponse webResourceResponse;
			//已登录时拦截不带用户信息的比赛模块请求,换成加上用户信息的响应
			if (isLogin()) {
				// Matches only when all of these hold: the URL is on the match host, contains
				// "?rm=MatchModule", "&rc=" and "&ra=", and has neither "&uid=" nor "&ssotoken=".
				// For example "...?rm=MatchModule&rc=Game&ra=x" is intercepted, but the same URL
				// with "&uid=1&ssotoken=t" is not.
				if (isMatchHost(url)&&url.contains("?rm=MatchModule")&&url.contains("&rc=")&&url.contains("&ra=")&&!url.contains("&uid=")&&!url.contains("&ssotoken=")) {
					Log.e(mContext.toString(), "shouldInterceptRequest：" + url);
					webResourceResponse = MatchUtil.getPersonalWebResourceResp(mContext, url);
					// If no personalised response comes back, the request loads normally.
					if (webResourceResponse == null) {
						webResourceResponse = super.shouldInterceptRequest(view, url);
					}
				} else {
					webResourceResponse = super.shouldInterceptRequest(view, url);
				}
			}else{
				webResourceResponse = super.shouldInterceptRequest(view, url);
			}
			return webResourceResponse;

		}

	}

	@Override
	public void initData() {

	}

	private class myChromeClient extends WebChromeClient {

		/**
		 * These overloads are not public API overrides; older WebView versions find them by name.
		 * All of them lead into the one-argument form.
		 */
		public void openFileChooser(ValueCallback<Uri> uploadMsg, String
				acceptType, String capture) {
			openFileChooser(uploadMsg);

		}

		public void openFileChooser(ValueCallback<Uri> uploadMsg, String
				acceptType) {
			openFileChooser(uploadMsg);
		}

		public void openFileChooser(ValueCallback<Uri> uploadMsg) {
			// The earlier callback is answered with null first, so the page's previous file input
			// is not left waiting.
			if (mUploadMessage != null) {
				mUploadMessage.onReceiveValue(null);
				mUploadMessage = null;
			}

			mUploadMessage = uploadMsg;
			PhotoSelectActivity.startAction(baseActivity, PHOTO_REQUEST_SELECT);
		}

		@Override
		public boolean onShowFileChooser(
				WebView webView, ValueCallback<Uri[]> filePathCallback,
				FileChooserParams fileChooserParams) {

			if (mFilePathCallback != null) {
				mFilePathCallback.onReceiveValue(null);
				mFilePathCallback = null;
			}

			mFilePathCallback = filePathCallback;

			PhotoSelectActivity.startAction(baseActivity, PHOTO_REQUEST_SELECT);

			// Returning true means this code now owns filePathCallback and must answer it.
			return true;
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// Progress 100 closes the loading dialog and shows the page title; progress 0 opens
			// the dialog.
			if(newProgress == 100) {
				dismissLoadingDialog();
				titleBarView.setTitle(view.getTitle());
			}
			if(newProgress == 0){
				showLoadingDialog();
			}
		}
	}

	@Override
	public void onBackPressed() {
		MatchUtil.refreshGameList(mContext,"com.pribero.tiyushe.activity.match.refreshList");
		finish();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.e("ActivityResult",requestCode+","+resultCode);
		Log.e("filepathcallback NULL?",mFilePathCallback==null? "yes":"no");
		switch (requestCode) {
			case PHOTO_REQUEST_SELECT:
				// getImageFromCamera receives the current file and returns the file that request 1
				// later reads.
				if (resultCode == PhotoSelectActivity.RESULT_CAMERA) {
					mCurrentPhotoFile = uploadImage.getImageFromCamera(mCurrentPhotoFile);
				} else if (resultCode == PhotoSelectActivity.RESULT_ALBUM) {
					uploadImage.getImageFromAlbum();
				} else if (resultCode == RESULT_CANCELED) {
					if (mUploadMessage != null) {
						mUploadMessage.onReceiveValue(null);
					}

					if (mFilePathCallback != null) {
						mFilePathCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(
								resultCode, null));
					}

					mUploadMessage = null;
					mFilePathCallback = null;
				}
				break;

			case 1:
				// A missing camera file or a non-OK result is handled by calling this method again
				// with RESULT_CANCELED.
				if (mCurrentPhotoFile == null || resultCode != RESULT_OK) {
					onActivityResult(PHOTO_REQUEST_SELECT, RESULT_CANCELED, null);
					return;
				}

				uploadImage.startPhotoZoom(Uri.fromFile(mCurrentPhotoFile));
				break;

			case 0:
				if (data == null) {
					onActivityResult(PHOTO_REQUEST_SELECT, RESULT_CANCELED, null);
					return;
				}

				// The album result's Uri is passed to startPhotoZoom, as the camera file is in
				// request 1.
				uploadImage.startPhotoZoom(data.getData());
				break;

			case 2:
				if (data == null) {
					onActivityResult(PHOTO_REQUEST_SELECT, RESULT_CANCELED, null);
					return;
				}

				Bundle extras = data.getExtras();
				if (extras == null){
					onActivityResult(PHOTO_REQUEST_SELECT, RESULT_CANCELED, null);
					return;
				}

				Bitmap bmp = extras.getParcelable("data");
				// The Bitmap from the "data" extra is compressed and stored in photo, which is
				// saved to a file below.
				photo = ImageUtil.compress(bmp, 120, 70, 100);

				// Below API 21 the single-Uri callback is answered. Otherwise the file Uri is
				// wrapped in an Intent so parseResult can build the array. A missing matching
				// callback ends the method and leaves the other one untouched.
				if (Build.VERSION.SDK_INT < 21) {
					if (mUploadMessage == null) {
						return;
					}
					mUploadMessage.onReceiveValue(Uri.fromFile(BaseFileUtils.saveBitmapFile(this, photo)));
					mUploadMessage = null;
				} else {
					if (mFilePathCallback == null) {
						return;
					}

					Intent intent = new Intent();
					intent.setData(Uri.fromFile(BaseFileUtils.saveBitmapFile(this,photo)));
					// parseResult returns null unless resultCode is RESULT_OK, so the page only
					// gets the file on an OK result.
					mFilePathCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
					mFilePathCallback = null;
				}
				Log.d("","====uploadImage====");
				break;

			default:
				// Any other request code clears both callbacks without answering them.
				mUploadMessage = null;
				mFilePathCallback = null;
				break;
		}
	}

}
