/*
 * On creation it immediately starts FragLoadingTempletedActivity with "STRING_I_NEED" set to "0".
 * It shows no layout and does not finish itself, so it stays in the back stack.
 */
package com.fensalia.universalprojectorremotecontrol.remotecontrol;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class ProjectorSettingUp  extends AppCompatActivity {


    Intent nextIntent;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        nextIntent = new Intent(ProjectorSettingUp.this,FragLoadingTempletedActivity.class);
        nextIntent.putExtra("STRING_I_NEED", "0");
        startActivity(nextIntent);
    }


    @Override
    public void onResume() {
        super.onResume();
    }
}
