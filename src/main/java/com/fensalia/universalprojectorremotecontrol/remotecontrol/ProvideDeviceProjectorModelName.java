/*
 * Lets the user email the model name of their device, together with this phone's name, to the
 * address in the email resource. Back always opens the main screen.
 */
package com.fensalia.universalprojectorremotecontrol.remotecontrol;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.fensalia.universalprojectorremotecontrol.R;

public class ProvideDeviceProjectorModelName extends AppCompatActivity {

    /**
     * Title-cases words: "acme x1" becomes "Acme X1". Null or empty input comes back unchanged.
     */
    private static String capitalizeWords(String s) {
        if (TextUtils.isEmpty(s)) return s;
        char[] chars = s.toCharArray();
        StringBuilder phrase = new StringBuilder();
        boolean next = true;
        for (char c : chars) {
            if (next && Character.isLetter(c)) {
                c = Character.toUpperCase(c);
                next = false;
            } else if (Character.isWhitespace(c)) {
                next = true;
            }
            phrase.append(c);
        }
        return phrase.toString();
    }

    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // If the model already starts with the manufacturer (case-sensitive), the manufacturer is
        // not repeated. Otherwise the title-cased manufacturer is joined to the unchanged model
        // with a space.
        if (model.startsWith(manufacturer)) {
            return capitalizeWords(model);
        } else {
            return capitalizeWords(manufacturer) + " " + model;
        }
    }
    /**
     * super is not called, so back only starts the main screen on top and leaves this activity in
     * the stack.
     */
    @Override
    public void onBackPressed() {
        Intent exit = new Intent(ProvideDeviceProjectorModelName.this,MainActivity.class);

        startActivity(exit);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_device_model_name);


        findViewById(R.id.email).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText editText = findViewById(R.id.modelNo);
                String modelNo = editText.getText().toString();


                Intent sendIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                        "mailto",getString(R.string.email), null));

                sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.email_title));
                // Example body: "Device Name : Acme X1", a blank line, then "Device Model : " and
                // the typed text. An empty field still sends.
                sendIntent.putExtra(Intent.EXTRA_TEXT, "Device Name : "+getDeviceName()+"\n\n"+"Device Model : "+modelNo);
                // The chooser is shown only when an email handler resolves.
                if (sendIntent.resolveActivity(getPackageManager()) != null) {
                    startActivity(Intent.createChooser(sendIntent, "Send email..."));
                }else {
                    Toast.makeText(ProvideDeviceProjectorModelName.this, "Please Configure Your Email", Toast.LENGTH_SHORT).show();
                }

            }
        });


    }
}
