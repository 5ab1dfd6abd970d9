/*
 * Base for screens: onCreate sets the layout from setlayoutResID(), then calls initView() and
 * initData() in that order, and only after both applies the shared toolbar status-bar colour. A
 * subclass can therefore opt out by clearing isSetStatusBar in either hook. It also offers toast,
 * login-check, navigation and loading-dialog helpers, and reports resume and pause to
 * MobclickAgent. The loading dialog is one static instance shared by every activity, so showing it
 * from one screen replaces any dialog still open from another.
 */
package com.pribero.aipingke.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.pribero.aipingke.R;
import com.pribero.aipingke.application.TysApplication;
import com.pribero.aipingke.notification.NotificationCenter;
import com.pribero.aipingke.util.AppUtil;
import com.pribero.aipingke.util.SharedPreUtil;
import com.pribero.aipingke.util.ToolUtil;
import com.pribero.aipingke.util.dalog.LoadingDialog;
import com.pribero.aipingke.util.statusbar.StatusBarUtil;

/**
 * 所有界面的基类: 加载布局, 然后依次调用 initView() 和 initData()
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {

	/**
	 * 全局共用的加载框 (BaseFragment 也使用它)
	 */
	public static LoadingDialog loadingDialog;

	protected BaseActivity baseActivity;
	protected Context mContext;
	protected Handler mHandler = new Handler();

	/**
	 * 是否使用统一的状态栏 (标题栏颜色, 在 initView()/initData() 之后设置); 子类在 initView() 中设为 false 后自行处理
	 */
	protected boolean isSetStatusBar = true;

	/**
	 * 布局资源ID
	 */
	public abstract int setlayoutResID();

	/**
	 * 初始化控件
	 */
	public abstract void initView();

	/**
	 * 初始化数据
	 */
	public abstract void initData();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// baseActivity and mContext are set before initView(), so subclasses can use them inside
		// both hooks.
		baseActivity = this;
		mContext = this;
		setContentView(setlayoutResID());
		initView();
		initData();
		// Read after initData(), so a false set in either hook still takes effect; the colour
		// comes from R.color.toolbar.
		if (isSetStatusBar) {
			StatusBarUtil.setColorNoTranslucent(this, getResources().getColor(R.color.toolbar));
		}
	}

	@Override
	public void onClick(View v) {
		if (ToolUtil.isFastClick()) { // 连续点击
		}
	}

	public TysApplication getApp() {
		return TysApplication.getInstance();
	}

	public NotificationCenter getNotificationCenter() {
		return getApp().getNotificationCenter();
	}

	/**
	 * 短暂显示提示信息
	 *
	 * @param text 提示消息
	 */
	public void showShortToast(String text) {
		// Text that AppUtil.isEmpty rejects shows no toast at all.
		if (!AppUtil.isEmpty(text)) {
			Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 短暂显示提示信息
	 *
	 * @param resId 提示信息资源文件ID
	 */
	public void showShortToast(int resId) {
		// Unlike the String overload there is no empty check; getString throws
		// Resources.NotFoundException if resId is not a string resource.
		Toast.makeText(this, getString(resId), Toast.LENGTH_SHORT).show();
	}

	/**
	 * 判断用户是否登录
	 */
	public boolean isLogin() {
		// Logged in needs all three stored values: a non-empty uid, a non-empty token and a stored
		// user object; any one missing gives false.
		if (!AppUtil.isEmpty(SharedPreUtil.getUid(mContext)) && !AppUtil.isEmpty(SharedPreUtil.getToken(mContext)) && SharedPreUtil.getUser(mContext) != null) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 跳转到指定Activity
	 *
	 * @param cls    目标Activity
	 * @param bundle 参数, 可为 null
	 */
	public void startActivity(Class<?> cls, Bundle bundle) {
		// Keeps the current screen open.
		startActivity(cls, bundle, false);
	}

	/**
	 * 跳转到指定Activity
	 *
	 * @param cls      目标Activity
	 * @param bundle   参数, 可为 null
	 * @param isFinish 是否关闭当前界面
	 */
	public void startActivity(Class<?> cls, Bundle bundle, boolean isFinish) {
		Intent intent = new Intent();
		intent.setClass(this, cls);
		// A null bundle starts the target with no extras.
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
		// finish() runs after startActivity, so the current screen closes only once the new one
		// has been requested.
		if (isFinish) {
			finish();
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
	 * @param isFinshActivity 按返回键关闭加载框时是否同时关闭当前界面
	 */
	public void showLoadingDialog(String message, boolean isFinshActivity) {
		// A dialog left from an earlier call, possibly shown by another activity, is dismissed and
		// dropped, so a new one is built on this activity each time.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
		if (loadingDialog == null)
			loadingDialog = new LoadingDialog(this, R.style.LoadingDialogStytle);
		loadingDialog.show(message, isFinshActivity);
	}

	/**
	 * 销毁加载框
	 */
	public void dismissLoadingDialog() {
		// The static reference is kept after dismissal; the next showLoadingDialog replaces it.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with onPause below so MobclickAgent can time each visit to the screen.
		MobclickAgent.onResume(this); //统计时长
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
