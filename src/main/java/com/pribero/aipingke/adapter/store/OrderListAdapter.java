/*
 * Lists orders, each row showing the order number, a status label from OrderStatusString and a
 * nested list of the order's goods groups driven by an OrderListChildAdapter. Rows are recycled
 * through a tagged ViewHolder. Every child adapter made for a new row is kept in childAdapters so
 * that removeNotification can detach all of their observers.
 */
package com.pribero.aipingke.adapter.store;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pribero.aipingke.R;
import com.pribero.aipingke.adapter.SimpleDataAdapter;
import com.pribero.aipingke.model.store.OrderListEntity;
import com.pribero.aipingke.model.store.OrderStatusString;
import com.pribero.aipingke.widget.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

public class OrderListAdapter extends SimpleDataAdapter<OrderListEntity> {



    /**
     * Holds the holder of the most recently bound row.
     */
    ViewHolder holder = null;

    /**
     * Every child adapter created for a row, so removeNotification can reach all of them.
     */
    private final List<OrderListChildAdapter> childAdapters = new ArrayList<>();

    public OrderListAdapter(Context context, int orderType) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrderListEntity orderEntity = data.get(position);
        // A child adapter is created only when a row is inflated and recycled rows reuse theirs,
        // so childAdapters gains one entry per inflated row and is never pruned.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_order_list, null);
            holder.mListView = convertView.findViewById(R.id.order_child_goods);
            holder.txOrderNo = convertView.findViewById(R.id.order_no);
            holder.txOrderType = convertView.findViewById(R.id.order_type);
            holder.childAdapter = new OrderListChildAdapter(context);
            childAdapters.add(holder.childAdapter);
            holder.mListView.setAdapter(holder.childAdapter);
            holder.itemLayout = convertView.findViewById(R.id.order_list_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // removeAllData runs before addFirst because the reused child adapter may still hold the
        // goods groups of the order this row showed before.
        holder.childAdapter.removeAllData();
        holder.childAdapter.addFirst(orderEntity.getGoods_group());
        holder.txOrderNo.setText("订单号：" + orderEntity.getSn());

        int status = orderEntity.getStatus();
        holder.txOrderType.setText(OrderStatusString.orderStatusStr(status));
        return convertView;
    }

    /**
     * Removes the observers registered by every row's child adapter.
     */
    public void removeNotification() {
        for (OrderListChildAdapter childAdapter : childAdapters) {
            childAdapter.removeNotification();
        }
    }

    /**
     * Caches one row's views and its child adapter, and is stored as the row view's tag.
     */
    class ViewHolder {
        private NoScrollListView mListView;
        private TextView txOrderNo;
        private TextView txOrderType;
        private LinearLayout itemLayout;
        private OrderListChildAdapter childAdapter;
    }
}
