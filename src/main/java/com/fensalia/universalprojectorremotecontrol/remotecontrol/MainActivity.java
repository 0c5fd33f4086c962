/*
 * Home menu of four entries, each a RemoteItem naming the activity to open. onCreate opens and
 * closes the DatabaseManager, logs the remembered tab from the "Activity" preferences and adds the
 * entries. The saved-remotes label includes the row count of fragment_menu_name. A tap starts the
 * entry's activity, adds the brand "Projectors" for the projector entry, and finishes this one.
 */
package com.fensalia.universalprojectorremotecontrol.remotecontrol;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.fensalia.universalprojectorremotecontrol.R;

import java.util.ArrayList;

import storage.RemoteDatabaseHelper;

public class MainActivity extends AppCompatActivity
{

    RemoteDatabaseHelper dbHelper;
    SQLiteDatabase database;
    Intent launchIntent;
    Cursor cursor;
    ArrayList<RemoteItem> menuItems;
    private boolean backPressedOnce = false;
    int savedRemoteCount = 0;

    /**
     * The list exists from construction, and the adapter built in onCreate holds this same list.
     */
    public MainActivity() {
        menuItems = new ArrayList<RemoteItem>();
    }

    /**
     * Logs the remembered tab, which is null when no tab has been stored. The "remote" query opens
     * a cursor only to close it again.
     */
    public void logActivityState() {
        SharedPreferences preferences = getSharedPreferences("Activity",
                MODE_PRIVATE);
        Log.v("MainActivity", "This is the Activity " +
                preferences.getString("", null));
        dbHelper = new RemoteDatabaseHelper(this);
        database = dbHelper.getReadableDatabase();
        Cursor cursor = database.query("remote", new String[]{
                "_id",
                "frequency", "main_frame"}, "_ID", null, null, null,
                null);
        database.close();
        cursor.close();
    }

    /**
     * Returns the row count as text: 3 rows gives "3", shown as "(3) Saved Remotes". The "_ID"
     * selection keeps rows with a non-null, non-zero _ID.
     */
    public String countSavedRemotesText() {
        dbHelper = new RemoteDatabaseHelper(this);
        database = dbHelper.getReadableDatabase();
        cursor = database.query("fragment_menu_name", new String[]{
                        "_id" , "remote_fragment","device"}, "_ID",
                null, null, null, null);
        savedRemoteCount = cursor.getCount();
        database.close();
        cursor.close();
        return savedRemoteCount + "";
    }

    @Override
    public void onBackPressed() {
        // Every back press sends the task to the background. Only a press after the flag is set
        // also finishes the activity.
        moveTaskToBack(true);
        if (backPressedOnce) {
            finish();
        } else {
            backPressedOnce = true;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        DatabaseManager databaseManager = DatabaseManager.getInstance(this);
        databaseManager.open();
        databaseManager.close();
        logActivityState();
        // The adapter is built before the entries are added, so notifyDataSetChanged after
        // setAdapter makes the list show them.
        ArrayAdapter<RemoteItem> menuAdapter = new RemoteItemAdapter(
                MainActivity.this, menuItems,
                R.layout.grade_dvd);
        ListView menuGrid = findViewById(R.id.gridview);
        // The order of these adds sets each entry's position, which the click listener uses to
        // index menuItems.
        menuItems.add(
               new RemoteItem("Projector Models     ",
                        R.drawable.projector, DevicesList.class));

        // The count is read once, so the label shows the number of saved remotes at creation time.
        menuItems.add(
                new RemoteItem("(" + countSavedRemotesText() +
                        ") Saved Remotes",R.drawable.ic_settings_remote_black_24dp,
                        MyRemoteListSoundBar.class));

        menuItems.add(
                new RemoteItem("Privacy       ",
                        R.drawable.ic_data_usage_black_24dp, ProjectorPrivacyPolicy.class));
        menuItems.add(
                new RemoteItem("Info           ",
                        R.drawable.ic_label_black_24dp, ProcesstoUseProjector.class));
        menuGrid.setAdapter(menuAdapter);
        menuAdapter.notifyDataSetChanged();
        menuGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                launchIntent = new Intent(MainActivity.this,
                        menuItems.get(position).getActivityClass());
                        // The icon resource tells the entries apart, so only the projector entry
                        // gets the "Projectors" brand.
                        if(menuItems.get(position).getIconResource()==
                                R.drawable.projector){

                    launchIntent.putExtra("STRING_I_NEED", "Projectors");
                        }
                    Log.v(">>>>>>>>device",""+menuItems.get(position).
                            getName());


                        startActivity(launchIntent);
                        // Finishing here keeps MainActivity off the back stack, so other screens
                        // return by starting a new MainActivity, as their back handlers do.
                        finish();

            }
        });

    }

    @Override
    public void onStart() {
        super.onStart();

    }
}
