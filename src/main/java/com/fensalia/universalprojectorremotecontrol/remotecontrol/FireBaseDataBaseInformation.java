/*
 * Plain holder for a record of frequency, main_frame and fragment strings. @Keep keeps it through
 * code shrinking, and Firebase Realtime Database mapping ignores any extra keys.
 */
package com.fensalia.universalprojectorremotecontrol.remotecontrol;

import androidx.annotation.Keep;

import com.google.firebase.database.IgnoreExtraProperties;

@Keep
@IgnoreExtraProperties
public class FireBaseDataBaseInformation {

    public String frequency;
    public String main_frame;
    public String fragment;



    public String getFragment() {
        return fragment;
    }

    public String getFrequency() {
        return frequency;
    }

    public String getMain_frame() {
        return main_frame;
    }


}
