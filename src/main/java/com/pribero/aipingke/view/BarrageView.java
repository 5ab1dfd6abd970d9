/*
 * A plain TextView subtype with the two standard constructors, so it can be created in code or
 * from an XML layout; its only addition is the roll-end callback type.
 */
package com.pribero.aipingke.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * One barrage line as a text view. The live room keeps a list of these and drops one from it when
 * it hears onRollEnd; the room draws its barrage through DanmakuView.
 */
public class BarrageView extends TextView {

    public interface OnRollEndListener {
        void onRollEnd(BarrageView barrageView);
    }

    public BarrageView(Context context) {
        super(context);
    }

    public BarrageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
