/*
 * Shows a "Preparing Your Remote..." progress dialog for four seconds, then starts
 * ProjectorSettingUp unless this screen is already finishing.
 */
package com.fensalia.universalprojectorremotecontrol.remotecontrol;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;

import androidx.appcompat.app.AppCompatActivity;

import com.fensalia.universalprojectorremotecontrol.R;

public class SettingUpProjector  extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        final ProgressDialog progressDialog;
        progressDialog = ProgressDialog.show(this,
                "",
                "Preparing Your Remote...",
                true);
        CountDownTimer counter;
        // The total time and the tick interval are both 4000 ms, so onFinish fires about four
        // seconds after start.
        counter = new CountDownTimer(4000, 4000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                progressDialog.dismiss();
                // If the user has already left, the next screen is not started; the dialog is
                // dismissed in both cases.
                if(!isFinishing()){
                    Intent nextIntent = new Intent(SettingUpProjector.this,ProjectorSettingUp.class);
                    startActivity(nextIntent);
                }
            }
        };
        counter.start();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
