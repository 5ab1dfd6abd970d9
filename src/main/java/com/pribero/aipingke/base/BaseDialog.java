/*
 * Builds a simple dialog entirely in code: a vertical white panel with a centred title, a content
 * frame holding a message text or a caller's view, and a row of two equal-width buttons. Every
 * part starts hidden and becomes visible only when its setter is called, so an unset title,
 * message or button takes no space. The static getDialog factories chain these setters: the
 * one-button form fills button1, on the left and reported as BUTTON_NEGATIVE, and the two-button
 * form adds button2, on the right and reported as BUTTON_POSITIVE.
 */
package com.pribero.aipingke.base;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 通用提示框: 标题, 内容(文字或自定义View), 左右两个按钮
 * button1 在左 (取消类), button2 在右 (确定类); 未设置的按钮不显示
 */
public class BaseDialog extends Dialog {

	private TextView mTitle;
	private TextView mMessage;
	private FrameLayout mContent;
	private Button mButton1;
	private Button mButton2;

	public BaseDialog(Context context) {
		super(context);
		// Requested before setContentView, since a window feature must be set before content is
		// added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 16dp in pixels; on a screen of density 3.0 this is 48 pixels, used for the outer padding
		// and the gap above and below the content.
		int pad = (int) (16 * context.getResources().getDisplayMetrics().density);

		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		root.setPadding(pad, pad, pad, pad);

		mTitle = new TextView(context);
		mTitle.setTextSize(18);
		mTitle.setTextColor(Color.BLACK);
		mTitle.setGravity(Gravity.CENTER);
		mTitle.setVisibility(View.GONE);
		root.addView(mTitle, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		mContent = new FrameLayout(context);
		mContent.setPadding(0, pad, 0, pad);
		mMessage = new TextView(context);
		mMessage.setTextSize(15);
		mMessage.setTextColor(Color.DKGRAY);
		mMessage.setVisibility(View.GONE);
		mContent.addView(mMessage, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		root.addView(mContent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		LinearLayout buttons = new LinearLayout(context);
		buttons.setOrientation(LinearLayout.HORIZONTAL);
		mButton1 = new Button(context);
		mButton1.setVisibility(View.GONE);
		mButton2 = new Button(context);
		mButton2.setVisibility(View.GONE);
		// Width 0 with weight 1 splits the row equally; when only one button is visible it takes
		// the full width because the other is GONE.
		buttons.addView(mButton1, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		buttons.addView(mButton2, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		setContentView(root);
	}

	@Override
	public void setTitle(CharSequence title) {
		mTitle.setText(title);
		// Null or empty text hides the title, so setTitle(null) removes a title set earlier.
		mTitle.setVisibility(title == null || title.length() == 0 ? View.GONE : View.VISIBLE);
	}

	public void setMessage(String message) {
		mMessage.setText(message);
		// Shown even for null or empty text, unlike setTitle.
		mMessage.setVisibility(View.VISIBLE);
	}

	/**
	 * 用自定义View替换文字内容
	 */
	public void setDialogContentView(View view) {
		// This also removes the message TextView, so a later setMessage changes a view that is no
		// longer shown.
		mContent.removeAllViews();
		mContent.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	public void setButton1(String text, final DialogInterface.OnClickListener listener) {
		setButton(mButton1, text, listener, DialogInterface.BUTTON_NEGATIVE);
	}

	public void setButton2(String text, final DialogInterface.OnClickListener listener) {
		setButton(mButton2, text, listener, DialogInterface.BUTTON_POSITIVE);
	}

	private void setButton(Button button, String text, final DialogInterface.OnClickListener listener, final int which) {
		button.setText(text);
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With a listener the dialog is not dismissed here; the listener must call
				// dismiss() itself if the dialog should close. Without one, a tap just closes it.
				if (listener != null) {
					listener.onClick(BaseDialog.this, which);
				} else {
					dismiss();
				}
			}
		});
	}

	/**
	 * 单按钮提示框
	 */
	public static BaseDialog getDialog(Context context, String title, String message, String button1, DialogInterface.OnClickListener listener1) {
		BaseDialog dialog = new BaseDialog(context);
		dialog.setTitle(title);
		dialog.setMessage(message);
		dialog.setButton1(button1, listener1);
		return dialog;
	}

	/**
	 * 双按钮提示框
	 */
	public static BaseDialog getDialog(Context context, String title, String message, String button1, DialogInterface.OnClickListener listener1,
			String button2, DialogInterface.OnClickListener listener2) {
		// Reuses the one-button form, then adds the right-hand button.
		BaseDialog dialog = getDialog(context, title, message, button1, listener1);
		dialog.setButton2(button2, listener2);
		return dialog;
	}
}
