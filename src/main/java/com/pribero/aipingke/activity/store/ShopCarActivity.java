/*
 * Shows the logged-in user's store cart and lets them pick items, then either go to order
 * confirmation or delete them. The cart is fetched again on every onResume. success and fail route
 * each response by its request code into the list, the empty-cart layout or a toast. The adapter
 * reports totals, row checks and quantity taps back through OnCartSelectListener, and quantity
 * taps become plus/minus requests. The pay button's text doubles as the mode flag: 去结算 means
 * checkout, anything else means delete, and the title bar's right button switches between them.
 */
package com.pribero.aipingke.activity.store;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pribero.aipingke.R;
import com.pribero.aipingke.activity.user.LoginActivity;
import com.pribero.aipingke.adapter.store.ShopCarAdapter;
import com.pribero.aipingke.base.BaseActivity;
import com.pribero.aipingke.base.BaseDialog;
import com.pribero.aipingke.model.store.SkusEntity;
import com.pribero.aipingke.model.store.StoreCartListEntity;
import com.pribero.aipingke.net.HttpUtils;
import com.pribero.aipingke.net.StoreHttprequest;
import com.pribero.aipingke.util.AppUtil;
import com.pribero.aipingke.util.HttpRequestCode;
import com.pribero.aipingke.util.ScreenManager;
import com.pribero.aipingke.view.TitleBarView;

import java.util.ArrayList;

import org.json.JSONObject;

public class ShopCarActivity extends BaseActivity implements HttpUtils.HttpCallBackListener, ShopCarAdapter.OnCartSelectListener {


    private TitleBarView barView;
    /**
     * 运费
     */
    private TextView txFreight;
    /**
     * 结算
     */
    private TextView txPay;
    /**
     * 金额
     */
    private TextView txPrice;
    /**
     * 全选
     */
    private ImageView checkAll;
    /**
     * Mirrors the select-all checkbox. Its click flips it, the adapter's row callback sets it, and
     * every cart load resets it to true, so the initial true matches the default all-selected
     * cart.
     */
    private boolean isCartSelectAll = true;

    /**
     * 运费布局
     */
    private LinearLayout itemPrice;
    private ShopCarAdapter shopCarAdapter;
    private PullToRefreshListView mPullToRefresh;
    private StoreHttprequest storeHttprequest;
    private ArrayList<StoreCartListEntity> storeCartList;
    private LinearLayout mLlCarNull;
    private TextView mTvGoShopping;
    /**
     * 底部 购买区域
     */
    private RelativeLayout mRlCarButtom;
    /**
     * center content
     */
    private RelativeLayout mRlContent;


    @Override
    public int setlayoutResID() {

        return R.layout.acitivity_store_shopcar;
    }

    @Override
    public void initView() {
        barView = new TitleBarView(baseActivity);
        barView.setTitle("购物车");
        barView.setRight("编辑", this);
        ScreenManager.getScreenManager().pushActivity(this);
        txFreight = (TextView) findViewById(R.id.shopcar_price_freight);
        txPay = (TextView) findViewById(R.id.shopcar_pay);
        txPrice = (TextView) findViewById(R.id.shopcar_price);
        checkAll = (ImageView) findViewById(R.id.shopcar_seclect_all);
        itemPrice = (LinearLayout) findViewById(R.id.shopcar_price_item);
        mRlCarButtom = (RelativeLayout) findViewById(R.id.shop_car_buttom_item);
        mPullToRefresh = (PullToRefreshListView) findViewById(R.id.view_list_title);
//        购物车为空时
        mLlCarNull = (LinearLayout) findViewById(R.id.ll_car_null);
        mTvGoShopping = (TextView) findViewById(R.id.tv_go_shopping);
        mRlContent = (RelativeLayout) findViewById(R.id.rl_car_content);
        // storeCartList is still null here; rows reach the adapter later through setData, when the
        // cart-list response arrives.
        shopCarAdapter = new ShopCarAdapter(baseActivity, storeCartList);
        storeHttprequest = new StoreHttprequest(mContext);
        // Must run after the views and adapter above exist, because every listener it sets is
        // attached to them.
        event();
    }

    @Override
    public void initData() {


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Because this runs on every return to the screen, the cart is reloaded after coming back
        // from order confirmation. A user who is not logged in is sent to login and this screen
        // closes without any request.
        if (!isLogin()) {
            startActivity(LoginActivity.class, null);
            finish();
        } else {
            //请求数据
            showLoadingDialog();
            storeHttprequest.shopCarList(HttpRequestCode.GET_CART_LSIT, this);
        }
    }

    private void event() {
        txPay.setOnClickListener(this);
        shopCarAdapter.setOnCartSelectListener(this);
        mPullToRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-to-refresh reloads without the loading dialog; both success and fail end
                // the refresh animation for this request code.
                storeHttprequest.shopCarList(HttpRequestCode.GET_CART_LSIT, ShopCarActivity.this);
            }
        });
        checkAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new state is pushed to every row through the adapter, then the checkbox
                // image is redrawn.
                isCartSelectAll = !isCartSelectAll;
                shopCarAdapter.setSelectIndex(isCartSelectAll);
                updataSeleckAll();
            }
        });
    }

    /**
     * 设置支付状态
     *
     * @param isPay
     */
    private void setPayState(boolean isPay) {
        // true is checkout mode: green 去结算 button, with the price/freight row shown. false is
        // delete mode: red 删除 button, price row hidden, and the title button reads 取消 so the next
        // tap switches back.
        if (isPay) {
            barView.setRight("编辑");
            txPay.setBackgroundColor(getResources().getColor(R.color.green));
            txPay.setText("去结算");
            itemPrice.setVisibility(View.VISIBLE);
        } else {
            barView.setRight("取消");
            txPay.setBackgroundColor(getResources().getColor(R.color.red_store));
            txPay.setText("删除");
            itemPrice.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            //结算 或 删除
            case R.id.shopcar_pay:
                // The button label picks the branch, so these strings must stay in step with the
                // labels set in setPayState.
                if (txPay.getText().toString().contains("去结算")) {//订单确认页
                    //所有跟单数据 不能超过限制购买数量
                    if (shopCarAdapter.isUsedMore()) {
                        showShortToast("超过限购数量");
                        return;
                    }
                    //订单skuId集合
                    String skusListStr = shopCarAdapter.getAllbuyGoodsSkusID();
                    // An empty id string means nothing is selected, so no navigation happens.
                    if (AppUtil.isEmpty(skusListStr)) {
                        showShortToast("请选项您要购买的商品");
                        return;
                    }
                    OrderConfirmActivity.startActionSukID(mContext, skusListStr);
                } else {//删除
                    String skuIdStr = shopCarAdapter.getCheckSkuId();
                    if (AppUtil.isEmpty(skuIdStr)) {
                        showShortToast("请选项您要删除的商品");
                    } else {
                        showRemoveDialog(skuIdStr);
                    }
                }
                break;
            // 右边编辑操作
            case R.id.topbar_right:
                // A label of 编辑 switches to delete mode; 取消 or any other text switches back to
                // checkout mode.
                if (barView.getBtnRight().getText().equals("编辑")) {
                    setPayState(false);
                } else {
                    setPayState(true);
                }
                break;

        }
    }


    /**
     * action is plus or minus, as built in onCartQuantityChanged. Responses carry
     * STORE_SHOPCAR_CART_NUMBER; success takes no action for it and fail shows no toast for it.
     */
    private void cartNumber(String skuId, String action) {
        storeHttprequest.cartNumber(HttpRequestCode.STORE_SHOPCAR_CART_NUMBER, skuId, action, this);
    }

    @Override
    public void success(int httpResultCode, String result) {
        dismissLoadingDialog();
        if (httpResultCode == HttpRequestCode.GET_CART_LSIT) {
            try {
                dismissLoadingDialog();
                mPullToRefresh.onRefreshComplete();
                // fastjson parses the body as an array. A malformed body throws into the catch
                // below, which shows the data-error toast.
                storeCartList = (ArrayList<StoreCartListEntity>) JSONArray.parseArray(result, StoreCartListEntity.class);
                // A null or empty list swaps in the empty-cart layout. Otherwise the content and
                // bottom bar are shown, and the adapter is given the new rows and attached to the
                // list again.
                if (AppUtil.isEmpty(storeCartList)) {
                    mLlCarNull.setVisibility(View.VISIBLE);
                    mRlContent.setVisibility(View.GONE);
                } else {
                    mLlCarNull.setVisibility(View.GONE);
                    mRlContent.setVisibility(View.VISIBLE);
                    mRlCarButtom.setVisibility(View.VISIBLE);
                    shopCarAdapter.setData(storeCartList);
                    mPullToRefresh.setAdapter(shopCarAdapter);
                }
                //默认全选择
                isCartSelectAll = true;
                updataSeleckAll();
                shopCarAdapter.setSelectIndex(true);
            } catch (Exception e) {
                e.printStackTrace();
                showShortToast(R.string.data_err);
            }
        } else if (httpResultCode == HttpRequestCode.STORE_SHOPCAR_REMOVE) {
            dismissLoadingDialog();
            showShortToast(result);
            // After a delete, the cart is reloaded by running onResume again, which repeats the
            // login check and shows the loading dialog.
            onResume();
        } else if (httpResultCode == 1404) {
            try {
                String orderSn = new JSONObject(result).getString("order_sn");
                OrderConfirmActivity.startAction(mContext, orderSn);
            } catch (Exception e) {
                e.printStackTrace();
                showShortToast(R.string.data_err);
            }

        }

    }

    @Override
    public void fail(int httpResultCode, String errcode, String errMessage) {
        dismissLoadingDialog();
        // A failed cart load clears the adapter and shows the empty-cart layout, so rows from an
        // earlier load are not left on screen.
        if (httpResultCode == HttpRequestCode.GET_CART_LSIT) {
            shopCarAdapter.setData(null);
            showShortToast(errMessage);
            mPullToRefresh.onRefreshComplete();
            mLlCarNull.setVisibility(View.VISIBLE);
            mRlContent.setVisibility(View.GONE);
        } else if (httpResultCode != HttpRequestCode.STORE_SHOPCAR_CART_NUMBER) {
            showShortToast(errMessage);
        }

    }

    @Override
    public void onCartSelectListener(String allPrice, String freight) {
        // The adapter's strings are shown as given, with only the ￥ prefix and the freight label
        // added here.
        txPrice.setText("￥" + allPrice);
        txFreight.setText("运费：" + freight);
    }


    /**
     * The delete request is sent only after 确定 is tapped; skuIdStr is the adapter's checked-SKU
     * string, passed on unchanged.
     */
    private void showRemoveDialog(final String skuIdStr) {
        BaseDialog.getDialog(mContext, "提示", "是否要删除这种商品吗？",
                "取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }, "确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        showLoadingDialog("正在删除", false);
                        storeHttprequest.storeShopcarRemove(HttpRequestCode.STORE_SHOPCAR_REMOVE,
                                skuIdStr, ShopCarActivity.this);
                    }
                }).show();
    }

    @Override
    public void onSelectItemChecked(boolean isChecked) {
        // The adapter decides the value; this only stores it and redraws the checkbox, without
        // pushing it back to the rows.
        isCartSelectAll = isChecked;
        updataSeleckAll();
    }

    @Override
    public void onCartQuantityChanged(SkusEntity skusEntity, boolean isAdd) {
        // plus 加   minus 减
        String action;
        // Maps the adapter's add/remove tap to the server's plus and minus action strings.
        if (isAdd) {
            action = "plus";
        } else {
            action = "minus";
        }
        cartNumber(skusEntity.getSku_id(), action);
    }

    private void updataSeleckAll() {
        if (isCartSelectAll) {
            checkAll.setBackgroundResource(R.drawable.check_box_checked);
        } else {
            checkAll.setBackgroundResource(R.drawable.check_box_unchecked);
        }
    }

}
