/*
 * Wraps a title bar that is already inflated into an Activity's layout. The constructor looks up
 * every bar view by id once and makes the left view finish the Activity when tapped. Later calls
 * relabel, recolor, show, hide or rewire those cached views. Each right-hand slot becomes visible
 * only when a setter gives it content. Setters that null-check tolerate layouts lacking that view,
 * while setTitle, setTitleBg, setRightDrawable, the cancel methods and goBack assume the view
 * exists.
 */
package com.pribero.aipingke.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pribero.aipingke.R;

public class TitleBarView {

	private TextView back;

	private TextView txTitle;

	private TextView btnRight;

	private ImageView btnRightImageView;
	
	private TextView btnRight1;
	
	private TextView btnRight2;
	
	private ImageView imageView2;

	private Activity activity;
	
	private RelativeLayout mLlTitleBg;
	
	private LinearLayout itemTitle;

	/**
	 * Call only after the Activity's content view is set, since init finds views through the
	 * Activity. goBack runs immediately, so the layout must contain the back view.
	 */
	public TitleBarView(Activity activity) {
		this.activity = activity;
		init(activity);
		goBack();
	}

	/**
	 * findViewById returns null for an id missing from the current layout, and that null is simply
	 * stored. This is what the null checks in the setters guard against.
	 */
	private void init(Activity activity) {
		this.btnRightImageView = (ImageView) activity.findViewById(R.id.topbor_right_image);
		this.back = (TextView) activity.findViewById(R.id.topbar_back);
		this.txTitle = (TextView) activity.findViewById(R.id.topbar_title);
		this.btnRight = (TextView) activity.findViewById(R.id.topbar_right);
		this.btnRight1 = (TextView) activity.findViewById(R.id.topbar_right1);
		this.btnRight2 = (TextView)activity.findViewById(R.id.topbar_right2);
		this.imageView2 = (ImageView)activity.findViewById(R.id.topbar_right_image2);
		mLlTitleBg = (RelativeLayout) activity.findViewById(R.id.rl_title);
		itemTitle = (LinearLayout) activity.findViewById(R.id.topbar_title_item);
	}
	
	public void setTitleBg(int id) {
		mLlTitleBg.setBackgroundResource(id);
	}
	
	/**
	 * Color.parseColor throws IllegalArgumentException on a string it cannot parse; for example
	 * "#FF0000" gives opaque red.
	 */
	public void setTitleBg(String colorstr) {
		mLlTitleBg.setBackgroundColor(Color.parseColor(colorstr));
	}
	
	/**
	 * Hides all five right-hand views, three through cancelRight1 and two through cancelRight2.
	 */
	public void cancelRight(){
		cancelRight1();
		cancelRight2();
	}
	
	
	public void cancelRight2(){
		this.btnRight2.setVisibility(View.GONE);
		this.imageView2.setVisibility(View.GONE);
	}
	
	public void cancelRight1(){
		this.btnRight.setVisibility(View.GONE);
		this.btnRight1.setVisibility(View.GONE);
		this.btnRightImageView.setVisibility(View.GONE);
	}
	
	public void cancleLeftButton() {
		this.back.setVisibility(View.GONE);
	}

	public void setLeftTitle(String leftText) {
		// Concatenating with an empty prefix turns a null argument into the text "null" instead of
		// passing null to setText.
		this.back.setText(""+leftText);
	}

	public void setTitle(String text) {
		this.txTitle.setText(text);
	}

	/**
	 * Calling this again installs the same finish behaviour; to change the left action, set a
	 * listener on getBack() instead.
	 */
	public void goBack() {
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View paramView) {
				activity.finish();
			}
		});
	}
	

	/**
	 * Making the view visible here undoes an earlier cancelRight1 or cancelRight. A layout without
	 * this view makes the call do nothing.
	 */
	public void setRight(String right) {
		if (btnRight != null) {
			btnRight.setVisibility(View.VISIBLE);
			btnRight.setText(right);
		}
	}

	/**
	 * The label goes through the one-argument overload first, and then the listener replaces any
	 * earlier one on the same view.
	 */
	public void setRight(String right, View.OnClickListener listener) {
		if (btnRight != null) {
			setRight(right);
			btnRight.setOnClickListener(listener);
		}
	}
	
	
	public void setRight1(String right1) {
		if (btnRight1 != null) {
			btnRight1.setVisibility(View.VISIBLE);
			btnRight1.setText(right1);
		}
	}

	public void setRight1(String right1, View.OnClickListener listener) {
		if (btnRight1 != null) {
			setRight1(right1);
			btnRight1.setOnClickListener(listener);
		}
	}
	
	public void setRight2(String right2) {
		if (btnRight2 != null) {
			btnRight2.setVisibility(View.VISIBLE);
			btnRight2.setText(right2);
		}
	}
	

	public void setRight2(String right2, View.OnClickListener listener) {
		if (btnRight2 != null) {
			setRight2(right2);
			btnRight2.setOnClickListener(listener);
		}
	}
	

	/**
	 * None of the four drawables may be null, because setBounds is called on each. Bounds are
	 * sized to each drawable's minimum size because setCompoundDrawables draws using bounds
	 * already set. Unlike setRight, this has no null check and leaves visibility unchanged.
	 */
	public void setRightDrawable(Drawable left, Drawable top, Drawable right,
			Drawable bottom) {
		left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());
		top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());
		right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
		bottom.setBounds(0, 0, bottom.getMinimumWidth(),bottom.getMinimumHeight());
		btnRight.setCompoundDrawables(left, top, right, bottom);
	}

	/**
	 * Showing the image view does not hide the right text views; both can be visible at once.
	 */
	public void setRightImage(int resid) {
		if (btnRightImageView != null) {
			btnRightImageView.setVisibility(View.VISIBLE);
			btnRightImageView.setImageResource(resid);
		}
	}

	public void setRightImage(int resid, View.OnClickListener listener) {
		if (btnRightImageView != null) {
			setRightImage(resid);
			btnRightImageView.setOnClickListener(listener);
		}
	}
	
	public void setRightImage2(int resid) {
		if (imageView2 != null) {
			imageView2.setVisibility(View.VISIBLE);
			imageView2.setImageResource(resid);
		}
	}
	
	public void setRightImage2(int resid, View.OnClickListener listener) {
		if (imageView2 != null) {
			setRightImage2(resid);
			imageView2.setOnClickListener(listener);
		}
	}

	public TextView getBack() {
		return back;
	}

	public TextView getTxTitle() {
		return txTitle;
	}

	public TextView getBtnRight() {
		return btnRight;
	}

	public ImageView getBtnRightImageView() {
		return btnRightImageView;
	}
	
	public TextView getBtnRight2(){
		return btnRight2;
	}
	
	/**
	 * true sets the title item to GONE and false sets it to VISIBLE. Nothing happens if the layout
	 * has no such item.
	 */
	public void hideTopbar(boolean isHide) {
		if (this.itemTitle != null) {
			if (isHide) {
				this.itemTitle.setVisibility(View.GONE);
			}else {
				this.itemTitle.setVisibility(View.VISIBLE);
			}
		}
	}

}
