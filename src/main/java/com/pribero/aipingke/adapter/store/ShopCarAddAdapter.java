/*
 * Binds one row per product spec group to a type label and a grid of that group's values. Each
 * inflated row creates its own ShopCarAddChildAdapter that shares the select callback passed to
 * this adapter.
 */
package com.pribero.aipingke.adapter.store;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pribero.aipingke.R;
import com.pribero.aipingke.adapter.SimpleDataAdapter;
import com.pribero.aipingke.model.store.SpecsEntity;
import com.pribero.aipingke.view.NoScrollGridView;

public class ShopCarAddAdapter extends SimpleDataAdapter<SpecsEntity> {
    private ShopCarAddChildAdapter.ShoppingSelect select;

    public ShopCarAddAdapter(Context context, ShopCarAddChildAdapter.ShoppingSelect select) {
        super(context);
        this.select = select;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // data, mInflater and context are inherited from SimpleDataAdapter.
        final SpecsEntity specsEntity = data.get(position);

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_store_shopcar_add, null);
            holder.mGridView = (NoScrollGridView) convertView.findViewById(R.id.shopcar_add_child);
            holder.txTypeName = (TextView) convertView.findViewById(R.id.shopping_type_name);
            // Every grid's child adapter receives the same select callback, so picks in any group
            // reach one receiver.
            holder.shopCarChildAdapter = new ShopCarAddChildAdapter(context, select);

            holder.mGridView.setAdapter(holder.shopCarChildAdapter);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Appending "" keeps setText on its CharSequence overload whatever type getType returns.
        holder.txTypeName.setText(specsEntity.getType()+"");
        // The child adapter survives recycling, so on each bind removeAllData runs before addFirst
        // hands it this spec's values.
        holder.shopCarChildAdapter.removeAllData();
        holder.shopCarChildAdapter.addFirst(specsEntity.getValue());
        return convertView;
    }

    class ViewHolder {
        private NoScrollGridView mGridView;
        private TextView txTypeName;
        private ShopCarAddChildAdapter shopCarChildAdapter;
    }

}
