/*
 * A form screen that takes feedback text and a contact, with its mode chosen by the "web_type"
 * extra that startAction sets. In mode 1 the title bar's submit button validates both fields, then
 * either sends them with FEED_BACK_CODE through UserHttpRequest behind a loading dialog or, when
 * logged out, offers a dialog that leads to LoginActivity. In mode 2 the title and hint change and
 * submit only runs validation. Replies arrive in success or fail, each of which first dismisses
 * the loading dialog.
 */
package com.pribero.aipingke.activity.me;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.pribero.aipingke.R;
import com.pribero.aipingke.activity.user.LoginActivity;
import com.pribero.aipingke.base.BaseActivity;
import com.pribero.aipingke.base.BaseDialog;
import com.pribero.aipingke.net.HttpUtils;
import com.pribero.aipingke.net.UserHttpRequest;
import com.pribero.aipingke.util.HttpRequestCode;
import com.pribero.aipingke.view.TitleBarView;
import com.pribero.aipingke.widget.ClearEditText;

/**
 * 问题反馈
 */
public class ProblemFeedbackActivity extends BaseActivity implements HttpUtils.HttpCallBackListener {
    private EditText etContent;


    private ClearEditText etContact;

    private TitleBarView barView;

    /**
     * Filled by validation as a side effect and then read by the feedBack call, so validation must
     * run before sending.
     */
    private String contentStr, contectStr;

    /**
     * The initializer is overwritten in initView by the extra, which defaults to 0 when absent;
     * with 0 neither branch runs, so no title or submit button is set.
     */
    private int type = 1;

    private UserHttpRequest httpRequest;

    public static void startAction(Context context, int type) {
        Intent intent = new Intent(context, ProblemFeedbackActivity.class);
        intent.putExtra("web_type", type);
        context.startActivity(intent);
    }

    @Override
    public int setlayoutResID() {
        return R.layout.acitivity_problem_feedback;
    }

    @Override
    public void initView() {
        barView = new TitleBarView(baseActivity);

        // Read before the branches below, which pick the title, hint and submit behavior from it.
        type = getIntent().getIntExtra("web_type", 0);

        etContent = (EditText) findViewById(R.id.tv_content);
        etContact = (ClearEditText) findViewById(R.id.verify_phone_phone);

        if (type == 1) {
            barView.setTitle("问题反馈");
            barView.setRight("提交", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (validation()) {
                        if (isLogin()) {
                            showLoadingDialog();
                            // Sends the trimmed text, the contact and type 1; the loading dialog
                            // stays up until success or fail dismisses it.
                            httpRequest.feedBack(HttpRequestCode.FEED_BACK_CODE, contentStr, contectStr, type, ProblemFeedbackActivity.this);
                        } else {
                            BaseDialog.getDialog(mContext, "提示", "请登录后进行问题反馈", "取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }, "去登录", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // The login dialog closes itself before opening LoginActivity.
                                    startActivity(LoginActivity.class, null);
                                }
                            }).show();
                        }

                    }
                }
            });
        } else if (type == 2) {
            barView.setTitle("手势申述");
            etContent.setHint("请详尽的描述您的问题");
            barView.setRight("提交", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (validation()) {

                    }
                }
            });
        }


    }

    @Override
    public void initData() {

        httpRequest = new UserHttpRequest(mContext);
    }

    /**
     * Trims both fields, then checks content before contact, so only one toast shows per tap; a
     * content of only spaces trims to empty and gets the content prompt.
     */
    private boolean validation() {
        boolean b = false;
        contentStr = etContent.getText().toString().trim();
        contectStr = etContact.getText().toString().trim();
        if (TextUtils.isEmpty(contentStr)) {
            if (type == 1) {
                showShortToast("请输入您要反馈的内容");
            } else if (type == 2) {
                showShortToast("请输入您要申述的内容");
            }
        } else if (TextUtils.isEmpty(contectStr)) {
            showShortToast("请输入您的联系方式");
        } else {
            b = true;
        }
        return b;
    }

    @Override
    public void success(int httpResultCode, String result) {
        // Dismissed before the code check so the dialog closes whatever code arrives.
        dismissLoadingDialog();
        // The server reply text is shown as the toast, and the screen closes only on the
        // FEED_BACK_CODE result.
        if (httpResultCode == HttpRequestCode.FEED_BACK_CODE) {
            showShortToast(result);
            finish();
        }
    }

    @Override
    public void fail(int httpResultCode, String errcode, String errMessage) {
        dismissLoadingDialog();
        // The screen stays open after a failure, so the user can edit and submit again.
        showShortToast(errMessage);

    }
}
