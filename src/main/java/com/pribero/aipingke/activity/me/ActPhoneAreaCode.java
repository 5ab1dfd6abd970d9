/*
 * Loads the list of country phone codes from the server and shows it in a ListView. Tapping a row
 * returns that row's PhoneCode to the caller and closes the screen. The request is started in
 * initData, and its response comes back through success or fail. The adapter is built only when a
 * parsed response arrives.
 */
package com.pribero.aipingke.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pribero.aipingke.R;
import com.pribero.aipingke.adapter.me.PhoneAreaAdapter;
import com.pribero.aipingke.base.BaseActivity;
import com.pribero.aipingke.model.me.PhoneCode;
import com.pribero.aipingke.net.HttpUtils;
import com.pribero.aipingke.net.UserHttpRequest;
import com.pribero.aipingke.util.HttpRequestCode;
import com.pribero.aipingke.view.TitleBarView;

import java.util.ArrayList;

public class ActPhoneAreaCode extends BaseActivity implements HttpUtils.HttpCallBackListener {

    /*控件*/
    private TitleBarView mTitleBarView;
    private ListView mListVew;

    /*数据*/
    public final static int RESULT_CODE = 20000;
    private UserHttpRequest httpRequest;

    @Override
    public int setlayoutResID() {
        return R.layout.activity_phone_area_code;
    }

    @Override
    public void initView() {
        mTitleBarView = new TitleBarView(baseActivity);
        mTitleBarView.setTitle("国家");
        mListVew = (ListView) findViewById(R.id.lv_area);
        mListVew.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row comes from whichever adapter success() attached; a null item ends the
                // click with no result set and the screen left open.
                PhoneCode item = (PhoneCode) parent.getItemAtPosition(position);
                if (item != null) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("phone_code", item);
                    intent.putExtras(bundle);
                    setResult(RESULT_CODE, intent);
                    finish();
                }
            }
        });
    }

    @Override
    public void initData() {
        httpRequest = new UserHttpRequest(mContext);
        // success() ignores any result carrying another code.
        httpRequest.countryPhoneCode(HttpRequestCode.COUNTRY_PHONE_CODE, this);
    }

    @Override
    public void success(int httpResultCode, String result) {
        if (httpResultCode == HttpRequestCode.COUNTRY_PHONE_CODE) {
            try {
                // fastjson reads the body as a JSON array of PhoneCode. Malformed JSON or a failed
                // cast throws into the catch, which shows the data error toast and builds no list.
                ArrayList<PhoneCode> list = (ArrayList<PhoneCode>) com.alibaba.fastjson.JSON.parseArray(result, PhoneCode.class);
                // Each successful response builds a fresh adapter and attaches it before filling
                // it.
                PhoneAreaAdapter adapter = new PhoneAreaAdapter(mContext, R.layout.item_area);
                mListVew.setAdapter(adapter);
                adapter.addFirst(list);
            } catch (Exception e) {
                e.printStackTrace();
                showShortToast(R.string.data_err);
            }
        }
    }

    @Override
    public void fail(int httpResultCode, String errcode, String errMessage) {
        // Every failed request, whatever its code, only shows the server's message.
        showShortToast(errMessage);
    }
}
