/*
 * Asks the user to rate the app until they accept. maybeShowRateDialog reads the "apprater"
 * preferences and stops at once if "dontshowagain" is set. Otherwise it raises "launch_count",
 * records the first-launch time once, shows the dialog and applies the editor. showRateDialog
 * builds the dialog in code and keeps that same editor, so the Rate button can later set
 * "dontshowagain" and commit it, which turns the whole check off on later calls.
 */
package com.fensalia.universalprojectorremotecontrol.remotecontrol;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fensalia.universalprojectorremotecontrol.R;

class AppRater {
    private String appName;
    private String playStoreUrl;
    /**
     * Used for the dialog views, the string and color lookups and the store intent;
     * maybeShowRateDialog reads its preferences from the context passed to it instead.
     */
    private Context context;

    AppRater(Context context) {
        this.context = context;
        this.appName = context.getString(R.string.app_name);
        this.playStoreUrl = context.getString(R.string.play_store_url);
    }

    @SuppressLint({"SetTextI18n", "ResourceType"})
    private void showRateDialog(final SharedPreferences.Editor editor) {
        final Dialog dialog = new Dialog(this.context);
        dialog.setTitle("Rate " + this.appName);

        LinearLayout linearLayout = new LinearLayout(this.context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        TextView tv = new TextView(this.context);
        tv.setText("If you enjoyed " + this.appName + ", please take a moment to rate it. Thanks for your support!");
        tv.setPadding(70, 60, 50, 30);
        linearLayout.addView(tv);

        Button rateBtn = new Button(this.context);
        rateBtn.setText("Rate Us 5 Star!!");
        rateBtn.setBackgroundColor(Color.parseColor(context.getString(R.color.GreenRatter)));

        rateBtn.setTextColor(Color.parseColor(context.getString(R.color.product_list_item_bg)));
        rateBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (editor != null) {
                    editor.putBoolean("dontshowagain", true);
                    editor.commit();
                    // commit writes synchronously, so the flag is stored before the page from the
                    // play_store_url resource opens.
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(playStoreUrl)));
                }
                dialog.dismiss();
            }
        });
        linearLayout.addView(rateBtn);

        Button nifBtn = new Button(this.context);
        nifBtn.setText("Need Imporvement");
        nifBtn.setBackgroundColor(Color.parseColor(context.getString(R.color.RedRatter)));
        nifBtn.setTextColor(Color.parseColor(context.getString(R.color.product_list_item_bg)));
        nifBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                new ProjectorNonIRMessage().sendEmail("", context);
                dialog.dismiss();
            }
        });
        linearLayout.addView(nifBtn);

        Button remindMeBtn = new Button(this.context);
        remindMeBtn.setText("Remind me later");
        remindMeBtn.setBackgroundColor(Color.parseColor(context.getString(R.color.blue)));
        remindMeBtn.setTextColor(Color.parseColor(context.getString(R.color.product_list_item_bg)));
        remindMeBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        linearLayout.addView(remindMeBtn);

        dialog.setContentView(linearLayout);
        dialog.show();
    }

    void maybeShowRateDialog(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("apprater", Context.MODE_PRIVATE);
        if (!sharedPreferences.getBoolean("dontshowagain", false)) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            long launch_count = sharedPreferences.getLong("launch_count", 0) + 1;
            editor.putLong("launch_count", launch_count);
            long date_firstLaunch = sharedPreferences.getLong("date_firstlaunch", 0);
            if (date_firstLaunch == 0) {
                date_firstLaunch = System.currentTimeMillis();
                editor.putLong("date_firstlaunch", date_firstLaunch);
            }
            // show returns at once without waiting for a button, so the apply below persists the
            // new count and first-launch time before any button is pressed.
            if (launch_count >= 0 && System.currentTimeMillis() >= date_firstLaunch) {
                showRateDialog(editor);
            }
            editor.apply();
        }
    }
}
