/*
 * Shows a one-button dialog whose button only dismisses it, hiding the title or subtitle row when
 * that text is blank.
 */
package com.alrarex.masterapp.util;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.alrarex.masterapp.ui.dialog.DialogBuilder;

public class DialogHelper
{
    public static void showDialog(final Context context, String title, String message, String subtitle, int style) {
        final DialogBuilder builder = new DialogBuilder(context);
        // The dialog takes three quarters of the screen width and a quarter of its height; with
        // integer division, a 1080 x 1920 screen gives 810 x 480.
        builder.setSize(ScreenUtils.getScreenWidth(context) * 3 / 4, ScreenUtils.getScreenHeight(context)/4);
        if (StringUtils.isBlank(title)) {
            builder.setTitleVisibility(View.GONE);
        } else {
            builder.setTitleVisibility(View.VISIBLE);
            builder.setTitle(title);
        }

        if (StringUtils.isBlank(subtitle)) {
            builder.setSubtitleVisibility(View.GONE);
        } else {
            builder.setSubtitleVisibility(View.VISIBLE);
            builder.setSubtitle(subtitle);
        }

        builder.setMessage(message);
        builder.setButtonVisibility(View.VISIBLE);
        builder.setOnButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                builder.dismiss();
            }
        });
        // Styles 1 to 4 each pick a builder style, with black text only for style 2; any other
        // value keeps the builder's own style and text color.
        if (style == 2) {
            builder.setStyleTwo();
            builder.setTextColor(Color.BLACK);
        } else if (style == 1) {
            builder.setStyleOne();
            builder.setTextColor(Color.WHITE);
        } else if (style == 3) {
            builder.setStyleThree();
            builder.setTextColor(Color.WHITE);
        } else if (style == 4) {
            builder.setStyleFour();
            builder.setTextColor(Color.WHITE);
        }
        builder.show();
    }
}
