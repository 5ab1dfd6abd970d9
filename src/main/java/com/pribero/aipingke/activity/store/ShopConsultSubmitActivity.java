/*
 * Collects consultation text for the goods id passed through startAction and submits it from the
 * title bar's 提交 button. The request is tagged 1406, and success checks that code before showing
 * the confirmation and closing the screen. On failure the server's message is shown and the typed
 * text stays for another try.
 */
package com.pribero.aipingke.activity.store;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.pribero.aipingke.R;
import com.pribero.aipingke.base.BaseActivity;
import com.pribero.aipingke.net.HttpUtils;
import com.pribero.aipingke.net.StoreHttprequest;
import com.pribero.aipingke.util.AppUtil;
import com.pribero.aipingke.view.TitleBarView;

/**
 * 商品提交咨询
 */
public class ShopConsultSubmitActivity extends BaseActivity implements HttpUtils.HttpCallBackListener {


    private StoreHttprequest httpRequest;
    private EditText etContent;
    private String goodsId;
    private TitleBarView titleBarView;

    public static void startAction(Context context, String goodsId) {
        Intent intent = new Intent(context, ShopConsultSubmitActivity.class);
        intent.putExtra("goodsId", goodsId);
        context.startActivity(intent);
    }

    @Override
    public int setlayoutResID() {
        return R.layout.activity_store_shop_consult_submit;
    }

    @Override
    public void initView() {
        etContent = (EditText) findViewById(R.id.consult_content);
        goodsId = getIntent().getStringExtra("goodsId");
        httpRequest = new StoreHttprequest(baseActivity);
        titleBarView = new TitleBarView(baseActivity);
        titleBarView.setTitle("我要咨询");
        titleBarView.setRight("提交", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = etContent.getText().toString().trim();
                // The input is trimmed, so text made only of whitespace counts as empty and no
                // request is sent.
                if (!AppUtil.isEmpty(content)) {
                    showLoadingDialog();
                    httpRequest.consultSubmit(1406, goodsId, content, ShopConsultSubmitActivity.this);
                } else {
                    showShortToast("请输入需要咨询的内容");
                }
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void success(int httpResultCode, String result) {
        dismissLoadingDialog();
        // Only a response tagged 1406, the code used by the submit call, closes the screen.
        if (httpResultCode == 1406) {
            showShortToast("提交咨询成功");
            finish();
        }
    }

    @Override
    public void fail(int httpResultCode, String errcode, String errMessage) {
        dismissLoadingDialog();
        showShortToast(errMessage);
    }
}
