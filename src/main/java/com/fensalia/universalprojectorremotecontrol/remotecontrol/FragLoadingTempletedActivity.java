/*
 * Shows the saved remotes as swipeable tabs. onCreate takes the selected tab index string from the
 * extras or saved state and creates the rate and ad helpers. It then counts rows in
 * fragment_menu_name: with none it opens MainActivity and finishes, otherwise setupPager reads the
 * rows into parallel lists for RemotePagerAdapter and selects the parsed tab. Tab selections are
 * stored in the "Activity" preferences under an empty key, and clearRememberedTab removes that
 * entry before each return to MainActivity. Leaving with back takes two presses within 20 seconds.
 */
package com.fensalia.universalprojectorremotecontrol.remotecontrol;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.fensalia.universalprojectorremotecontrol.R;

import java.util.ArrayList;

import storage.RemoteDatabaseHelper;

public class FragLoadingTempletedActivity extends AppCompatActivity{
    /**
     * Static, so each onCreate of this activity replaces the instance the whole class sees.
     */
    public static InterstitialAdManager adManager;
    public static int sendCount;
    public RemoteDatabaseHelper dbHelper;
    AppRater appRater;
    RemotePagerAdapter pagerAdapter;
    SQLiteDatabase database;
    Intent nextIntent;
    ViewPager viewPager;
    TabLayout tabLayout;
    SharedPreferences.Editor prefsEditor;
    /**
     * Parallel lists: index i in each of the four describes the same tab, and setupPager always
     * appends to all four together.
     */
    ArrayList<String> remoteFragments = new ArrayList<String>();
    ArrayList<String> frequencies = new ArrayList<String>();
    ArrayList<String> irSequences = new ArrayList<String>();
    ArrayList<String> deviceNames = new ArrayList<String>();
    /**
     * Raw index string from the intent or saved state; parseSelectedTab turns it into an int.
     */
    String selectedTab = "0";
    int selectedTabIndex = 0;
    boolean exitPending = false;

    private void setupPager() {
        dbHelper = new RemoteDatabaseHelper(this);
        database = dbHelper.getWritableDatabase();
        // The selection "_ID" is an SQL WHERE expression, so it keeps only rows whose _ID is
        // non-null and non-zero.
        Cursor cursor = database.query("fragment_menu_name", new String[]{
                        "_id" , "remote_fragment","device"}, "_ID",
                null, null, null, null);
        // Rows are read from last to first, so the cursor's last row becomes tab 0. Each tab gets
        // the same fixed frequency "34000" and the same fixed sequence string; only the remote
        // name and device differ per row.
        if (cursor.getCount() > 0) {
            cursor.moveToLast();
            remoteFragments
                    .add(cursor.getString(cursor.getColumnIndexOrThrow("remote_fragment")));
            frequencies.add("34000");
            irSequences.add("127 63 16 16 16 48 16 16 16 16 16 16 16 16 16 16 " +
                    "16 16 16 16 16 16 16 16 16 16 16 16 16 48 16 16 16 16 16 16 16 " +
                    "16 16 16 16 16 16 16 16 16 16 16 16 16 48 16 16 16 16 16 16 16 16 16 " +
                    "16 16 16 16 16 16 16 16 48 16 16 16 16 16 16 16 16 16 16 16 16 16 " +
                    "16 16 16 48 16 16 16 16 16 16 16 16 16 16 16 48 16 2714");
            deviceNames
                    .add(cursor.getString(cursor.getColumnIndexOrThrow("device")));
            while (cursor.moveToPrevious()) {
                remoteFragments.add(cursor.getString(cursor
                        .getColumnIndexOrThrow("remote_fragment")));
                frequencies.add("34000");
                irSequences.add("127 63 16 16 16 48 16 16 16 16 16 16 16 16 16 16 " +
                        "16 16 16 16 16 16 16 16 16 16 16 16 16 48 16 16 16 16 16 16 16 " +
                        "16 16 16 16 16 16 16 16 16 16 16 16 16 48 16 16 16 16 16 16 16 16 16 " +
                        "16 16 16 16 16 16 16 16 48 16 16 16 16 16 16 16 16 16 16 16 16 16 " +
                        "16 16 16 48 16 16 16 16 16 16 16 16 16 16 16 48 16 2714");
                deviceNames.add(cursor.getString(cursor
                        .getColumnIndexOrThrow("device")));
            }
            cursor.close();
        }
        database.close();
        viewPager = findViewById(R.id.vpPager);
        // Keeps up to 10 pages on each side of the current one alive, so swiping between saved
        // remotes does not recreate their fragments.
        viewPager.setOffscreenPageLimit(10);
        tabLayout = findViewById(R.id.pager_header);
        viewPager.getCurrentItem();
        pagerAdapter = new RemotePagerAdapter(getSupportFragmentManager(),
                remoteFragments, frequencies, irSequences, "test", deviceNames);
            // The first call runs before any adapter is attached. The second call, made after the
            // adapter is set and the tabs are bound, is the one that selects the page.
            viewPager.setCurrentItem(parseSelectedTab());
           viewPager.setAdapter(pagerAdapter);
            tabLayout.setupWithViewPager(viewPager);
            viewPager.setCurrentItem(parseSelectedTab());

        // prefsEditor is assigned in onCreate only after setupPager returns, so this listener
        // relies on no tab event arriving before then.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                prefsEditor.putString("", tab.getPosition() + "");
                prefsEditor.apply();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                prefsEditor.putString("", tab.getPosition() + "");
                prefsEditor.apply();
            }
        });
    }

    /**
     * Writing null through putString removes the key, so the remembered tab is cleared rather than
     * set to a value.
     */
    public void clearRememberedTab() {
        SharedPreferences preferences = getSharedPreferences("Activity", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("", null);
        editor.apply();
    }

    /**
     * Runs the same query as setupPager on its own helper, returning only the row count and
     * closing both the cursor and the database.
     */
    public int countSavedRemotes() {
        dbHelper = new RemoteDatabaseHelper(this);
        database = dbHelper.getReadableDatabase();
        Cursor cursor = database.query("fragment_menu_name", new String[]{
                        "_id" , "remote_fragment","device"}, "_ID",
                null, null, null, null);
        int savedRemotes = cursor.getCount();
        cursor.close();
        database.close();
        return savedRemotes;
    }

    /**
     * Also stores the result in selectedTabIndex. Any parse failure gives 0: "2" yields 2, while
     * null or "abc" make parseInt throw and yield 0.
     */
    public int parseSelectedTab() {
        try {
            selectedTabIndex = Integer.parseInt(selectedTab);
        } catch (Exception parseError) {
            selectedTabIndex = 0;
        }
        return selectedTabIndex;
    }

    @Override
    public void onBackPressed() {
        // A second press while the flag is set runs the default back, clears the remembered tab
        // and opens MainActivity.
        if (exitPending) {
            super.onBackPressed();
            nextIntent = new Intent(FragLoadingTempletedActivity.this,
                    MainActivity.class);
            clearRememberedTab();
            startActivity(nextIntent);
            return;
        }
        // The first press only arms the flag, shows the toast and may show the rate dialog. The
        // flag drops back to false after 20000 ms.
        exitPending = true;
        Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
        appRater.maybeShowRateDialog(this);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                exitPending = false;
            }
        }, 20000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.power_activity_fragment);
        appRater = new AppRater(this);
        adManager = new InterstitialAdManager(this,this);
        adManager.loadAd();
        // With extras present but no "STRING_I_NEED" key, selectedTab becomes null, which
        // parseSelectedTab maps to tab 0.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if (extras == null) {
                selectedTab = "0";
            } else {
                selectedTab = extras.getString("STRING_I_NEED");
            }
        } else {
            selectedTab = (String) savedInstanceState.getSerializable("STRING_I_NEED");
        }
        // The count is checked before building the pager, so an empty table never reaches
        // setupPager.
        if (countSavedRemotes() > 0) {
            setupPager();
            SharedPreferences preferences = getSharedPreferences("Activity", MODE_PRIVATE);
            prefsEditor = preferences.edit();
            // Resets the remembered tab to "0" on every creation, whatever page the pager
            // selected.
            prefsEditor.putString("", "0");
            prefsEditor.apply();
            // The total of 10000 ms is shorter than the 20000 ms interval, so no ticks occur and
            // onFinish runs once after about 10 seconds. It is skipped if the activity is
            // finishing.
            new CountDownTimer(10000, 20000) {
                public void onTick(long millisUntilFinished) {
                }

                public void onFinish() {
                    if (!isFinishing()) {
                        appRater.maybeShowRateDialog(FragLoadingTempletedActivity.this);
                    }
                }
            }.start();
        } else {
            Intent launchIntent = new Intent(FragLoadingTempletedActivity.this,
                    MainActivity.class);
            startActivity(launchIntent);
            finish();
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.chekable_menu, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Opens MainActivity without finishing or returning here. The vibration check below then
        // fails and the item goes to super.
        if (id == R.id.Add_new_remote) {
            Intent launchIntent = new Intent(
                    FragLoadingTempletedActivity.this,
                    MainActivity.class);
            clearRememberedTab();
            startActivity(launchIntent);
        }
        // Flips the check mark and saves the new state under "checkbox" in the "Vibration"
        // preferences. Returning true marks the item as handled.
        if (id == R.id.Vibration) {
            item.setChecked(!item.isChecked());
            SharedPreferences prefsFile = getSharedPreferences("Vibration", MODE_PRIVATE);
            SharedPreferences.Editor prefsEditor = prefsFile.edit();
            prefsEditor.putBoolean("checkbox", item.isChecked());
            prefsEditor.apply();

            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    /**
     * Same return to MainActivity as the second back press, but without the default back handling.
     */
    @Override
    public boolean onSupportNavigateUp() {
        nextIntent = new Intent(FragLoadingTempletedActivity.this,
                MainActivity.class);
        clearRememberedTab();
        startActivity(nextIntent);
        return true;
    }


}
