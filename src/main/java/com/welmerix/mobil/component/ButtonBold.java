/*
 * Adds bold to whatever typeface the XML attributes already set, since getTypeface() returns the
 * current one.
 */
package com.welmerix.mobil.component;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

/** A Button whose text is bold. */
public class ButtonBold extends Button {

    public ButtonBold(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(getTypeface(), Typeface.BOLD);
    }
}
