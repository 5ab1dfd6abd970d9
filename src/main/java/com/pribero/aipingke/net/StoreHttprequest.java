/*
 * Builds the store's request URLs and form fields, then passes them with the caller's requestTag
 * and listener to HttpUtils.httpstart. Each URL comes from one of two helpers. One is
 * ApiUrl.getStoreUrl with a path, sometimes with "&key=value" text appended directly. The other is
 * ApiUrl.getStoreUrlGet with a path and a separate query fragment. Methods that send form fields
 * clear and refill the shared params map first. Methods that pass null send no fields and leave
 * the map as the last call left it.
 */
package com.pribero.aipingke.net;

import android.content.Context;

import java.util.HashMap;

/**
 * Builds store API requests and hands them to HttpUtils; every method reuses the one params map,
 * and HttpUtils sends each request a copy of it as it was at the call.
 */
public class StoreHttprequest {
 /**
  * Handed to every ApiUrl helper and to httpstart, so it must stay valid for as long as this
  * object issues requests.
  */
 private Context context;
    private HttpUtils httpUtils;
    /**
     * Between calls this holds the fields of whichever method last filled it, so any method that
     * sends it must clear it first.
     */
    private HashMap<String,String> params;
    public StoreHttprequest(Context context){
     this.context=context;
        httpUtils=new HttpUtils();
        params=new HashMap<>();
    }


       public void shopCarAdd(int requestTag,String sku_id,String nums,HttpUtils.HttpCallBackListener httpCallBackListener){
        // Without this clear, fields from an earlier call, such as the address fields, would be
        // posted along with sku_id and nums.
        params.clear();
        params.put("sku_id",sku_id);
        params.put("nums",nums);
     httpUtils.httpstart(context,requestTag,ApiUrl.getStoreUrl(context,"app/cart/create.html"),params,httpCallBackListener);
    }
     public void shopCarList(int requestTag,HttpUtils.HttpCallBackListener httpCallBackListener){
      // Passing null instead of params sends no form fields, whatever the shared map still holds.
      httpUtils.httpstart(context,requestTag,ApiUrl.getStoreUrl(context,"app/cart/create.html"),null,httpCallBackListener);
    }
    public void cartNumber(int requestTag,String guigeId,String action,HttpUtils.HttpCallBackListener httpCallBackListener){
         params.clear();
        params.put("sku_id",guigeId);
        params.put("action",action);
     httpUtils.httpstart(context,requestTag,ApiUrl.getStoreUrl(context,"cart/number"),params,httpCallBackListener);
    }
    public void storeShopcarRemove(int requestTag,String goods_id,HttpUtils.HttpCallBackListener httpCallBackListener){
       // The fragment starts with "&" and goes to getStoreUrlGet as its own argument; goods_id
       // "42" gives "&sku_id=42". The id is not encoded.
       String url="&sku_id=" + goods_id;
        httpUtils.httpstart(context,requestTag,ApiUrl.getStoreUrlGet(context,"cart/remove",url),null,httpCallBackListener);
    }
    public void activityCoupon(int requestTag, int page,String unused,String order,HttpUtils.HttpCallBackListener httpCallBackListener){
       // Ints and strings are joined as given: page 2, unused "1", order "asc" gives
       // "&page=2&unused=1&order=asc".
       String url="&page=" + page + "&unused=" + unused + "&order=" + order ;
        httpUtils.httpstart(context,requestTag,ApiUrl.getStoreUrlGet(context,"activity/coupon_order",url),null,httpCallBackListener);
    }
    public void shoppingCar(int requestTag,String goodsId,HttpUtils.HttpCallBackListener httpCallBackListener){
     // The id becomes part of the path, so goodsId "15" requests "goods/15" with no form fields.
     httpUtils.httpstart(context,requestTag,ApiUrl.getStoreUrl(context,"goods/" + goodsId),null,httpCallBackListener);
    }


    /**
     * 商城地址
     * @param requestTag
     * @param page
     * @param httpCallBackListener
     */
    public void getAddress(int requestTag,int page,HttpUtils.HttpCallBackListener httpCallBackListener){
             // Page 3 gives "&page=3"; this GET shares the "address" path with addAddress, which
             // posts fields instead.
             String url="&page=" + page;
     httpUtils.httpstart(context,requestTag,ApiUrl.getStoreUrlGet(context,"address",url),null,httpCallBackListener);
    }

    /**
     * 添加地址
     * @param requestTag
     * @param userName
     * @param provinceId
     * @param cityId
     * @param districtId
     * @param streetDetail
     * @param mobile
     * @param httpCallBackListener
     */
    public void addAddress(int requestTag, String userName, String provinceId, String cityId, String districtId, String streetDetail, String mobile, HttpUtils.HttpCallBackListener httpCallBackListener){
       // Clearing first keeps keys such as id from an earlier modifyAddress call out of this
       // create request.
       params.clear();
       params.put("name",userName);
       params.put("province",provinceId);
       params.put("city",cityId);
       params.put("district",districtId);
       params.put("address",streetDetail);
       params.put("tel",mobile);
       httpUtils.httpstart(context,requestTag,ApiUrl.getStoreUrl(context,"address"),params,httpCallBackListener);
    }

    /**
     * 修改地址
     * @param requestTag
     * @param name
     * @param id
     * @param provinceId
     * @param cityId
     * @param districtId
     * @param address
     * @param tel
     * @param httpCallBackListener
     */
    public void modifyAddress(int requestTag, String name, String id, String provinceId, String cityId, String districtId, String address, String tel, HttpUtils.HttpCallBackListener httpCallBackListener){
       params.clear();
       params.put("name",name);
       // Same keys as addAddress plus id, posted to "address/modify".
       params.put("id",id);
       params.put("province",provinceId);
       params.put("city",cityId);
       params.put("district",districtId);
       params.put("address",address);
       params.put("tel",tel);
       httpUtils.httpstart(context,requestTag,ApiUrl.getStoreUrl(context,"address/modify"),params,httpCallBackListener);
    }

    /**
     * 地址详情
     * @param requestTag
     * @param id
     * @param httpCallBackListener
     */
    public void getAddressDetail(int requestTag,String id,HttpUtils.HttpCallBackListener httpCallBackListener){
     httpUtils.httpstart(context,requestTag,ApiUrl.getStoreUrl(context,"address/"+id),null,httpCallBackListener);
    }


    /**
     * 订单管理
     * @param requestTag
     * @param page
     * @param status
     * @param httpCallBackListener
     */
       public void orderList(int requestTag,String page,int status,HttpUtils.HttpCallBackListener httpCallBackListener){
        // Status -1 drops the type key. Page "1" with status -1 gives "&page=1", and with status 3
        // gives "&page=1&type=3".
        String url="";
        if(status==-1){
           url="&page=" + page;
        }else{
           url="&page=" + page + "&type=" + status;
        }
     // Here the query is concatenated onto the getStoreUrl result rather than passed to
     // getStoreUrlGet.
     httpUtils.httpstart(context,requestTag,ApiUrl.getStoreUrl(context,"order")+url,null,httpCallBackListener);
    }

    /**
     * 订单详情
     * @param requestTag
     * @param orderId
     * @param httpCallBackListener
     */
    public void orderDetail(int requestTag,String orderId,String packageBoxId,HttpUtils.HttpCallBackListener httpCallBackListener){
     // String concatenation turns a null packageBoxId into the text "null", so the query then
     // reads "&delivery_id=null".
     httpUtils.httpstart(context,requestTag,ApiUrl.getStoreUrl(context,"order/"+orderId)+"&delivery_id="+packageBoxId,null,httpCallBackListener);
    }

    /**
     *立即购买  提交订单
     * @param requestTag
     * @param skuIdStr
     * @param httpCallBackListener
     */
    public void orderSubmit(int requestTag,String skuIdStr,HttpUtils.HttpCallBackListener httpCallBackListener){
       // orderSubmit, detOrderPay and OrderSubmit all post to the "order" path and differ only in
       // the fields they put in the map.
       params.clear();
       params.put("skus",skuIdStr);
     httpUtils.httpstart(context,requestTag,ApiUrl.getStoreUrl(context,"order"),params,httpCallBackListener);
    }

    public void detOrderPay(int requestTag,String order_sn,HttpUtils.HttpCallBackListener httpCallBackListener){
       params.clear();
       params.put("order_sn", order_sn);
     httpUtils.httpstart(context,requestTag,ApiUrl.getStoreUrl(context,"order"),params,httpCallBackListener);
    }

    /**
     * 购物车  提交订单
     * @param requestTag
     * @param cartIdStr
     * @param httpCallBackListener
     */
    public void orderClearing(int requestTag,String cartIdStr,HttpUtils.HttpCallBackListener httpCallBackListener){
      // cartIdStr goes into the query exactly as the caller formatted it, with no encoding.
      String url="&skus=" + cartIdStr;
     httpUtils.httpstart(context,requestTag,ApiUrl.getStoreUrlGet(context,"order/clearing",url),null,httpCallBackListener);
    }


    /**
     * 商品咨询列表
     * @param requestTag
     * @param goodsId
     * @param page
     * @param httpCallBackListener
     */
    public void consultList(int requestTag,String goodsId,String page,HttpUtils.HttpCallBackListener httpCallBackListener){
      // Both goodsId and page are appended unencoded, e.g. "&id=9&page=1".
      httpUtils.httpstart(context,requestTag,ApiUrl.getStoreUrl(context,"app/feedback/index.html")+"&id=" + goodsId + "&page=" + page,null,httpCallBackListener);
    }

    /**
     * 商品咨询 提交
     * @param requestTag
     * @param goodsId
     * @param contentStr
     * @param httpCallBackListener
     */
    public void consultSubmit(int requestTag, String goodsId, String contentStr, HttpUtils.HttpCallBackListener httpCallBackListener){
       // Clearing first leaves only id and content in the posted form.
       params.clear();
       params.put("id",goodsId);
       params.put("content",contentStr);
       httpUtils.httpstart(context,requestTag,ApiUrl.getStoreUrl(context,"app/feedback/create.html"),params,httpCallBackListener);
    }

    /**
     * 取消订单
     * @param requestTag
     * @param orderSn
     * @param httpCallBackListener
     */
    public void orderCancel(int requestTag,String orderSn,HttpUtils.HttpCallBackListener httpCallBackListener){
       // The order number travels in the query, not the map; clearing here still empties the map
       // left by an earlier call.
       params.clear();
      httpUtils.httpstart(context,requestTag,ApiUrl.getStoreUrl(context,"order/cancel_order")+"&sn="+orderSn,null,httpCallBackListener);
    }

    /**
     * 订单退款
     *
     */
    public void refoundProcesss(int requestTag,String orderId,HttpUtils.HttpCallBackListener httpCallBackListener){
        // Clearing first makes order_id the only field posted.
        params.clear();
        params.put("order_id",orderId);
        httpUtils.httpstart(context,requestTag,ApiUrl.getStoreUrl(context,"order/refund"),params,httpCallBackListener);
    }

    /**
     * 已经发货  确认收货
     * @param requestTag
     * @param orderId
     * @param httpCallBackListener
     */
    public void receiveGoods(int requestTag,String orderId,String packageBoxId,HttpUtils.HttpCallBackListener httpCallBackListener){
       // Both keys are put even when a value is null, since a HashMap accepts null values.
       params.clear();
       params.put("order_id",orderId);
       params.put("delivery_id",packageBoxId);
     httpUtils.httpstart(context,requestTag,ApiUrl.getStoreUrl(context,"order/receiving"),params,httpCallBackListener);
    }
    public void changeGoods(int requestTag,String orderId,HttpUtils.HttpCallBackListener httpCallBackListener){
       // Clearing first makes order_id the only field posted.
       params.clear();
       params.put("order_id",orderId);
       httpUtils.httpstart(context,requestTag,ApiUrl.getStoreUrl(context,"order/change"),params,httpCallBackListener);
    }
    /**
     * 申请退款
     * @param requestTag
     * @param httpCallBackListener
     */
    public void refoundApply(int requestTag,HttpUtils.HttpCallBackListener httpCallBackListener){
       params.clear();
       // The map is cleared but not sent; null params means the request carries no fields.
       httpUtils.httpstart(context,requestTag,ApiUrl.getStoreUrl(context,"order/get_refund"),null,httpCallBackListener);
    }

    /**
     * 订单支付
     * @param requestTag
     * @param order_id
     * @param httpCallBackListener
     */
    public void orderPay(int requestTag, String order_id, HttpUtils.HttpCallBackListener httpCallBackListener){
       // Clearing first makes order_id the only field posted.
       params.clear();
       params.put("order_id",order_id);
    httpUtils.httpstart(context,requestTag,ApiUrl.getStoreUrl(context,"order/order_pay"),params,httpCallBackListener);
    }
    public void OrderSubmit(int requestTag,String addressId,String skuIdStr,String coupon,HttpUtils.HttpCallBackListener httpCallBackListener){
       // Unlike orderSubmit, which sends only skus, this sends address_id and coupon as well; a
       // null coupon is stored as a null value.
       params.clear();
       params.put("address_id",addressId);
       params.put("skus",skuIdStr);
       params.put("coupon",coupon);
     httpUtils.httpstart(context,requestTag,ApiUrl.getStoreUrl(context,"order"),params,httpCallBackListener);
    }

    /**
     * 支付成功
     * @param requestTag
     * @param order_id
     * @param httpCallBackListener
     */
    public void paySuccess(int requestTag, String order_id, HttpUtils.HttpCallBackListener httpCallBackListener){
       // Clearing first makes order_id the only field posted.
       params.clear();
       params.put("order_id",order_id);
     httpUtils.httpstart(context,requestTag,ApiUrl.getStoreUrl(context,"order/pay_success"),params,httpCallBackListener);
    }

    /**
     * 验证 订单的 支付状态
     * @param requestTag
     * @param order_sn
     * @param httpCallBackListener
     */
    public void payOrderStatus(int requestTag, String order_sn, HttpUtils.HttpCallBackListener httpCallBackListener){
       // The order number is posted under order_sn, as detOrderPay does, but to
       // "order/order_status".
       params.clear();
       params.put("order_sn",order_sn);
     httpUtils.httpstart(context,requestTag,ApiUrl.getStoreUrl(context,"order/order_status"),params,httpCallBackListener);
    }

    public void payStatus(int requestTag,String payid,String payWay,HttpUtils.HttpCallBackListener httpCallBackListener){
       // payid "7" and payWay "1" give "&payid=7&payway=1", which is appended to the getStoreUrl
       // result.
       String url="&payid="+payid+"&payway="+payWay;
     httpUtils.httpstart(context,requestTag,ApiUrl.getStoreUrl(context,"app/order/pay-status.html")+url,null,httpCallBackListener);
    }

    /**
     * 店铺支付
     * @param requestTag
     * @param order_sn  商户订单号
     * @param payway   支付方式
     * @param body    商品描述
     * @param WIDsubject  商品名称
     * @param WIDtotal_fee   商品金额
     * @param httpCallBackListener
     */

    public void PayStart(int requestTag,String order_sn,String payway,String body, String WIDsubject,String WIDtotal_fee,HttpUtils.HttpCallBackListener httpCallBackListener){
       // The five fields replace whatever the map held; order_sn is sent under the key
       // WIDout_trade_no, not order_sn.
       params.clear();
       params.put("WIDout_trade_no",order_sn);
       params.put("body",body);
       params.put("WIDsubject",WIDsubject);
       params.put("WIDtotal_fee",WIDtotal_fee);
       params.put("payway",payway);
     // This path starts with "/", unlike the other store paths, so whatever getStoreUrl builds
     // receives that leading slash as part of the path.
     httpUtils.httpstart(context,requestTag,ApiUrl.getStoreUrl(context,"/app/order/payment.html"),params,httpCallBackListener);
    }

}
