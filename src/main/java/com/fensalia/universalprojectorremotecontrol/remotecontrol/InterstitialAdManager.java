package com.fensalia.universalprojectorremotecontrol.remotecontrol;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.fensalia.universalprojectorremotecontrol.R;

/**
 * Loads one interstitial and, after it is dismissed, starts nextIntent on the stored context when
 * there is one.
 */
public class InterstitialAdManager extends Intent {
    private InterstitialAd interstitialAd;
    private Intent nextIntent;
    private Context context;

    /**
     * Only the context is kept; the activity argument is ignored.
     */
    public InterstitialAdManager(Context context,Activity activity){
        this.context = context;
    }
    // Function to load an interstitial ad
    public void loadAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(context, context.getString(R.string.google_Interstitial_id),
                adRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd ad) {
                        // The interstitialAd reference will be null until
                        // an ad is loaded.
                        interstitialAd = ad;
                        Log.v(">>>>gads", "onAdLoaded");
                        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when fullscreen content is dismissed.
                                interstitialAd = null;
                                // Without a next screen the user stays on the one that showed the
                                // ad, so neither the start nor its progress dialog runs.
                                if (nextIntent != null) {
                                    context.startActivity(nextIntent);
                                    ProgressDialog.show(context,
                                            "",
                                            "Setting Up Your Remote...",
                                            true);
                                }
                                Log.d("TAG", "The ad was dismissed.");
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when fullscreen content failed to show.
                                interstitialAd = null;
                                Log.d("TAG", "The ad failed to show.");
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when fullscreen content is shown.
                                Log.d("TAG", "The ad was shown.");
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        Log.v(">>>>gads",loadAdError.getMessage());
                        interstitialAd = null;
                    }
                });
    }
    /**
     * Does nothing except log while no ad is loaded, and each ad can be shown only once, since the
     * reference is cleared after dismissal or a failed show.
     */
    public void showAd(Activity activity){
        if(interstitialAd != null) {
            interstitialAd.show(activity);
            Log.v(">>>>","Adshown");
        }
        else {
            Log.v(">>>>","Adnotshown");
        }
    }
}
