/*
 * Base class for support-library fragments, giving subclasses a fixed setup order, shared helpers
 * and page analytics. onCreateView inflates the layout from setLayoutResId once, then calls
 * initViews, initData and initEvents in that order. Because mView is set before those hooks, they
 * can use findViewById. Later calls reuse mView until onDestroy clears it. The loading-dialog
 * helpers share one dialog in a static field of BaseActivity, so a dialog opened here replaces one
 * opened elsewhere. onResume and onPause report page start and end by the subclass's simple name.
 */
package com.pribero.aipingke.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.umeng.analytics.MobclickAgent;
import com.pribero.aipingke.R;
import com.pribero.aipingke.application.TysApplication;
import com.pribero.aipingke.notification.NotificationCenter;
import com.pribero.aipingke.util.AppUtil;
import com.pribero.aipingke.util.LogUtil;
import com.pribero.aipingke.util.SharedPreUtil;
import com.pribero.aipingke.util.ToolUtil;
import com.pribero.aipingke.util.dalog.LoadingDialog;

@SuppressLint("ValidFragment")
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

	protected View mView;
	protected Activity mActivity;
	protected Context mContext;
	/**
	 * Bound to the looper of the thread that constructs the fragment, normally the main thread.
	 */
	protected Handler mHandler = new Handler();

	/**
	 * Leaves mActivity and mContext null until onCreate.
	 */
	public BaseFragment(){}

	public BaseFragment(Activity activity, Context context) {
		if (activity != null) {
			this.mActivity = activity;
		} else {
			// getActivity returns null before the fragment is attached, so this branch usually
			// leaves mActivity null until onCreate.
			mActivity = getActivity();
		}
		this.mContext = context;
	}

	public abstract int setLayoutResId();

	protected abstract void initViews();

	protected abstract void initEvents();

	protected abstract void initData();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A fragment the system re-creates through the no-argument constructor takes the hosting
		// activity as both.
		if (mActivity == null) mActivity = getActivity();
		if (mContext == null) mContext = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 视图只在首次创建时加载并初始化
		if (mView == null) {
			// attachToRoot is false because the fragment manager adds the returned view to the
			// container itself.
			mView = inflater.inflate(this.setLayoutResId(), container, false);
			initViews();
			initData();
			initEvents();
		}

		return mView;
	}

	public View findViewById(int resId) {
		// Works only between onCreateView and onDestroy; outside that window mView is null and
		// this throws NullPointerException.
		return mView.findViewById(resId);
	}

	/**
	 * 短暂显示提示信息
	 *
	 * @param context
	 * @param resId
	 *            提示信息资源文件ID
	 */
	protected void showShortToast(Context context, int resId) {
		Toast.makeText(context, getString(resId), Toast.LENGTH_SHORT).show();
	}

	/**
	 * 短暂显示提示信息
	 *
	 * @param context
	 * @param text
	 *            提示消息
	 */
	protected void showShortToast(Context context, String text) {
		// Empty text shows no toast, while the resource-ID overloads always show one.
		if (!AppUtil.isEmpty(text)) {
			Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 长时显示提示信息
	 *
	 * @param context
	 * @param resId
	 *            提示信息资源文件ID
	 */
	protected void showLongToast(Context context, int resId) {
		Toast.makeText(context, getString(resId), Toast.LENGTH_LONG).show();
	}

	/**
	 * 长时显示提示信息
	 *
	 * @param context
	 * @param text
	 *            提示消息
	 */
	protected void showLongToast(Context context, String text) {
		if (!AppUtil.isEmpty(text)) {
			Toast.makeText(context, text, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 跳转到指定Activity
	 *
	 * @param context
	 * @param cls
	 *            目标Activity
	 */
	protected void startActivity(Context context, Class<?> cls) {
		Intent intent = new Intent();
		intent.setClass(context, cls);
		startActivity(intent);
	}

	protected void startActivity(Context context, Class<?> cls, Bundle bundle) {
		Intent intent = new Intent();
		intent.setClass(context, cls);
		// With a null bundle the activity starts without extras.
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
	}

	public TysApplication getApp() {
		return TysApplication.getInstance();
	}

	public NotificationCenter getNotificationCenter() {
		return getApp().getNotificationCenter();
	}

	@Override
	public void onClick(View v) {
		if (ToolUtil.isFastClick()) { // 连续点击
		}
	}

	/**
	 * 判断用户是否登录
	 * @return
	 */
	public boolean isLogin() {
		// Logged in means a non-empty uid, a non-empty token and a stored user, all read through
		// mContext, which falls back to the attached activity when unset.
		if (mContext == null) mContext = getActivity();
		if (!AppUtil.isEmpty(SharedPreUtil.getUid(mContext)) && !AppUtil.isEmpty(SharedPreUtil.getToken(mContext)) && SharedPreUtil.getUser(mContext) != null) {
			return true;
		} else {
			return false;
		}

	}

	/**
	 * 显示加载框
	 */
	public void showLoadingDialog() {
		this.showLoadingDialog("数据加载中，请稍后...", false);
	}

	/**
	 * 显示加载框
	 *
	 * @param message
	 * @param isFinshActivity
	 */
	public void showLoadingDialog(String message, boolean isFinshActivity) {
		// Any existing dialog is dismissed and dropped first, so a new LoadingDialog on this
		// fragment's activity is always created.
		if (BaseActivity.loadingDialog != null) {
			BaseActivity.loadingDialog.dismiss();
			BaseActivity.loadingDialog = null;
		}

		if (BaseActivity.loadingDialog == null)
			BaseActivity.loadingDialog = new LoadingDialog(getActivity(),
					R.style.LoadingDialogStytle);
		BaseActivity.loadingDialog.show(message, isFinshActivity);
	}

	/**
	 * 销毁加载框
	 */
	public void dismissLoadingDialog() {
		// Dismisses the dialog but keeps the static reference; the next showLoadingDialog replaces
		// it.
		if (BaseActivity.loadingDialog != null) {
			BaseActivity.loadingDialog.dismiss();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Start and end use the same simple class name, so each subclass is counted as its own
		// page.
		MobclickAgent.onPageStart(getClass().getSimpleName()); //统计页面
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.e("", "fragment====destroy");
		// With mView cleared, a later onCreateView on this instance inflates the layout and runs
		// the init hooks again.
		mView = null;
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		LogUtil.e("onLowMemory==========>");
		// Clears Fresco's memory caches; clearCaches also empties its disk caches.
		ImagePipeline imagePipeline = Fresco.getImagePipeline();
		imagePipeline.clearMemoryCaches();
		imagePipeline.clearCaches();
	}
}
