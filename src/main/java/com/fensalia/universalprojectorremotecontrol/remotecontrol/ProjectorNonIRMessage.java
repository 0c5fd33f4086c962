/*
 * Lets the user email the model number of their projector, together with this phone's name. The
 * email button builds a mailto message with the device name and the typed model. Back is two-step:
 * the first press shows a toast and a rating dialog and opens a 20-second window, and a second
 * press within it leaves for the main screen.
 */
package com.fensalia.universalprojectorremotecontrol.remotecontrol;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.fensalia.universalprojectorremotecontrol.R;

import rating.AppRatingBuilder;
import rating.RatingCallback;

public class ProjectorNonIRMessage extends AppCompatActivity {

    Intent exitIntent;
    /**
     * Open back-press window; set on the first press and reset by a delayed runnable.
     */
    boolean doubleBackToExitPressedOnce = false;

    /**
     * Uppercases the first letter after each whitespace run, and the rest is copied as is.
     * Non-letters keep the flag set, so "3d tv" becomes "3D Tv". Null or empty input is returned
     * unchanged.
     */
    private static String capitalizeWords(String s){
        if(TextUtils.isEmpty(s)) return s;
        char[] chars = s.toCharArray();
        StringBuilder phrase = new StringBuilder();
        boolean next = true;
        for(char c : chars) {
            if(next && Character.isLetter(c)) {
                c = Character.toUpperCase(c);
                next = false;
            } else if(Character.isWhitespace(c)) {
                next = true;
            }
            phrase.append(c);
        }
        return phrase.toString();
    }

    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // The check is case-sensitive, so a model that already begins with the manufacturer is
        // used alone. Manufacturer "acme" with model "acme X1" gives "Acme X1", and with model
        // "X1" it gives "Acme X1" as well. In the second case the model is not title-cased.
        if(model.startsWith(manufacturer)) {
            return capitalizeWords(model);
        } else {
            return capitalizeWords(manufacturer) + " " + model;
        }
    }
    public void showAppRatingDialog(){

        AppRatingBuilder appRatingBuilder = AppRatingBuilder.with(ProjectorNonIRMessage.this);
        // Install days 0 and launch times 0 add no wait before the dialog may appear. show() is
        // called before the callback and the text setters below run.
        appRatingBuilder.setInstallDays(0)
                .setLaunchTimes(0)
                .setRemindInterval(2);
        appRatingBuilder.setDebug(true);
        appRatingBuilder.show();
        appRatingBuilder.setCallback(new RatingCallback() {
            @Override
            public void onFeedback(String feedback) {
                // Feedback text from the rating dialog is echoed back as a short toast.
                Toast.makeText(ProjectorNonIRMessage.this, feedback, Toast.LENGTH_SHORT).show();
            }
        });
        AppRatingBuilder.with(this)
                .setRatingTitle("How do you like our App")
                .setLaterText("LATER_TEXT")
                .setNeverText("NEVER_TEXT")
                .setRatingCancelable(false);

        AppRatingBuilder.with(this)
                .setThanksTitle("Thanks You!")
                .setThanksMessage("Do you like to post the review.")
                .setPositiveText("Sure")
                .setNegativeText("No Thanks!")
                .setThanksCancelable(false);

        AppRatingBuilder.with(this)
                .setFeedbackTitle("We're Really Sorry")
                .setFeedbackMessage("Could You tell us what problem did you face. It will Help us improve.")
                .setSubmitText("Submit")
                .setFeedbackNegativeText("No Thanks!")
                .setFeedbackCancelable(false);



    }
    /**
     * The chooser opens when some app can handle the email; otherwise a toast says none is set up.
     */
    public void sendEmail(String subject, Context c) {
        // The subject argument goes into the body text. The subject line always comes from the
        // email_title resource.
        Intent sendIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                "mailto",c.getString(R.string.email), null));
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, c.getString(R.string.email_title));
        sendIntent.putExtra(Intent.EXTRA_TEXT, subject);
        if (sendIntent.resolveActivity(c.getPackageManager()) != null) {
            c.startActivity(Intent.createChooser(sendIntent, "Send email..."));
        }else {
            Toast.makeText(c, "You do not have any Email Configured", Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    public void onBackPressed() {
        // A second press inside the window leaves this screen and opens the main screen.
        if (doubleBackToExitPressedOnce) {

            super.onBackPressed();
            exitIntent = new Intent(ProjectorNonIRMessage.this,MainActivity.class );
            startActivity(exitIntent);
            return;
        }
        this.doubleBackToExitPressedOnce = true;

        Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
        showAppRatingDialog();
        // Closes the window after 20000 ms, so a later press starts the two-step sequence again.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                doubleBackToExitPressedOnce=false;
            }
        },20000);

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.irblaster_activity);
        Log.v(">>>",">>>nonir");
        findViewById(R.id.email).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText editText = findViewById(R.id.modelNo);
                String modelNo = editText.getText().toString();


                Intent sendIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                        "mailto",getString(R.string.donothaveiremail), null));
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.email_title));
                // Example body: "Device Name : Acme X1", a blank line, then "Blu Ray : " and the
                // typed text. An empty field still sends.
                sendIntent.putExtra(Intent.EXTRA_TEXT, "Device Name : "+getDeviceName()+"\n\n"+"Blu Ray : "+modelNo);
                // The chooser opens only when some app resolves the mailto intent; otherwise a
                // toast is shown.
                if (sendIntent.resolveActivity(getPackageManager()) != null) {
                    startActivity(Intent.createChooser(sendIntent, "Send email..."));
                }else {
                    Toast.makeText(ProjectorNonIRMessage.this, "You do not have any Email Configured", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }
    @Override
    protected void onStart() {
        super.onStart();
    }
}
