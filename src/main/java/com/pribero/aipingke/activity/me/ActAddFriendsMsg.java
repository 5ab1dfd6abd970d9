/*
 * Collects an optional verification message and sends a friend request, choosing the request by
 * the type extra that startAction puts in the intent. initView reads the extras and makes the
 * title-bar button call send. initData must create the request helper before that button can work.
 * Both HTTP callbacks dismiss the loading dialog. Only success sets the result and closes the
 * screen, so after a failure the user can edit the message and send again.
 */
package com.pribero.aipingke.activity.me;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.pribero.aipingke.R;
import com.pribero.aipingke.base.BaseActivity;
import com.pribero.aipingke.net.HttpUtils;
import com.pribero.aipingke.net.UserHttpRequest;
import com.pribero.aipingke.util.HttpRequestCode;
import com.pribero.aipingke.view.TitleBarView;

/**
 * 添加好友 验证消息
 * The user writes a message for a friend request and sends it. type 0 asks by user id
 * (SSO/Friend/Add), type 1 by phone number (SSO/Friend/AddPhoneBook, for contacts). On success
 * the screen returns result code 101 to the one that started it and closes.
 */
public class ActAddFriendsMsg extends BaseActivity implements HttpUtils.HttpCallBackListener {

    /**
     * The caller checks this result code in onActivityResult to learn that the request went out;
     * ActAddMyContactList compares against it.
     */
    public static final int RESULT_SENT = 101;

    private TitleBarView mTitleBar;
    private EditText mEtMsg;
    private UserHttpRequest httpRequest;
    private String friendId;
    private int type;

    /**
     * @param friendId the user id (type 0) or the phone number (type 1) to ask
     * @param type     0 by user id, 1 by phone number
     */
    public static void startAction(Activity activity, int requestCode, String friendId, int type) {
        // The extra keys "friendId" and "type" must match the keys read in initView.
        Intent intent = new Intent(activity, ActAddFriendsMsg.class);
        intent.putExtra("friendId", friendId);
        intent.putExtra("type", type);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public int setlayoutResID() {
        return R.layout.activity_add_friends_msg;
    }

    @Override
    public void initView() {
        friendId = getIntent().getStringExtra("friendId");
        // A missing type extra falls back to 0, the user-id request.
        type = getIntent().getIntExtra("type", 0);
        mEtMsg = (EditText) findViewById(R.id.et_add_msg);
        mTitleBar = new TitleBarView(baseActivity);
        mTitleBar.setTitle("验证消息");
        mTitleBar.setRight("发送", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
    }

    @Override
    public void initData() {
        httpRequest = new UserHttpRequest(mContext);
    }

    /**
     * The message may be empty; it is sent trimmed.
     */
    private void send() {
        String msg = mEtMsg.getText().toString().trim();
        showLoadingDialog();
        // Any type other than 1 takes the user-id path.
        if (type == 1) {
            httpRequest.addPhonebook(HttpRequestCode.ADD_PHONE_BOOK_CODE, friendId, msg, this);
        } else {
            httpRequest.friendAdd(HttpRequestCode.ADD_FRIEND__CODE, friendId, msg, this);
        }
    }

    @Override
    public void success(int httpResultCode, String result) {
        dismissLoadingDialog();
        // The toast shows the server's result string as it is.
        showShortToast(result);
        setResult(RESULT_SENT);
        finish();
    }

    @Override
    public void fail(int httpResultCode, String errcode, String errMessage) {
        dismissLoadingDialog();
        showShortToast(errMessage);
    }
}
