/*
 * Backs a list with RemoteButton rows and narrows them by title prefix. The constructor hands the
 * list to ArrayAdapter, but getItem and getCount read the items field, which each filter result
 * replaces. The first query copies the full list into originalItems, so later queries search every
 * button. getView inflates or reuses a row and fills whichever of four child views the layout has.
 */
package com.fensalia.universalprojectorremotecontrol.remotecontrol;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.fensalia.universalprojectorremotecontrol.R;

import java.util.ArrayList;
import java.util.Locale;

public class RemoteEntryAdapter extends ArrayAdapter<RemoteButton>{

    private ArrayList<RemoteButton> items;
    private ArrayList<RemoteButton> originalItems;
    private int layoutResource;

    RemoteEntryAdapter(Context context,ArrayList<RemoteButton> items,int layourResource){
        super(context, 0,items);
        this.layoutResource = layourResource;
        this.items = items;

    }

    @Override
    public RemoteButton getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id only means something within the current filtered list.
        return position;
    }

    @Override
    @NonNull
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected void publishResults(CharSequence prefix, Filter.FilterResults results) {
                // Swapping items is what changes the rows. Both filter branches store an
                // ArrayList<RemoteButton>, so the cast holds.
                items= (ArrayList<RemoteButton>) results.values;
                RemoteEntryAdapter.this.notifyDataSetChanged();
            }

            @Override
            protected Filter.FilterResults performFiltering(CharSequence prefix) {
                Filter.FilterResults results=new Filter.FilterResults();
                ArrayList<RemoteButton> matches=new ArrayList<>();


                // Copied only once, so an empty prefix later restores every button rather than the
                // previous subset.
                if (originalItems == null)
                    originalItems = new ArrayList<>(items);

                if (prefix == null || prefix.length() == 0) {
                    results.count = originalItems.size();
                    results.values = originalItems;
                } else {
                    // Both sides are lowercased in the default locale, so prefix "Po" matches
                    // "Power_On" but not "Mute".
                    prefix = prefix.toString().toLowerCase(Locale.getDefault());

                    for (int i = 0; i < originalItems.size(); i++) {
                        RemoteButton button =  originalItems.get(i);
                        if (button.getTitle().toLowerCase(Locale.getDefault()).startsWith(prefix.toString()))
                            matches.add(button);
                    }
                    results.count=matches.size();
                    results.values=matches;

                }
                return results;
            }
        };
    }

    @Override
    @NonNull
    public View getView(int position, View convertView,@NonNull ViewGroup parent) {
        if(convertView == null){
            convertView = LayoutInflater.from(getContext()).inflate(layoutResource, parent, false);
        }

        final RemoteButton entry = getItem(position);
        TextView name_tv = convertView.findViewById(R.id.default_text_view);
        // Each child is null-checked, so layouts that hold only some of these views still work.
        if(name_tv != null && entry != null){
            // Underscores show as spaces, so "Power_On" reads "Power On"; txt_pdt_name below gets
            // the raw title.
            name_tv.setText(entry.getTitle().replaceAll("_"," "));
        }

        ImageView image_iv = convertView.findViewById(R.id.image);
        if(image_iv != null && entry != null){
            if(entry.isAssigned()) {
                // getId is used here as a drawable resource id.
                image_iv.setImageResource(entry.getId());
                // Set back explicitly because a recycled row may have been hidden for an
                // unassigned button.
                image_iv.setVisibility(View.VISIBLE);
            }else{
                image_iv.setVisibility(View.GONE);
            }
        }

        ImageView tick_iv = convertView.findViewById(R.id.image1);
        if(tick_iv != null && entry != null){
            tick_iv.setImageResource(entry.getId());
        }

        TextView name_2_tv = convertView.findViewById(R.id.txt_pdt_name);

        if(name_2_tv != null && entry != null){
            name_2_tv.setText(entry.getTitle());
        }

        return convertView;
    }
}
