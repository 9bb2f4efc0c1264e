/*
 * Supplies rows for a ListView menu of text labels, each with the same launcher icon, and
 * highlights the row at selectedPosition with separate text and background colours. The icon
 * bitmap is decoded once in the constructor and shared by all rows. Rows reuse convertView, with
 * their child views cached in a MenuViewHolder tag. setItems and setSelectedPosition only change
 * fields, so their effect shows on the next getView.
 */
package com.alrarex.masterapp.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrarex.masterapp.App;
import com.alrarex.masterapp.R;
import com.alrarex.masterapp.util.LocaleManager;
import com.alrarex.masterapp.util.TextViewUtils;

import java.util.ArrayList;

public class MenuAdapter extends BaseAdapter {
    private LayoutInflater inflater = null;
    private ArrayList<String> items = null;

    /**
     * -1 matches no position, so no row is highlighted until one is set.
     */
    private int selectedPosition = -1;
    private Bitmap placeholderIcon;

    public MenuAdapter(Context context, ArrayList<String> items) {
        inflater = LayoutInflater.from(context);
        this.items = items;
        placeholderIcon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    public void setItems(ArrayList<String> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MenuViewHolder holder = null;
        // A new row is inflated only when there is no view to reuse; reused rows get their holder
        // back from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_row, null);
            holder = new MenuViewHolder();
            holder.text = convertView.findViewById(R.id.text);
            holder.icon = convertView.findViewById(R.id.icon);
            holder.layout = convertView.findViewById(R.id.layout);
            convertView.setTag(holder);
        } else {
            holder = (MenuViewHolder) convertView.getTag();

        }

        // Only non-English locales rescale the label; English uses the layout size.
        if (!LocaleManager.isEnglish()) {
            TextViewUtils.setScaledTextSize(holder.text, R.dimen.menu_item_text_default_size, -1);
        }

        holder.text.setText(items.get(position));
        holder.icon.setImageBitmap(placeholderIcon);

        // Both branches set colours explicitly because a reused view may still carry the highlight
        // from another position.
        if (selectedPosition == position) {
            holder.text.setTextColor(App.getContext().getResources().getColor(R.color.menu_item_text_size_selected));
            holder.layout.setBackgroundColor(App.getContext().getResources().getColor(R.color.menu_item_bg_selected));
        } else {
            holder.text.setTextColor(App.getContext().getResources().getColor(R.color.menu_item_text_size_default));
            holder.layout.setBackgroundColor(App.getContext().getResources().getColor(R.color.menu_item_bg_default));
        }
        return convertView;
    }

    static class MenuViewHolder {
        TextView text;
        ImageView icon;
        LinearLayout layout;
    }
}
