/*
 * Shows one candidate infrared code for a device and lets the user test and confirm it.
 * newInstance packs the candidate's position, title, frequency, pattern, model, device and
 * candidate count into arguments, which onCreate copies into fields for onCreateView. Tapping the
 * power button, or the volume-up button for a SoundBar, sends the pattern through
 * IrSendClickListener. Confirming "working" records title and device in the fragment_menu_name
 * table, clears the power table and opens FragLoadingTempletedActivity. "Not working" asks the
 * host activity to page to the next candidate and, on the last one, opens another screen.
 */
package com.fensalia.universalprojectorremotecontrol.remotecontrol;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.hardware.ConsumerIrManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.fensalia.universalprojectorremotecontrol.R;

import java.util.Objects;

import storage.RemoteDatabaseHelper;

public class PowerSetupFragment extends Fragment {


    /**
     * Shared by the helper methods and the click handlers. Each helper opens a fresh helper and
     * database into these fields. resetState closes the cursor that saveToDb left open, so
     * saveToDb must run first.
     */
    SQLiteDatabase database;
    Cursor cursor;
    public RemoteDatabaseHelper dbHelper;

    private String title = "";
    private String pattern = "";

    private int frequency = 0;
    int totalSize = 0;

    /**
     * Position of this candidate among totalSize candidates; it equals totalSize - 1 on the last
     * one.
     */
    private int index = 0;
    private ProgressDialog settingUpDialog;
    private String frequencyText = "";
    String model = "";
    String device = "";

    /**
     * Clears the whole power table and writes the same "0" preference the working handler writes,
     * then closes the cursor and database. The cursor must already hold a query result, as
     * saveToDb leaves one; a null cursor throws here.
     */
    private void resetState() {
        dbHelper = new RemoteDatabaseHelper(getActivity());
        database = dbHelper.getWritableDatabase();
        SharedPreferences preferences
                = Objects.requireNonNull(getActivity()).getSharedPreferences("Activity", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Storing the key and its value
        editor.putString("", "0");
        // to save our data with key and value.
        editor.apply();
        database.execSQL("delete from power");
        cursor.close();
        database.close();
    }


    /**
     * Inserts a row pairing title with device. The query result isn't read, and the cursor stays
     * open in the field for resetState to close, while the database is closed here.
     */
    private void saveToDb() {
        dbHelper = new RemoteDatabaseHelper(getActivity());
        database = dbHelper.getWritableDatabase();
        String[] columns = {"_id",
                "remote_fragment", "device"};
        cursor = database.query("fragment_menu_name", columns, "_ID",
                null, null, null, null);
        ContentValues contentValues = new ContentValues();
        contentValues.put("remote_fragment", title);
        contentValues.put("device", device);
        database.insert("fragment_menu_name", null, contentValues);


        database.close();

    }


    /**
     * Removes rows whose remote_fragment equals title, then inserts a fresh row.
     */
    private void replaceInDb() {
        dbHelper = new RemoteDatabaseHelper(getActivity());
        database = dbHelper.getWritableDatabase();
        // Because the delete runs before the insert, the title is left with a single row once the
        // insert succeeds, even if earlier runs stored it more than once.
        database.delete("fragment_menu_name", "remote_fragment"
                + " = ?", new String[]{title});

        String[] columns = {"_id",
                "remote_fragment", "device"};
        cursor = database.query("fragment_menu_name", columns, "_ID",
                null, null, null, null);
        ContentValues contentValues = new ContentValues();
        contentValues.put("remote_fragment", title);
        contentValues.put("device", device);
        database.insert("fragment_menu_name", null, contentValues);

        database.close();
        cursor.close();

    }


    /**
     * The argument keys here must match the ones onCreate reads back. someFreq has to be decimal
     * integer text because onCreateView parses it.
     */
    public static PowerSetupFragment newInstance(int someInt, String someTitle, String someFreq,
                                                 String somePat, String someModel, String someDevice, int someTotalSize) {


        PowerSetupFragment fragmentPower = new PowerSetupFragment();
        Bundle args = new Bundle();
        args.putInt("someInt", someInt);
        args.putString("someTitle", someTitle);
        args.putString("someFreq", someFreq);
        args.putString("somePat", somePat);
        args.putString("someModel", someModel);
        args.putString("someDevice", someDevice);
        args.putInt("someTotalSize", someTotalSize);
        fragmentPower.setArguments(args);
        return fragmentPower;
    }

    /**
     * Compares titles exactly with equals, as replaceInDb does. A null remote_fragment value
     * would throw here.
     */
    public boolean isStored() {
        // Scans the rows of fragment_menu_name for an exact title match and stops scanning once
        // one is found; an empty table gives false. It opens and closes its own database,
        // replacing the shared fields.
        dbHelper = new RemoteDatabaseHelper(getActivity());
        database = dbHelper.getReadableDatabase();
        String[] columns = {"_id",
                "remote_fragment", "device"};
        cursor = database.query("fragment_menu_name", columns, "_ID",
                null, null, null, null);
        boolean alreadyStored = false;
        while (cursor.moveToNext() && !alreadyStored) {
            String name = cursor.getString(cursor.getColumnIndexOrThrow("remote_fragment"));
            if (name.equals(title))
                alreadyStored = true;
        }
        database.close();
        cursor.close();
        return alreadyStored;
    }// isStored
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Expects the arguments set by newInstance; without them getArguments returns null and
        // this line throws.
        index = getArguments().getInt("someInt");

        title = getArguments().getString("someTitle");
        frequencyText = getArguments().getString("someFreq");
        pattern = getArguments().getString("somePat");
        model = getArguments().getString("someModel");
        device = getArguments().getString("someDevice");
        totalSize = getArguments().getInt("someTotalSize");
    }// onCreate

    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        @SuppressLint("InflateParams") final View rootView = inflater.inflate(R.layout.fragment_power,
                container, false);

        Activity activity = getActivity();
        // Parsed on each view creation; text that is not a decimal integer throws
        // NumberFormatException.
        frequency = Integer.parseInt(frequencyText);
        // A switch on a String throws on null, so device must be set. Only "SoundBar" changes the
        // layout: the power button is hidden, and the same frequency and pattern are sent from
        // Volume_Up instead.
        switch (device) {
            case "SoundBar":
                rootView.findViewById(R.id.power).setVisibility(View.INVISIBLE);
                rootView.findViewById(R.id.Volume_Up).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.Volume_Up).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Each tap builds a new sender from the current activity, frequency,
                        // pattern and root view.
                        IrSendClickListener irSendClickListener =
                                new IrSendClickListener(getActivity(), frequency, pattern, rootView);
                        irSendClickListener.sendIr();
                    }
                });
                break;
            default:
                rootView.findViewById(R.id.power).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        IrSendClickListener irSendClickListener =
                                new IrSendClickListener(getActivity(), frequency, pattern, rootView);
                        irSendClickListener.sendIr();
                    }
                });
                break;
        }
        rootView.findViewById(R.id.working).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Highlights the tapped button before the database work starts.
                rootView.findViewById(R.id.working).setBackgroundColor(Color.parseColor("#FF66729B"));
                boolean alreadyStored = isStored();
                SharedPreferences preferences
                        = Objects.requireNonNull(getActivity()).getSharedPreferences("Activity", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                // New titles are inserted and then resetState runs, which also closes the cursor
                // saveToDb opened. Titles already present go through replaceInDb so they are not
                // duplicated. Both paths write the "0" preference and open
                // FragLoadingTempletedActivity with "0" as its STRING_I_NEED extra.
                if (!alreadyStored) {
                    saveToDb();
                    resetState();
                    // Storing the key and its value
                    editor.putString("", "0");
                    // to save our data with key and value.
                    editor.apply();
                    Intent intent = new Intent(getActivity(), FragLoadingTempletedActivity.class);
                    database.close();
                    cursor.close();
                    intent.putExtra("STRING_I_NEED", "0");
                    startActivity(intent);
                } else {
                    // Storing the key and its value
                    editor.putString("", "0");
                    // to save our data with key and value.
                    editor.apply();
                    replaceInDb();
                    Intent intent = new Intent(getActivity(), FragLoadingTempletedActivity.class);


                    Toast.makeText(activity, " Already Stored In Device", Toast.LENGTH_LONG).show();

                    database.close();
                    cursor.close();
                    intent.putExtra("STRING_I_NEED", "0");
                    startActivity(intent);
                }
                // The dialog opens after startActivity has been called and is dismissed in onStop
                // once this screen is covered.
                settingUpDialog = ProgressDialog.show(getActivity(), "", "Setting Up Your Remote...", true);
            }
        });
        rootView.findViewById(R.id.notworking).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((LocalDBPowerActivity) activity).goToNextPage(true);
                ConsumerIrManager mCIR = (ConsumerIrManager)
                        Objects.requireNonNull(getActivity()).getSystemService(Context.CONSUMER_IR_SERVICE);
                // With no IR service, or on the last candidate with no emitter,
                // ProvideDeviceProjectorModelName opens. On the last candidate with an emitter,
                // ProjectorActivityFragment opens with model, device and index - 1 as text; with
                // totalSize 5 and index 4 that extra is "3". Other candidates only page forward.
                if (mCIR == null || ((index == totalSize - 1) && !mCIR.hasIrEmitter())) {
                    Intent intent = new Intent(getActivity(), ProvideDeviceProjectorModelName.class);
                    getActivity().startActivity(intent);
                } else if ((index == totalSize - 1) && mCIR.hasIrEmitter()) {
                    Intent intent = new Intent(getActivity(), ProjectorActivityFragment.class);
                    index = index - 1;

                    intent.putExtra("STRING_I_NEED", model);
                    intent.putExtra("STRING_I_NEED_FOR_DEVICES", device);
                    intent.putExtra("STRING_I_NEED_FOR_LAST_FRAGMENT", "" + index);// index
                    startActivity(intent);

                }
            }
        });
        return rootView;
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

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
