/*
 * Shows a pop-up sheet where the user picks one value for each spec type of a goods item, matches
 * that choice to a SKU, limits the quantity and adds it to the cart. startAction passes the goods
 * JSON and the cart page URL. initView reads them and init wires the views and the spec adapter.
 * initData parses the JSON, preselects the first value of every type and calls setInfo. Each later
 * pick from the spec adapter updates carSelecte and calls setInfo again. The confirm tap looks up
 * the SKU once more and posts shopCarAdd; success notifies observers, opens the cart web page and
 * closes the sheet.
 */
package com.pribero.aipingke.activity.store;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pribero.aipingke.R;
import com.pribero.aipingke.adapter.store.ShopCarAddAdapter;
import com.pribero.aipingke.adapter.store.ShopCarAddChildAdapter;
import com.pribero.aipingke.base.BaseActivity;
import com.pribero.aipingke.model.store.AddCarData;
import com.pribero.aipingke.model.store.ShoppingLimit;
import com.pribero.aipingke.model.store.SkusEntity;
import com.pribero.aipingke.model.store.SpecsEntity;
import com.pribero.aipingke.net.HttpUtils;
import com.pribero.aipingke.net.StoreHttprequest;
import com.pribero.aipingke.util.AppUtil;
import com.pribero.aipingke.util.HttpRequestCode;
import com.pribero.aipingke.view.QuantityView;
import com.pribero.webview.WebViewActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 描述:添加商品到购物车弹出的详情
 *
 */

public class AddCarDialogActivity extends BaseActivity implements HttpUtils.HttpCallBackListener {
    private ListView mListView;
    private ShopCarAddAdapter shopCarAddAdapter;
    private ImageView ivClose, ivIcon;
    private TextView txTitle, txPrice, txConfirm, txRepertory, txLimitCount;
    private QuantityView quantityView;
    private RelativeLayout item;
    /**
     * Maps each spec type to its chosen value name, one entry per type, so a new pick for a type
     * replaces the old one; getSkus reads its values.
     */
    public HashMap<String, String> carSelecte = new HashMap<>();
    private String goodsDetail;
    private String carUrl;
    /**
     * SKUs of the parsed goods, assigned only in initData; getSkus walks this list on every pick
     * and on confirm.
     */
    private List<SkusEntity> skusEntity;
    private StoreHttprequest httprequest;
    /**
     * Scratch list that getTypeName clears and refills on each call; getSkus compares it with each
     * SKU's type names.
     */
    private List<String> typValue = new ArrayList<>();

    /**
     * Casts context to Activity for the enter transition, so callers must pass an Activity;
     * goodsDetail must be JSON that parses as AddCarData.
     */
    public static void startAction(Context context, String goodsDetail, String carUrl) {
        Intent i = new Intent(context, AddCarDialogActivity.class);
        i.putExtra("goodsDetail", goodsDetail);
        i.putExtra("carUrl", carUrl);
        context.startActivity(i);
        ((Activity) context).overridePendingTransition(R.anim.dialog_shopping_insert, 0);
    }

    @Override
    public int setlayoutResID() {
        return R.layout.dialog_store_goods_shopcar_add;
    }

    @Override
    public void initView() {
        httprequest = new StoreHttprequest(baseActivity);
        goodsDetail = getIntent().getStringExtra("goodsDetail");
        carUrl = getIntent().getStringExtra("carUrl");
        init();
    }

    @Override
    public void initData() {
        try {
            // Any exception from parsing, from an empty value list or from the number parsing in
            // setInfo ends in the catch below, which toasts and closes the sheet.
            AddCarData addCarData = JSONObject.parseObject(goodsDetail, AddCarData.class);
            if (addCarData != null) {
                skusEntity = addCarData.getSkus();
                List<SpecsEntity> specsEntity = addCarData.getSpecs();
                shopCarAddAdapter.addFirst(addCarData.getSpecs());
                // Preselects the first value of every type so that a SKU can be matched at once;
                // if two specs share a type, the later one wins.
                if (!AppUtil.isEmpty(specsEntity)) {
                    for (int i = 0; i < specsEntity.size(); i++) {
                        String name = specsEntity.get(i).getType();
                        String value = specsEntity.get(i).getValue().get(0).getName();
                        carSelecte.put(name, value);
                    }
                    // Runs only when specs exist; otherwise the quantity view and confirm button
                    // keep their layout state.
                    setInfo();
                }
            }
        } catch (Exception e) {
            baseActivity.showShortToast("解析数据出错");
            finish();
        }
    }

    private void init() {
        mListView = (ListView) findViewById(R.id.shopcar_dailog_list);
        // Called by the child adapter when the user taps a spec value; the map update must come
        // before setInfo, which reads it.
        shopCarAddAdapter = new ShopCarAddAdapter(baseActivity, new ShopCarAddChildAdapter.ShoppingSelect() {
            @Override
            public void select(String name, String value) {
                carSelecte.put(name, value);
                setInfo();
            }
        });
        mListView.setAdapter(shopCarAddAdapter);
        ivClose = (ImageView) findViewById(R.id.shopping_close);
        item = (RelativeLayout) findViewById(R.id.shopping_item);
        ivClose.setOnClickListener(this);
        ivIcon = (ImageView) findViewById(R.id.shopcar_child_icon);
        txTitle = (TextView) findViewById(R.id.shopcar_child_name);
        txPrice = (TextView) findViewById(R.id.shopcar_child_price);
        txConfirm = (TextView) findViewById(R.id.shopping_confirm);
        txLimitCount = (TextView) findViewById(R.id.shop_car_limitCount);
        quantityView = (QuantityView) findViewById(R.id.shopping_count);
        txRepertory = (TextView) findViewById(R.id.shopping_repertory_count);// 总库存数
        txConfirm.setOnClickListener(this);
        quantityViewListener();
    }

    /**
     * Created while the activity is built, so runnables posted to it run on the UI thread.
     */
    Handler mHandler = new Handler();

    /**
     * Plays the exit animation on the sheet and calls finish only when it ends, so the sheet
     * slides out before the activity closes.
     */
    public void canclePop() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Animation animation = AnimationUtils.loadAnimation(baseActivity, R.anim.dialog_shopping_out);
                item.startAnimation(animation);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        item.setVisibility(View.GONE);
                        finish();
                    }
                });
            }
        });
    }

    private void quantityViewListener() {
        quantityView.setOnQuantityChangeListener(new QuantityView.OnQuantityChangeListener() {
            @Override
            public void onQuantityChanged(int newQuantity, boolean programmatically, TextView mTextViewQuantity, boolean isAdd) {
            }

            @Override
            public void onQuantityChanged(int newQuantity, boolean programmatically) {
                // Swaps button images at the bounds: with max 3, reaching 3 shows the disabled add
                // image, and reaching min 1 shows the disabled remove image.
                if (newQuantity == quantityView.getMaxQuantity()) {
                    quantityView.setAddButtonBackground(getResources().getDrawable(R.drawable.quantity_add_no));
                } else {
                    quantityView.setAddButtonBackground(getResources().getDrawable(R.drawable.quantity_add));
                }
                if (newQuantity == quantityView.getMinQuantity()) {
                    quantityView.setRemoveButtonBackground(getResources().getDrawable(R.drawable.quantity_remove_no));
                } else {
                    quantityView.setRemoveButtonBackground(getResources().getDrawable(R.drawable.quantity_remove));
                }
            }

            @Override
            public void onLimitReached() {

            }
        });

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ivClose.getId()) {
            canclePop();
        } else if (v.getId() == txConfirm.getId()) {
            // getTypeName also refills typValue, which getSkus reads.
            Log.d("", "===typename====" + getTypeName());

            // getSkus returns null when no SKU matches the current picks, and the tap then does
            // nothing.
            if (getSkus() != null) {
                if (quantityView.getQuantity() > 0) {
                    // The button stays disabled while the request runs; only fail enables it
                    // again.
                    txConfirm.setEnabled(false);
                    showLoadingDialog();
                    httprequest.shopCarAdd(HttpRequestCode.STORE_SHOPCAR_ADD, getSkus().getSku_id(), quantityView.getQuantity() + "", this);
                } else {
                    baseActivity.showShortToast("请选择商品数量");
                }
            }
        }
    }

    @Override
    public void success(int httpResultCode, String result) {
        dismissLoadingDialog();
        if (httpResultCode == HttpRequestCode.STORE_SHOPCAR_ADD) {
            // Tells observers of addCartSuccess, passing 200.
            getNotificationCenter().sendNotification("addCartSuccess", 200);
            WebViewActivity.startAction(baseActivity, "", carUrl, "", "", "", 0);
            // finish runs before the exit animation; the animation listener in canclePop calls
            // finish once more when it ends.
            finish();
            canclePop();
        }
    }

    @Override
    public void fail(int httpResultCode, String errcode, String errMessage) {
        dismissLoadingDialog();
        if (httpResultCode == HttpRequestCode.STORE_SHOPCAR_ADD) {
            showShortToast(errMessage);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    txConfirm.setEnabled(true);
                }
            });
        } else if (httpResultCode == 1401) {
            finish();
        }
    }

    /**
     * Joins the values in HashMap order, which is not defined, so the string is only logged;
     * matching uses typValue, not this string.
     */
    public String getTypeName() {
        typValue.clear();
        StringBuffer typename = new StringBuffer();
        Iterator<Map.Entry<String, String>> i = carSelecte.entrySet().iterator();
        while (i.hasNext()) {
            Map.Entry e = i.next();
            System.out.println(e.getKey() + "=" + e.getValue());
            typename.append(e.getValue());
            typValue.add(e.getValue().toString());
        }
        return typename.toString();
    }

    private SkusEntity getSkus() {
        String typename = getTypeName();
        Log.d("", "===typename==" + typename);
        SkusEntity skus = null;
        for (int i = 0; i < skusEntity.size(); i++) {
            // Checking containsAll both ways matches the same set of names in any order: picks
            // [red, L] match a SKU with [L, red] but not [red] or [red, L, fleece]. The first
            // match wins.
            if (skusEntity.get(i).getType_name_arr().containsAll(typValue) && typValue.containsAll(skusEntity.get(i).getType_name_arr())) {
                skus = skusEntity.get(i);
                break;
            }
        }
        return skus;
    }


    /**
     * Fills the SKU's image, price, name and stock, then works out the highest quantity allowed.
     */
    private void setInfo() {
        SkusEntity skusEntity = getSkus();
        if (skusEntity != null) {
            txConfirm.setBackgroundColor(getResources().getColor(R.color.green));
            txConfirm.setEnabled(true);
            ImageLoader.getInstance().displayImage(skusEntity.getThumb(), ivIcon);
            txPrice.setText(skusEntity.getShop_price() + "");
            txTitle.setText(skusEntity.getGoods_name() + "");
            txRepertory.setText("(库存" + skusEntity.getNumber() + "件)");
            // max starts at 0 and stays 0 when a restriction is negative, because no branch below
            // matches. getIp_restrict, getTime_restrict and getNumber must parse as int.
            int max = 0;
            int IpCount = Integer.parseInt(skusEntity.getIp_restrict());
            int TimeCount = Integer.parseInt(skusEntity.getTime_restrict());
            int number = Integer.parseInt(skusEntity.getNumber());
            // Both zero means no limit, so stock caps the quantity. One positive limit is used
            // alone, and two positive limits give the smaller one.
            if ((IpCount == 0) && (TimeCount == 0)) {
                txLimitCount.setVisibility(View.GONE);
                max = number;
            } else if ((TimeCount == 0) && (IpCount > 0)) {
                txLimitCount.setText("(每个用户限购" + IpCount + "件)");
                max = IpCount;
            } else if ((IpCount == 0) && (TimeCount > 0)) {
                txLimitCount.setText("(24小时限购" + TimeCount + "件)");
                max = TimeCount;
            } else if ((IpCount > 0) && (TimeCount > 0)) {
                txLimitCount.setText("(每个用户限购" + IpCount + "件)" + "\n" + "(24小时限购" + TimeCount + "件)");
                if (IpCount < TimeCount) {
                    max = IpCount;
                } else {
                    max = TimeCount;
                }
            }
            // Stock caps the result too: with IpCount 5, TimeCount 3 and stock 2, max goes from 3
            // to 2.
            if (number < max) {
                max = number;
            }
            // With no shopping_limit, the quantity view is not touched and keeps the values it had
            // before.
            if (skusEntity.getShopping_limit()!=null) {
                ShoppingLimit shoppingLimit = skusEntity.getShopping_limit();
                int canBuy = shoppingLimit.getCan_buy();
                // can_buy of -1 skips this cap. A positive value lowers max (max 3 with canBuy 2
                // gives 2), and 0 or any other negative value disables buying.
                if (canBuy != -1) {
                    if (canBuy > 0) {
                        if (canBuy < max) {
                            max = canBuy;
                        }
                        if (max > 0) {
                            quantityView.setMaxQuantity(max);
                            quantityView.setMinQuantity(1);
                            quantityView.setQuantity(1);
                        } else {
                            setNoNumber();
                        }
                    } else {
                        setNoNumber();
                    }
                } else {
                    // max is already no larger than number here, so this branch always sets max.
                    if (max > 0) {
                        if (max < number) {
                            quantityView.setMaxQuantity(max);
                        } else {
                            quantityView.setMaxQuantity(number);
                        }
                        quantityView.setMinQuantity(1);
                        quantityView.setQuantity(1);
                    } else {
                        setNoNumber();
                    }
                }

            }
        } else {
            setNoNumber();
        }
    }

    /**
     * Sets the range to 0..0, disables and grays the confirm button and shows a stock of 0
     * whatever the SKU holds.
     */
    private void setNoNumber() {
        quantityView.setMaxQuantity(0);
        quantityView.setMinQuantity(0);
        quantityView.setQuantity(0);
        txConfirm.setEnabled(false);
        txRepertory.setText("(库存" + 0 + "件)");
        txConfirm.setBackgroundColor(getResources().getColor(R.color.gray));
    }

}
