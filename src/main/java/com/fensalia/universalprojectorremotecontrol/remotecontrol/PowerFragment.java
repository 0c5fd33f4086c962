/*
 * Shows one candidate IR code for a device and brand, and lets the user confirm or reject it. The
 * pattern and frequency arrive as arguments. onCreateView turns the space-separated pattern into
 * pulses by multiplying each token by 1000000 / frequency, and the power button, or a relabelled
 * button for set-top boxes, transmits them. Confirming records the model in local tables,
 * downloads its buttons when they are not stored yet, and opens SettingUpProjector. Rejecting
 * moves the host pager to page 1 and, on the last candidate, asks for the model name.
 */
package com.fensalia.universalprojectorremotecontrol.remotecontrol;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.fensalia.universalprojectorremotecontrol.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public class PowerFragment extends Fragment {
   /**
    * Number of candidate pages; the notworking handler compares position with totalSize - 1 to
    * find the last one.
    */
   int totalSize;
    public storage.RemoteDatabaseHelper dbHelper;
     SQLiteDatabase database;
     Cursor cursor;
     /**
      * Parsed in onCreateView, with 38000 as the default; computePulses divides 1000000 by it.
      */
     private int frequency;
     private String pattern,title, frequencyText;
     String brand, device;
     /**
      * The array the transmit buttons send. computePulses fills it; the rows that
      * loadRemoteFromFirebase processes use their own arrays.
      */
     private int[] pulses;
    private String[] pulseTokens;
    private int position;

     clouddb.CloudReference firebaseRef;
     String mainFrame;
     ProgressDialog settingUpDialog;


    /**
     * Adds a fragment_menu_name row for the model, then reads every child under the
     * firebase/device/brand/title path and inserts one remote row per child. The callback reopens
     * the database itself rather than using the connection this method closes at its end.
     */
    private void loadRemoteFromFirebase(){
        final ProgressDialog progress = new ProgressDialog(getActivity());
        progress.setMessage("Setting Up Your Remote...");
        progress.show();

        dbHelper = new storage.RemoteDatabaseHelper(getActivity());
        database = dbHelper.getWritableDatabase();

        String[] columnsMenuEntry = new String[]{"_id","remote_fragment", "device"};
        String selection = "_ID";
        cursor = database.query("fragment_menu_name", columnsMenuEntry, selection, null, null, null, null);

        ContentValues values = new ContentValues();
        values.put("remote_fragment", title);
        values.put("device", device);
        database.insert("fragment_menu_name", null, values);


        // For example, device "Projector", brand "Epson" and title "Model 1" append
        // "/Projector/Epson/Model 1" to the firebase string resource.
        String firebasePathWithModelName = getString(R.string.firebase) + "/" + device + "/" + brand + "/" + title;
        firebaseRef = clouddb.CloudDatabase.getInstance().getReference(firebasePathWithModelName);



        firebaseRef.addValueListener(new clouddb.CloudValueListener() {
            @Override
            public void onDataChange(@NonNull clouddb.CloudSnapshot dataSnapshot) {
                database = dbHelper.getWritableDatabase();
                String[] columnsMenuEntry = new String[]{"_id", "button_fragment", "device", "brand", "fragment","main_frame", "frequency"};
                String selection = "_id";
                cursor = database.query("remote", columnsMenuEntry, selection, null, null, null, null);
                ContentValues values = new ContentValues();
                FireBaseDataBaseInformation fireBaseDataBaseInformation;
                // Each child is read first with a String frequency. If that read or any later step
                // throws, the same child is read again below with an int frequency.
                for (clouddb.CloudSnapshot postSnapshot : dataSnapshot.getChildren()) {
                    try {
                        fireBaseDataBaseInformation = postSnapshot.getValue(FireBaseDataBaseInformation.class);
                        if (fireBaseDataBaseInformation == null) {
                            continue;
                        }
                        // 26 equals 1000000 / 38000 in integer division, the same period
                        // onCreateView gets from its default. A frequency of "40000" gives 25
                        // instead, while a null, unparsable or zero value keeps 26.
                        int frequency = 26;
                        try {
                            frequency=1000000/Integer.parseInt(fireBaseDataBaseInformation.getFrequency());
                        }catch (Exception e){
                            // an unreadable frequency keeps the default period
                        }
                        List<String> remoteList;
                        try {
                            // A null main_frame throws inside split and is replaced by the
                            // built-in pattern, so every child yields a pulse list.
                            remoteList = new ArrayList<String>(Arrays.asList(fireBaseDataBaseInformation.getMain_frame().trim().split("\\s+")));
                        }catch (Exception e){
                            remoteList = new ArrayList<String>(Arrays.asList("340 170 21 21 21 21 21 21 21 21 21 21 21 21 21 21 21 21 21 63 21 63 21 63 21 63 21 63 21 63 21 21 21 63 21 63 21 63 21 21 21 21 21 21 21 21 21 21 21 21 21 21 21 21 21 63 21 63 21 63 21 63 21 63 21 63 21 1560 340 85 22 3812".split(" ")));
                        }
                        int[] pulses = new int[remoteList.size()];
                        for (int i = 0; i < remoteList.size(); i++) {
                            // A non-numeric token throws here, which abandons the String read and
                            // retries the child through the int model below.
                            int tempVal = Integer.parseInt(remoteList.get(i));
                            pulses[i] = tempVal * frequency;
                        }
                        // With period 26, tokens "340 170" give Arrays.toString "[8840, 4420]".
                        // Removing the brackets stores "8840, 4420", so main_frame is
                        // comma-and-space separated, unlike the input. The regex only names
                        // characters that Arrays.toString of an int array never produces.
                        mainFrame = Arrays.toString(pulses);
                        mainFrame = mainFrame.replace("[", "");
                        mainFrame = mainFrame.replace("]", "");
                        mainFrame = mainFrame.replaceAll("[|?*<\">+\\[\\]/']", "");
                        Log.v(">>>>>>>>>>>", ">>>>>>>>" + title);
                        // values is reused for every child, but each of its six keys is
                        // overwritten, so every insert carries only the current child's data.
                        values.put("fragment", title);
                        values.put("button_fragment", fireBaseDataBaseInformation.getFragment());
                        values.put("device", device);
                        values.put("brand", brand);
                        values.put("main_frame", mainFrame);
                        // The raw frequency text is stored, not the computed period.
                        values.put("frequency", fireBaseDataBaseInformation.getFrequency());

                        database.insert("remote", null, values);
                        // Skips the int-model retry once a row is written. A null conversion
                        // result also skips it, through the continue above.
                        continue;
                    }catch(Exception e){
                        // fall back to the model with an integer frequency
                    }
                    try {
                        FireBaseDataBaseInformationInt fireBaseDataBaseInformationInt;
                        // A child that this second read cannot turn into pulses either is skipped.
                        fireBaseDataBaseInformationInt = postSnapshot.getValue(FireBaseDataBaseInformationInt.class);
                        if(fireBaseDataBaseInformationInt!=null){
                            int frequency = 26;
                            try {
                                // A zero frequency throws ArithmeticException here and keeps the
                                // default 26.
                                frequency=1000000/fireBaseDataBaseInformationInt.getFrequency();
                            }catch (Exception e){
                                // an unusable frequency keeps the default period
                            }
                            List<String> remoteList;
                            try {
                                remoteList = new ArrayList<String>(Arrays.asList(fireBaseDataBaseInformationInt.getMain_frame().trim().split("\\s+")));
                            }catch (Exception e){
                                remoteList = new ArrayList<String>(Arrays.asList("340 170 21 21 21 21 21 21 21 21 21 21 21 21 21 21 21 21 21 63 21 63 21 63 21 63 21 63 21 63 21 21 21 63 21 63 21 63 21 21 21 21 21 21 21 21 21 21 21 21 21 21 21 21 21 63 21 63 21 63 21 63 21 63 21 63 21 1560 340 85 22 3812".split(" ")));
                            }
                            int[] pulses = new int[remoteList.size()];
                            for (int i = 0; i < remoteList.size(); i++) {
                                int tempVal = Integer.parseInt(remoteList.get(i));
                                pulses[i] = tempVal * frequency;
                            }
                            mainFrame = Arrays.toString(pulses);
                            mainFrame = mainFrame.replace("[", "");
                            mainFrame = mainFrame.replace("]", "");
                            mainFrame = mainFrame.replaceAll("[|?*<\">+\\[\\]/']", "");
                            values.put("fragment", title);
                            values.put("button_fragment", fireBaseDataBaseInformationInt.getFragment());
                            values.put("device", device);
                            values.put("brand", brand);
                            values.put("main_frame", mainFrame);
                            // The int frequency is stored as decimal text, the same form the String
                            // model writes to this column.
                            values.put("frequency", String.valueOf(fireBaseDataBaseInformationInt.getFrequency()));

                            database.insert("remote", null, values);
                        }
                    }catch(Exception e){
                        // neither model reads this child
                    }

                }
                cursor.close();
                database.close();
            }

            @Override
            public void onCancelled(@NonNull clouddb.CloudError databaseError) {
                Log.v("TAG>>>>>>>>>>", "Failed to read value.", databaseError.toException());

            }
        });
        // Runs directly after registering the listener, not from inside the callback.
        progress.dismiss();
        cursor.close();
        database.close();
    }

    /**
     * Deletes rows whose remote_fragment equals title, then inserts one fresh row for title and
     * device.
     */
    private void replaceMenuEntry(){
        dbHelper = new storage.RemoteDatabaseHelper(getActivity());
        database = dbHelper.getWritableDatabase();

        database.delete("fragment_menu_name","remote_fragment = ?",new String[]{title});

        String[] columnsMenuEntry = new String[]{"_id", "remote_fragment", "device"};
        String selection = "_ID";
        cursor = database.query("fragment_menu_name", columnsMenuEntry, selection, null, null, null, null);

        ContentValues values = new ContentValues();
        values.put("remote_fragment", title);
        values.put("device", device);
        database.insert("fragment_menu_name", null, values);

        database.close();
        cursor.close();
    }

    /**
     * True only when there is an active network and it reports itself connected; no active network
     * gives false.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) Objects.requireNonNull(getActivity()).getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Empties the power table and stores "0" in the "Activity" preferences.
     */
    private void clearPowerData(){
        dbHelper = new storage.RemoteDatabaseHelper(getActivity());
        database = dbHelper.getWritableDatabase();

        final SharedPreferences preferences = Objects.requireNonNull(getActivity()).getSharedPreferences("Activity", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        String stringValue = "0";
        editor.putString("", stringValue);
        editor.apply();

        database.execSQL("delete from power");
        cursor.close();
        database.close();
    }

    /**
     * These keys must match the ones onCreate reads back; brand travels under "someModel".
     */
    public static PowerFragment newInstance(int position,String title, String frequencyText, String pattern, String brand, String device,int totalSize) {
        PowerFragment powerFragment = new PowerFragment();
        Bundle args = new Bundle();
        args.putInt("someInt", position);
        args.putString("someTitle", title);
        args.putString("someFreq", frequencyText);
        args.putString("somePat", pattern);
        args.putString("someModel", brand);
        args.putString("someDevice", device);
        args.putInt("someTotalSize", totalSize);

        powerFragment.setArguments(args);

        return powerFragment;
    }

    /**
     * Scans the fragment_menu_name rows and stops at the first remote_fragment exactly equal to
     * title. Like the delete in replaceMenuEntry, this comparison is case-sensitive.
     */
    public boolean isMenuEntrySaved() {
        boolean isPresent = false;
        dbHelper = new storage.RemoteDatabaseHelper(getActivity());
        database = dbHelper.getReadableDatabase();

        String[] columns = new String[]{"_id", "remote_fragment", "device"};
        String selection = "_ID";
        cursor = database.query("fragment_menu_name", columns, selection, null, null, null, null);
        while (cursor.moveToNext() && !isPresent) {
            String remote_name = cursor.getString(cursor.getColumnIndexOrThrow("remote_fragment"));

            if (remote_name.equals(title)) {
                isPresent = true;
            }
        }
        database.close();
        cursor.close();
        return isPresent;
    }

    /**
     * The same exact-match scan over the fragment column of the remote table, so it is true once
     * any button of this model has been stored.
     */
    public boolean isFragmentInRemote() {
        boolean isPresent = false;
        dbHelper = new storage.RemoteDatabaseHelper(getActivity());
        database = dbHelper.getReadableDatabase();

        String[] columns = new String[]{"fragment","_id"};
        String selection = "_ID";
        cursor = database.query("remote", columns, selection, null, null, null, null);
        while (cursor.moveToNext() && !isPresent) {
            String remote_name = cursor.getString(cursor.getColumnIndexOrThrow("fragment"));

            if (remote_name.equals(title)) {
                isPresent = true;
            }
        }
        database.close();
        cursor.close();
        return isPresent;
    }

    /**
     * Needs frequency and pulseTokens set first, as onCreateView does. For example, frequency
     * 38000 gives period 26 by integer division, and tokens "340 170" become 8840 and 4420.
     */
    public void computePulses() {
        int period = 1000000 / frequency;
        List<String> remoteList = new ArrayList<String>(Arrays.asList(pulseTokens));
        pulses = new int[remoteList.size()];
        for (int i = 0; i < remoteList.size(); i++) {
            int tempVal = Integer.parseInt(remoteList.get(i));
            pulses[i] = tempVal * period;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       position = getArguments().getInt("someInt");
       title = getArguments().getString("someTitle");
       frequencyText = getArguments().getString("someFreq");
       pattern = getArguments().getString("somePat");
       brand = getArguments().getString("someModel");
       device = getArguments().getString("someDevice");
       totalSize=getArguments().getInt("someTotalSize");
    }

    @Override
    @SuppressLint("SetTextI18n")
    public View onCreateView(
            @NonNull LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_power, container, false);
        final Activity activity = getActivity();

        try {
            // An empty or unparsable string falls back to 38000, and so does a null frequencyText,
            // whose length() call throws.
            if (frequencyText.length() > 0) {
                this.frequency = Integer.parseInt(frequencyText);
            } else {
                this.frequency = 38000;
            }
        }catch (Exception e){
            this.frequency = 38000;
        }

        try {
            // A null pattern throws here, so the built-in pattern is used and also kept in the
            // pattern field.
            pulseTokens = this.pattern.trim().split("\\s+");
        }catch (Exception e){
            this.pattern="340 170 21 21 21 21 21 21 21 21 21 21 21 21 21 21 21 21 21 63 21 63 21 63 21 63 21 63 21 63 21 21 21 63 21 63 21 63 21 21 21 21 21 21 21 21 21 21 21 21 21 21 21 21 21 63 21 63 21 63 21 63 21 63 21 63 21 1560 340 85 22 3812";
            pulseTokens =this.pattern.split(" ");
        }

        // Must follow both blocks above, since it divides by frequency and reads pulseTokens.
        computePulses();

        // For "Set-top-box" the power view is hidden, and the Volume_Up view, relabelled "Channel
        // Up", sends the same pulses. Every other device uses the power view.
        switch(this.device){
            case "Set-top-box" :
                root.findViewById(R.id.power).setVisibility(View.INVISIBLE);
                TextView powerButton = root.findViewById(R.id.Volume_Up);
                powerButton.setVisibility(View.VISIBLE);
                powerButton.setText("Channel Up");
                powerButton.setOnClickListener(new TextView.OnClickListener() {
                    public void onClick(View v) {
                        // A new transmitter is built on each click, so it sends whatever the
                        // pulses field holds at that moment.
                        IrTransmitClickListener irTransmitonPowerOnClickListener = new IrTransmitClickListener(frequency, pulses, root, getActivity());
                        irTransmitonPowerOnClickListener.transmitIr();
                    }
                });
                break;
            default:
                root.findViewById(R.id.power).setOnClickListener(new Button.OnClickListener() {
                    public void onClick(View v) {
                        // Any exception from building or transmitting is treated as missing IR
                        // support: a toast appears, then the ProjectorNonIRMessage screen opens.
                        try{
                            IrTransmitClickListener irTransmitonPowerOnClickListener = new IrTransmitClickListener(frequency, pulses, root, getActivity());
                            irTransmitonPowerOnClickListener.transmitIr();
                        }catch (Exception e){
                            Toast.makeText(activity,"IR Not Supported",Toast.LENGTH_SHORT).show();

                            Intent irNotSupported = new Intent(getActivity(), ProjectorNonIRMessage.class);
                            startActivity(irNotSupported);

                        }

                    }
                });
        }


        root.findViewById(R.id.working).setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                boolean isMenuEntryPresent = isMenuEntrySaved();
                final SharedPreferences preferences = Objects.requireNonNull(getActivity()).getSharedPreferences("Activity", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                // The download path runs only when the model is in neither table and the network
                // is up. With no network, the error dialog wins even for a model that is already
                // saved, because the first test fails and the network check comes next. Otherwise
                // a saved model just has its menu entry replaced.
                if (!isMenuEntryPresent && isNetworkAvailable() && !isFragmentInRemote()) {
                    loadRemoteFromFirebase();
                    clearPowerData(); // clear power table as this button is pressed
                    String stringValue = "0";
                    editor.putString("", stringValue);
                    editor.apply();
                    Intent i = new Intent(getActivity(), SettingUpProjector.class);
                    database.close();
                    cursor.close();
                    startActivity(i);
                    settingUpDialog = ProgressDialog.show(getActivity(), "", "Setting Up Your Remote...", true);
                } else if (!isNetworkAvailable()) {
                    showNetworkError();
                } else {
                    String stringValue = "0";
                    editor.putString("", stringValue);
                    editor.apply();

                    replaceMenuEntry();

                    Intent i = new Intent(getActivity(), SettingUpProjector.class);
                    // Only this branch passes "0" under STRING_I_NEED to SettingUpProjector.
                    i.putExtra("STRING_I_NEED", "0");
                    database.close();
                    cursor.close();
                    startActivity(i);
                    settingUpDialog = ProgressDialog.show(getActivity(), "", "Setting Up Your Remote...", true);
                }

            }


        });

        root.findViewById(R.id.notworking).setOnClickListener(new Button.OnClickListener() {
            // The cast on the next line needs the host activity to be a ProjectorActivityFragment.
            // Every click asks it for page 1, whatever page is showing.
            public void onClick(View v) {
                ((ProjectorActivityFragment) activity).setCurrentItem(1,true);



                // position is zero-based, so with totalSize 5 this opens the model-name screen
                // only from position 4, passing along brand and device.
                if (position == totalSize-1) {

                    Intent i = new Intent(getActivity(), ProvideDeviceProjectorModelName.class);
                    i.putExtra("STRING_I_NEED", brand);
                    i.putExtra("STRING_I_NEED_FOR_DEVICES", device);
                    startActivity(i);
                }
            }


        });





        return root;
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    /**
     * The setting-up dialog covers the move to the next screen, so it goes once this one stops.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (settingUpDialog != null) {
            settingUpDialog.dismiss();
        }
    }

    /**
     * Offers Wifi settings or, on Cancel, a fresh MainActivity; nothing here retries the
     * confirmation.
     */
    public void showNetworkError(){
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("Network error");
        builder.setMessage("There seems to be a connection problem. Please check your network connection and try again");
        builder.setPositiveButton("Wifi Settings", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                startActivity(intent);
            }

        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface arg0, int arg1) {
                Intent i = new Intent(getActivity(), MainActivity.class);
                startActivity(i);

            }

        });
        builder.show();
    }


}
