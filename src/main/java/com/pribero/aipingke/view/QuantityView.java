/*
 * Builds a row of three TextViews in code (remove, count, add) and keeps the count in one int
 * field shared by onClick, the setters and the display. Taps go through onClick, which checks the
 * bounds before it changes any state. setQuantity and setTextViewQuantity write the field
 * directly, with no bounds check. The listener is optional, and every call to it sits behind a
 * null check.
 */
package com.pribero.aipingke.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A "-  n  +" counter. Tapping + or - moves the quantity by one while it stays within
 * [minQuantity, maxQuantity]; a tap that would leave the bounds changes nothing and calls
 * onLimitReached(). A tap that moves the quantity calls onQuantityChanged(n, false) and then
 * onQuantityChanged(n, false, quantityTextView, increase). setQuantity(int) sets the quantity
 * as given and calls onQuantityChanged(n, true); the other setters only change what they name.
 */
public class QuantityView extends LinearLayout implements View.OnClickListener {

    public interface OnQuantityChangeListener {
        void onQuantityChanged(int newQuantity, boolean programmatically);

        void onQuantityChanged(int newQuantity, boolean programmatically, TextView updatedView, boolean increase);

        void onLimitReached();
    }

    private TextView mButtonAdd;
    private TextView mButtonRemove;
    private TextView mTextViewQuantity;
    /**
     * Starts at 0, which is also the default minQuantity, so a first tap on - reaches the limit.
     */
    private int quantity = 0;
    private int minQuantity = 0;
    /**
     * The bounds are read only in onClick, so they limit taps and nothing else.
     */
    private int maxQuantity = Integer.MAX_VALUE;
    private OnQuantityChangeListener onQuantityChangeListener;

    public QuantityView(Context context) {
        super(context);
        init();
    }

    public QuantityView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public QuantityView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Sizes are given in dp and turned into pixels: on a density 2 screen the buttons are 60 x
        // 60 px and the count has 16 px of padding on each side.
        float density = getResources().getDisplayMetrics().density;
        int button = (int) (30 * density);
        int pad = (int) (8 * density);

        // Children are added left to right, so the row reads -, count, +.
        mButtonRemove = new TextView(getContext());
        mButtonRemove.setText("-");
        mButtonRemove.setGravity(Gravity.CENTER);
        mButtonRemove.setOnClickListener(this);
        addView(mButtonRemove, new LayoutParams(button, button));

        mTextViewQuantity = new TextView(getContext());
        mTextViewQuantity.setGravity(Gravity.CENTER);
        mTextViewQuantity.setPadding(pad, 0, pad, 0);
        mTextViewQuantity.setText(String.valueOf(quantity));
        // The count is as wide as its text and as tall as the buttons, so all three line up.
        addView(mTextViewQuantity, new LayoutParams(LayoutParams.WRAP_CONTENT, button));

        mButtonAdd = new TextView(getContext());
        mButtonAdd.setText("+");
        mButtonAdd.setGravity(Gravity.CENTER);
        mButtonAdd.setOnClickListener(this);
        addView(mButtonAdd, new LayoutParams(button, button));
    }

    @Override
    public void onClick(View v) {
        // Only the two buttons carry this listener, so any view other than mButtonAdd is the -
        // button.
        boolean increase = v == mButtonAdd;
        int newQuantity = increase ? quantity + 1 : quantity - 1;
        // The bounds are inclusive. With min 0 and quantity 0, a tap on - gives -1, which fails
        // the check, so quantity stays 0 and only onLimitReached runs.
        if (newQuantity > maxQuantity || newQuantity < minQuantity) {
            if (onQuantityChangeListener != null) {
                onQuantityChangeListener.onLimitReached();
            }
            return;
        }
        // The field and the text change before the listener runs, so getQuantity called inside the
        // callbacks already returns the new value.
        quantity = newQuantity;
        mTextViewQuantity.setText(String.valueOf(quantity));
        if (onQuantityChangeListener != null) {
            onQuantityChangeListener.onQuantityChanged(quantity, false);
            // Both callbacks run on every accepted tap, the short form first. The long form also
            // gets the count view and whether the tap was +.
            onQuantityChangeListener.onQuantityChanged(quantity, false, mTextViewQuantity, increase);
        }
    }

    public void setOnQuantityChangeListener(OnQuantityChangeListener onQuantityChangeListener) {
        this.onQuantityChangeListener = onQuantityChangeListener;
    }

    public int getQuantity() {
        return quantity;
    }

    /**
     * The value is stored as given. With max 5, after setQuantity(10) both + (11) and - (9) fail
     * the bounds check, and each tap only calls onLimitReached.
     */
    public void setQuantity(int newQuantity) {
        quantity = newQuantity;
        mTextViewQuantity.setText(String.valueOf(quantity));
        if (onQuantityChangeListener != null) {
            onQuantityChangeListener.onQuantityChanged(quantity, true);
        }
    }

    /**
     * Sets the quantity and shows it in the given text view (the one handed to the listener),
     * without calling the listener.
     */
    public void setQuantity(int newQuantity, TextView textView) {
        // The text goes only to textView; mTextViewQuantity is left as it was unless textView is
        // that same view.
        quantity = newQuantity;
        textView.setText(String.valueOf(quantity));
    }

    /**
     * Shows a quantity given as text (from a server reply) and takes it as the quantity when it is
     * a number; the listener is not called.
     */
    public void setTextViewQuantity(String text) {
        mTextViewQuantity.setText(text);
        try {
            // trim() lets padded text such as " 3 " count as 3. On text that is not a number, or
            // on null, the exception is caught and the old quantity is kept while the view shows
            // the new text.
            quantity = Integer.parseInt(text.trim());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getMaxQuantity() {
        return maxQuantity;
    }

    /**
     * The bound setters only store the value; a quantity already outside the new range is not
     * moved into it.
     */
    public void setMaxQuantity(int maxQuantity) {
        this.maxQuantity = maxQuantity;
    }

    public int getMinQuantity() {
        return minQuantity;
    }

    public void setMinQuantity(int minQuantity) {
        this.minQuantity = minQuantity;
    }

    public void setAddButtonBackground(Drawable drawable) {
        mButtonAdd.setBackgroundDrawable(drawable);
    }

    public void setRemoveButtonBackground(Drawable drawable) {
        mButtonRemove.setBackgroundDrawable(drawable);
    }
}
