package com.fensalia.universalprojectorremotecontrol.remotecontrol;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.fensalia.universalprojectorremotecontrol.R;

/**
 * What the app keeps on the phone and what it sends.
 */
public class ProjectorPrivacyPolicy extends AppCompatActivity {

    @Override
    public void onBackPressed() {
        // MainActivity finished itself when it opened this screen, so back opens it again.
        super.onBackPressed();
        startActivity(new Intent(ProjectorPrivacyPolicy.this, MainActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
    }
}
