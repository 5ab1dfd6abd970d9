/*
 * Hosts two child web pages: an ad frame whose height follows a width:height ratio, and a second
 * frame for the fixture page (对阵表). initViews creates the child fragments and reads the screen
 * width. After that, the owner pushes URLs through setAdFragment or showUrl. The ad page can
 * collapse its own frame through closeLiveAdWebView. The HTTP callbacks and the init hooks other
 * than initViews do nothing.
 */
package com.pribero.aipingke.video;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.pribero.aipingke.R;
import com.pribero.aipingke.base.BaseFragment;
import com.pribero.aipingke.myinterface.CloseLiveAdWebViewListener;
import com.pribero.aipingke.net.HttpUtils;
import com.pribero.aipingke.util.AppUtil;
import com.pribero.webview.WebViwFragment;

/**
 * 对阵表
 */
@SuppressLint("ValidFragment")
public class FragmentAgainstTab extends BaseFragment implements HttpUtils.HttpCallBackListener,CloseLiveAdWebViewListener {

	/**
	 * Holds the instance most recently built by newInterest; each call replaces it.
	 */
	private static FragmentAgainstTab fragmentAgainstTab;
	private FrameLayout mAvFrame;//广告
	private FrameLayout mOtherFrame;//对阵表
	private WebViwFragment mAWebViwFragment;
	private WebViwFragment mOtherWebViwFragment;
	private FragmentManager mFragmentManager;
	/**
	 * Screen width from AppUtil.getWidth. It is the width used in both frame size rules, so
	 * setAdFragment relies on initViews having run first.
	 */
	private int mWidt;

	public static FragmentAgainstTab newInterest(Activity activity, Context context, String infoid) {
		fragmentAgainstTab = new FragmentAgainstTab(activity, context);
		Bundle bundle = new Bundle();
		// Stored under "id" and read back by getLiveId.
		bundle.putString("id", infoid);
		fragmentAgainstTab.setArguments(bundle);
		return fragmentAgainstTab;
	}

	public FragmentAgainstTab() {
		super();
	}

	public FragmentAgainstTab(Activity activity, Context context) {
		super(activity, context);
	}

	@Override
	public int setLayoutResId() {
		return R.layout.fragment_against_tab;
	}

	@Override
	protected void initViews() {
		mAvFrame = (FrameLayout) findViewById(R.id.av_web_my_fragment);
		mOtherFrame = (FrameLayout) findViewById(R.id.other_web_fragment);
		// Missing web fragments are added in one transaction; ones already held by the child
		// manager are reused. mAWebViwFragment gets this fragment as
		// its close listener so closeLiveAdWebView can collapse the ad frame.
		mFragmentManager = getChildFragmentManager();
		mAWebViwFragment=(WebViwFragment) mFragmentManager.findFragmentById(R.id.av_web_my_fragment);
		mOtherWebViwFragment=(WebViwFragment) mFragmentManager.findFragmentById(R.id.other_web_fragment);
		FragmentTransaction ft = mFragmentManager.beginTransaction();
		if (mAWebViwFragment==null) {
			mAWebViwFragment=WebViwFragment.newInterest(mActivity, mActivity, null, null, null);
			ft.add(R.id.av_web_my_fragment, mAWebViwFragment);
		}
		if (mOtherWebViwFragment==null) {
			mOtherWebViwFragment=WebViwFragment.newInterest(mActivity, mActivity, null, null, null);
			ft.add(R.id.other_web_fragment, mOtherWebViwFragment);
		}
		mAWebViwFragment.setCloseLiveAdWebViewListener(this);
		ft.show(mAWebViwFragment).show(mOtherWebViwFragment).commit();
		mWidt=AppUtil.getWidth(mContext);
		Log.e("initViews", "initViews===================>FragmentAgainstTab");
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	private String getLiveId() {
		return this.getArguments().getString("id");
	}
	/**
	 * 更新广告内容
	 * @param adSize 宽:高
	 * @param avUrl
	 * @param otherUrl 
	 */
	public void setAdFragment(String adSize,String avUrl,String otherUrl){
		try {
			// Loaded before the size is parsed, so the fixture page still updates when adSize is
			// empty or malformed.
			showUrl(null, otherUrl);
			if (!AppUtil.isEmpty(adSize)) {
				// With "16:9" and mWidt 1080, the height is 1080*9/16 = 607 by integer division. A
				// missing colon, a non-number or a zero width throws; the exception is caught
				// below and the ad frame keeps its old size.
				String[] size=adSize.split(":");
				int w=Integer.parseInt(size[0]);
				int h=Integer.parseInt(size[1]);
				LinearLayout.LayoutParams rParams = new LinearLayout.LayoutParams(mWidt, mWidt*h/w);
				mAvFrame.setLayoutParams(rParams);
				// The ad URL is loaded only when a size was given.
				showUrl(avUrl, null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	 
	/**显示对阵表和广告页面**/
	public void showUrl(String avUrl,String otherUrl) {
		// Null or empty URLs are skipped, so a caller passes null for the page it does not want to
		// change.
		if (mAWebViwFragment!=null &&!AppUtil.isEmpty(avUrl)) {
			mAWebViwFragment.setUrl(avUrl);
			Log.e("showUrl", "avUrl=====FragmentAgainstTab==============>"+avUrl);
		}
		if (mOtherWebViwFragment!=null &&!AppUtil.isEmpty(otherUrl)) {
			mOtherWebViwFragment.setUrl(otherUrl);
			Log.e("showUrl", "otherUrl====FragmentAgainstTab===============>"+otherUrl);
		}
		
	} 
	@Override
	protected void initEvents() {
		
	}

	@Override
	protected void initData() {
	}

	@Override
	public void success(int httpResultCode, String result) {
	}

	@Override
	public void fail(int httpResultCode, String errcode, String errMessage) {
	}
	
	@Override
	public void closeLiveAdWebView() {
		//关闭广告页面
		LinearLayout.LayoutParams rParams = new LinearLayout.LayoutParams(mWidt,0);
		mAvFrame.setLayoutParams(rParams);
	}
}
