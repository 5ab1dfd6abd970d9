/*
 * Form for a receiver's name, phone, province/city/district and street detail. It either creates
 * an address (type 1) or edits an existing one by id (type 2), as chosen by the "type" and "id"
 * extras that startAction puts in. In edit mode, initData loads the saved address, and success
 * fills the three AreaEntity fields and the form. Tapping the area row opens ActStoreArea and
 * registers onAreaPicked for the "selectAddress" notification. onResume then reads the three
 * levels from SharedPreUtil: always in add mode, but in edit mode only after areaPicked marks a
 * pick. Saving checks every field and the area, sends an add or modify request, and finishes on
 * success.
 */
package com.pribero.aipingke.activity.store;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pribero.aipingke.R;
import com.pribero.aipingke.base.BaseActivity;
import com.pribero.aipingke.model.store.AreaEntity;
import com.pribero.aipingke.model.store.AreaObjEntity;
import com.pribero.aipingke.net.HttpUtils;
import com.pribero.aipingke.net.StoreHttprequest;
import com.pribero.aipingke.util.AppUtil;
import com.pribero.aipingke.util.HttpRequestCode;
import com.pribero.aipingke.util.SharedPreUtil;
import com.pribero.aipingke.view.TitleBarView;

/**
 * @Description:    编辑（新增、修改）地址
 */

public class ActEditAddress extends BaseActivity implements HttpUtils.HttpCallBackListener {
    private TitleBarView mTitleBar;// 标题栏
    private EditText mEtUserName;// 收货人姓名
    private EditText mEtPhoneNum;// 收货人手机号
    private TextView mTvAddress;// 省市区
    private EditText mEtAddressDetail;// 地址详情
    private TextView mTvSaveAddress;// 保存地址
    /**
     * Request code for ActStoreArea; onActivityResult does nothing with it, because the choice
     * arrives through shared preferences and the notification.
     */
    private int ADDRESS_REQUEST_CODE = 1000;
    private RelativeLayout mRlAddress;// 地址

    /**
     * The three area levels are treated as a unit: either all are set or all are null.
     */
    private AreaEntity provinceEntity;
    private AreaEntity cityEntity;
    private AreaEntity districtEntity;

    private StoreHttprequest storeHttprequest;
    /**
     * Falls back to 1 in initView when the "type" extra is missing.
     */
    private int type = 1;   // 1:添加地址 2:编辑地址
    /**
     * Filled from the "id" extra only in edit mode; in add mode it stays "" and is never sent.
     */
    private String id = "";
    /**
     * Set by onAreaPicked and cleared by onResume, so one pick causes exactly one reload of the
     * stored area in edit mode.
     */
    private boolean areaPicked = false;


    /**
     * type 1 opens an empty form, and ActShippingAddress passes a null id with it; type 2 loads
     * and later modifies the address with this id.
     */
    public static void startAction(Context context, String id, int type) {
        Intent intent = new Intent(context, ActEditAddress.class);
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("id", id);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public int setlayoutResID() {
        return R.layout.activity_edit_address;
    }

    @Override
    public void initView() {
        mTitleBar = new TitleBarView(baseActivity);
        storeHttprequest = new StoreHttprequest(mContext);
        type = getIntent().getIntExtra("type", 1);
        mTitleBar.setTitle("收货人地址");

        mEtUserName = (EditText) findViewById(R.id.et_user_name);
        mEtPhoneNum = (EditText) findViewById(R.id.et_phone_num);
        mEtAddressDetail = (EditText) findViewById(R.id.et_address_detail);
        mTvSaveAddress = (TextView) findViewById(R.id.tv_save_address);
        mTvAddress = (TextView) findViewById(R.id.tv_address);
        mRlAddress = (RelativeLayout) findViewById(R.id.rl_addre);

        // Both views route their clicks to this activity's onClick.
        mRlAddress.setOnClickListener(this);
        mTvSaveAddress.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // In edit mode the area from the detail reply is kept unless ActStoreArea reported a
        // choice.
        if (type == 2 && !areaPicked) {
            return;
        }
        // Clearing the flag here means a later resume in edit mode, without a new pick, keeps
        // whatever area is shown.
        areaPicked = false;
        // Otherwise the area is read again on resume so a choice saved by ActStoreArea appears
        // after returning from it.
        provinceEntity = SharedPreUtil.getAddress(mContext, "address_province");
        cityEntity = SharedPreUtil.getAddress(mContext, "address_city");
        districtEntity = SharedPreUtil.getAddress(mContext, "address_district");

        // All-or-nothing: if, for example, province and city are stored but district is not, all
        // three become null and the label is left as it was, so saving is refused until a full
        // area is picked.
        if (provinceEntity == null || cityEntity == null || districtEntity == null) {
            provinceEntity = null;
            cityEntity = null;
            districtEntity = null;
        } else {
            mTvAddress.setText(provinceEntity.getName() + " " + cityEntity.getName() + " " + districtEntity.getName());
        }
    }

    @Override
    public void initData() {
        if (type == 2) {
            // Only edit mode reads the id and fetches the saved address; the reply is handled
            // under GET_ADDRESS in success.
            id = getIntent().getStringExtra("id");
            showLoadingDialog();
            storeHttprequest.getAddressDetail(HttpRequestCode.GET_ADDRESS, id, this);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_addre:// 选择地址
                // Registers onAreaPicked for "selectAddress" before the picker opens, so a pick
                // made there is flagged by the time onResume runs.
                getNotificationCenter().addObserver(this, "selectAddress", "onAreaPicked");
                Intent intent = new Intent(this, ActStoreArea.class);
                startActivityForResult(intent, ADDRESS_REQUEST_CODE);
                break;
            case R.id.tv_save_address:// 保存地址
                // The save checks run in order: name, phone, street detail, then area. The first
                // failing check shows a toast and breaks out of the switch without sending
                // anything. Values are trimmed before each check.
                String name = mEtUserName.getText().toString().trim();
                if (AppUtil.isEmpty(name)) {
                    showShortToast("请填写收货人姓名");
                    break;
                }
                String tel = mEtPhoneNum.getText().toString().trim();
                if (AppUtil.isEmpty(tel)) {
                    showShortToast("请填写收货人电话");
                    break;
                }

                String address = mEtAddressDetail.getText().toString().trim();
                if (AppUtil.isEmpty(address)) {
                    showShortToast("请填写收货人详细地址");
                    break;
                }


                // Covers both an area never picked and a partial one; clearing all three keeps the
                // levels consistent.
                if (provinceEntity == null || cityEntity == null || districtEntity == null) {
                    provinceEntity = null;
                    cityEntity = null;
                    districtEntity = null;
                    showShortToast("请选收货人的城市、地区");
                    break;
                }

                // type 1 sends no id and type 2 sends the edited address's id; both send the three
                // area ids, the detail and the phone.
                showLoadingDialog();
                if (type == 1) {
                    storeHttprequest.addAddress(HttpRequestCode.ADD_ADDRESS, name, provinceEntity.getId(), cityEntity.getId(), districtEntity.getId(), address, tel, this);
                } else if (type == 2) {
                    storeHttprequest.modifyAddress(HttpRequestCode.MODIFY_ADDRESS, name, id, provinceEntity.getId(), cityEntity.getId(), districtEntity.getId(), address, tel, this);
                }
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only delegates to the superclass; the picked area is read in onResume instead.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void success(int httpResultCode, String result) {
        // The loading dialog is closed for every reply, whether it came from loading, adding or
        // modifying.
        dismissLoadingDialog();
        if (httpResultCode == HttpRequestCode.ADD_ADDRESS) {
            // For add and modify, the server's result text is shown as the toast and the form
            // closes.
            showShortToast(result);
            finish();
        } else if (httpResultCode == HttpRequestCode.MODIFY_ADDRESS) {
            showShortToast(result);
            finish();
        } else if (httpResultCode == HttpRequestCode.GET_ADDRESS) {
            try {
                // The detail reply is split into three AreaEntity id/name pairs, so saving without
                // a new pick resends the stored ids unchanged.
                AreaObjEntity areaObjEntity = JSON.parseObject(result, AreaObjEntity.class);

                provinceEntity = new AreaEntity();
                provinceEntity.setId(areaObjEntity.getProvince_id());
                provinceEntity.setName(areaObjEntity.getProvince());

                cityEntity = new AreaEntity();
                cityEntity.setId(areaObjEntity.getCity_id());
                cityEntity.setName(areaObjEntity.getCity());

                districtEntity = new AreaEntity();
                districtEntity.setId(areaObjEntity.getDistrict_id());
                districtEntity.setName(areaObjEntity.getDistrict());


                // Runs only after all three area fields are set, because showUI reads their names.
                showUI(areaObjEntity);
            } catch (Exception e) {
                e.printStackTrace();
                showShortToast(R.string.data_err);
            }
        }
    }

    @Override
    public void fail(int httpResultCode, String errcode, String errMessage) {
        // Shared by all three requests: closes the dialog and shows the server's message, and the
        // form stays open.
        dismissLoadingDialog();
        showShortToast(errMessage);
    }


    /**
     * Called through the "selectAddress" notification that ActStoreArea sends on a choice.
     */
    public void onAreaPicked(Object areaObj) {
        // Only raises the flag; the area itself is read from SharedPreUtil in onResume, and the
        // argument is not used.
        areaPicked = true;
    }

    private void showUI(AreaObjEntity areaObjEntity) {
        // Joins the three area names with single spaces, the same format onResume uses.
        mTvAddress.setText(provinceEntity.getName() + " " + cityEntity.getName() + " " + districtEntity.getName());
        mEtAddressDetail.setText(areaObjEntity.getAddress());
        mEtPhoneNum.setText(areaObjEntity.getMobile());
        mEtUserName.setText(areaObjEntity.getName());
    }
}
