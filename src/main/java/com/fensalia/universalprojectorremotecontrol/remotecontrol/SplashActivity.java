/*
 * At startup it opens and closes the database and records in the "IrC" preferences whether the
 * phone has an IR emitter. It also sets the "Ads" counter once. Then it starts the window
 * background animation and, after one second, opens the main screen and finishes. Any exception in
 * these steps stores false for the IR flag and goes to the main screen at once.
 */
package com.fensalia.universalprojectorremotecontrol.remotecontrol;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.ConsumerIrManager;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Random;

public class SplashActivity extends AppCompatActivity {
    SharedPreferences adsPreferences;

    ConsumerIrManager irManager;

    /**
     * Bounds for the random draw below: (3 - 2) + 1 gives nextInt(2), which returns 0 or 1.
     */
    int minAdValue = 2;
    int maxAdValue = 3;

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        SharedPreferences irSetting = getSharedPreferences("IrC", MODE_PRIVATE);
        // True only after an earlier launch found an emitter. Then detection is skipped, while
        // phones without one are checked again on every launch.
        boolean irChecked = irSetting.getBoolean("nmmber",false);

        try {
            DatabaseManager databaseManager = DatabaseManager.getInstance(SplashActivity.this);
            // Opening once here makes any database setup run before the main screen needs it.
            databaseManager.open();
            databaseManager.close(); // Closing database connection
            adsPreferences = getSharedPreferences("Ads", MODE_PRIVATE);
            // Zero, the default, means the counter has never been set, so it is written only on
            // that first pass.
            int adNumber = adsPreferences.getInt("nmmber",0);
            irManager=(ConsumerIrManager) this.getSystemService(Context.CONSUMER_IR_SERVICE);
            if (!irChecked){
                if (irManager!=null) {
                    // With an emitter the IR flag becomes true and an unset counter becomes 1;
                    // without one the flag is false and the counter becomes 2.
                    if (irManager.hasIrEmitter()) {
                        SharedPreferences irSettingCheck = getSharedPreferences("IrC", MODE_PRIVATE);
                        SharedPreferences.Editor setIrCheck = irSettingCheck.edit();
                        setIrCheck.putBoolean("nmmber", true);
                        setIrCheck.apply();
                        if (adNumber == 0){

                            adsPreferences = getSharedPreferences("Ads", MODE_PRIVATE);
                            SharedPreferences.Editor editor = adsPreferences.edit();
                            editor.putInt("nmmber", 1);
                            editor.apply();

                        }
                    } else {
                        SharedPreferences irSettingCheck = getSharedPreferences("IrC", MODE_PRIVATE);
                        SharedPreferences.Editor setIrCheck = irSettingCheck.edit();
                        setIrCheck.putBoolean("nmmber", false);
                        setIrCheck.apply();
                        int min = minAdValue;
                        int max = maxAdValue;

                        Random r = new Random();
                        int i1 = r.nextInt((max - min) + 1);
                        if (adNumber == 0){

                            adsPreferences = getSharedPreferences("Ads", MODE_PRIVATE);
                            SharedPreferences.Editor editor = adsPreferences.edit();
                            editor.putInt("nmmber", 2);
                            editor.apply();
                        }
                    }
                } else {
                    SharedPreferences irSettingCheck = getSharedPreferences("IrC", MODE_PRIVATE);
                    SharedPreferences.Editor setIrCheck = irSettingCheck.edit();
                    setIrCheck.putBoolean("nmmber", false);
                    setIrCheck.apply();

                    int min = minAdValue;
                    int max = maxAdValue;

                    Random r = new Random();
                    int i1 = r.nextInt((max - min) + 1);
                    if (adNumber == 0){

                        adsPreferences = getSharedPreferences("Ads", MODE_PRIVATE);
                        SharedPreferences.Editor editor = adsPreferences.edit();
                        editor.putInt("nmmber", 2);
                        editor.apply();
                    }
                }
            }

            // If the window background is not an AnimationDrawable, the cast throws and the catch
            // block takes over.
            AnimationDrawable backgroundAnimation = (AnimationDrawable) getWindow().getDecorView().getBackground();
            backgroundAnimation.start();
            Handler h = new Handler();
            // The main screen opens after 1000 ms, and finish removes the splash from the back
            // stack.
            h.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent splashIntent = new Intent(SplashActivity.this,MainActivity.class);
                    startActivity(splashIntent);
                    finish();
                }
            }, 1000);

        } catch (Exception e) {
            // The IR flag is stored as false, so the next launch runs detection again.
            SharedPreferences irSettingCheck = getSharedPreferences("IrC", MODE_PRIVATE);
            SharedPreferences.Editor setIrCheck = irSettingCheck.edit();
            setIrCheck.putBoolean("nmmber", false);
            setIrCheck.apply();
            Intent mainIntent = new Intent(SplashActivity.this,MainActivity.class);
            startActivity(mainIntent);
            finish();

        }
    }
}
