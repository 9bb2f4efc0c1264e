/*
 * Wraps an Android Dialog built from the dialog_builder layout, with a title, a subtitle, a
 * message and one button. The constructor looks up each view once, and each setter writes straight
 * to its view, so text, visibility, style and listener can be changed before or after show(). Size
 * is the exception: setSize only stores it, and show() applies it to the window. A call to setSize
 * after show() therefore has no effect until show() runs again.
 */
package com.alrarex.masterapp.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alrarex.masterapp.R;

/**
 * A message dialog with an optional title and subtitle and one button, in one of four styles.
 */
public class DialogBuilder {
    /**
     * Owned by this builder; show() and dismiss() forward to it.
     */
    private final Dialog dialog;
    private final View root;
    private final TextView titleView;
    private final TextView subtitleView;
    private final TextView messageView;
    private final Button button;
    /**
     * Both start at zero, which keeps the layout's own size; show() applies them only when both
     * are positive, so setSize(600, 0) leaves the window unchanged.
     */
    private int width;
    private int height;

    /**
     * The layout must be set on the dialog before the findViewById lookups, because they search
     * the dialog's content.
     */
    public DialogBuilder(Context context) {
        dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_builder);
        root = dialog.findViewById(R.id.dialog_root);
        titleView = dialog.findViewById(R.id.dialog_title);
        subtitleView = dialog.findViewById(R.id.dialog_subtitle);
        messageView = dialog.findViewById(R.id.dialog_message);
        button = dialog.findViewById(R.id.dialog_button);
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * Takes a View visibility constant such as View.VISIBLE or View.GONE; the same holds for the
     * other visibility setters.
     */
    public void setTitleVisibility(int visibility) {
        titleView.setVisibility(visibility);
    }

    public void setSubtitle(String subtitle) {
        subtitleView.setText(subtitle);
    }

    public void setSubtitleVisibility(int visibility) {
        subtitleView.setVisibility(visibility);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public void setButtonVisibility(int visibility) {
        button.setVisibility(visibility);
    }

    public void setOnButtonClickListener(View.OnClickListener listener) {
        button.setOnClickListener(listener);
    }

    /**
     * Each style only changes the root's background colour, so the last style set wins and text
     * colour stays as set by setTextColor.
     */
    public void setStyleOne() {
        root.setBackgroundResource(R.color.dialog_style_one);
    }

    public void setStyleTwo() {
        root.setBackgroundResource(R.color.dialog_style_two);
    }

    public void setStyleThree() {
        root.setBackgroundResource(R.color.dialog_style_three);
    }

    public void setStyleFour() {
        root.setBackgroundResource(R.color.dialog_style_four);
    }

    /**
     * Expects a colour value rather than a resource id, and leaves the button's text colour
     * untouched.
     */
    public void setTextColor(int color) {
        titleView.setTextColor(color);
        subtitleView.setTextColor(color);
        messageView.setTextColor(color);
    }

    /**
     * The stored size is applied after dialog.show(), and only when both dimensions are positive.
     */
    public void show() {
        dialog.show();
        if (width > 0 && height > 0) {
            dialog.getWindow().setLayout(width, height);
        }
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
