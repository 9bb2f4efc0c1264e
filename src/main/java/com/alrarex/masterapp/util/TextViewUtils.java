package com.alrarex.masterapp.util;

import android.util.TypedValue;
import android.widget.TextView;

public class TextViewUtils
{
    /**
     * Sets the text size from a dimension resource of the view's current resources, so a
     * language's own dimens apply. unit is a TypedValue unit for the value, -1 for pixels.
     */
    public static void setScaledTextSize(TextView view, int dimenId, int unit) {
        view.setTextSize(unit < 0 ? TypedValue.COMPLEX_UNIT_PX : unit, view.getResources().getDimension(dimenId));
    }
}
