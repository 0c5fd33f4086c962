/*
 * Shows one saved remote and wires its buttons to IR codes. newInstance packs the arguments, and
 * onCreate keeps the title and device. onCreateView inflates the projector layout when the device
 * is "Projectors", then setupButtons queries the "remote" table for rows of this title. A row
 * whose button_fragment matches a view tag in the layout gets a listener on that view; the other
 * rows become RemoteButton entries in the grid, and tapping one sends its code through
 * IrSendClickListener.sendIrWithCounter. The Delete button removes this remote's menu entry and
 * starts MainActivity.
 */
package com.fensalia.universalprojectorremotecontrol.remotecontrol;

import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.fensalia.universalprojectorremotecontrol.R;

import java.util.ArrayList;
import java.util.Objects;

public class RemoteFragment extends Fragment {
    /**
     * Opened by queryRemote and closed by setupButtons; any code that reads it must run between
     * the two.
     */
    Cursor cursor;
    public storage.RemoteDatabaseHelper dbHelper;
    SQLiteDatabase database;
    View rootView;
    private String remoteTitle;
    /**
     * frequency and mainFrame are overwritten for each row. Each listener receives the values at
     * construction, so later rows do not change earlier listeners.
     */
    int frequency;
    String mainFrame;
    String device;
    /**
     * Holds, in query order, the rows that have no tagged view in the layout. onCreateView
     * recreates the list before setupButtons fills it, and its order is also the grid position
     * used by item clicks.
     */
    ArrayList<RemoteButton> buttons;
    /**
     * onCreate reads the title and device back from these same keys; the title selects the
     * database rows.
     */
    public static RemoteFragment newInstance(int num, String title, String freq,
                                             String pat, String mod, String dev) {
        RemoteFragment f = new RemoteFragment();
        Bundle args = new Bundle();
        args.putInt("someInt", num);
        args.putString("someTitle", title);
        args.putString("someFreq", freq);
        args.putString("somePat", pat);
        args.putString("someModel", mod);
        args.putString("someDevice", dev);
        f.setArguments(args);
        return f;
    }

    public void setupButtons() {

        // okAssigned records whether a row supplied its own OK code. selected and entered capture
        // the Select and Enter rows that had no tagged view, for the fallback after the loop; with
        // several such rows, the last one read wins.
        boolean okAssigned = false;
        boolean selected = false;
        boolean entered = false;
        int enter_frequency = 0;
        int select_frequency = 0;
        String enter_mainFrame = "";
        String select_mainFrame = "";


        queryRemote();
        String frequencyText;
        String buttonName;
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                frequencyText=cursor.getString(cursor.getColumnIndexOrThrow("frequency"));
                // A non-numeric frequency column throws NumberFormatException out of setupButtons.
                frequency = Integer.parseInt(frequencyText);
                mainFrame = cursor.getString(cursor.getColumnIndexOrThrow("main_frame"));
                buttonName=cursor
                        .getString(cursor.getColumnIndexOrThrow("button_fragment"));

                if (rootView.findViewWithTag(buttonName) != null) {
                    switch (buttonName) {
                        case "OK":
                            (rootView.findViewWithTag("OK"))
                                    .setOnClickListener(new IrSendClickListener(getActivity(), frequency,
                                            mainFrame, rootView));
                            okAssigned = true;
                            break;
                        // The volume keys repeat while held through RepeatTouchListener: the first
                        // send is immediate, then one every 150 ms after an initial 150 ms delay.
                        case "Volume_Up":
                            (rootView.findViewWithTag("Volume_Up"))
                                    .setOnTouchListener(
                                            new RepeatTouchListener(150, 150,
                                                    new IrSendClickListener(getActivity(), frequency,
                                                            mainFrame, rootView)));
                            break;
                        case "Volume_Down":
                            (rootView.findViewWithTag("Volume_Down"))
                                    .setOnTouchListener(
                                            new RepeatTouchListener(150, 150,
                                                    new IrSendClickListener(getActivity(), frequency,
                                                            mainFrame, rootView)));
                            break;
                        default:
                            (rootView.findViewWithTag(buttonName))
                                    .setOnClickListener(new IrSendClickListener(getActivity(), frequency,
                                            mainFrame, rootView));
                            break;
                    }

                } else {
                    buttons.add(new RemoteButton(getActivity(),
                            cursor.getString(cursor
                                    .getColumnIndexOrThrow("button_fragment")), remoteTitle, frequency,
                            mainFrame));
                    if (buttonName.equals("Select")) {
                        selected = true;
                        select_frequency = frequency;
                        select_mainFrame = mainFrame;
                    } else if (buttonName.equals("Enter")) {
                        entered = true;
                        enter_frequency = frequency;
                        enter_mainFrame = mainFrame;
                    }

                }

            }

        }
        // Both are closed once all rows are read; each listener already holds its own frequency
        // and code, so nothing later needs the cursor.
        database.close();
        cursor.close();
        // Without an own OK code, the OK button sends the Select code, else the Enter code
        if (!okAssigned && selected) {
            (rootView.findViewWithTag("OK"))
                    .setOnClickListener(new IrSendClickListener(getActivity(), select_frequency,
                            select_mainFrame, rootView));
        } else if (!okAssigned && entered) {
            (rootView.findViewWithTag("OK"))
                    .setOnClickListener(new IrSendClickListener(getActivity(), enter_frequency,
                            enter_mainFrame, rootView));

        }
    }
    GridView gridView;

    /**
     * Leaves an open cursor in the field, which setupButtons reads and closes. Only rows whose
     * fragment equals the title match.
     */
    public void queryRemote() {

        dbHelper = new storage.RemoteDatabaseHelper(getActivity());
        database = dbHelper.getReadableDatabase();
        Log.v("equal value", ">>>>>>>>" + remoteTitle);
        String[] projection = {BaseColumns._ID, "fragment", "button_fragment", "frequency", "main_frame"};
        String selection = "fragment = ? ";
        String[] selectionArgs = {remoteTitle};
        cursor = database.query("remote", projection, selection, selectionArgs, null, null, null);

    }
    /**
     * Deletes the menu entry whose remote_fragment equals this title. The cursor is closed here
     * too, though setupButtons has already closed it.
     */
    public void deleteRemote() {
        dbHelper = new storage.RemoteDatabaseHelper(getActivity());
        database = dbHelper.getReadableDatabase();
        String selection = "remote_fragment = ?";
        String[] selectionArgs = {remoteTitle};
        // This call deletes only from fragment_menu_name, not from the remote table.
        database.delete("fragment_menu_name", selection, selectionArgs);

        startActivity(new Intent(getActivity(), MainActivity.class));

        database.close();
        cursor.close();
    }

    /**
     * applyDimension multiplies dp by the screen density; for example, 420 dp becomes 840 px at
     * density 2.0. requireNonNull throws if the fragment has no context, so call this only while
     * the fragment is attached.
     */
    public int dpToPx(float dp) {
        Resources r = Objects.requireNonNull(getContext()).getResources();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is recreated with fresh state on a configuration change instead of being
        // kept.
        setRetainInstance(false);
        getArguments().getInt("someInt");
        // Must be set here, before onCreateView, because queryRemote filters rows by this title.
        remoteTitle = getArguments().getString("someTitle");

        getArguments().getString("someFreq");
        getArguments().getString("somePat");
        getArguments().getString("someModel");
        device = getArguments().getString("someDevice");
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        buttons= new ArrayList<>();
        // Only "Projectors" has a layout and button setup here.
        switch (device) {

            case "Projectors":
                rootView = inflater.inflate(R.layout.fragmeny_projector_remote, container, false);
                setupButtons();
                break;
        }
        rootView
                .findViewById(R.id.Delete)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        deleteRemote();
                        Toast.makeText(getActivity(), "Remote Deleted", Toast.LENGTH_LONG)
                                .show();
                    }
                });
        // The adapter gets the same list that the item click handler indexes, so a grid position
        // maps straight to an entry in buttons.
        RemoteEntryAdapter buttonAdapter= new RemoteEntryAdapter(getActivity(),buttons,R.layout.more_button);

        gridView =  rootView.findViewById(R.id.gridview);
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        // Four grid items per row at 140 dp each, a partial row counting as a row. Example: 10
        // extra buttons give 3 rows, 420 dp tall.
        int i=((buttons.size()+3)/4);
        params.height = dpToPx(i * 140);
        gridView.setLayoutParams(params);
        gridView.setAdapter(buttonAdapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                gridView.getItemAtPosition(position);

                RemoteButton remoteButton=buttons.get(position);
                // A new listener is built for each tap, with the tapped grid cell as its view, so
                // grid sends also vibrate and add to the shared send count.
                IrSendClickListener irSendClickListener= new IrSendClickListener(getActivity(),remoteButton.getFrequency(),remoteButton.getPattern(),view);
                irSendClickListener.sendIrWithCounter();

                Log.v("more", ">>>>>>" + remoteButton.getTitle());
            }
        });

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Requests finalization and a garbage collection, both of which the runtime may ignore;
        // onPause and onStart make the same requests.
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }

    @Override
    public void onPause() {
        super.onPause();
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }

    @Override
    public void onStart() {
        super.onStart();
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }
}
