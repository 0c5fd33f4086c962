/*
 * Same record shape as FireBaseDataBaseInformation, but frequency is an int, so a numeric
 * frequency maps directly. Firebase mapping ignores any extra keys.
 */
package com.fensalia.universalprojectorremotecontrol.remotecontrol;

import androidx.annotation.Keep;

import com.google.firebase.database.IgnoreExtraProperties;

@Keep
@IgnoreExtraProperties
public class FireBaseDataBaseInformationInt {

    public int frequency;
    public String main_frame;
    public String fragment;



    public String getFragment() {
        return fragment;
    }

    public int getFrequency() {
        return frequency;
    }

    public String getMain_frame() {
        return main_frame;
    }


}
