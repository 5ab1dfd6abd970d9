/*
 * Lists one store's SKUs inside a cart row, each with a check box, image, name, price and a
 * quantity stepper. It receives its SKU list and store entry only through setStoreCartListEntity
 * or setAllData. Each change first edits those shared SkusEntity objects in place and then calls
 * the registered OnCartQuantityChangeListener, which lets the outer cart recompute its totals. The
 * stepper's maximum is the SKU's stock when the store entry has no restriction and the store's
 * can_buy otherwise, and a decrement at quantity 1 is refused.
 */
package com.pribero.aipingke.adapter.store;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pribero.aipingke.R;
import com.pribero.aipingke.model.store.SkusEntity;
import com.pribero.aipingke.model.store.StoreCartListEntity;
import com.pribero.aipingke.util.AppUtil;
import com.pribero.aipingke.view.QuantityView;

import java.util.ArrayList;

public class ShopCarChildAdapter extends BaseAdapter {

    /**
     * The holder is kept in a field; the quantity callback below captures the holder of the row
     * being bound.
     */
    private ViewHolder holder = null;
    private Context context;
    private ArrayList<SkusEntity> data;
    private StoreCartListEntity storeCartListEntity;
    private OnCartQuantityChangeListener onCartQuantityChangeListener;


    /**
     * Only the context is kept, so data stays null and getCount returns 0 until
     * setStoreCartListEntity or setAllData is called.
     */
    public ShopCarChildAdapter(Context context, ArrayList<SkusEntity> skus, StoreCartListEntity storeCartListEntity) {
        this.context = context;
    }

    /**
     * The list reference is shared with the store entry, so edits made below are visible to the
     * outer cart's price and checkout helpers.
     */
    public void setStoreCartListEntity(StoreCartListEntity storeCartListEntity, ArrayList<SkusEntity> skus) {
        this.storeCartListEntity = storeCartListEntity;
        this.data = skus;

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data != null ? data.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final SkusEntity skusEntity = data.get(position);

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_store_shopcar_child, null);

            holder.icon = (ImageView) convertView.findViewById(R.id.shopcar_child_icon);
            holder.checkBox = (ImageView) convertView.findViewById(R.id.shopcar_child_check);
            holder.txName = (TextView) convertView.findViewById(R.id.shopcar_child_name);
            holder.txPrice = (TextView) convertView.findViewById(R.id.shopcar_child_price);
            holder.quantityView = (QuantityView) convertView.findViewById(R.id.shopcar_child_quantity);
            holder.txType = (TextView) convertView.findViewById(R.id.shopcar_child_type);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Log.e("======", "isChecked===" + skusEntity.isChecked());
        // The drawable is chosen on every bind because recycled views keep whatever state they
        // last showed.
        if (skusEntity.isChecked()) {
            holder.checkBox.setBackgroundResource(R.drawable.check_box_checked);
        } else {
            holder.checkBox.setBackgroundResource(R.drawable.check_box_unchecked);
        }

        // The click listener is rebuilt on every bind so that it closes over the SKU now in this
        // position, not the SKU from the view's previous use.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state is flipped first, so the value passed next is the new state.
                setSelect(skusEntity, !skusEntity.isChecked());
                if (onCartQuantityChangeListener != null) {
                    onCartQuantityChangeListener.onSelectItem(skusEntity, storeCartListEntity, skusEntity.isChecked());
                }
            }
        });

        // Loads the thumbnail asynchronously into the recycled ImageView through Universal Image
        // Loader's singleton.
        ImageLoader.getInstance().displayImage(skusEntity.getThumb(), holder.icon);


        holder.txName.setText(skusEntity.getName());
        holder.txPrice.setText(skusEntity.getShop_price());
        holder.txType.setText(skusEntity.getSku_name());


        try {
            //此商品的可以购买数量--ip_restrict
            int ipRestrict = Integer.parseInt(storeCartListEntity.getIp_restrict());
            // Both limits come from getIp_restrict. A value of 0 caps the stepper at the SKU's
            // stock (getNumber), and any other value caps it at the store's can_buy.
            int timeRestrict = Integer.parseInt(storeCartListEntity.getIp_restrict());
            if (ipRestrict == 0 && timeRestrict == 0) {
                holder.quantityView.setMaxQuantity(Integer.parseInt(skusEntity.getNumber()));
            } else {
                holder.quantityView.setMaxQuantity(storeCartListEntity.getCan_buy());
            }
            // A non-numeric limit, stock or nums is caught, and the rest of the bind continues.
            holder.quantityView.setQuantity(Integer.parseInt(skusEntity.getNums()));

        } catch (Exception e) {
            e.printStackTrace();
        }

        final ViewHolder holder = this.holder;
        holder.quantityView.setOnQuantityChangeListener(new QuantityView.OnQuantityChangeListener() {
            @Override
            public void onQuantityChanged(int newQuantity, boolean programmatically, TextView mTextViewQuantity, boolean isAdd) {
                Log.e("=====", "---newQuantity>>>" + newQuantity + "==" + holder.quantityView.getMaxQuantity());
                // The new count is derived from the stored nums rather than newQuantity, stepping
                // by one: stored "3" with add gives 4, and with remove gives 2.
                int newcount = Integer.parseInt(skusEntity.getNums());
                if (isAdd) {
                    newcount = newcount + 1;
                } else {
                    // At 1 the view is reset to 1 and nothing is written or reported, so nums
                    // never drops below 1 through this stepper.
                    if (newcount == 1) {
                        holder.quantityView.setQuantity(newcount, mTextViewQuantity);
                        return;
                    } else {
                        newcount = newcount - 1;
                    }
                }

                //此商品的可以购买数量--ip_restrict
                int ipRestrict = Integer.parseInt(storeCartListEntity.getIp_restrict());
                int timeRestrict = Integer.parseInt(storeCartListEntity.getIp_restrict());

                //无限购
                if (ipRestrict == 0 && timeRestrict == 0) {

                    // The count is written before the listener runs, so the outer adapter's
                    // getAllPrice already sees the new value.
                    updateAnyPurchaseNum(newcount, skusEntity, isAdd);

                    if (onCartQuantityChangeListener != null) {
                        onCartQuantityChangeListener.onCartQuantityChanged(newcount, skusEntity, storeCartListEntity, isAdd);
                    }
                    holder.quantityView.setQuantity(newcount, mTextViewQuantity);
                } else {//限购商品
                    // A false result, which happens only with an empty SKU list, leaves the entity
                    // unchanged and resets the view to the stored count.
                    if (updateRestrictionNums(newcount, skusEntity, isAdd)) {
                        if (onCartQuantityChangeListener != null) {
                            onCartQuantityChangeListener.onCartQuantityChanged(newcount, skusEntity, storeCartListEntity, isAdd);
                        }
                        holder.quantityView.setQuantity(newcount, mTextViewQuantity);
                    } else {
                        holder.quantityView.setQuantity(Integer.parseInt(skusEntity.getNums()), mTextViewQuantity);
                        Log.e("=============", "skusEntity.getNums()====" + skusEntity.getNums());
                    }
                }
            }

            // The plain quantity callback and the limit callback have no effect here; only the
            // four-argument onQuantityChanged above drives updates.
            @Override
            public void onQuantityChanged(int newQuantity, boolean programmatically) {

            }

            @Override
            public void onLimitReached() {

            }
        });


        // The add or remove button gets its inactive-looking drawable when the stored count equals
        // the stepper's max or min.
        if (Integer.valueOf(skusEntity.getNums()).intValue() == holder.quantityView.getMaxQuantity()) {
            holder.quantityView.setAddButtonBackground(context.getResources().getDrawable(R.drawable.quantity_add_no));
        } else {
            holder.quantityView.setAddButtonBackground(context.getResources().getDrawable(R.drawable.quantity_add));
        }
        if (Integer.valueOf(skusEntity.getNums()).intValue() == holder.quantityView.getMinQuantity()) {
            holder.quantityView.setRemoveButtonBackground(context.getResources().getDrawable(R.drawable.quantity_remove_no));
        } else {
            holder.quantityView.setRemoveButtonBackground(context.getResources().getDrawable(R.drawable.quantity_remove));
        }
        return convertView;
    }

    public void setOnQuantityChangeListener(OnCartQuantityChangeListener onCartQuantityChangeListener) {
        this.onCartQuantityChangeListener = onCartQuantityChangeListener;
    }

    /****
     * 更新限购商品的数量，数据为空时返回false
     ****/

    private boolean updateRestrictionNums(int newQuantity, SkusEntity newSkusEntity, boolean isAdd) {
        // Writes the new count into every SKU with a matching sku_id and stores the list back on
        // the store entry. It returns true whenever the list is not empty.
        boolean boo = false;
        if (AppUtil.isEmpty(data)) {
            boo = false;
        } else {
            //更新此商品的内部商品信息
            for (SkusEntity skusEntity : data) {
                if (newSkusEntity.getSku_id().equals(skusEntity.getSku_id())) {
                    skusEntity.setNums(String.valueOf(newQuantity));
                }
            }
            storeCartListEntity.setSkus(data);
            boo = true;
        }
        return boo;
    }

    /*****
     * 更新不限购商品的数量
     *******/

    private void updateAnyPurchaseNum(int newQuantity, SkusEntity newSkusEntity, boolean isAdd) {
        // Writes the same way as updateRestrictionNums but reports nothing, because unrestricted
        // items have no outcome to check.
        if (!AppUtil.isEmpty(data)) {
            //更新此商品的内部商品信息
            for (SkusEntity skusEntity : data) {
                if (newSkusEntity.getSku_id().equals(skusEntity.getSku_id())) {
                    skusEntity.setNums(String.valueOf(newQuantity));
                }
            }
            storeCartListEntity.setSkus(data);
        }

    }

    public void setSelect(SkusEntity newsEntity, boolean isselect) {

        // The list must be set before this runs. Every entry that shares the given sku_id receives
        // the new check state.
        for (SkusEntity skusEntity : data) {
            if (skusEntity.getSku_id().equals(newsEntity.getSku_id())) {
                skusEntity.setChecked(isselect);
            }

            Log.e("======", "skusEntity.setChecked===" + skusEntity.isChecked());
        }

    }


    /**
     * The cart adapter supplies this to run its redraw and recompute its totals after each change.
     */
    public interface OnCartQuantityChangeListener {
        void onCartQuantityChanged(int newQuantity, SkusEntity skusEntity, StoreCartListEntity storeCartListEntity, boolean isAdd);

        void onSelectItem(SkusEntity newsEntity, StoreCartListEntity storeCartListEntity, boolean isCheck);
    }

    /**
     * One instance is created per inflated row and stored as the view's tag, and the holder field
     * points at the holder most recently bound.
     */
    class ViewHolder {

        private TextView txName, txPrice, txType;
        private QuantityView quantityView;
        private ImageView icon;
        private ImageView checkBox;
    }

    /**
     * Like setStoreCartListEntity, but it takes the SKU list from the store entry itself, so the
     * two cannot differ.
     */
    public void setAllData(StoreCartListEntity storeCartListEntity) {
        this.storeCartListEntity = storeCartListEntity;
        this.data = storeCartListEntity.getSkus();
        notifyDataSetChanged();
    }
}
