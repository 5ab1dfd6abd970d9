/*
 * Shows a non-cancellable payment dialog with an amount field and a choice of WeChat or Alipay,
 * plus yiwangtong for fromeType 2, and starts the payment on confirm. The order constructors take
 * a PayOrderEntity and show its fee, prompt and title, with fromeType 0 by default. The string
 * constructors take a price, description and title, with fromeType 1 by default and a read-only
 * amount. init wires the views and reports every payment-type change to the AliPayListener, and
 * onClick uses fromeType to pick how PayStar is built or to send yiwangtong payments to a web
 * page.
 */
package com.pribero.aipingke.view;

import android.app.AlertDialog;
import android.content.Context;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pribero.aipingke.R;
import com.pribero.aipingke.base.BaseActivity;
import com.pribero.aipingke.myinterface.MyDailogInterface;
import com.pribero.aipingke.pay.PayOrderEntity;
import com.pribero.aipingke.pay.PayStar;
import com.pribero.aipingke.pay.PayUtil;
import com.pribero.aipingke.util.AppUtil;
import com.pribero.aipingke.util.EditInputFilter;
import com.pribero.webview.WebViewActivity;

/**
 * 钱包充值dialog
 */

public class BalanceRechargeDialog extends AlertDialog implements View.OnClickListener{

    private Context context;
    private View view;
    private EditText etPrice;
    private TextView txCancle;
    private TextView txConfirm;
    private RadioGroup radioGroupType;
    private RadioButton radioAli;
    private RadioButton radioWx;
    /**
     * 0 is WeChat, 1 is Alipay and 2 is yiwangtong; the radio listener sets it and PayStar
     * receives it.
     */
    private int payType = 0;
    private MyDailogInterface dailogInterface;
    private RadioButton radioYiWangTong;
    private TextView txDesc;
    private TextView txTitle;
    private PayUtil.AliPayListener listener;
    private PayOrderEntity payOrderEntity;
    private String desc;
    private String title;
    /**
     * 0 pays from payOrderEntity, 1 recharges by the typed amount, and 2 pays from payOrderEntity
     * with the yiwangtong option shown; onClick branches on it.
     */
    private int fromeType;

    public BalanceRechargeDialog(Context context, PayOrderEntity payOrderEntity,PayUtil.AliPayListener listener) {
        this(context,0, payOrderEntity,listener);
    }

    public BalanceRechargeDialog(Context context, int fromeType, PayOrderEntity payOrderEntity,PayUtil.AliPayListener listener) {
        super(context);
        this.listener = listener;
        this.payOrderEntity = payOrderEntity;
        this.context = context;
        this.fromeType = fromeType;
        // The dialog is shown before its content is set, so constructing it displays it at once
        // and callers need no separate show().
        show();
        view = getLayoutInflater().inflate(R.layout.dialog_recharge_balance,null);
        setContentView(view,new ViewGroup.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT));
        init();
        //解决输入框无法弹出键盘
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        // Back presses and outside taps cannot close it; only the cancel button or a started
        // payment dismisses it.
        this.setCancelable(false);

        // The amount is shown with a yuan-sign prefix, and in this path the field stays editable.
        etPrice.setText("￥"+payOrderEntity.getTotalfee());
        txDesc.setText(payOrderEntity.getPrompt());
        txTitle.setText(payOrderEntity.getPayTitle());
    }

    public BalanceRechargeDialog(Context context, String price,String desc,String title,PayUtil.AliPayListener listener) {
        this(context,1, price,desc,title,listener);
    }

    public BalanceRechargeDialog(Context context, int fromeType,String price,String desc,String title,PayUtil.AliPayListener listener) {
        super(context);
        this.listener = listener;
        this.context = context;
        this.fromeType = fromeType;
        show();
        view = getLayoutInflater().inflate(R.layout.dialog_recharge_balance,null);
        setContentView(view,new ViewGroup.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT));
        init();
        //解决输入框无法弹出键盘
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        this.setCancelable(false);
        // In this fixed-amount path the amount cannot be edited.
        etPrice.setFocusable(false);
        txTitle.setText(title);
        txDesc.setText(desc);
        etPrice.setText(price);

    }

    private void init(){
        etPrice = (EditText) view.findViewById(R.id.wallt_dialog_price);
        txCancle = (TextView) view.findViewById(R.id.wallt_dialog_cancle);
        txConfirm = (TextView) view.findViewById(R.id.wallt_dialog_confirm);
        radioGroupType = (RadioGroup) view.findViewById(R.id.wallt_pay_type);
        radioAli = (RadioButton) view.findViewById(R.id.wallt_pay_ali);
        radioYiWangTong = (RadioButton) view.findViewById(R.id.wallt_pay_yiwangtong);
        radioWx = (RadioButton) view.findViewById(R.id.wallt_pay_wx);
        txTitle = (TextView) view.findViewById(R.id.wallt_dialog_title);
        txDesc = (TextView) view.findViewById(R.id.wallt_dialog_desc);
        // The yiwangtong option is made visible only for fromeType 2, and it is disabled there.
        if(fromeType == 2){
            radioYiWangTong.setVisibility(View.VISIBLE);
            radioYiWangTong.setEnabled(false);
        }
        InputFilter[] filters = {new EditInputFilter()};   //输入数字控制向导
        etPrice.setFilters(filters);    //为edittext添加限制

        txCancle.setOnClickListener(this);
        txConfirm.setOnClickListener(this);
        radioGroupType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == radioAli.getId()) // check是否支付宝支付
                    payType = 1;
                else if (checkedId == radioWx.getId())  //check是否微信支付
                    payType = 0;
                else if(checkedId == R.id.wallt_pay_yiwangtong){    //check是否一网通支付
                    payType = 2;
                }

                // Every change, including the initial WeChat check below, is forwarded to the
                // listener when one was given.
                if (listener != null) {
                    listener.payType(payType);
                }


            }
        });

        // Checking WeChat fires the listener, so payType is 0 and the listener hears payType(0)
        // while the dialog is still being constructed.
        radioWx.setChecked(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())   {
            case R.id.wallt_dialog_cancle:
                // Notifies the optional cancel callback before closing.
                if (dailogInterface != null) {
                    dailogInterface.dialogCancle();
                }
                dismiss();
                break;
            case R.id.wallt_dialog_confirm:
                // When the amount is blank or no listener was given, nothing happens and the
                // dialog stays open.
                if (!AppUtil.isEmpty(etPrice.getText().toString().trim())) {
                    if (listener != null) {
                        if(fromeType == 1){
                            // Recharge path: the trimmed amount text and a fixed subject go to
                            // PayStar; context must be a BaseActivity for this cast.
                            new PayStar((BaseActivity) context, payType,"爱乒客APP钱包充值", "爱乒客APP钱包充值", etPrice.getText().toString().trim(), listener);
                        }else if(fromeType == 2){
							// yiwangtong opens the order's cmb_url in a web page instead of
							// calling PayStar; this branch reads payOrderEntity, which only the
							// order constructors set.
							if(payType == 2){  //跳转一网通支付页面
								WebViewActivity.startAction(context, "", payOrderEntity.getCmb_url(), "", "", "", 0);
							}else{
								new PayStar((BaseActivity) context, fromeType, payType, payOrderEntity, listener);
							}
                        }
                        else{
							new PayStar((BaseActivity) context, payType, payOrderEntity, listener);
                        }
                        // Closes the dialog once the payment has been handed off.
                        dismiss();
                    }
                }

                break;

        }
    }

    public void setDailogInterface(MyDailogInterface dailogInterface) {
        this.dailogInterface = dailogInterface;
    }
}
