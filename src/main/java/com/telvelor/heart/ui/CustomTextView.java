/*
 * Forces the bold default typeface after super has applied the layout's attributes, so a typeface
 * set in XML is replaced.
 */
package com.telvelor.heart.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The sleep score's text, in bold.
 */
public class CustomTextView extends TextView {

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.DEFAULT_BOLD);
    }
}
