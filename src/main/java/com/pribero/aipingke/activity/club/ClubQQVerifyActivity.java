/*
 * Runs a QQ verification flow offered through two radio-button routes. The QQ route shows an auth
 * code to copy, while a background poll every 3 s asks the server whether that check is complete.
 * The email route sends a code to the QQ mailbox and verifies the code the user types. Success on
 * either route triggers the merge request. A successful merge pops activities through
 * ScreenManager, opens ActBackClub with the qq number and finishes this screen. The listeners and
 * handlers share httpRequest, qq, isFirst and the countdown state.
 */
package com.pribero.aipingke.activity.club;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pribero.aipingke.R;
import com.pribero.aipingke.adapter.club.QQClubAdapter;
import com.pribero.aipingke.base.BaseActivity;
import com.pribero.aipingke.model.club.ClubInfoEntity;
import com.pribero.aipingke.model.club.QQActivate;
import com.pribero.aipingke.net.HttpUtils;
import com.pribero.aipingke.net.TYSHttpRequest;
import com.pribero.aipingke.util.AppUtil;
import com.pribero.aipingke.util.HttpRequestCode;
import com.pribero.aipingke.util.ScreenManager;
import com.pribero.aipingke.util.ToolUtil;
import com.pribero.aipingke.view.TitleBarView;
import com.pribero.aipingke.widget.NoScrollListView;

import java.util.List;

public class ClubQQVerifyActivity extends BaseActivity implements HttpUtils.HttpCallBackListener {
	private RadioButton radioEmail;
	private RadioButton radioQQ;
	private RadioGroup radioGroup;
	private QQClubAdapter clubAdapter;
	private NoScrollListView clubListView;
	private TextView txVerifyTx1;
	private TextView txVerifyTx2;
	private TextView txEmailTx;
	private Button btnCopy1;
	private Button btnCopy2;
	private LinearLayout itemEmail;
	private LinearLayout itemQQ;

	private TYSHttpRequest httpRequest;

	private String qq;
	private EditText etEmailCode;
	private Button btnEmailConfirm;
	private Button btnEmailSend;
	private String activateInfo;

	@Override
	public int setlayoutResID() {
		return R.layout.activity_club_verify_qq_qq;
	}

	@Override
	public void initView() {
		TitleBarView mTitle = new TitleBarView(baseActivity);
		mTitle.setTitle("完善你的信息");

		radioGroup = (RadioGroup) findViewById(R.id.club_qq_grouptype);
		radioEmail = (RadioButton) findViewById(R.id.club_qq_radio_email);
		radioQQ = (RadioButton) findViewById(R.id.club_qq_radio_qq);

		clubListView = (NoScrollListView) findViewById(R.id.club_verify_clublist);

		btnCopy1 = (Button) findViewById(R.id.club_qq_copy1);
		btnCopy2 = (Button) findViewById(R.id.club_qq_copy2);
		txVerifyTx1 = (TextView) findViewById(R.id.club_qq_qqverify1);
		txVerifyTx2 = (TextView) findViewById(R.id.club_qq_qqverify2);
		txEmailTx = (TextView) findViewById(R.id.club_qq_email);
		etEmailCode = (EditText) findViewById(R.id.club_qq_verifycode);
		btnEmailConfirm = (Button) findViewById(R.id.club_qq_confirm);
		btnEmailSend = (Button) findViewById(R.id.club_qq_send);

		itemEmail = (LinearLayout) findViewById(R.id.club_qq_itememail);
		itemQQ = (LinearLayout) findViewById(R.id.club_qq_itemqq);

		btnCopy1.setOnClickListener(baseActivity);
		btnCopy2.setOnClickListener(baseActivity);
		btnEmailConfirm.setOnClickListener(baseActivity);
		btnEmailSend.setOnClickListener(baseActivity);

		clubAdapter = new QQClubAdapter(mContext, R.layout.item_club_qq);
		clubListView.setAdapter(clubAdapter);
		txEmailTx.setVisibility(View.GONE);

		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == radioQQ.getId()) {
					itemQQ.setVisibility(View.VISIBLE);
					itemEmail.setVisibility(View.GONE);
				} else if (checkedId == radioEmail.getId()) {
					itemQQ.setVisibility(View.GONE);
					itemEmail.setVisibility(View.VISIBLE);
					// The first switch to the email route sends a code automatically. Later
					// switches do not, and any further codes come from the resend button.
					if (isFirst) {
						sendEmail();
						isFirst = false;
					}
				}
			}
		});
		// Checking QQ fires the listener, so the screen opens with the QQ panel shown and the
		// email panel hidden, and no email is sent.
		radioQQ.setChecked(true);
	}

	@Override
	public void initData() {
		qq = getIntent().getStringExtra("qq");
		activateInfo = getIntent().getStringExtra("activate");
		// Without the 'activate' extra, the code labels and the club list stay empty.
		if (activateInfo != null) {
			QQActivate activate = JSONObject.parseObject(activateInfo, QQActivate.class);
			// The same auth code is shown in two copyable forms, so code 1234 appears as ':1234'
			// and '#1234'.
			txVerifyTx1.setText(":" + activate.getAuthcode());
			txVerifyTx2.setText("#" + activate.getAuthcode());

			List<ClubInfoEntity> entity = activate.getClubList();
			if (!AppUtil.isEmpty(entity)) {
				clubAdapter.addFirst(entity);
			}
		}

		httpRequest = new TYSHttpRequest(baseActivity);
		// Starts polling for QQ completion every 3 s; it stops only on a CLUB_VERIFY_QQ_SUCCESS
		// success or in onDestroy().
		handler.postDelayed(mRunnable, 3000);
	}

	/**
	 * Runs the poll on the thread that created the activity.
	 */
	private Handler handler = new Handler();
	private Runnable mRunnable = new Runnable() {

		@Override
		public void run() {
			// Each run schedules the next run before sending its request, so the cadence does not
			// depend on the replies.
			handler.postDelayed(mRunnable, 3000);
			httpRequest.verifyQQSuccess(HttpRequestCode.CLUB_VERIFY_QQ_SUCCESS, ClubQQVerifyActivity.this);
		}
	};
	/**
	 * Countdown ticker. Each message 100 lowers count by one and re-posts itself a second later
	 * until count reaches 0; then the resend button is enabled again.
	 */
	private Handler handler1 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 100) {
				count--;

				// Starting from 60, the first tick shows 59 and the 60th tick re-enables the
				// button, about 60 s after countDown.
				if (count > 0) {
					btnEmailSend.setEnabled(false);
					btnEmailSend.setText("(" + count + "秒后)重新发送");
					btnEmailSend.setBackgroundResource(R.drawable.round_bg_gray_gray);
					Message message = new Message();
					message.what = 100;
					handler1.sendMessageDelayed(message, 1000);

				} else {
					btnEmailSend.setText("重新发送");
					btnEmailSend.setEnabled(true);
					btnEmailSend.setBackgroundResource(R.drawable.round_bggreen_green);
				}

			}
		};
	};
	/**
	 * Keeps the automatic email to the first switch to the email route.
	 */
	private boolean isFirst = true;

	/**
	 * 发送邮件
	 * */
	private void sendEmail() {
		// The reply comes back under CLUB_SEND_EMAIL, and only then does the countdown start.
		showLoadingDialog();
		httpRequest.verifyQQEmail(HttpRequestCode.CLUB_SEND_EMAIL, this);
	}

	/**
	 * 合并社团
	 * */
	private void merge() {
		// Both routes end here. The reply under CLUB_QQ_MERGE closes the flow.
		showLoadingDialog();
		httpRequest.verifyQQMerge(HttpRequestCode.CLUB_QQ_MERGE, this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.club_qq_confirm:// 验证
			// A blank or whitespace-only code is rejected before any request.
			if (AppUtil.isEmpty(etEmailCode.getText().toString().trim())) {
				showShortToast("请输入验证码");
				return;
			}
			showLoadingDialog();
			httpRequest.verifyEmail(HttpRequestCode.CLUB_VERIFY_EMAIL, etEmailCode.getText().toString().trim(), this);
			break;
		case R.id.club_qq_copy1:// 复制
			ToolUtil.copy(baseActivity, txVerifyTx1.getText().toString());
			break;
		case R.id.club_qq_copy2:// 复制
			ToolUtil.copy(baseActivity, txVerifyTx2.getText().toString());
			break;
		case R.id.club_qq_send:// 重新发送
			sendEmail();
			break;
		}
	}

	@Override
	public void success(int httpResultCode, String result) {
		dismissLoadingDialog();
		// A completed QQ check stops the poll and starts the merge at once.
		if (httpResultCode == HttpRequestCode.CLUB_VERIFY_QQ_SUCCESS) {// qq完成
			showShortToast("" + result);
			handler.removeCallbacks(mRunnable);
			merge();
		} else if (httpResultCode == HttpRequestCode.CLUB_SEND_EMAIL) {// 发送邮件成功
			txEmailTx.setVisibility(View.VISIBLE);
			String string = "已将验证码发送至" + qq + "@qq.com信箱";
			AppUtil.setTextColorStyle(baseActivity, txEmailTx, R.color.red_club, string, qq + "@qq.com");
			// The countdown starts only after a successful send, so the resend button stays
			// enabled if sending fails.
			countDown();
		} else if (httpResultCode == HttpRequestCode.CLUB_VERIFY_EMAIL) {// 邮箱验证
			showShortToast("" + result);
			merge();
		} else if (httpResultCode == HttpRequestCode.CLUB_QQ_MERGE) {
			showShortToast("" + result);
			// ScreenManager pops activities before ActBackClub opens with the qq number, and then
			// this screen finishes.
			ScreenManager.getScreenManager().popAllActivityExceptOne();
			Intent intent = new Intent(baseActivity, ActBackClub.class);
			intent.putExtra("qq", qq);
			startActivity(intent);
			finish();
		}
	}

	@Override
	public void fail(int httpResultCode, String errcode, String errMessage) {
		// The loading dialog is closed for every failure, including failures of the silent poll.
		dismissLoadingDialog();
		// Failures of the 3 s poll (CLUB_VERIFY_QQ_SUCCESS) are expected until the user verifies,
		// so they are not shown as toasts.
		if (httpResultCode != HttpRequestCode.CLUB_VERIFY_QQ_SUCCESS) {
			showShortToast(errMessage);
		}
	}

	/**
	 * 倒计时
	 * */
	private int count;

	/**
	 * Resets count to 60, shows it on the disabled resend button, and starts handler1's
	 * once-a-second ticks.
	 */
	private void countDown() {
		count = 60;
		btnEmailSend.setText("(" + count + "秒后)重新发送");
		btnEmailSend.setEnabled(false);
		btnEmailSend.setBackgroundResource(R.drawable.round_bg_gray_gray);
		Message message = new Message();
		message.what = 100;
		handler1.sendMessageDelayed(message, 1000);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the pending poll so no verification request is sent after the screen is
		// destroyed.
		handler.removeCallbacks(mRunnable);
	}
}
