package com.fensalia.universalprojectorremotecontrol.remotecontrol;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.fensalia.universalprojectorremotecontrol.R;

/**
 * How to set up a projector remote, step by step.
 */
public class ProcesstoUseProjector extends AppCompatActivity {

    @Override
    public void onBackPressed() {
        // MainActivity finished itself when it opened this screen, so back opens it again.
        super.onBackPressed();
        startActivity(new Intent(ProcesstoUseProjector.this, MainActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_process_to_use);
    }
}
