/*
 * The constructors pass their arguments to RelativeLayout unchanged, so in layouts the class acts
 * exactly as a RelativeLayout under its own name.
 */
package com.pribero.aipingke.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * RelativeLayout used as the root of the live room's video area. The live screen only declares it;
 * it adds nothing to RelativeLayout that the code uses.
 */
public class KeyboardListenRelativeLayout extends RelativeLayout {

	public KeyboardListenRelativeLayout(Context context) {
		super(context);
	}

	public KeyboardListenRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public KeyboardListenRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
