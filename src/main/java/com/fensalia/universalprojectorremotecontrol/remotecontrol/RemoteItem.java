/*
 * Holds a display name, a class reference and an optional int that RemoteItemAdapter uses as an
 * image resource id.
 */
package com.fensalia.universalprojectorremotecontrol.remotecontrol;

public class RemoteItem {
    private String name;
    /**
     * -1 marks "no value": hasFrequency tests for it, and the two-argument constructor leaves it
     * in place.
     */
    private int frequency=-1;
    private Class activityClass;

    public RemoteItem(String name,Class activityClass){
        this.activityClass=activityClass;
        this.name = name;
    }

    int getFrequency() {
        return frequency;
    }

    public String getName(){
        return name;
    }

    boolean hasFrequency(){
        return this.frequency!=-1;
    }


    public RemoteItem(String name, int frequency,Class activityClass) {
        this.name = name;
        this.frequency = frequency;
        this.activityClass=activityClass;
    }

    public Class getActivityClass() {
        return activityClass;
    }
}
