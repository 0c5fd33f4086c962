/*
 * Lists strings and narrows them to those that start with the typed text, ignoring case. The first
 * filter run copies the current list into filteredItems as the full set. Every later run searches
 * that copy, and publishResults swaps the matches into items, which getCount, getItem and getView
 * all read. getView shows each string in the row's txt_pdt_name view.
 */
package com.fensalia.universalprojectorremotecontrol.remotecontrol;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.fensalia.universalprojectorremotecontrol.R;

import java.util.ArrayList;
import java.util.Locale;

public class PrefixFilterAdapter extends ArrayAdapter<String> {
    private int layoutResId;
    /**
     * Holds what the list currently shows. Each filter result replaces it, so getCount and getItem
     * follow the filter rather than ArrayAdapter's own stored list.
     */
    private ArrayList<String> items;
    private ArrayList<String> filteredItems;

    public PrefixFilterAdapter(Context context, ArrayList<String> items,  int layoutResId) {
        super(context, 0, items);
        this.layoutResId = layoutResId;
        this.items = items;
    }

    @Override
    public String getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @NonNull
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence inputConstraint) {
                FilterResults filterResults = new FilterResults();
                ArrayList<String> filtered = new ArrayList<>();
                // The snapshot is taken on the first filter, before items has been replaced, so
                // narrowing and then widening the text can bring every item back.
                if (filteredItems == null){
                    filteredItems = new ArrayList<>(items);
                }
                // Both sides are lowercased with the default locale before startsWith; the text
                // "al" keeps "Alpha" and "ALbum" but drops "Pal".
                if (inputConstraint != null && inputConstraint.length() != 0) {
                    Locale locale = Locale.getDefault();
                    String constraint = inputConstraint.toString().toLowerCase(locale);
                    for (int i = 0; i < filteredItems.size(); i++) {
                        String item = filteredItems.get(i);
                        if (item.toLowerCase(locale).startsWith(constraint)) {
                            filtered.add(item);
                        }
                    }

                    filterResults.count = filtered.size();
                    filterResults.values = filtered;
                } else {
                    // Empty or null text restores the full snapshot list.
                    filterResults.count = filteredItems.size();
                    filterResults.values = filteredItems;
                }
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence inputConstraint, FilterResults filterResults) {
                items = (ArrayList<String>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    @NonNull
    @Override
    public View getView(int position, View listItemLayout, @NonNull ViewGroup parent) {
        // Recycled rows are reused, and only a null view is inflated from layoutResId.
        if (listItemLayout == null) {
            listItemLayout = LayoutInflater.from(getContext())
                    .inflate(layoutResId, parent, false);
        }
        // Get the data item.
        String item = getItem(position);

        TextView defaultTextView = listItemLayout.findViewById(R.id.default_text_view);
        TextView txtProductName = listItemLayout.findViewById(R.id.txt_pdt_name);
        // Rows whose layout lacks txt_pdt_name are returned unfilled.
        if (txtProductName != null && item != null) {
            txtProductName.setText(item);
        }
        return listItemLayout;
    }
}
