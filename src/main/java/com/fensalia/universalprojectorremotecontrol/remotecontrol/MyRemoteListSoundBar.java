/*
 * Lists the saved remotes from fragment_menu_name and opens FragLoadingTempletedActivity at the
 * tapped one. onCreate reads the ad mode from the "Ads" preferences, resets the list and loads the
 * rows. It then calls setupList, which binds the adapter and sends the tapped position as
 * "STRING_I_NEED". The rows are read last to first, the same order FragLoadingTempletedActivity
 * uses for its tabs, so a list position equals a tab index. When rows exist the empty-state text
 * and add button are hidden; the add button opens MainActivity.
 */
package com.fensalia.universalprojectorremotecontrol.remotecontrol;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.fensalia.universalprojectorremotecontrol.R;

import java.util.ArrayList;

import storage.RemoteDatabaseHelper;

public class MyRemoteListSoundBar extends AppCompatActivity {

    RemoteItemAdapter remoteAdapter;
    ArrayList<RemoteItem> remoteItems;
    SQLiteDatabase database;
    RemoteDatabaseHelper dbHelper;
    Boolean itemSelected;
    int selectedAdMode;
    Intent launchIntent;
    int adMode;

    /**
     * This list is replaced in onCreate before loading, and setupList runs later, so the adapter
     * gets the loaded list.
     */
    public MyRemoteListSoundBar() {
        remoteItems = new ArrayList<RemoteItem>();
    }

    private void setupList() {
        remoteAdapter = new RemoteItemAdapter(this, remoteItems,
                R.layout.item_remotelist);
        ListView lv = findViewById(R.id.list_product);
        lv.setAdapter(remoteAdapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View arg1, int position,
                                    long arg3) {
                itemSelected = true;
                launchIntent = new Intent(MyRemoteListSoundBar.this,
                        remoteItems.get(position).getActivityClass());

                            // Sent as text; FragLoadingTempletedActivity parses it back with
                            // parseSelectedTab, so position 2 opens tab 2.
                            launchIntent.putExtra("STRING_I_NEED",
                                    position + "");

                        // Modes 0 (the default) to 4 start the activity.
                        switch (selectedAdMode) {
                            // Any mode outside 0 to 4 starts nothing.
                            case 0:
                            case 1:
                                startActivity(launchIntent);
                                break;
                            case 2:
                                startActivity(launchIntent);
                                break;
                            case 3:
                                startActivity(launchIntent);
                                break;
                            case 4:
                                startActivity(launchIntent);
                                break;
                        }
                    }
        });
    }

    private void loadSavedRemotes() {
        dbHelper = new RemoteDatabaseHelper(this);
        database = dbHelper.getWritableDatabase();
        Cursor cursor = database.query("fragment_menu_name", new String[]{
                        "_id" , "remote_fragment","device"}, "_ID",
                null, null, null, null);

       // The text and add button stay visible only when the table is empty.
       if (cursor.getCount() > 0) {
          findViewById(R.id.text).setVisibility(View.GONE);
        findViewById(R.id.add).setVisibility(View.GONE);
       cursor.moveToLast();

       remoteItems.add(
               new RemoteItem(cursor.getString(
                                           cursor.getColumnIndexOrThrow("remote_fragment")),
                             FragLoadingTempletedActivity.class));

         while (cursor.moveToPrevious()) {
        remoteItems.add(
                new RemoteItem(cursor.getString(
                                        cursor.getColumnIndexOrThrow("remote_fragment")),
                                              FragLoadingTempletedActivity.class));
        }

            }
        cursor.close();
        database.close();
    }

    /**
     * Reads the stored int. A stored 3 yields 3, and a missing key yields 0. The second read with
     * default 1 returns the same stored value, since the key exists whenever the first read is
     * non-zero.
     */
    public void loadAdSettings() {
        View view = findViewById(R.id.getView);
        SharedPreferences preferences = getSharedPreferences(
                "Ads", MODE_PRIVATE);
        adMode = preferences.getInt("nmmber", 0);
        if (adMode != 0) {
            adMode = preferences.getInt("nmmber", 1);
        }
        selectedAdMode = adMode;
    }

    @Override
    public void onBackPressed() {
        // Starts a new MainActivity after the default back, since MainActivity finishes itself
        // when it opens this screen.
        super.onBackPressed();
        Intent launchIntent = new Intent(MyRemoteListSoundBar.this,
                MainActivity.class);
        startActivity(launchIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.save_remotelist);
        loadAdSettings();
        // Must run before loadSavedRemotes and setupList, so the loaded rows go into the list the
        // adapter will hold.
        remoteItems = new ArrayList<RemoteItem>();
        loadSavedRemotes();
        findViewById(R.id.add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                launchIntent = new Intent(MyRemoteListSoundBar.this,
                        MainActivity.class);
                startActivity(launchIntent);
            }
        });
        setupList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
