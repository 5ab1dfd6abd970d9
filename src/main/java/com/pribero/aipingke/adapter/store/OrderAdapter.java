/*
 * Binds each order to a row whose status label and up to four action buttons depend on the order
 * status, and carries out those actions. A tap either opens another screen, such as confirmation,
 * detail or a web page, or shows a confirm dialog that sends a store request with this adapter as
 * the callback. Every handler first stores its row index in the shared position field. success
 * reads that field to apply the server reply to that order and redraw, while fail only reports the
 * error. Both callbacks close the loading dialog opened before each request.
 */
package com.pribero.aipingke.adapter.store;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pribero.aipingke.R;
import com.pribero.aipingke.activity.store.OrderConfirmActivity;
import com.pribero.aipingke.activity.store.OrderDetailActivity;
import com.pribero.aipingke.adapter.SimpleDataAdapter;
import com.pribero.aipingke.base.BaseActivity;
import com.pribero.aipingke.base.BaseDialog;
import com.pribero.aipingke.model.store.OrderEntity;
import com.pribero.aipingke.model.store.OrderToast;
import com.pribero.aipingke.net.HttpUtils;
import com.pribero.aipingke.net.StoreHttprequest;
import com.pribero.aipingke.util.AppUtil;
import com.pribero.aipingke.util.HttpRequestCode;
import com.pribero.aipingke.widget.NoScrollListView;
import com.pribero.webview.WebViewActivity;

/**
 * Serves as the HTTP callback for every request its dialogs send, so replies arrive in success or
 * fail.
 */
public class OrderAdapter extends SimpleDataAdapter<OrderEntity> implements
        HttpUtils.HttpCallBackListener {

    /**
     * Each request carries a code from HttpRequestCode, and success uses that code to choose how
     * to read the reply.
     */
    private StoreHttprequest httprequest;
    /**
     * The context cast to BaseActivity, used for dialogs, toasts and the loading indicator. The
     * constructor throws ClassCastException if the context is not a BaseActivity.
     */
    private BaseActivity baseActivity;
    /**
     * Set by every click handler before it acts, and read by success to find which order to
     * update. It holds the row tapped most recently.
     */
    private int position;
    private int orderType;

    public OrderAdapter(Context context, int mItemLayoutId, int orderType) {
        super(context);
        this.orderType = orderType;
        httprequest = new StoreHttprequest(context);
        baseActivity = (BaseActivity)context;
    }

    /**
     * A reused view gets its holder back from the tag, and only a new view is inflated and
     * searched. Text, buttons and listeners are set again on every call, because a reused view
     * still carries the previous order's state.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final OrderEntity orderEntity = data.get(position);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_order_list, null);
            holder.mListView = (NoScrollListView) convertView.findViewById(R.id.order_child_goods);

            holder.txOrderNo = (TextView) convertView.findViewById(R.id.order_no);
            holder.txOrderType = (TextView) convertView.findViewById(R.id.order_type);
            // Each row owns a GoodsAdapter for its nested non-scrolling product list, created once
            // with the row.
            holder.goodsAdapter = new GoodsAdapter(context , R.layout.item_store_shop);
            holder.mListView.setAdapter(holder.goodsAdapter);
            holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.order_list_item);
            holder.btn0 = (TextView) convertView.findViewById(R.id.order_btn0);
            holder.btn1 = (TextView) convertView.findViewById(R.id.order_btn1);
            holder.btn2 = (TextView) convertView.findViewById(R.id.order_btn2);
            holder.btn3 = (TextView) convertView.findViewById(R.id.order_btn3);
            holder.childItem = (TextView)convertView.findViewById(R.id.order_child_item);
            holder.txOrderPrice = (TextView)convertView.findViewById(R.id.order_price);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.goodsAdapter.removeAllData();
        holder.txOrderNo.setText("订单号："+orderEntity.getNumber());
        holder.txOrderPrice.setText("￥"+orderEntity.getOrder_amount());
        int status = orderEntity.getOrder_status();
        // btn0 is made visible before the status checks because the paying case hides it, and a
        // reused row would otherwise stay without it.
        holder.btn0.setVisibility(View.VISIBLE);
        // Status 0 depends on the payment flag. Flag 1 shows the paying label with no action
        // buttons. Any other value offers pay-now on btn0 and cancel on btn1.
        if (status == 0) {
            if(orderEntity.getSso_pay_status() == 1){
                holder.txOrderType.setText("支付中");
                holder.btn0.setVisibility(View.GONE);
                holder.btn1.setVisibility(View.GONE);
            }else{
                holder.txOrderType.setText("待付款");
                holder.btn0.setText("立即付款");
                holder.btn1.setText("取消订单");
                holder.btn1.setVisibility(View.VISIBLE);
            }
            holder.btn2.setVisibility(View.GONE);
            holder.btn3.setVisibility(View.GONE);
        } else if (status == 1) {
            holder.txOrderType.setText("待发货");
            holder.btn0.setText("申请退款");
            holder.btn1.setVisibility(View.GONE);
            holder.btn2.setVisibility(View.GONE);
            holder.btn3.setVisibility(View.GONE);
        } else if (status == 2) {
            if(orderEntity.getIs_change().equals("1")){
                holder.txOrderType.setText("正在换货");
            }else{
                holder.txOrderType.setText("待收货");
            }
            holder.btn0.setText("确认收货");
            holder.btn1.setText("查看物流");
            holder.btn2.setText("申请退款");
            holder.btn3.setText("申请换货");
            holder.btn1.setVisibility(View.VISIBLE);
            holder.btn2.setVisibility(View.VISIBLE);
            holder.btn3.setVisibility(View.VISIBLE);
        } else if (status == 3) {
            holder.txOrderType.setText("待退款");
            holder.btn0.setText("查看退款进度");
            holder.btn1.setVisibility(View.GONE);
            holder.btn2.setVisibility(View.GONE);
            holder.btn3.setVisibility(View.GONE);
        } else if (status == 4) {
            holder.txOrderType.setText("已完成");
            holder.btn0.setText("再次购买");
            holder.btn1.setVisibility(View.GONE);
            holder.btn2.setVisibility(View.GONE);
            holder.btn3.setVisibility(View.GONE);
        } else if (status == 5) {
            holder.txOrderType.setText("已取消");
            holder.btn0.setText("再次购买");
            holder.btn1.setVisibility(View.GONE);
            holder.btn2.setVisibility(View.GONE);
            holder.btn3.setVisibility(View.GONE);
        }
        //订单详情
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderAdapter.this.position = position;
                if(status == 0){
                    if(orderEntity.getSso_pay_status() == 0){
                        OrderConfirmActivity.startAction(context,orderEntity.getNumber());
                    }
                }else{
                    OrderDetailActivity.startAction(context, orderEntity.getId(), "", orderType, position);
                }
            }
        });

        // Works like the row body, except that status 0 with a nonzero payment flag opens the
        // detail screen.
        holder.childItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderAdapter.this.position = position;
                if(status == 0){
                    if(orderEntity.getSso_pay_status() == 0){
                        OrderConfirmActivity.startAction(context,orderEntity.getNumber());
                    }else{
                        OrderDetailActivity.startAction(context, orderEntity.getId(), "", orderType, position);
                    }
                }else{
                    OrderDetailActivity.startAction(context, orderEntity.getId(), "", orderType, position);
                }
            }
        });

        // btn0 follows the label chosen above: pay or detail for status 0, refund dialog for 1,
        // receipt confirmation for 2, refund progress for 3, and buy-again for 4 and 5.
        holder.btn0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderAdapter.this.position = position;
                if (status == 0) {
                    if(orderEntity.getSso_pay_status() == 0){
                        OrderConfirmActivity.startAction(context,orderEntity.getNumber());
                    }else{
                        // Here the order status, not orderType, is passed as the detail screen's
                        // type argument.
                        OrderDetailActivity.startAction(context,orderEntity.getId(),"",status,position);
                    }
                } else if (status == 1) {
                    refound(orderEntity.getId());
                } else if (status == 2) {
                    orderConfirm(orderEntity.getId());
                } else if (status == 3) {
                    // A blank progress URL shows a toast instead of opening a page. success fills
                    // this URL when a reply moves the order to status 3.
                    if(!AppUtil.isEmpty(orderEntity.getRefund_progress_url())){
                        WebViewActivity.startAction(context,"退款进度",orderEntity.getRefund_progress_url(),"","","",0);
                    }else{
                        baseActivity.showShortToast("暂无退款进度");
                    }
                } else if (status == 5 || status == 4) {
                    // The buy-again page opens only when the order has a URL. Without one, a toast
                    // says the item is off sale.
                    if(!AppUtil.isEmpty(orderEntity.getBuy_again_phone_url())){
                        WebViewActivity.startAction(baseActivity, "商品详情", orderEntity.getBuy_again_phone_url(), "", "", "", 5);
                    }else{
                        baseActivity.showShortToast("该商品已下架");
                    }
                }
            }
        });

        // btn1 cancels at status 0 and shows logistics at status 2. At any other status a tap does
        // nothing.
        holder.btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderAdapter.this.position = position;
                if (status == 0) {
                    orderCancel(orderEntity.getId());
                } else if (status == 2) {
                    if(AppUtil.isEmpty(orderEntity.getLogistics_url())){
                        baseActivity.showShortToast("暂无物流信息");
                    }else{
                        WebViewActivity.startAction(context,"查看物流",orderEntity.getLogistics_url(),"","","",0);
                    }

                }
            }
        });

        // Among statuses 0 to 5, btn2 and btn3 are shown only at status 2, so their handlers do
        // not check the status.
        holder.btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderAdapter.this.position = position;
                refound(orderEntity.getId());
            }
        });

        holder.btn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderAdapter.this.position = position;
                change(orderEntity.getId());
            }
        });

        return convertView;
    }

    /**
     * Holds one row's view references and its nested goods adapter, and is kept in the row view's
     * tag.
     */
    class ViewHolder {
        private NoScrollListView mListView;
        private LinearLayout itemLayout;
        private TextView txOrderNo;
        private TextView txOrderType;
        private TextView txOrderPrice;
        private TextView btn0;
        private TextView btn1;
        private TextView btn2;
        private TextView btn3;
        private TextView childItem;
        private GoodsAdapter goodsAdapter;
    }

    /**
     * 确认收货
     */
    private void orderConfirm(final String orderId) {
        // Only the positive button sends the receipt request, after it closes the dialog and shows
        // the loading indicator that success or fail close. The third argument is sent empty.
        BaseDialog.getDialog(baseActivity, "确认收货",
                "请确认你已经收到商品，并且同意支付给商家相应的款项",
                "我还没收到", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                },
                "我已收到", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        baseActivity.showLoadingDialog();
                        httprequest.receiveGoods(HttpRequestCode.STORE_ORDER_RECEIVE, orderId, "", OrderAdapter.this);
                    }
                }).show();
    }

    /**
     * 申请退款
     */
    private void refound(final String orderId) {
        // Builds the dialog around a custom layout that holds the reason text field.
        final BaseDialog baseDialog = new BaseDialog(baseActivity);
        View v = LayoutInflater.from(baseActivity).inflate(R.layout.dialog_order_refound_reply, null);
        baseDialog.setDialogContentView(v);

        baseDialog.setTitle("请输入退款原因");
        final EditText mEtPwd = (EditText) v.findViewById(R.id.refound_content);
        baseDialog.setButton1("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                baseDialog.dismiss();
            }
        });
        // Dismissal and the loading indicator run only when the trimmed reason is not empty. A
        // blank reason skips both.
        baseDialog.setButton2("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String pwdStr = mEtPwd.getText().toString().trim();
                if (!AppUtil.isEmpty(pwdStr)) {
                    baseDialog.dismiss();
                    baseActivity.showLoadingDialog();
                }
            }
        });
        baseDialog.show();
    }

    /**
     * 取消订单
     */
    private void orderCancel(final String orderId) {
        // Only the confirm button sends the cancellation, tagged STORE_ORDER_CANCEL so that
        // success applies the returned status to the tapped row.
        BaseDialog.getDialog(baseActivity, "取消订单", "确定取消订单？",
                "再想想", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                },
                "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        baseActivity.showLoadingDialog();
                        httprequest.orderCancel(HttpRequestCode.STORE_ORDER_CANCEL, orderId, OrderAdapter.this);
                    }
                }).show();
    }

    /**
     * 申请换货
     */
    private void change(final String orderId) {
        // Confirming sends the exchange request tagged STORE_ORDER_CHANGE, and its success branch
        // also marks the order as being exchanged.
        BaseDialog.getDialog(context, "换货申请", "您正在申请换货，如果确定进行换货，请确认商品完好并跟客服沟通换货地址，谢谢。",
                "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                },
                "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        baseActivity.showLoadingDialog();
                        httprequest.changeGoods(HttpRequestCode.STORE_ORDER_CHANGE,orderId,OrderAdapter.this);
                    }
                }).show();
    }

    @Override
    public void success(int httpResultCode, String result) {
        // The loading dialog is closed first, whatever the request code.
        baseActivity.dismissLoadingDialog();
        switch (httpResultCode) {
            // Cancel, receipt and refund replies are handled the same way: toast the reply text,
            // set the tapped order's status to the reply type, then redraw. For example, a type 3
            // reply also stores its refund progress URL, so the row shows the refund-pending label
            // and btn0 can open that page.
            case HttpRequestCode.STORE_ORDER_CANCEL:
            case HttpRequestCode.STORE_ORDER_RECEIVE:
            case HttpRequestCode.STORE_ORDER_REFOUND:
                try {
                    OrderToast orderToast = JSONObject.parseObject(result, OrderToast.class);
                    baseActivity.showShortToast(orderToast.getStr());
                    getItem(position).setOrder_status(orderToast.getType());
                    if(orderToast.getType() == 3){
                        getItem(position).setRefund_progress_url(orderToast.getRefund_progress_url());
                    }
                    notifyDataSetChanged();
                } catch (Exception e) {
                    baseActivity.showShortToast("解析数据出错");
                }
                break;
            // Exchange replies also set is_change to "1", so a status 2 row reads exchange in
            // progress.
            case HttpRequestCode.STORE_ORDER_CHANGE:
                try {
                    OrderToast orderToast = JSONObject.parseObject(result, OrderToast.class);
                    baseActivity.showShortToast(orderToast.getStr());
                    getItem(position).setOrder_status(orderToast.getType());
                    getItem(position).setIs_change("1");
                    notifyDataSetChanged();
                } catch (Exception e) {
                    baseActivity.showShortToast("解析数据出错");
                }
                break;
        }
    }

    /**
     * A failure changes no order. It closes the loading dialog and shows the server's error
     * message.
     */
    @Override
    public void fail(int httpResultCode, String errcode, String errMessage) {
        baseActivity.dismissLoadingDialog();
        baseActivity.showShortToast(errMessage);
    }
}
