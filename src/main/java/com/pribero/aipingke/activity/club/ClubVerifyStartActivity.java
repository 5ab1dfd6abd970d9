/*
 * Asks the user for a QQ number to verify, or lets them decline, and routes them by the server's
 * response. Each button sends one request through TYSHttpRequest with this activity as the
 * callback. A success for either request closes the screen, while failures are split by error code
 * into opening the already-bound screen, opening the QQ verification screen, or showing a toast.
 * The request helper is created in initData, so clicks rely on initData having run.
 */
package com.pribero.aipingke.activity.club;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pribero.aipingke.R;
import com.pribero.aipingke.base.BaseActivity;
import com.pribero.aipingke.model.club.QQisBond;
import com.pribero.aipingke.net.HttpUtils;
import com.pribero.aipingke.net.TYSHttpRequest;
import com.pribero.aipingke.util.AppUtil;
import com.pribero.aipingke.util.HttpRequestCode;
import com.pribero.aipingke.util.ScreenManager;
import com.pribero.aipingke.view.TitleBarView;

public class ClubVerifyStartActivity extends BaseActivity implements HttpUtils.HttpCallBackListener {

    private EditText etQQNum;
    private Button btnQQNo;
    private Button btnConfirm;
    private TextView txTel;
    private TYSHttpRequest httprequest;

    @Override
    public int setlayoutResID() {
        return R.layout.activit_club_verify_start;
    }

    @Override
    public void initView() {
        TitleBarView barView = new TitleBarView(baseActivity);
        barView.setTitle("完善你的信息");
        etQQNum = (EditText) findViewById(R.id.club_qq_num);
        btnConfirm = (Button) findViewById(R.id.club_qq_confirm);
        btnQQNo = (Button) findViewById(R.id.club_qq_not);
        txTel = (TextView) findViewById(R.id.club_qq_tel);
        btnConfirm.setOnClickListener(baseActivity);
        btnQQNo.setOnClickListener(baseActivity);
        txTel.setOnClickListener(baseActivity);
    }

    @Override
    public void initData() {
        // Adds this screen to the ScreenManager activity stack.
        ScreenManager.getScreenManager().pushActivity(this);
        httprequest = new TYSHttpRequest(mContext);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Declining sends a request under code 1223, which success handles by just closing the
            // screen.
            case R.id.club_qq_not:
                showLoadingDialog();
                httprequest.verifyQQNot(1223, this);
                break;
            case R.id.club_qq_confirm:
                // An empty trimmed QQ number only shows a toast; otherwise the trimmed text is
                // sent under CLUB_VERIFY_QQ.
                if (AppUtil.isEmpty(etQQNum.getText().toString().trim()))
                    showShortToast("请输入qq号码");
                else {
                    showLoadingDialog();
                    httprequest.verifyQQ(HttpRequestCode.CLUB_VERIFY_QQ, etQQNum.getText().toString().trim(), this);
                }
                break;
            case R.id.club_qq_tel:
                AppUtil.tel(mContext, "02800000000");
                break;
            default:
                break;
        }
    }

    @Override
    public void success(int httpResultCode, String result) {
        dismissLoadingDialog();
        // On CLUB_VERIFY_QQ the raw result text is shown as the toast before the screen closes.
        if (httpResultCode == HttpRequestCode.CLUB_VERIFY_QQ) {
            showShortToast("" + result);
            finish();
        } else if (httpResultCode == 1223) {
            finish();
        }
    }

    @Override
    public void fail(int httpResultCode, String errcode, String errMessage) {
        dismissLoadingDialog();
        if (errcode.equals("2002")) {//该qq已认证
            try {
                // For this code, errMessage carries a JSON body that is parsed into QQisBond,
                // whose qq and mobile go to ActQqIsBound before this screen closes. If parsing
                // fails, the exception is dropped and the user stays here with no message.
                QQisBond bond = JSONObject.parseObject(errMessage, QQisBond.class);
                Intent intent = new Intent(baseActivity, ActQqIsBound.class);
                intent.putExtra("qq", bond.getQq());
                intent.putExtra("phone", bond.getMobile());
                startActivity(intent);
                finish();
            } catch (Exception e) {
            }

        } else if (errcode.equals("2003")) {
            // The entered QQ number and errMessage, passed as the activate extra, go to
            // ClubQQVerifyActivity. Unlike the 2002 branch, this screen is not finished.
            Intent intent = new Intent(baseActivity, ClubQQVerifyActivity.class);
            intent.putExtra("qq", etQQNum.getText().toString().trim());
            intent.putExtra("activate", errMessage);
            startActivity(intent);
        } else {
            // Any other error code shows the server message as a toast.
            showShortToast(errMessage);
        }
    }
}
