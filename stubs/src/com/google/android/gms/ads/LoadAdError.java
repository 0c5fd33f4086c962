/*
 * Stand-in for the ad service, which is not rebuilt here: it loads no ad.
 */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(String message) {
        super(message);
    }
}
