/*
 * Holds one remote button's title, frequency and pattern as fixed values. The id starts at -1, and
 * isAssigned reports true only for any other id.
 */
package com.fensalia.universalprojectorremotecontrol.remotecontrol;

import android.app.Activity;

class RemoteButton {
    private int id = -1;
    private String title;
    private int frequency;
    private String pattern;

    RemoteButton(Activity activity, String title, String remoteTitle, int frequency,
                 String pattern) {
        this.title = title;
        this.frequency = frequency;
        this.pattern = pattern;
    }

    int getId() {
        return id;
    }

    String getTitle() {
        return title;
    }

    int getFrequency() {
        return frequency;
    }

    String getPattern() {
        return pattern;
    }

    boolean isAssigned() {
        return id != -1;
    }
}
