package com.m709459867.vnf.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 按下时变暗的 TextView
 */
public class PressTextView extends TextView {

    public PressTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        setAlpha(pressed ? 0.6f : 1.0f);
    }
}
