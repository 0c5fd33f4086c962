/*
 * Loads the power-button entries stored locally for a brand and device name and shows each one as
 * a tab. onCreate takes both names from the extras or saved state, then loadPowerFragments queries
 * the "remote" table. With no matching rows it starts ProjectorActivityFragment with the names and
 * a last-fragment value "0". Otherwise it keeps rows whose button_fragment is Power, PowerOn or
 * PowerOff and gives their fragment, frequency and main_frame to ModelPagerAdapter. An exception
 * during loading also starts ProjectorActivityFragment. onStop empties the "power" table.
 */
package com.fensalia.universalprojectorremotecontrol.remotecontrol;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.fensalia.universalprojectorremotecontrol.R;

import java.util.ArrayList;

import storage.RemoteDatabaseHelper;

@SuppressWarnings("ALL")
public class LocalDBPowerActivity extends AppCompatActivity
{
    ModelPagerAdapter pagerAdapter;
    SQLiteDatabase database;
    Cursor cursor;
    public RemoteDatabaseHelper dbHelper;
    ViewPager viewPager;
    TabLayout tabLayout;
    String deviceName = "";
    String brandName = "";
    /**
     * Parallel lists: the same index in each refers to one matching row, in cursor order.
     */
    ArrayList<String> fragmentNames = new ArrayList<String>();
    ArrayList<String> frequencies = new ArrayList<String>();
    ArrayList<String> mainFrames = new ArrayList<String>();

    private void loadPowerFragments() {
        dbHelper = new RemoteDatabaseHelper(this);
        database = dbHelper.getWritableDatabase();
        // The names are bound as LIKE patterns. Without % or _ in them this is an exact match
        // ignoring ASCII case, so "abc" matches "ABC". A null name makes the bind throw, and
        // onCreate's catch turns that into the fallback launch.
        cursor = database.query("remote", new String[]
                        {"_id", "fragment", "button_fragment", "device",
                                "brand"
                                , "frequency", "main_frame"},
                "brand Like ?" + " "
                        + " AND device Like ?", new String[]
                        {brandName, deviceName},
                null, null, null);

        // This activity is not finished here, so the code below still runs after the other
        // activity is started.
        if (cursor.getCount() == 0) {
            Intent launchIntent;
            launchIntent = new Intent(LocalDBPowerActivity.this,
                    ProjectorActivityFragment.class);
            launchIntent.putExtra("STRING_I_NEED", brandName);
            launchIntent.putExtra("STRING_I_NEED_FOR_DEVICES",
                    deviceName);
            launchIntent.putExtra("STRING_I_NEED_FOR_LAST_FRAGMENT",
                    "0");
            startActivity(launchIntent);
            cursor.close();
        }
        if (cursor.getCount() > 0) {
            // The first row is tested before the loop because moveToNext continues from the second
            // row. equals is case-sensitive, so "power" is not kept.
            cursor.moveToFirst();
             // Moves to first one from the resultSet
            if (cursor.getString(
                    cursor.getColumnIndexOrThrow("button_fragment"))
                    .equals("Power")
                    || cursor.getString(cursor
                    .getColumnIndexOrThrow("button_fragment"))
                    .equals("PowerOn")
                    || cursor.getString(cursor
                    .getColumnIndexOrThrow("button_fragment"))
                    .equals("PowerOff"))
            {
                fragmentNames.add(cursor.getString(cursor
                        .getColumnIndexOrThrow("fragment")));
                frequencies.add(cursor.getString(cursor
                        .getColumnIndexOrThrow("frequency")));
                mainFrames.add(cursor.getString(cursor
                        .getColumnIndexOrThrow("main_frame")));

            }
            while (cursor.moveToNext()) {
                if (cursor.getString(
                        cursor.getColumnIndexOrThrow("button_fragment"))
                        .equals("Power")
                        || cursor.getString(cursor
                        .getColumnIndexOrThrow("button_fragment"))
                        .equals("PowerOn")
                        || cursor.getString(cursor
                        .getColumnIndexOrThrow("button_fragment"))
                        .equals("PowerOff")
                        ) {
                    fragmentNames
                            .add(cursor.getString(cursor
                                    .getColumnIndexOrThrow("fragment"))
                            );
                    frequencies.add(cursor.getString(cursor
                            .getColumnIndexOrThrow("frequency")));
                    mainFrames
                            .add(cursor.getString(cursor
                                    .getColumnIndexOrThrow(
                                            "main_frame")));
                }
            }
            cursor.close();
        }
        database.close();
        viewPager = findViewById(R.id.vpPager);
        tabLayout = findViewById(R.id.pager_header);
        viewPager.getCurrentItem();
        pagerAdapter = new ModelPagerAdapter(
                getSupportFragmentManager(),
                fragmentNames, frequencies,
                mainFrames, brandName, deviceName);
        viewPager.getCurrentItem();
        // Keeps up to 10 pages on each side loaded while swiping.
        viewPager.setOffscreenPageLimit(10);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

    }

    public void clearRememberedTab() {
        SharedPreferences preferences = getSharedPreferences("Activity", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("", null);
        editor.apply();
    }
    /**
     * Moves one page forward. ViewPager clamps an index past the end, so on the last page this
     * stays put.
     */
    public void goToNextPage(boolean smoothScroll) {
        ViewPager viewPager = this.viewPager;
        int current = viewPager.getCurrentItem();
        current += 1;
        viewPager.setCurrentItem(current, smoothScroll);
    }

    @Override
    public void onBackPressed() {
        // The default back runs first. The remembered tab is then cleared and a new MainActivity
        // is started.
        super.onBackPressed();
        Intent launchIntent = new Intent(LocalDBPowerActivity.this,
                MainActivity.class);
        clearRememberedTab();
        startActivity(launchIntent);

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Both names are saved, so a recreated activity runs the same query without needing the
        // intent extras.
        outState.putSerializable("STRING_I_NEED", brandName);
        outState.putSerializable("STRING_I_NEED_FOR_DEVICES", deviceName);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.power_activity_fragment);
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if (extras == null) {
                brandName = "";
                deviceName = "";
            } else {

                // From DevicesList, "STRING_I_NEED" carries the tapped list name and
                // "STRING_I_NEED_FOR_DEVICES" carries that screen's brand.
                brandName = extras
                        .getString("STRING_I_NEED");
                deviceName = extras
                        .getString("STRING_I_NEED_FOR_DEVICES");

            }
        } else {
            brandName = (String) savedInstanceState
                    .getSerializable("STRING_I_NEED");
            deviceName = (String) savedInstanceState
                    .getSerializable("STRING_I_NEED_FOR_DEVICES");
        }
        Log.v("DeviceName",brandName+deviceName);
        // Any exception while loading, for example from a null name bound to the query, falls back
        // to ProjectorActivityFragment without the last-fragment extra.
        try {
            loadPowerFragments();
        } catch (Exception nullPointer) {
            Intent launchIntent;
            launchIntent = new Intent(LocalDBPowerActivity.this,
                    ProjectorActivityFragment.class);
            launchIntent.putExtra("STRING_I_NEED", brandName);
            launchIntent.putExtra("STRING_I_NEED_FOR_DEVICES",
                    deviceName);
            Log.v("DeviceName",brandName+deviceName);
            startActivity(launchIntent);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    /**
     * Every stop, including opening another activity, deletes all rows of the "power" table.
     */
    @Override
    protected void onStop() {
        super.onStop();
        dbHelper = new RemoteDatabaseHelper(this);
        database = dbHelper.getWritableDatabase();
        database.execSQL("delete from power");
        database.close();
    }

}
