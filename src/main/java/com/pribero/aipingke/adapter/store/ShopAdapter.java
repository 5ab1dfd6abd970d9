/*
 * Binds one SKU row for nested cart and order lists: a thumbnail loaded through Universal Image
 * Loader, the name, quantity, price and SKU name.
 */
package com.pribero.aipingke.adapter.store;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pribero.aipingke.R;
import com.pribero.aipingke.adapter.SimpleAdapter;
import com.pribero.aipingke.adapter.ViewHolder;
import com.pribero.aipingke.model.store.SkusEntity;

public class ShopAdapter extends SimpleAdapter<SkusEntity> {
    public ShopAdapter(Context context, int mItemLayoutId) {
        super(context, mItemLayoutId);
    }

    @Override
    public void getView(ViewHolder holder, SkusEntity item) {
        TextView mTvName = holder.getView(R.id.shopcar_child_name);
        TextView mTvNums = holder.getView(R.id.shop_car_nums);
        TextView mTvPrice = holder.getView(R.id.shopcar_child_price);
        TextView mTvType = holder.getView(R.id.shopcar_child_type);
        ImageView mIvPic = holder.getView(R.id.shopcar_child_icon);


        // ImageLoader fetches and sets the image asynchronously, so the row's text appears before
        // the thumbnail does.
        ImageLoader.getInstance().displayImage(item.getThumb(), mIvPic);

        mTvName.setText(item.getName());
        // Quantity shows as "x " followed by the raw nums string, e.g. "x 2", and the price below
        // is shown unformatted, exactly as the entity holds it.
        mTvNums.setText("x " + item.getNums());
        mTvPrice.setText(item.getShop_price());
        mTvType.setText(item.getSku_name());
    }

}
