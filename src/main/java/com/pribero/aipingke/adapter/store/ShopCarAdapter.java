/*
 * Backs a shopping cart list with one row per store entry, and each row nests a
 * ShopCarChildAdapter that lists that store's SKUs. When a quantity or check box changes, the
 * child adapter edits the shared SkusEntity objects in place and then calls back here. This
 * adapter then redraws, recomputes the checked total and freight with getAllPrice, and forwards
 * both to the registered OnCartSelectListener. The checkout helpers walk the same entities to
 * collect checked SKUs, ids and quantities and to test purchase limits, so they reflect whatever
 * the child rows last wrote. setSelectIndex checks or clears every SKU at once and reports the new
 * totals.
 */
package com.pribero.aipingke.adapter.store;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.pribero.aipingke.R;
import com.pribero.aipingke.base.BaseDialog;
import com.pribero.aipingke.model.store.SkusConfirm;
import com.pribero.aipingke.model.store.SkusEntity;
import com.pribero.aipingke.model.store.StoreCartListEntity;
import com.pribero.aipingke.util.AppUtil;
import com.pribero.aipingke.widget.NoScrollListView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class ShopCarAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<StoreCartListEntity> data;
    /**
     * Holds the last value passed to setSelectIndex.
     */
    private boolean selectIndex;
    /**
     * May be null; the callbacks built in getView check for null before using it, but
     * setSelectIndex calls it directly, so it must be registered first.
     */
    private OnCartSelectListener onCartSelectListener;

    public ShopCarAdapter(Context context, ArrayList<StoreCartListEntity> dEntities) {
        this.context = context;
        this.data = dEntities;
    }


    /**
     * Replaces the list reference itself and redraws, so later edits made by the child rows land
     * in the caller's own entity objects.
     */
    public void setData(ArrayList<StoreCartListEntity> dEntities) {
        this.data = dEntities;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // With a null list the cart shows no rows; the other public helpers iterate data directly
        // and need it to be non-null.
        return data != null ? data.size() : 0;
    }

    @Override
    public StoreCartListEntity getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        final StoreCartListEntity storeCartListEntity = data.get(position);

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_store_shopcar, null);
            // The child adapter is created only when a row view is inflated, and its constructor
            // keeps none of these arguments. The store and its SKUs therefore reach it through
            // setStoreCartListEntity on every bind, which covers recycled rows.
            holder.shopCarChildAdapter = new ShopCarChildAdapter(context, storeCartListEntity.getSkus(), storeCartListEntity);
            holder.mListView = (NoScrollListView) convertView.findViewById(R.id.shop_car_child_list);
            holder.txCount = (TextView) convertView.findViewById(R.id.shopcar_count);
            holder.txCountResidue = (TextView) convertView.findViewById(R.id.shopcar_count_residue);
            holder.mViewLine = convertView.findViewById(R.id.v_line);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        //此商品的可以购买数量--ip_restrict
        int ipRestrict = Integer.parseInt(storeCartListEntity.getIp_restrict());
        // Both values are parsed from getIp_restrict, so they are always equal. A value of 0 hides
        // the limit views and the divider, 1 takes the next branch, and any other value falls
        // through to the last branch; a non-numeric string throws NumberFormatException here.
        int timeRestrict = Integer.parseInt(storeCartListEntity.getIp_restrict());

        //已购买及还可以购买的数量
        String countResidueStr = storeCartListEntity.getBuyed()  + "件,还可以购买" + storeCartListEntity.getCan_buy() + "件）";
        //不限购
        if (ipRestrict == 0 && timeRestrict == 0) {
            holder.txCount.setVisibility(View.GONE);
            holder.txCountResidue.setVisibility(View.GONE);
            holder.mViewLine.setVisibility(View.GONE);
        } else if (timeRestrict == 1) {
            //限时购
            holder.txCount.setVisibility(View.VISIBLE);
            holder.txCount.setText(storeCartListEntity.getHint());
            holder.txCountResidue.setVisibility(View.GONE);

               // For example, buyed 2 and can_buy 3 produce "（您已购买2件,还可以购买3件）"; the text is set
               // even though the view was just hidden.
               countResidueStr="（您已购买"+countResidueStr;
            holder.txCountResidue.setText(countResidueStr);
            // The limit check runs on every bind, so the toast can appear again whenever the row
            // is redrawn, including after each quantity change triggers notifyDataSetChanged.
            if(!isUsedMore(storeCartListEntity)){
                Toast.makeText(context,"超过限购数量",Toast.LENGTH_SHORT).show();
            }
        } else if (ipRestrict == 1) {
            //1 限单品
            holder.txCount.setVisibility(View.VISIBLE);
            holder.txCount.setText(storeCartListEntity.getHint());
            holder.txCountResidue.setVisibility(View.GONE);

            countResidueStr="（您已购买"+countResidueStr;
            holder.txCountResidue.setText(countResidueStr);
            if(!isUsedMore(storeCartListEntity)){
                Toast.makeText(context,"超过限购数量",Toast.LENGTH_SHORT).show();
            }

        } else {
            // This branch is the only one that makes the remaining-quantity text visible.
            holder.txCount.setVisibility(View.VISIBLE);
            holder.txCountResidue.setVisibility(View.VISIBLE);
            holder.txCount.setText(storeCartListEntity.getHint());

            if (timeRestrict>ipRestrict){
                countResidueStr="（您已购买"+countResidueStr;
            }else{
                countResidueStr="（您已购买"+countResidueStr;
            }

            if(!isUsedMore(storeCartListEntity)){
                Toast.makeText(context,"超过限购数量",Toast.LENGTH_SHORT).show();
            }

            holder.txCountResidue.setText(countResidueStr);
        }

        // The adapter is attached again on every bind, so a recycled row's nested list relays out
        // for the store being shown.
        holder.mListView.setAdapter(holder.shopCarChildAdapter);

        holder.shopCarChildAdapter.setStoreCartListEntity(storeCartListEntity, storeCartListEntity.getSkus());

        // The listener is replaced on every bind. The order matters: updateNums redraws first, and
        // getAllPrice then reads entities that the child adapter has already updated.
        holder.shopCarChildAdapter.setOnQuantityChangeListener(new ShopCarChildAdapter.OnCartQuantityChangeListener() {
            @Override
            public void onCartQuantityChanged(int newQuantity, SkusEntity newsEntity,
                                              StoreCartListEntity newStoreCartListEntity,boolean isAdd) {
                updateNums(newsEntity, newStoreCartListEntity);
                HashMap<String, String> pric = getAllPrice();
                if (onCartSelectListener != null) {
                    onCartSelectListener.onCartSelectListener(pric.get("allPrice"), pric.get("freight"));
                    onCartSelectListener.onCartQuantityChanged(newsEntity,isAdd);
                }
            }

            @Override
            public void onSelectItem(SkusEntity newsEntity, StoreCartListEntity storeCartListEntity, boolean isChecked) {
                updateNums(newsEntity, storeCartListEntity);
                HashMap<String, String> pric = getAllPrice();
                if (onCartSelectListener != null) {
                    onCartSelectListener.onCartSelectListener(pric.get("allPrice"), pric.get("freight"));
                    // Only unchecking is reported through onSelectItemChecked(false); checking a
                    // SKU reports just the new totals.
                    if (!isChecked) {
                        onCartSelectListener.onSelectItemChecked(false);
                    }
                }
            }
        });
        return convertView;
    }
    /**
     *
     * 验证是否超出购买库存
     * */
    private boolean isUsedMore(StoreCartListEntity storeCartListEntity){
        // Returns false when the summed nums of the checked SKUs exceed can_buy, and a can_buy of
        // -1 disables the cap. For example, can_buy 3 with checked quantities 2 and 2 gives 4 > 3,
        // so the result is false. Unchecked SKUs never count, and a non-numeric nums throws
        // because nothing catches it.
        boolean iscount=true;
        int nums=0;
        ArrayList<SkusEntity> skusList = storeCartListEntity.getSkus();
        for (SkusEntity skusEntity : skusList) {
            if (skusEntity.isChecked()) {
                nums=nums+ Integer.valueOf(skusEntity.getNums()).intValue();
            }
        }
        Log.e("nums","nums==========>"+nums);;

        if (storeCartListEntity.getCan_buy() != -1) {
            if (storeCartListEntity.getCan_buy()<nums){
                iscount=false;
            }
        }
       return  iscount;
    }

    /***
     * 库存超出弹窗
     * ***/
    private void showUsedMoreDailog(StoreCartListEntity storeCartListEntity){

        // Shows a one-button dialog that uses the store's hint as its message; pressing the button
        // cancels the dialog.
        BaseDialog.getDialog(context,"提示", storeCartListEntity.getHint(), "确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        }).show();
    }

    /*****  判断时候可以结算商品是否超过限购数量
     */
    public boolean isUsedMore(){
        // Returns true as soon as any store's checked quantity exceeds its can_buy and stops at
        // that store. An empty list returns false.
        boolean used=false;
        for (StoreCartListEntity storeCartListEntity : data) {
           if(!isUsedMore(storeCartListEntity)){
               used=true;
               break;
           }
        }
        return used;
    }
    /****
     * 改变商品数量或者是选中状态后刷新列表
     * ***/

    public void updateNums(SkusEntity newsEntity, StoreCartListEntity newStoreCartListEntity) {
        ArrayList<StoreCartListEntity> dEntities = new ArrayList<>();
        for (StoreCartListEntity storeCartListEntity : data) {
            if (storeCartListEntity.getId().equals(newStoreCartListEntity.getId())) {
                storeCartListEntity = newStoreCartListEntity;
            }
            dEntities.add(storeCartListEntity);
        }

        // The child adapter has already written the new count or check state into the SkusEntity
        // objects this list shares, so redrawing is what makes the rows show the change.
        notifyDataSetChanged();
    }

    /***
     * 获取选中的商品id
     */
    public String getCheckSkuId() {
        // Joins the ids of checked SKUs across all stores with commas and drops the trailing
        // comma; checked ids 5 and 8 give "5,8".
        String skuId = "";
        for (StoreCartListEntity storeCartListEntity : data) {
            ArrayList<SkusEntity> skusList = storeCartListEntity.getSkus();
            for (SkusEntity skusEntity : skusList) {
                if (skusEntity.isChecked()) {
                    skuId += skusEntity.getSku_id() + ",";
                }
            }
        }
        if (!AppUtil.isEmpty(skuId)) {
            skuId = skuId.substring(0, skuId.length() - 1);
        }
        return skuId;
    }

    public void setSelectIndex(boolean selectIndex) {
        // Overwrites every SKU's check state, both checking and clearing, then redraws so the
        // child rows pick up the new drawables.
        this.selectIndex = selectIndex;
        for (StoreCartListEntity storeCartListEntity : data) {
            ArrayList<SkusEntity> skusList = storeCartListEntity.getSkus();
            for (SkusEntity skusEntity : skusList) {
                skusEntity.setChecked(selectIndex);
            }
        }
        notifyDataSetChanged();
        if (selectIndex) {
            HashMap<String, String> pric = getAllPrice();
            onCartSelectListener.onCartSelectListener(pric.get("allPrice"), pric.get("freight"));
        } else {
            // When everything is cleared, fixed zero strings in getAllPrice's "#0.00" format are
            // sent without summing.
            onCartSelectListener.onCartSelectListener("0.00", "0.00");
        }
    }

    /**
     * Returns the checked SkusEntity objects themselves, in store order and then SKU order.
     */
    public ArrayList<SkusEntity> getAllGoods() {
        ArrayList<SkusEntity> skusList = new ArrayList<>();
        for (StoreCartListEntity storeCartListEntity : data) {
            ArrayList<SkusEntity> newSkusList = storeCartListEntity.getSkus();
            for (SkusEntity skusEntity : newSkusList) {
                if (skusEntity.isChecked()) {
                    skusList.add(skusEntity);
                }
            }
        }
        return skusList;
    }

    /***
     * 获取结算购买商品详情
     */

    public ArrayList<SkusConfirm> getAllbuyGoods() {
        // Pairs each checked SKU's stored nums string with its sku_id for the checkout request.
        ArrayList<SkusConfirm> skusConfirms = new ArrayList<>();
        for (StoreCartListEntity storeCartListEntity : data) {
            ArrayList<SkusEntity> newSkusList = storeCartListEntity.getSkus();
            for (SkusEntity skusEntity : newSkusList) {
                if (skusEntity.isChecked()) {
                    SkusConfirm skusConfirm = new SkusConfirm();
                    skusConfirm.setNum(skusEntity.getNums());
                    skusConfirm.setSku_id(skusEntity.getSku_id());
                    skusConfirms.add(skusConfirm);
                }
            }
        }
        return skusConfirms;
    }

    public String  getAllbuyGoodsSkusID() {
        // Same traversal as getCheckSkuId but joined with underscores, so ids 5 and 8 give "5_8".
        String  skusListStr="";
           for (StoreCartListEntity storeCartListEntity : data) {
            ArrayList<SkusEntity> newSkusList = storeCartListEntity.getSkus();
               for (SkusEntity skusEntity : newSkusList) {
                if (skusEntity.isChecked()) {
                    skusListStr=skusListStr+skusEntity.getSku_id()+"_";
                }
            }
        }
        if (!AppUtil.isEmpty(skusListStr)) {
            skusListStr = skusListStr.substring(0, skusListStr.length() - 1);
        }
        return skusListStr;
    }


    /**
     * 根据sku商品计算所选择商品的总价
     *
     * @return
     */
    public HashMap<String, String> getAllPrice() {

        // The price sums shop_price times nums over checked SKUs. Freight is taken once per store
        // and only if at least one of its checked SKUs parses. For example, a store with freight
        // "10", 2 × 15.5 and 1 × 4 checked gives price 35.00 and freight 10.00.
        float price = 0;
        float freight = 0;
        for (StoreCartListEntity storeCartListEntity : data) {
            ArrayList<SkusEntity> newSkusList = storeCartListEntity.getSkus();
            float storePrice = 0;
            float storeFreight = 0;
            for (SkusEntity skusEntity : newSkusList) {
                if (skusEntity.isChecked()) {
                    try {
                        storePrice = storePrice + Float.parseFloat(skusEntity.getShop_price()) * Integer.valueOf(skusEntity.getNums()).intValue();
                        // This is assigned, not added, so several checked SKUs in one store still
                        // count its freight once. If shop_price or nums fails to parse, the
                        // exception skips this line for that SKU.
                        storeFreight = Float.valueOf(storeCartListEntity.getFreight());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            freight = freight + storeFreight;
            price = price + storePrice;
        }
        // "#0.00" always gives at least one integer digit and two decimals, so zero becomes
        // "0.00".
        String priceStr = new DecimalFormat("#0.00").format(price);
        String freightStr = new DecimalFormat("#0.00").format(freight);
        HashMap<String, String> prMap = new HashMap<>();
        prMap.put("allPrice", priceStr);
        prMap.put("freight", freightStr);
        return prMap;
    }

    /**
     * One instance is kept per inflated row view; the nested child adapter lives as long as the
     * view and is rebound to whichever store the row currently shows.
     */
    class ViewHolder {
        private ShopCarChildAdapter shopCarChildAdapter;
        private NoScrollListView mListView;
        private TextView txCount;
        private TextView txCountResidue;
        private View mViewLine;
    }

    /**
     * The cart implements this to receive the formatted totals, each quantity step and each
     * uncheck.
     */
    public interface OnCartSelectListener {
        void onCartSelectListener(String allPrice, String freight);

        void onCartQuantityChanged(SkusEntity skusEntity, boolean isAdd);

        void onSelectItemChecked(boolean isCheck);
    }

    public void setOnCartSelectListener(OnCartSelectListener onCartSelectAllListener) {
        this.onCartSelectListener = onCartSelectAllListener;
    }

}
