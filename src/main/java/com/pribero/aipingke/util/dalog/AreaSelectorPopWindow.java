/*
 * Bottom-anchored popup that lets the user pick one area from a single wheel of area names; the
 * layout's second and third wheels are hidden. The caller registers an OnAreaSelectListener, then
 * calls showAtLocation with the list, which fills the wheel before the popup appears. Submit
 * reports the AreaInfoEntity at the wheel's current index and closes the popup. Cancel, the back
 * key or a touch outside only close it.
 */
package com.pribero.aipingke.util.dalog;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.zennovio.adapter.ArrayWheelAdapter;
import com.zennovio.lib.WheelView;
import com.pribero.aipingke.R;
import com.pribero.aipingke.model.club.AreaInfoEntity;
import com.pribero.aipingke.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 地区选择器
 *
 */
public class AreaSelectorPopWindow extends PopupWindow implements View.OnClickListener {
    private OnAreaSelectListener onAreaSelectListener;

    private View rootView; // 总的布局
    private WheelView wheelArea;
    private View btnSubmit, btnCancel;
    private static final String TAG_SUBMIT = "submit";
    private static final String TAG_CANCEL = "cancel";

    /**
     * Applied to the wheel in the constructor and again by setCyclic, so the wheel and this field
     * stay in step.
     */
    private boolean cyclic = false;
    private List<AreaInfoEntity> options1Items;
    /**
     * Filled in the same order as options1Items, so wheel index i always names
     * options1Items.get(i).
     */
    private ArrayList<String> tmpeList;

    public AreaSelectorPopWindow(Context context) {
        super(context);

        // 设置视图
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setBackgroundDrawable(new BitmapDrawable());// 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
        this.setOutsideTouchable(true);
        this.setAnimationStyle(R.style.timepopwindow_anim_style);

        rootView = LayoutInflater.from(context).inflate(R.layout.pickerview_options, null);
        wheelArea = (WheelView) rootView.findViewById(R.id.options1);
        // The shared picker layout has three wheels; only the first is used here.
        WheelView WheelView2 = (WheelView) rootView.findViewById(R.id.options2);
        WheelView WheelView3 = (WheelView) rootView.findViewById(R.id.options3);

        WheelView2.setVisibility(View.GONE);
        WheelView3.setVisibility(View.GONE);


        btnSubmit = rootView.findViewById(R.id.btnSubmit);
        btnSubmit.setTag(TAG_SUBMIT);
        btnCancel = rootView.findViewById(R.id.btnCancel);
        btnCancel.setTag(TAG_CANCEL);
        btnSubmit.setOnClickListener(this);
        btnCancel.setOnClickListener(this);

        wheelArea.setCyclic(cyclic);
        this.setFocusable(true);
        this.setContentView(rootView);

        // 监听返回键，按下时关闭弹窗
        rootView.setFocusable(true);
        rootView.setFocusableInTouchMode(true);
        // The root view must be focusable in touch mode to receive key events, so that back closes
        // the popup instead of passing through.
        rootView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismiss();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 显示PopWindow
     *
     * @param options1Items   areaInfos
     * @param selectIndex     选中项
     * @param parent
     * @param gravity
     * @param x
     * @param y
     */
    public void showAtLocation(List<AreaInfoEntity> options1Items, View parent, int selectIndex, int gravity, int x, int y) {
        // A null or empty list skips setPicker, leaving the wheel and options1Items as they were
        // on the previous show.
        if (!AppUtil.isEmpty(options1Items)) {
            setPicker(options1Items, selectIndex);
            this.options1Items = options1Items;
        }
        // Refreshes the popup's layout parameters before it is shown.
        this.update();
        super.showAtLocation(parent, gravity, x, y);
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        wheelArea.setCyclic(cyclic);
    }

    private void setPicker(List<AreaInfoEntity> options1Items, int selectIndex) {

        this.options1Items = options1Items;
        tmpeList = new ArrayList<>();

        if (options1Items != null) {
            for (AreaInfoEntity areaInfoEntity : options1Items) {
                tmpeList.add(areaInfoEntity.getAreaname());
            }
        }
        wheelArea.setAdapter(new ArrayWheelAdapter<>(tmpeList, 10));
    }

    @Override
    public void onClick(View v) {
        // Both buttons were tagged in the constructor, so any click reaching here carries one of
        // the two tags.
        String tag = (String) v.getTag();
        if (tag.equals(TAG_CANCEL)) {
            dismiss();
        } else {
            if (onAreaSelectListener != null) {
                Log.e("=selectedItem==", "===selectedItem===" + wheelArea.getCurrentItem());
                // Any exception while reading the selection, for example options1Items still null
                // because no list has ever been shown, is reported to the listener as a null area.
                try {
                    int i = wheelArea.getCurrentItem();
                    onAreaSelectListener.onAreaSelect(options1Items.get(i));
                } catch (Exception e) {
                    onAreaSelectListener.onAreaSelect(null);
                }
            }
            // Submit always closes the popup, whether or not a listener is set.
            dismiss();
        }
    }

    /**
     * 设置地区选择回调
     *
     * @param onAreaSelectListener
     */
    public void setOnAreaSelectListener(OnAreaSelectListener onAreaSelectListener) {
        this.onAreaSelectListener = onAreaSelectListener;
    }


    public interface OnAreaSelectListener {
        void onAreaSelect(AreaInfoEntity area);
    }

}
