/*
 * Renders each cart group on the order confirmation screen as a nested list of its SKUs, with a
 * summary line giving item count, goods total and freight, and opens a product detail web page
 * when a SKU is tapped. getGoodAllPrice sums one group for that summary line. getAllPrice walks
 * every group in the adapter's data to give the order's goods total and the freight that still
 * applies after each group's free-freight threshold.
 */
package com.pribero.aipingke.adapter.store;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.pribero.aipingke.R;
import com.pribero.aipingke.adapter.SimpleAdapter;
import com.pribero.aipingke.adapter.ViewHolder;
import com.pribero.aipingke.model.store.SkusEntity;
import com.pribero.aipingke.model.store.StoreCartListEntity;
import com.pribero.aipingke.util.AppUtil;
import com.pribero.aipingke.widget.NoScrollListView;
import com.pribero.webview.WebViewActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class OrderConfirmGoodsAdapter extends SimpleAdapter<StoreCartListEntity> {


    public OrderConfirmGoodsAdapter(Context context, int mItemLayoutId) {
        super(context, mItemLayoutId);
    }

    @Override
    public void getView(ViewHolder holder, StoreCartListEntity item) {
        NoScrollListView mListView = holder.getView(R.id.shop_car_child_list);
        TextView txCount = holder.getView(R.id.shopcar_count);
        TextView txCountResidue = holder.getView(R.id.shopcar_count_residue);
        txCountResidue.setVisibility(View.GONE);
        HashMap<String, String> pric = getGoodAllPrice(item);
        // A fresh ShopAdapter is built and set on every bind, so a recycled row never keeps SKUs
        // from the group it showed before.
        ShopAdapter shopAdapter = new ShopAdapter(context, R.layout.item_store_shop);
        mListView.setAdapter(shopAdapter);
        shopAdapter.addFirst(item.getSkus());
        // The goods total comes formatted from getGoodAllPrice, but the freight is printed as the
        // raw string from the entity, not the formatted map value.
        txCount.setText("共" + item.getSkus().size() + "件商品,价格" + pric.get("allPrice") + ", 运费" + item.getFreight());

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SkusEntity skusEntity = (SkusEntity) parent.getItemAtPosition(position);
                WebViewActivity.startAction(context, "商品详情", skusEntity.getBuy_again_phone_url(), skusEntity.getGoods_id(), "", "mall", 5);
            }
        });
    }




    // 获取单个商品总价格
    public HashMap<String, String> getGoodAllPrice(StoreCartListEntity storeCartListEntity) {
        float allPrice = 0.0f;
        String priceStr = "", freightStr = "";
        float freight = 0.0f;
        ArrayList<SkusEntity> newSkusList = storeCartListEntity.getSkus();

        // An empty SKU list skips both the sum and the freight parse, so the map then holds two
        // zero amounts.
        if (!AppUtil.isEmpty(newSkusList)) {

            float price = 0.0f;
            freight = Float.valueOf(storeCartListEntity.getFreight());
            for (SkusEntity skusEntity : newSkusList) {
                try {
                    // A SKU whose price or count fails to parse is logged and left out while the
                    // rest still add up, e.g. "12.5"×2 plus "3.0"×1 gives 28.0.
                    price += Float.parseFloat(skusEntity.getShop_price()) * Integer.valueOf(skusEntity.getNums());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            allPrice += price;
        }
        // The "#.00" pattern always gives two decimals and forces no integer digit, so 28.0
        // becomes "28.00" and 0 becomes ".00".
        priceStr = new DecimalFormat("#.00").format(allPrice);
        freightStr = new DecimalFormat("#.00").format(freight);
        HashMap<String, String> prMap = new HashMap<>();
        prMap.put("allPrice", priceStr);
        prMap.put("freight", freightStr);
        return prMap;
    }


    // 获取总价格
    public HashMap<String, Float> getAllPrice() {
        float allPrice = 0.0f;
        float freight = 0.0f;
        // Each group adds its SKU subtotal to allPrice, but its freight joins the running freight
        // only under the rules below, and a group whose subtotal is zero adds no freight.
        for (StoreCartListEntity storeCartListEntity : data) {
            ArrayList<SkusEntity> newSkusList = storeCartListEntity.getSkus();

            float price = 0.0f;
            float storefreight = Float.valueOf(storeCartListEntity.getFreight());
            for (SkusEntity skusEntity : newSkusList) {
                try {
                    price += Float.parseFloat(skusEntity.getShop_price()) * Integer.valueOf(skusEntity.getNums());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // With no threshold the group's freight is added to the running freight.
            if (Float.valueOf(storeCartListEntity.getFreight_cut_money()) <= 0 && price > 0.0) {
                freight += storefreight;
            } else if (Float.valueOf(storeCartListEntity.getFreight_cut_money()) > 0 && price > 0.0) {
                if (price > Float.valueOf(storeCartListEntity.getFreight_cut_money())) {
                } else {
                    freight += storefreight;
                }
            }
            allPrice += price;
        }
        HashMap<String, Float> prMap = new HashMap<>();
        prMap.put("allPrice", allPrice);
        prMap.put("freight", freight);
        return prMap;
    }

}
