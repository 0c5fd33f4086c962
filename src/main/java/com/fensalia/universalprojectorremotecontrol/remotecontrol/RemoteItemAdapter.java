/*
 * A filtering list adapter over RemoteItem rows, matched by name prefix. getItem and getCount read
 * the items field, which each filter result replaces. From the first query on, originalItems keeps
 * the full list. getView also styles names whose second word is "Saved", and it shows a tinted
 * icon only for items that carry an icon resource.
 */
package com.fensalia.universalprojectorremotecontrol.remotecontrol;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.fensalia.universalprojectorremotecontrol.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class RemoteItemAdapter extends ArrayAdapter<RemoteItem> {

    private ArrayList<RemoteItem> items;
    private ArrayList<RemoteItem> originalItems;
    private int layoutResource;

    public RemoteItemAdapter(Context context,ArrayList<RemoteItem> items,int layoutResource){
        super(context, 0,items);
        this.layoutResource = layoutResource;
        this.items = items;
    }

    @Override
    public RemoteItem getItem(int position) {
        return this.items.get(position);
    }


    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @NonNull
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected void publishResults(CharSequence prefix, Filter.FilterResults results) {
                // getItem and getCount read this field, so this swap is what changes the rows.
                // Both filter branches store an ArrayList<RemoteItem>, so the cast holds.
                items= (ArrayList<RemoteItem>) results.values;
                RemoteItemAdapter.this.notifyDataSetChanged();
            }

            @Override
            protected Filter.FilterResults performFiltering(CharSequence prefix) {
                Filter.FilterResults results=new Filter.FilterResults();
                ArrayList<RemoteItem> matches=new ArrayList<>();


                // Copied only once, on the first query, so later queries and an empty prefix work
                // from the full list rather than the previous result.
                if (originalItems == null)
                    originalItems = new ArrayList<>(items);

                if (prefix == null || prefix.length() == 0) {
                    results.count = originalItems.size();
                    results.values = originalItems;
                } else {
                    prefix = prefix.toString().toLowerCase(Locale.getDefault());

                    for (int i = 0; i < originalItems.size(); i++) {
                        RemoteItem item =  originalItems.get(i);
                        // Name and prefix are both lowercased in the default locale, so prefix
                        // "Ep" matches "Epson 1" but not "Sony Epson".
                        if (item.getName().toLowerCase(Locale.getDefault()).startsWith(prefix.toString()))
                            matches.add(item);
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
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        if(convertView == null){
            convertView = LayoutInflater.from(getContext()).inflate(layoutResource, parent, false);
        }



        final RemoteItem entry = getItem(position);
        TextView name_tv = convertView.findViewById(R.id.default_text_view);
        if(name_tv != null){
            String input = entry.getName();
            // Splitting on single spaces turns "Office Saved" into ["Office", "Saved"], which
            // takes the styled branch. "Saved" alone has one word and shows plain.
            List<String> remoteList = new ArrayList<String>(Arrays.asList(input.split(" ")));
            if(remoteList.size() > 1 && remoteList.get(1).equals("Saved")) {
                Log.v(">>>>>>>>>aa",""+remoteList.get(1));
                remoteList.clear();
                // BufferType.SPANNABLE makes getText return a Spannable that can be styled in
                // place.
                name_tv.setText(entry.getName(), TextView.BufferType.SPANNABLE);
                Spannable spannable = (Spannable) name_tv.getText();
                ForegroundColorSpan redForegroundColorSpan = new ForegroundColorSpan(Color.RED);
                // Text that reaches here holds a space followed by "Saved", so it is at least six
                // characters long and ranges ending at 3 stay inside it. For "Office Saved", the
                // "f" at index 1 turns red and "Off" is set to 17 density-independent pixels.
                spannable.setSpan(redForegroundColorSpan,1, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(17, true);
                spannable.setSpan(sizeSpan, 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            }else{
                name_tv.setText(entry.getName());
            }
        }

        ImageView image_iv = convertView.findViewById(R.id.image);
        if(image_iv != null && entry != null){
            if(entry.hasIconResource()) {
                image_iv.setVisibility(View.VISIBLE);
                // The icon resource is a drawable resource id, and the drawable is
                // tinted with colorPrimaryDark.
                image_iv.setImageResource(entry.getIconResource());
                DrawableCompat.setTint(image_iv.getDrawable(),ContextCompat.getColor(getContext(),R.color.colorPrimaryDark));
            }else{
                image_iv.setVisibility(View.GONE);
            }
        }

        ImageView tick_iv = convertView.findViewById(R.id.image1);
        if(tick_iv != null && entry != null){
            tick_iv.setImageResource(entry.getIconResource());
        }

        TextView name_2_tv = convertView.findViewById(R.id.txt_pdt_name);

        if(name_2_tv != null && entry != null){
            name_2_tv.setText(entry.getName());
        }

        return convertView;
    }


}
