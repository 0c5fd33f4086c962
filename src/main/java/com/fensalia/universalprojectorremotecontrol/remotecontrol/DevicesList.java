/*
 * Shows a searchable list of projector names taken from a string array resource and opens the
 * power-button screen for the tapped name. onCreate gets the brand from the launching intent's
 * extras or from the saved state bundle. It then reads a boolean from the "IrC" preferences, fills
 * projectorNames and calls setupList. setupList binds the list to a PrefixFilterAdapter and feeds
 * the search box text into that adapter's filter. onSaveInstanceState stores the brand under
 * "STRING_I_NEED", so a recreated activity keeps it.
 */
package com.fensalia.universalprojectorremotecontrol.remotecontrol;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fensalia.universalprojectorremotecontrol.R;

import java.util.ArrayList;
import java.util.Arrays;

public class DevicesList extends AppCompatActivity {
    /**
     * Created in setupList, and both listeners read it, so setupList must run before any typing or
     * tapping.
     */
    PrefixFilterAdapter adapter;
    ArrayList<String> projectorNames;
    Boolean itemClicked;
    Boolean savedRemotesFlag;
    String brand = "";

    /**
     * Needs projectorNames to be filled first, which is why onCreate builds the list before
     * calling this.
     */
    private void setupList() {
        adapter = new PrefixFilterAdapter(this, projectorNames,
                R.layout.item_remotelist);
        ListView lv = findViewById(R.id.list_product);
        EditText prefix = findViewById(R.id.etSearch);
        lv.setAdapter(adapter);
        prefix.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // When user changed the Text
                adapter.getFilter().filter(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View arg1, int position,
                                    long arg3) {
                itemClicked = true;
                // The name comes from the tapped row's own view rather than from projectorNames by
                // position, so it matches what is on screen even while a filter hides rows.
                TextView textView = arg1.findViewById(R.id.txt_pdt_name);
                String name = textView.getText().toString();
                // Both branches send the same extras to LocalDBPowerActivity. That activity reads
                // "STRING_I_NEED" as its brandName, so the tapped name becomes its brand and this
                // activity's brand becomes its deviceName.
                if (savedRemotesFlag) {
                    Intent launchIntent = new Intent(DevicesList.this,
                            LocalDBPowerActivity.class);
                    launchIntent.putExtra("STRING_I_NEED", name);
                    launchIntent.putExtra("STRING_I_NEED_FOR_DEVICES", brand);
                    startActivity(launchIntent);
                } else {
                    Intent launchIntent = new Intent(DevicesList.this,
                            LocalDBPowerActivity.class);
                    launchIntent.putExtra("STRING_I_NEED", name);
                    launchIntent.putExtra("STRING_I_NEED_FOR_DEVICES", brand);
                    startActivity(launchIntent);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, a new MainActivity is started, because MainActivity
        // finishes itself when it opens this screen.
        super.onBackPressed();
        Intent launchIntent = new Intent(DevicesList.this,
                MainActivity.class);
        startActivity(launchIntent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("STRING_I_NEED", brand);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_remotelist);
        // A fresh launch reads the extras. With no extras at all the brand is "", but with extras
        // lacking the key it is null. A recreation reads the value written by onSaveInstanceState
        // instead.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if (extras == null) {
                brand = "";
            } else {
                brand = extras.getString("STRING_I_NEED");
            }
        } else {
            brand = (String) savedInstanceState.getSerializable("STRING_I_NEED");
        }

        SharedPreferences preferences = getSharedPreferences("IrC", MODE_PRIVATE);
        // Defaults to false when the key is absent.
        savedRemotesFlag = preferences.getBoolean("nmmber", false);
        String[] names = getResources().getStringArray(R.array.projector_array);

        projectorNames = new ArrayList<>(Arrays.asList(names));
        setupList();
    }
}
