/*
 * Dialog for filtering the venue list by one of three options, held as type 0, 1 or 2.
 * showPopupWindow shows the dialog, adds its layout and checks the radio button matching the given
 * type. Each radio change updates mtype. Confirm hands mtype to the listener and closes the
 * dialog; the close image only dismisses.
 */
package com.pribero.aipingke.util.dalog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pribero.aipingke.R;

/**
 * 场馆列表筛选器
 */
public class GymsScreenPopView extends AlertDialog {

    private Context context;
    /**
     * Working selection, seeded from the type argument and changed by radio clicks; it is reported
     * only on confirm.
     */
    private int mtype;


    public GymsScreenPopView(Context context) {
        super(context);
        this.context = context;

    }

    public void showPopupWindow(int type, final GymsActiListener listener) {

        // The dialog is shown before its content is added, so the window exists when
        // addContentView runs; each call adds a new copy of the layout.
        show();
        // 加载布局
        View popupView = LayoutInflater.from(context).inflate(R.layout.pop_map_select_address, null);
        addContentView(popupView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // 点击事件
        TextView btnConfirm = (TextView) popupView.findViewById(R.id.pop_confirm);
        ImageView vdissmis = (ImageView) popupView.findViewById(R.id.pop_cancle);
        RadioGroup radioGroup = (RadioGroup) popupView.findViewById(R.id.pop_radiogroup);
        RadioButton radioButtonAll = (RadioButton) popupView.findViewById(R.id.pop_radio_all);
        RadioButton radioButtonhas = (RadioButton) popupView.findViewById(R.id.pop_radio_has);
        RadioButton radioButtonAno = (RadioButton) popupView.findViewById(R.id.pop_radio_no);
        // A type outside 0 to 2 checks no button, yet mtype keeps that value and is reported on
        // confirm unless the user picks an option.
        mtype = type;
        if (type == 0) {
            radioButtonAll.setChecked(true);
        } else if (type == 1) {
            radioButtonhas.setChecked(true);
        } else if (type == 2) {
            radioButtonAno.setChecked(true);
        }
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.pop_radio_all) {
                    mtype = 0;
                } else if (checkedId == R.id.pop_radio_has) {
                    mtype = 1;
                } else if (checkedId == R.id.pop_radio_no) {
                    mtype = 2;
                }
            }
        });
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener confirm does nothing, not even dismiss, and only the close
                // image closes the dialog.
                if (listener != null) {
                    listener.selector(mtype);
                    dismiss();
                }
            }
        });
        vdissmis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GymsScreenPopView.this.dismiss();
            }
        });
    }

    /**
     * 筛选结果回调接口
     */
    public interface GymsActiListener {
        void selector(int type);
    }

}
