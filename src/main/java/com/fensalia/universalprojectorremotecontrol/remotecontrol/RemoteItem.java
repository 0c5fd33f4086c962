/*
 * Holds a display name, a class reference and an optional int that RemoteItemAdapter uses as an
 * image resource id.
 */
package com.fensalia.universalprojectorremotecontrol.remotecontrol;

public class RemoteItem {
    private String name;
    /**
     * -1 marks "no value": hasIconResource tests for it, and the two-argument constructor leaves it
     * in place.
     */
    private int iconResource=-1;
    private Class activityClass;

    public RemoteItem(String name,Class activityClass){
        this.activityClass=activityClass;
        this.name = name;
    }

    int getIconResource() {
        return iconResource;
    }

    public String getName(){
        return name;
    }

    boolean hasIconResource(){
        return this.iconResource!=-1;
    }


    public RemoteItem(String name, int iconResource,Class activityClass) {
        this.name = name;
        this.iconResource = iconResource;
        this.activityClass=activityClass;
    }

    public Class getActivityClass() {
        return activityClass;
    }
}
