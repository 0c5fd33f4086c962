/*
 * Shows a tabbed pager of entries read from a cloud database path built from the device and model
 * names under a "Power" child. onCreate takes the model, device and last tab position from the
 * launch extras or from saved state, then loadPowerCodesFromFirebase either shows a network dialog
 * or attaches a value listener. Each data delivery refills three parallel lists and rebuilds the
 * pager adapter from them. An empty result sends the user to the model-report screen. The listener
 * is detached in onDestroy, and onStop deletes every row of the local power table.
 */
package com.fensalia.universalprojectorremotecontrol.remotecontrol;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.fensalia.universalprojectorremotecontrol.R;

import java.util.ArrayList;

import bootstrap.ServiceInitializer;
import clouddb.CloudDatabase;
import clouddb.CloudError;
import clouddb.CloudReference;
import clouddb.CloudSnapshot;
import clouddb.CloudValueListener;
import clouddb.FragmentMarker;

@FragmentMarker
@Keep
public class ProjectorActivityFragment extends AppCompatActivity {

    ViewPager vpPager;

    String device,model;

    public storage.RemoteDatabaseHelper mDbHelper  ;
    SQLiteDatabase db ;
    TabLayout tabLayout;
    CloudReference myRef;
    CloudValueListener powerListener;


    /**
     * Tab index kept as text. It is parsed with Integer.parseInt after data arrives, so "2"
     * selects the third tab.
     */
    String fragmentPosition="";
    int pagerPosition ;
    TitledPagerAdapter adapterViewPager;
    /**
     * Set in onCreate whenever extras or saved state exist, and cleared after the first delivery
     * restores the tab, so later deliveries skip the jump.
     */
    Boolean onetimeCheck = false;

    /**
     * Each child snapshot adds one entry to each of these three lists, so index i in all of them
     * describes the same child.
     */
    ArrayList<String> fragments = new ArrayList<>();
    ArrayList<String> frequencies = new ArrayList<>();
    ArrayList<String> mainFrames = new ArrayList<>();
    /**
     * Returns true only when an active network exists and reports connected; with no active
     * network (null) it returns false.
     */
    private boolean isNetworkAvailable(){
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    private void loadPowerCodesFromFirebase(){
        // Offline, only the dialog is shown and no listener is attached, so myRef stays null and
        // onDestroy skips removal.
        if (!isNetworkAvailable()){
            noConnectionDialog();
        }else {
            // Example: a resource value R, device "D" and model "M" give "R/D/M/Power". A null
            // device or model is concatenated as the text "null".
            String firebase = getResources().getString(R.string.firebase)+"/"+device+"/"+model+"/Power";
            Log.v("","");
            myRef = CloudDatabase.getInstance().getReference(firebase);

            // Stays up until the first delivery or a cancel dismisses it.
            final ProgressDialog progressDialog = new ProgressDialog(this );
            progressDialog.setMessage("Loading Data...");
            progressDialog.show();

            // The listener stays attached until this screen is destroyed, so each later change runs
            // this again and refills the lists from the new data.
            powerListener = new CloudValueListener() {
                @Override
                public void onDataChange( @NonNull CloudSnapshot dataSnapshot) {
                    // Cleared first so that each redelivery replaces the previous entries instead
                    // of appending to them.
                    fragments.clear();
                    frequencies.clear();
                    mainFrames.clear();
                    for ( CloudSnapshot ds : dataSnapshot.getChildren() ){
                        FireBaseDataBaseInformation fireBaseDataBaseInformation;
                        FireBaseDataBaseInformationInt fireBaseDataBaseInformationInt;
                        try {
                            fireBaseDataBaseInformation = ds.getValue(FireBaseDataBaseInformation.class);
                            fragments.add(fireBaseDataBaseInformation.getFragment());
                            frequencies.add(fireBaseDataBaseInformation.getFrequency());
                            mainFrames.add(fireBaseDataBaseInformation.getMain_frame());
                        } catch (Exception e) {
                            // Frequency stored as a number instead of text
                            fireBaseDataBaseInformationInt = ds.getValue(FireBaseDataBaseInformationInt.class);
                            fragments.add(fireBaseDataBaseInformationInt.getFragment());
                            frequencies.add(String.valueOf(fireBaseDataBaseInformationInt.getFrequency()));
                            mainFrames.add(fireBaseDataBaseInformationInt.getMain_frame());
                        }
                    }
                    // When no entries came back the user is sent to report the model and this
                    // screen closes.
                    if (fragments.size()== 0 && frequencies.size() == 0 && mainFrames.size() == 0 ){
                        Intent intent = new Intent(ProjectorActivityFragment.this,ProvideDeviceProjectorModelName.class);
                        startActivity(intent);
                        Log.v("not found>>>>>>>>>","Data not found");
                        progressDialog.dismiss();
                        finish();
                        return;
                    }

                    progressDialog.hide();
                    progressDialog.dismiss();

                    // Views are looked up again on every delivery, and a fresh adapter replaces
                    // the old one so the tabs match the newest lists.
                    vpPager =  findViewById(R.id.vpPager);
                    tabLayout =  findViewById(R.id.pager_header);
                    pagerPosition = vpPager.getCurrentItem();

                    adapterViewPager =  new TitledPagerAdapter(getSupportFragmentManager(),fragments,frequencies,mainFrames,model,device);
                    vpPager.getCurrentItem();
                    vpPager.setAdapter(adapterViewPager);
                    // Makes the tab strip mirror the pager's pages and titles from the new
                    // adapter.
                    tabLayout.setupWithViewPager(vpPager);

                    // Jumps to the saved tab only on the first delivery after onCreate, with
                    // smooth scrolling.
                    if(onetimeCheck){
                        Log.v(">>>>>>>>Postion",fragmentPosition);
                        vpPager.setCurrentItem(Integer.parseInt(fragmentPosition),true);
                        onetimeCheck = false;
                    }
                }

                @Override
                public void onCancelled( @NonNull CloudError databaseError) {
                    // Failed to read value
                    Log.v("TAG>>>>>>>>>>", "Failed to read value.", databaseError.toException());
                    // Closes the loading dialog so the screen is not blocked. The lists and pager
                    // are left as they were.
                    progressDialog.dismiss();
                }
            };
            // From here, every change at the path runs onDataChange until onDestroy detaches this
            // listener.
            myRef.addValueListener(powerListener);

        }
    }
    /**
     * Writes null under the empty key in the "Activity" preferences; a null value removes that
     * entry.
     */
    public void clearRememberedTab(){
        SharedPreferences setting = getSharedPreferences("Activity", MODE_PRIVATE);
        SharedPreferences.Editor editor = setting.edit();
        editor.putString("", null);
        editor.apply();
    }

    /**
     * The dialog cannot be cancelled, so the user must choose a button. Neither button retries the
     * load: Wifi Settings opens the system Wi-Fi screen, and Cancel starts MainActivity.
     */
    public void noConnectionDialog(){
        android.app.AlertDialog.Builder alertDialog = new AlertDialog.Builder(ProjectorActivityFragment.this);

        alertDialog.setTitle("Network error");
        alertDialog.setCancelable(false);
        alertDialog.setMessage("There seems to be a connection problem. Please check your network connection and try again");

        alertDialog.setPositiveButton("Wifi Settings", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int which) {
                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                return;
            }
        });

        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(ProjectorActivityFragment.this,MainActivity.class);
                startActivity(intent);
                return;
            }
        });
        alertDialog.show();
    }
    @Override
    public void onBackPressed() {

        // The super call finishes this screen; then the remembered tab is cleared and the main
        // screen is started.
        super.onBackPressed();
        Intent mainIntent = new Intent(ProjectorActivityFragment.this,MainActivity.class);
        clearRememberedTab();

        startActivity(mainIntent);
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("STRING_I_NEED", model);
        outState.putSerializable("STRING_I_NEED_FOR_DEVICES", device);
        // Before any data has built the pager, the incoming position is saved again unchanged.
        // After that, the live current item is stored as text.
        outState.putSerializable("STRING_I_NEED_FOR_LAST_FRAGMENT",
                vpPager == null ? fragmentPosition : "" + vpPager.getCurrentItem());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.power_activity_fragment);


        ServiceInitializer.initialize(this);


        // A fresh launch reads the launch extras, while a recreation reads the same keys from the
        // state written in onSaveInstanceState.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            // Without extras, model and device stay null and onetimeCheck stays false, so no tab
            // restore happens.
            if(extras == null) {
                model = null;
            } else {

                model= extras.getString("STRING_I_NEED");
                device= extras.getString("STRING_I_NEED_FOR_DEVICES");
                fragmentPosition= extras.getString("STRING_I_NEED_FOR_LAST_FRAGMENT");
                onetimeCheck = true;
            }
        } else {

            model = (String) savedInstanceState.getSerializable("STRING_I_NEED");
            device = (String) savedInstanceState.getSerializable("STRING_I_NEED_FOR_DEVICES");
            fragmentPosition = (String) savedInstanceState.getSerializable("STRING_I_NEED_FOR_LAST_FRAGMENT");
            onetimeCheck = true;
        }



        // Defaults to "0" when the key was absent, so parseInt gets a number and the first tab is
        // selected.
        if(fragmentPosition==null){
            fragmentPosition = "0";
        }

        loadPowerCodesFromFirebase();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching stops later changes from rebuilding the pager of a destroyed screen.
        if (myRef != null) {
            myRef.removeValueListener(powerListener);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Every time the screen leaves view, all rows of the power table are deleted and the
        // database is closed.
        mDbHelper = new storage.RemoteDatabaseHelper(this);

        db = mDbHelper.getWritableDatabase();
        db.execSQL("delete from power");


        db.close();

    }
    /**
     * Moves by an offset, not to an absolute page: with the current item at 1 and item 1, the
     * pager goes to 2. Needs vpPager, which is only set after the first delivery.
     */
    public void setCurrentItem(int item,boolean smoothScroll) {
        vpPager.setCurrentItem(vpPager.getCurrentItem()+item,smoothScroll);
    }
}
