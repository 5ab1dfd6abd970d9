/*
 * Runs a live chat (BB) panel. Incoming entries can wait in a queue that a self-reposting Runnable
 * drains one at a time onto the list, at a pace set by the queue length. Scroll state decides
 * whether a new entry pulls the list to the bottom or reveals a new-message tip. The send button
 * checks login and length before handing the text to a SendBarrageListener. An ad web frame is
 * sized by a width:height ratio. livestatus, adSize and avUrl are cached by their setters and
 * reapplied in initViews, and onDestroy empties the queue and stops the loop.
 */
package com.pribero.aipingke.video;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pribero.aipingke.R;
import com.pribero.aipingke.activity.user.LoginActivity;
import com.pribero.aipingke.adapter.BarrageListAdapter;
import com.pribero.aipingke.base.BaseFragment;
import com.pribero.aipingke.model.User;
import com.pribero.aipingke.model.video.BarrageEntity;
import com.pribero.aipingke.myinterface.CloseLiveAdWebViewListener;
import com.pribero.aipingke.net.HttpRequest;
import com.pribero.aipingke.net.HttpUtils;
import com.pribero.aipingke.util.AppUtil;
import com.pribero.aipingke.util.LogUtil;
import com.pribero.webview.WebViwFragment;

import java.util.Deque;
import java.util.LinkedList;

/**
 * BB
 */
@SuppressLint("ValidFragment")
public class FragmentBarrage extends BaseFragment implements HttpUtils.HttpCallBackListener, CloseLiveAdWebViewListener {
	private InputMethodManager imm;
	/**
	 * Holds the instance most recently built by newInterest; each call replaces it.
	 */
	private static FragmentBarrage fragmentBarrage;
	private ListView mLvBarrage;
	private EditText mEtComent;
	private TextView mTvSend;
	private TextView mTvTitle;
	private TextView mTvSore;
	private LinearLayout mLlTop;
	private TextView mTvNewMsg;
	private BarrageListAdapter mBarrageListAdapter;
	private User user;
	/**
	 * Starts true. The scroll listener and the new-message tip keep it current, and the queue
	 * handler reads it.
	 */
	private boolean isListViewReachBottom = true;
	private String infoid;
	private HttpRequest httpRequest;
	/**
	 * Delay in milliseconds between two queue pulls; showWaitingBarrageList rewrites it on each
	 * enqueue.
	 */
	private int mPickItemInterval = 200;
	private final Deque<BarrageEntity> mWaitingBarrageList = new LinkedList<BarrageEntity>();
	// 每隔mPickItemInterval毫秒从队列中取一条弹幕显示
	private Runnable mRunnable = new Runnable() {
		@Override
		public void run() {
			// Reposting before sending the message keeps the loop running at whatever interval is
			// current. A change to mPickItemInterval takes effect from the next post.
			viewHandler.postDelayed(mRunnable, mPickItemInterval);
			viewHandler.sendEmptyMessage(1000);
		}
	};
	/**
	 * Handles every message the same way and pulls at most one queued entry per message. It is
	 * built without a Looper, so it runs on the thread that creates the fragment.
	 */
	private final Handler viewHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			final BarrageEntity barrageEntity = mWaitingBarrageList.pollFirst();
			if (barrageEntity != null && mBarrageListAdapter != null) {
				LogUtil.e("=======>","size=="+mWaitingBarrageList.size());
				mBarrageListAdapter.addBarrage(barrageEntity);
				// At the bottom, the list follows the new entry; otherwise the tip appears and the
				// reader's position is left alone.
				if (isListViewReachBottom) {
					mLvBarrage.setSelection(mBarrageListAdapter.getCount() - 1);
				} else {
					mTvNewMsg.setVisibility(View.VISIBLE);
				}
			}
			super.handleMessage(msg);
		}
	};
	private SendBarrageListener sendBarrageListener;
	private FrameLayout mAvFrame;
	private FragmentManager mFragmentManager;
	private WebViwFragment mAWebViwFragment;
	private int mWidt;
	private String livestatus, adSize, avUrl;//直播间状态：视图建好之前收到的，由initViews应用

	public FragmentBarrage() {
		super();
	}

	public FragmentBarrage(Activity activity, Context context) {
		super(activity, context);
	}

	public static FragmentBarrage newInterest(Activity activity, Context context, String infoid) {
		fragmentBarrage = new FragmentBarrage(activity, context);
		Bundle bundle = new Bundle();
		bundle.putString("id", infoid);
		fragmentBarrage.setArguments(bundle);
		return fragmentBarrage;
	}

	@Override
	public int setLayoutResId() {
		return R.layout.fragment_barrage;
	}

	@Override
	protected void initViews() {
		infoid = getLiveId();
		mLvBarrage = (ListView) findViewById(R.id.lv_list);
		mEtComent = (EditText) findViewById(R.id.tv_comment);
		mTvSend = (TextView) findViewById(R.id.tv_send);
		mTvTitle = (TextView) findViewById(R.id.tv_title);
		mTvSore = (TextView) findViewById(R.id.tv_score);
		mLlTop = (LinearLayout) findViewById(R.id.ll_top);
		mTvNewMsg = (TextView) findViewById(R.id.tv_new_msg);
		httpRequest = new HttpRequest(mContext);
		mBarrageListAdapter = new BarrageListAdapter(mContext, R.layout.item_barrage);
		mLvBarrage.setAdapter(mBarrageListAdapter);

		mWidt = AppUtil.getWidth(mContext);
		mAvFrame = (FrameLayout) findViewById(R.id.av_bar_web_fragment);
		mFragmentManager = getChildFragmentManager();
		mAWebViwFragment = (WebViwFragment) mFragmentManager.findFragmentById(R.id.av_bar_web_fragment);
		// A web fragment the child manager already holds is reused instead of being added again.
		if (mAWebViwFragment == null) {
			mAWebViwFragment = WebViwFragment.newInterest(mActivity, mActivity, null, null, null);
			FragmentTransaction ft = mFragmentManager.beginTransaction();
			ft.add(R.id.av_bar_web_fragment, mAWebViwFragment);
			ft.show(mAWebViwFragment).commit();
		}
		mAWebViwFragment.setCloseLiveAdWebViewListener(this);

		mLvBarrage.setSelection(mBarrageListAdapter.getCount() - 1);
		// Starts the queue loop, which keeps running until onDestroy removes the Runnable.
		viewHandler.postDelayed(mRunnable, mPickItemInterval);
		// Reapplies state that setComentFocusable and setAdFragment cached if they were called
		// before the views existed.
		setComentFocusable(livestatus);
		setAdFragment(adSize, avUrl);
	}

	/**
	 * 更新广告内容
	 * 
	 * @param adSize 宽:高
	 * @param avUrl
	 */
	public void setAdFragment(String adSize, String avUrl) {
		// Cached first because a call made before initViews ends in the catch below while mAvFrame
		// is still null; initViews then repeats the call with these values.
		this.adSize = adSize;
		this.avUrl = avUrl;
		try {
			if (!AppUtil.isEmpty(adSize)) {
				String[] size = adSize.split(":");
				int w = Integer.parseInt(size[0]);
				int h = Integer.parseInt(size[1]);
				// Height is mWidt*h/w in integer math; for example, "4:1" at 1080 wide gives 270.
				// A value without a colon, or a zero width, throws and is caught.
				LinearLayout.LayoutParams rParams = new LinearLayout.LayoutParams(mWidt, mWidt * h / w);
				mAvFrame.setLayoutParams(rParams);
				// The ad URL is loaded only when a size was given.
				showUrl(avUrl);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 显示广告页面
	 * 
	 * @param avUrl
	 */
	private void showUrl(String avUrl) {
		if (mAWebViwFragment != null) {
			mAWebViwFragment.setUrl(avUrl);
		}

	}

	@Override
	protected void initEvents() {
		mTvSend.setOnClickListener(this);
		mEtComent.setOnClickListener(this);
		mTvNewMsg.setOnClickListener(this);
		mLvBarrage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				BarrageEntity barrageEntity = (BarrageEntity) parent.getItemAtPosition(position);
			}
		});
		mLvBarrage.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// State 0 is SCROLL_STATE_IDLE, so the last-item check runs only once scrolling
				// stops. Any other state marks the list as away from the bottom, so entries that
				// arrive mid-scroll show the tip instead of moving the list.
				if (scrollState == 0) {//停止滚动时判断是否到底部
					if (view.getLastVisiblePosition() == view.getCount() - 1) {
						isListViewReachBottom = true;
						mTvNewMsg.setVisibility(View.GONE);
					} else {
						isListViewReachBottom = false;
					}
				} else {
					isListViewReachBottom = false;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_send:
			if (!isLogin()) {
				startActivity(mContext, LoginActivity.class);
			} else {
				if (!AppUtil.isEmpty(mEtComent.getText().toString())) {
					// The 30-character limit counts the untrimmed text, but the listener gets the
					// trimmed text; the field is not cleared here.
					if (mEtComent.getText().toString().length() > 30) {
						showShortToast(mContext, "BB内容不能超过30个字");
					} else {
						if (sendBarrageListener != null) {
							sendBarrageListener.sendBarrage(mEtComent.getText().toString().trim());
							AppUtil.clearInputMethod(mEtComent);
						}
					}
				} else {
					showLongToast(mContext, "请输入您BB的内容");
				}
			}
			break;
		case R.id.tv_comment:
			if (!isLogin()) {
				startActivity(mContext, LoginActivity.class);
			} else {
				AppUtil.openInputMethoe(mEtComent);
			}
			break;
		case R.id.tv_new_msg:
			mTvNewMsg.setVisibility(View.GONE);
			// Jumping to the bottom also turns auto-follow back on for queued entries.
			isListViewReachBottom = true;
			mLvBarrage.setSelection(mBarrageListAdapter.getCount() - 1);
			break;
		}
	}

	@Override
	protected void initData() {
	}

	public void setEtFouse(boolean isfouse) {
		mEtComent.setFocusable(isfouse);
		mEtComent.setFocusableInTouchMode(isfouse);
		mEtComent.requestFocus();
	}

	public void setEtComent(String msg) {
		mEtComent.setText(msg);
	}

	private String getLiveId() {
		return this.getArguments().getString("id");
	}

	/**
	 * 添加弹幕
	 * 
	 * @param barrageEntity
	 * @param isAddQueue 是否先放入等待队列
	 */
	public void setBarrageList(final BarrageEntity barrageEntity, boolean isAddQueue) {
		// Entries that arrive before initViews creates the adapter, and null entries, are dropped.
		if (mBarrageListAdapter != null && barrageEntity != null) {
			if (isAddQueue) {
				mWaitingBarrageList.addLast(barrageEntity);
				showWaitingBarrageList();
			} else {
				// A direct add always scrolls to the end, whatever isListViewReachBottom says.
				mBarrageListAdapter.addBarrage(barrageEntity);
				mLvBarrage.setSelection(mBarrageListAdapter.getCount() - 1);
			}
		}
	}
	
	// 根据队列长度调整取弹幕的间隔
	private void showWaitingBarrageList() {
		int min = mWaitingBarrageList.size();
		LogUtil.e("=======>","min=="+min);
		if (min <= 0) {
			min = 1;
		}
		min = Math.min(min, 15);
		// Traced: 1 waiting entry gives 100 ms, 2 give 1500 ms, 6 give 500 ms, and 20 are capped
		// at 15 for 200 ms. The interval is recomputed only on enqueue, so it keeps its last value
		// as the queue drains.
		if (min == 1) {
			mPickItemInterval = 100;
		} else {
			mPickItemInterval = 3000 / min;
		}
	}
	public void setTitleStr(String title, String score) {
	}

	public void setComentFocusable(String livestatus) {
		this.livestatus = livestatus;
		// The status is cached even before the views exist, and initViews reapplies it.
		if (mEtComent == null) {
			return;
		}
		// Only "yes" and "no" change the field; any other value is cached with no visible effect.
		if ("yes".equals(livestatus)) {
			mEtComent.setHint("我也来BB两句...");
			mEtComent.setFocusable(true);
			mEtComent.setFocusableInTouchMode(true);
			mEtComent.requestFocus();
		} else if ("no".equals(livestatus)) {
			mEtComent.setHint("聊天室已经关闭，欢迎下次再来畅聊");
			mEtComent.setFocusable(false);
			mEtComent.setFocusableInTouchMode(false);
			mEtComent.requestFocus();
			mEtComent.setText("");
		}
	}

	@Override
	public void success(int httpResultCode, String result) {
		
	}

	@Override
	public void fail(int httpResultCode, String errcode, String errMessage) {
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume regardless of livestatus, and sets focusable but not
		// focusable-in-touch-mode.
		mEtComent.setFocusable(true);
		mEtComent.setEnabled(true);
	}

	public void setSendBarrageListener(SendBarrageListener sendBarrageListener) {
		this.sendBarrageListener = sendBarrageListener;
	}
	
	/**
	 * The owner implements this to post the text; this fragment only checks login and length
	 * before calling it.
	 */
	public interface SendBarrageListener {
		public void sendBarrage(String content);
	}
	
	@Override
	public void closeLiveAdWebView() {
		// 关闭广告页面
		LinearLayout.LayoutParams rParams = new LinearLayout.LayoutParams(mWidt, 0);
		mAvFrame.setLayoutParams(rParams);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			if (mWaitingBarrageList!=null&&mWaitingBarrageList.size()>0) {
				mWaitingBarrageList.clear();
			}
			// Removing the Runnable ends the drain loop started in initViews.
			viewHandler.removeCallbacks(mRunnable);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * True only when the last item is visible and its view's bottom fits inside the list height.
	 * The child index is the last visible position minus the first, because getChildAt counts from
	 * the first visible row.
	 */
	public boolean isListViewReachBottomEdge(final ListView listView){  
		boolean result=false;  
	   if(listView.getLastVisiblePosition()==(listView.getCount()-1)){  
	      final View bottomChildView=listView.getChildAt(listView.getLastVisiblePosition() -     listView.getFirstVisiblePosition());  
	      result=(listView.getHeight()>=bottomChildView.getBottom());  
	   } 
	    Log.e("retult", ""+result);
	   return result;  
		}  
}
