package com.fensalia.universalprojectorremotecontrol.remotecontrol;

import android.app.Activity;

/**
 * id starts at -1, meaning unassigned. The constructor does not change it.
 */
class RemoteButton {
    private int id = -1;
    private String title;
    private int size;
    private String pattern;

    RemoteButton(Activity activity, String ButtonTitle, String ButtonId, int ButtonSize,
                 String ButtonPattern) {
        this.title = ButtonTitle;
        this.size = ButtonSize;
        this.pattern = ButtonPattern;
    }

    int getId() {
        return id;
    }

    String getTitle() {
        return title;
    }

    int getSize() {
        return size;
    }

    String getPattern() {
        return pattern;
    }

    /**
     * True only when id differs from the -1 marker.
     */
    boolean isAssigned() {
        return id != -1;
    }
}
