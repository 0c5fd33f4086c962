/*
 * Sends one infrared code given as a comma-separated list of integers: spaces are removed, the
 * string is split on commas and parsed into the pattern, and ConsumerIrManager.transmit sends it
 * at the stored frequency. Each send first vibrates when the "checkbox" entry of the "Vibration"
 * preferences is true, which is the default. onClick uses sendIrWithCounter, which also counts
 * sends in FragLoadingTempletedActivity and requests an ad there; sendIr shows the status views
 * after a successful send. Without an emitter, or on an exception inside the try, both open the
 * ProjectorNonIRMessage activity.
 */
package com.fensalia.universalprojectorremotecontrol.remotecontrol;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.ConsumerIrManager;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.View;
import android.widget.Toast;

import com.fensalia.universalprojectorremotecontrol.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class IrSendClickListener implements View.OnClickListener {

    private int frequency;
    /**
     * Rebuilt from code on every send, so it always matches the string given to the constructor.
     */
    private int[] pattern;
    private String code;
    private Activity activity;
    private View view;
    /**
     * Looked up again at each send, not in the constructor.
     */
    private ConsumerIrManager mCIR;

    /**
     * view is searched for the R.id.working and R.id.notworking status views; if they are absent,
     * the lookups inside the try fail and the catch opens the fallback screen.
     */
    IrSendClickListener(Activity activity, int frequency, String code, View view) {
        this.activity = activity;
        this.frequency = frequency;
        this.code = code;
        this.view = view;
    }

    private void startNonIrMessage() {
        Intent nonIR = new Intent(activity, ProjectorNonIRMessage.class);
        activity.startActivity(nonIR);
    }

    public void sendIr() {
        boolean vibrate;
        Vibrator vibrator = null;
        vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        SharedPreferences sharedPref = activity.getSharedPreferences("Vibration", Context.MODE_PRIVATE);
        vibrate = sharedPref.getBoolean("checkbox", true);
        if (vibrate) {
            if (vibrator != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // VibrationEffect exists only from Android O; older versions use the
                    // millisecond overload. This path vibrates for 100 ms and, unlike
                    // sendIrWithCounter, does not check hasVibrator.
                    vibrator.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE));
                } else {
                    vibrator.vibrate(100);
                }
            }
        }

        String text = code;
        text = text.replace(" ", "");
        // Example: "100, 200,300" becomes "100,200,300" and then the pattern {100, 200, 300}.
        // Parsing sits outside the try, so a non-number in the code throws NumberFormatException
        // to the caller instead of opening the fallback screen.
        List<String> myList = new ArrayList<>(Arrays.asList(text.split(",")));
        pattern = new int[myList.size()];
        for (int i = 0; i < myList.size(); i++) {
            int value = Integer.parseInt(myList.get(i));
            pattern[i] = value;
        }
        try {
            mCIR = (ConsumerIrManager) activity.getSystemService(Context.CONSUMER_IR_SERVICE);
            if (mCIR == null) {

                Toast.makeText(activity, "IR Not Supported",
                        Toast.LENGTH_SHORT).show();
                view.findViewById(R.id.working).setVisibility(View.GONE);
                view.findViewById(R.id.notworking).setVisibility(View.GONE);
                startNonIrMessage();
            } else if (!mCIR.hasIrEmitter()) {
                Toast.makeText(activity, "IR Not Supported",
                        Toast.LENGTH_SHORT).show();
                view.findViewById(R.id.working).setVisibility(View.GONE);
                view.findViewById(R.id.notworking).setVisibility(View.GONE);
                startNonIrMessage();
            } else {
                mCIR.transmit(frequency, pattern);
                // Only a code that went out shows the status views.
                view.findViewById(R.id.working).setVisibility(View.VISIBLE);
                view.findViewById(R.id.notworking).setVisibility(View.VISIBLE);
            }
        } catch (Exception exception) {
            // Any exception from the service lookup, the transmit or the view updates lands here
            // and opens the fallback screen without a toast.
            startNonIrMessage();
        }
    }

    void sendIrWithCounter() {
        // The counter is a static field shared by every listener, so sends from all buttons add
        // up; the ad is requested only on the call where the total equals 5.
        FragLoadingTempletedActivity.sendCount = FragLoadingTempletedActivity.sendCount + 1;
        if(FragLoadingTempletedActivity.sendCount == 5){
            FragLoadingTempletedActivity.adManager.showAd(activity);
        }
        boolean vibrate;
        Vibrator vibrator = null;
        vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        mCIR = (ConsumerIrManager) activity.getSystemService(Context.CONSUMER_IR_SERVICE);
        SharedPreferences sharedPref = activity.getSharedPreferences("Vibration", Context.MODE_PRIVATE);
        vibrate = sharedPref.getBoolean("checkbox", true);
        if (vibrate) {
            if (vibrator != null && vibrator.hasVibrator()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    vibrator.vibrate(VibrationEffect.createOneShot(20, VibrationEffect.DEFAULT_AMPLITUDE));
                } else {
                    vibrator.vibrate(20);
                }
            }
        }

        String text = code;
        text = text.replace(" ", "");
        List<String> myList = new ArrayList<>(Arrays.asList(text.split(",")));
        pattern = new int[myList.size()];
        for (int i = 0; i < myList.size(); i++) {
            int value = Integer.parseInt(myList.get(i));
            pattern[i] = value;
        }
        try {
            if (mCIR == null || !mCIR.hasIrEmitter()) {

                Toast.makeText(activity, "IR Not Supported",
                        Toast.LENGTH_SHORT).show();
                view.findViewById(R.id.working).setVisibility(View.GONE);
                view.findViewById(R.id.notworking).setVisibility(View.GONE);
                startNonIrMessage();
            } else {
                mCIR.transmit(frequency, pattern);
            }
        } catch (Exception exception) {
            startNonIrMessage();
        }
    }

    @Override
    public void onClick(View v) {
        sendIrWithCounter();
    }
}
