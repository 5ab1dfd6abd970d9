/*
 * Dialog for entering a recharge amount. The constructor shows the dialog, inflates
 * dialog_recharge as its content, wires the three controls and lets the window take focus and open
 * the soft keyboard. EditInputFilter filters the amount field. Confirm hands the trimmed,
 * non-empty amount and the payType from construction to the listener, then closes. Cancel and
 * delete only close.
 */
package com.pribero.aipingke.view;

import android.app.AlertDialog;
import android.content.Context;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pribero.aipingke.R;
import com.pribero.aipingke.util.AppUtil;
import com.pribero.aipingke.util.EditInputFilter;

/**
 * 充值
 */

public class RechargeDialog extends AlertDialog implements View.OnClickListener {
    private View               view;
    private TextView           txCancle;
    private TextView           txConfirm;
    private ImageView          ivDelete;
    private LinearLayout       itemPrice;
    private EditText           etPrice;
    private RechargeTypeListener listener;
    private int payType;

    public RechargeDialog(Context context, int payType, RechargeTypeListener listener) {
        super(context);
        this.payType = payType;
        this.listener = listener;
        // setContentView runs after show() because AlertDialog installs its own content when first
        // shown and would replace a view set earlier.
        show();
        view = getLayoutInflater().inflate(R.layout.dialog_recharge, null);
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        init();
        // 允许弹窗获取焦点并弹出软键盘
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }


    private void init() {
        etPrice = (EditText) view.findViewById(R.id.wallt_dialog_price);
        txCancle = (TextView) view.findViewById(R.id.wallt_dialog_cancle);
        txConfirm = (TextView) view.findViewById(R.id.wallt_dialog_confirm);
        ivDelete = (ImageView) view.findViewById(R.id.wallt_dialog_delete);
        itemPrice = (LinearLayout) view.findViewById(R.id.wallt_dialog_price_item);

        InputFilter[] filters = {new EditInputFilter()};
        etPrice.setFilters(filters);


        txCancle.setOnClickListener(this);
        txConfirm.setOnClickListener(this);
        ivDelete.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wallt_dialog_delete:
            case R.id.wallt_dialog_cancle:
                dismiss();
                break;
            case R.id.wallt_dialog_confirm:
                // Whitespace-only input trims to empty, so confirm does nothing and the dialog
                // stays open.
                if (!AppUtil.isEmpty(etPrice.getText().toString().trim())) {
                    if (listener != null)
                        listener.rechange(payType, etPrice.getText().toString().trim());
                    dismiss();
                }
                break;

            default:
                break;
        }
    }

    public interface RechargeTypeListener {
        /**
         * Receives the pay type given to the constructor and the trimmed amount as unparsed text.
         */
        void rechange(int payType, String price);
    }


}
