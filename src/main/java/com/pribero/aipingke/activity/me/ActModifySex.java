/*
 * Lets the user pick a sex from a two-row list, marking the current choice with a check icon and
 * saving a new choice to the server. The sex code from the stored profile picks the first marked
 * row. A tap turns the row label into a code, moves the mark and sends the request. When the reply
 * succeeds, the code is written into the cached user object, which is saved back to shared
 * preferences as JSON before the screen closes.
 */
package com.pribero.aipingke.activity.me;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pribero.aipingke.R;
import com.pribero.aipingke.adapter.SimpleAdapter;
import com.pribero.aipingke.adapter.ViewHolder;
import com.pribero.aipingke.base.BaseActivity;
import com.pribero.aipingke.model.User;
import com.pribero.aipingke.net.HttpUtils;
import com.pribero.aipingke.net.UserHttpRequest;
import com.pribero.aipingke.util.HttpRequestCode;
import com.pribero.aipingke.util.SharedPreUtil;
import com.pribero.aipingke.view.TitleBarView;

import java.util.ArrayList;

public class ActModifySex extends BaseActivity implements HttpUtils.HttpCallBackListener {
	private TitleBarView mTitleBar;
	private ListView mListView;
	private UserHttpRequest httpRequest;
	private SexAdapter sexAdapter;
	private ArrayList<String> sexList;
	private User userEntity;
	/**
	 * Starts as the stored code, briefly holds the tapped label, then holds the code that was
	 * sent; success stores whatever value it has at that moment.
	 */
	private String sex;
	@Override
	public int setlayoutResID() {
		return R.layout.activity_modify_sex;
	}

	@Override
	public void initView() {
		mTitleBar = new TitleBarView(baseActivity);
		mTitleBar.setTitle("选择性别");
		userEntity = SharedPreUtil.getUser(mContext);
		sex = userEntity.getSex();
		mListView = (ListView) findViewById(R.id.lv_sex);
	}

	@Override
	public void initData() {
		sexList = new ArrayList<String>();
		sexList.add("男");
		sexList.add("女");
		sexAdapter = new SexAdapter(mContext, R.layout.item_sex_list);
		mListView.setAdapter(sexAdapter);
		sexAdapter.addFirst(sexList);
		initEvent();
		// Any stored value other than "0", including null, marks the second row.
		if ("0".equals(sex)) {
			sexAdapter.setSelect(0);
		} else {
			sexAdapter.setSelect(1);
		}
		httpRequest = new UserHttpRequest(mContext);
	}

	private void initEvent() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				sex =(String) parent.getItemAtPosition(position);
				if (!TextUtils.isEmpty(sex)) {
					// "0" for male, "1" otherwise
					if ("男".equals(sex)) {
						sex = "0";
					} else {
						sex = "1";
					}
					sexAdapter.setSelect(position);
					httpRequest.modifyUserSex(HttpRequestCode.MODIFY_USER_SEX_REQUEST, sex, ActModifySex.this);
				}
			}
		});
	}

	public class SexAdapter extends SimpleAdapter<String> {

		public SexAdapter(Context context, int mItemLayoutId) {
			super(context, mItemLayoutId);
		}

		@Override
		public void getView(ViewHolder holder, String item) {
			TextView mTvSex = (TextView) holder.getView(R.id.tv_sex);
			ImageView mIvSelect = (ImageView) holder.getView(R.id.iv_select);
			// Only the row whose position matches select shows the check icon; INVISIBLE keeps the
			// icon's space so the labels stay aligned.
			if (select == position) {
				mIvSelect.setVisibility(View.VISIBLE);
			} else {
				mIvSelect.setVisibility(View.INVISIBLE);
			}
			mTvSex.setText(item);
		}
		
		/**
		 * Redraws every row so the icon on the previously chosen row is hidden.
		 */
		public void setSelect(int select) {
			this.select = select;
			notifyDataSetChanged();
		}
	}

	@Override
	public void success(int httpResultCode, String result) {
		if (httpResultCode == HttpRequestCode.MODIFY_USER_SEX_REQUEST) {
			if (!TextUtils.isEmpty(result)) {
				showShortToast(result);
				// The cached profile changes only after the server accepts, and it is then saved
				// as JSON under "userInfo".
				userEntity.setSex(sex);
				String userStr = JSON.toJSONString(userEntity);
				SharedPreUtil.saveString(baseActivity, "userInfo", userStr);
				finish();
			}
		}
	}

	@Override
	public void fail(int httpResultCode, String errcode, String errMessage) {
		showShortToast(errMessage);
	}
}
