/*
 * Binds one ordered product to a row. The shared image loader fills the thumbnail, then the code
 * sets the name, the quantity after an x, the price and the spec text. A click handler on the
 * whole row opens the product page in the in-app web view.
 */
package com.pribero.aipingke.adapter.store;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pribero.aipingke.R;
import com.pribero.aipingke.adapter.SimpleAdapter;
import com.pribero.aipingke.adapter.ViewHolder;
import com.pribero.aipingke.model.store.OrderGoodsEntity;
import com.pribero.webview.WebViewActivity;

public class GoodsAdapter extends SimpleAdapter<OrderGoodsEntity> {


    public GoodsAdapter(Context context, int mItemLayoutId) {
        super(context, mItemLayoutId);
    }

    /**
     * The item is final because the row's click listener reads it only when the tap happens, to
     * open the page of the product bound by this call.
     */
    @Override
    public void getView(ViewHolder holder, final OrderGoodsEntity item) {
        TextView mTvName = (TextView) holder.getView(R.id.shopcar_child_name);
        TextView mTvNums = (TextView) holder.getView(R.id.shop_car_nums);
        TextView mTvPrice = (TextView) holder.getView(R.id.shopcar_child_price);
        TextView mTvType = (TextView) holder.getView(R.id.shopcar_child_type);
        ImageView mIvPic = (ImageView) holder.getView(R.id.shopcar_child_icon);
        LinearLayout llitem = (LinearLayout) holder.getView(R.id.goods_item);

        ImageLoader.getInstance().displayImage(item.getSku_thumb(), mIvPic);
        mTvName.setText(item.getSku_name());
        mTvNums.setText("x " + item.getBuy_nums());
        mTvPrice.setText(item.getSku_price());
        mTvType.setText(item.getSku_spec());

        llitem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes a fixed title, the buy-again URL, the goods id, an empty string, the mall
                // tag and 5 through to the web view screen.
                WebViewActivity.startAction(context, "商品详情", item.getBuy_again_phone_url(), item.getGoods_id(), "", "mall", 5);
            }
        });

    }

}
