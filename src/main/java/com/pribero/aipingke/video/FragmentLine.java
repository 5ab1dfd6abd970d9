/*
 * Shows a grid of episode or source entries for a video detail screen, with an embedded ad web
 * view above it. newInterest stores the video id and the current letv code as arguments, and
 * initViews reads them back while it builds the grid adapter and adds the ad fragment into its
 * frame. The host later fills the grid through setmAdapter and sizes and loads the ad through
 * setAdFragment; both depend on initViews having run first. Tapping an entry either opens its URL
 * in a web activity and closes the host, or reports a newly chosen letv code through the
 * GetLsActliveId listener.
 */
package com.pribero.aipingke.video;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.pribero.aipingke.R;
import com.pribero.aipingke.adapter.LineAdapter;
import com.pribero.aipingke.base.BaseFragment;
import com.pribero.aipingke.model.video.LineEntity;
import com.pribero.aipingke.myinterface.CloseLiveAdWebViewListener;
import com.pribero.aipingke.net.HttpUtils;
import com.pribero.aipingke.util.AppUtil;
import com.pribero.webview.WebViewActivity;
import com.pribero.webview.WebViwFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频详情--选集
 */
@SuppressLint("ValidFragment")
public class FragmentLine extends BaseFragment implements HttpUtils.HttpCallBackListener,CloseLiveAdWebViewListener
{
	/**
	 * Receives the letv code when the user picks a different in-app entry; it stays null until
	 * setGetLsActliveId is called, and while it is null such picks are ignored.
	 */
	private GetLsActliveId getLsActliveId;//给用户选集的事件
	private List<LineEntity> lienList;//选集的集合
	private LineAdapter mAdapter;
	/**
	 * actliveId is the letv code of the entry now playing; tapped entries are compared against it,
	 * so picking the current entry again does nothing.
	 */
	private String infoid, actliveId = "";// 视频列表ID
	private static FragmentLine fragmentLine;
	private FragmentManager mFragmentManager;
	private WebViwFragment mAWebViwFragment;//嵌入播放的广告
	private FrameLayout mAvFrame;//广告的布局
	private int mWidt;//屏幕的宽度

	public FragmentLine() {
	}

	public FragmentLine(Activity context, Context mContext) {
		super(context, mContext);
	}
	/**
	 * Stores infoid under "id" and actliveId under "LstvActId"; getLiveId and getActId read those
	 * same keys back, so the keys must stay in step.
	 */
	public static FragmentLine newInterest(Activity context, Context mContext,
			String infoid ,String actliveId) {
		fragmentLine = new FragmentLine(context, mContext);
		Bundle bundle = new Bundle();
		bundle.putString("id", infoid);
		bundle.putString("LstvActId", actliveId);
		fragmentLine.setArguments(bundle);
		return fragmentLine;
	}

	private GridView mGridView;

	@Override
	public int setLayoutResId() {
		return R.layout.fragment_line;
	}

	@Override
	protected void initViews()
	{
		infoid = getLiveId();
		mWidt = AppUtil.getWidth(mContext);
		mGridView = (GridView) findViewById(R.id.gv_line);
		mAvFrame = (FrameLayout) findViewById(R.id.av_line_web_fragment);
		lienList = new ArrayList<>();
		actliveId = getActId();

		mAdapter = new LineAdapter(mContext, R.layout.item_line_switching);

		mGridView.setAdapter(mAdapter);

		mFragmentManager = getFragmentManager();

		// The ad fragment starts with no URL, and setAdFragment supplies one later through
		// showUrl; registering this class as its close listener lets closeLiveAdWebView collapse
		// the frame.
		mAWebViwFragment =  WebViwFragment.newInterest(mActivity,mActivity,null,null,null);

		mAWebViwFragment.setCloseLiveAdWebViewListener(this);
		FragmentTransaction ft = mFragmentManager.beginTransaction();
		ft.add(R.id.av_line_web_fragment, mAWebViwFragment);
		ft.show(mAWebViwFragment).commit();
		Log.e("initViews","initViews========>FragmentLine");
	}

	/**
	 * Expects adSize as "w:h" and sets the frame height to (screen width / w) * h in integer math,
	 * e.g. width 1080 and "16:9" give 1080 / 16 = 67, times 9 = 603. An empty adSize leaves the
	 * frame and the URL untouched; a ratio without ":", a zero w, or a call before initViews
	 * throws, is caught below, and the URL is not loaded.
	 */
	public void setAdFragment(String adSize,String avUrl)
	{
		try
		{
			if (!AppUtil.isEmpty(adSize))
			{
				String[] size = adSize.split(":");
				int w = Integer.parseInt(size[0]);
				int h = Integer.parseInt(size[1]);
				LinearLayout.LayoutParams rParams = new LinearLayout.LayoutParams(mWidt, (mWidt / w) * h);
				mAvFrame.setLayoutParams(rParams);
				showUrl(avUrl);
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private void showUrl(String avUrl)
	{
		if (mAWebViwFragment != null)
		{
			mAWebViwFragment.setUrl(avUrl);
		}
	}

	/**
	 * Passes the list to the adapter's addFirst; it does nothing if called before initViews has
	 * created the adapter.
	 */
	public void setmAdapter(List<LineEntity> data)
	{
		if (mAdapter != null)
		{
			mAdapter.addFirst(data);
		}
	}

	@Override
	protected void initEvents()
	{
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				LineEntity dLineEntity = (LineEntity) parent.getItemAtPosition(position);
				if (dLineEntity != null)
				{
					// Entries marked "no" are external: their URL opens in WebViewActivity with
					// this video's id, and then the host activity is closed.
					if (dLineEntity.getIsLetv().equals("no"))
					{
						WebViewActivity.startAction(mContext, "", dLineEntity.getUrl(), getLiveId(), "", "other", 1);
						getActivity().finish();   //关掉这个界面
					} else if (dLineEntity.getIsLetv().equals("yes"))
					{
						// A "yes" entry plays in place. Only a code that differs from the current
						// one is reported, and actliveId changes only when a listener exists, so a
						// pick nobody heard can be reported again later.
						if (!actliveId.equals(dLineEntity.getLetvCode()))
						{
							if (getLsActliveId != null)
							{
								actliveId = dLineEntity.getLetvCode();
								getLsActliveId.ActLiveID(actliveId);
							}
						}
					}
				}
			}
		});

	}

	@Override
	protected void initData()
	{
	}

	@Override
	public void success(int httpResultCode, String result)
	{
	}

	@Override
	public void fail(int httpResultCode, String errcode, String errMessage)
	{

	}

	// 传递数据的set方法
	public void setGetLsActliveId(GetLsActliveId getLsActliveId)
	{
		this.getLsActliveId = getLsActliveId;
	}

	// 通过接口,把Letvcode传递出去
	public interface GetLsActliveId
	{
		void ActLiveID(String activeid);
	}


	private String getLiveId()
	{
		return getArguments().getString("id");
	}

	private String getActId()
	{
		return getArguments().getString("LstvActId");
	}
	@Override
	public void closeLiveAdWebView()
	{
		// Collapses the ad frame to zero height at full width when the ad web view asks to close.
		LinearLayout.LayoutParams rParams = new LinearLayout.LayoutParams(mWidt,  0);
		mAvFrame.setLayoutParams(rParams);
	}
}
