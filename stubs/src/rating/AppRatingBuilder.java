/*
 * Small replacement for the rating-dialog library that ProjectorNonIRMessage uses, which no
 * registry serves: a star rating dialog, then a thanks dialog for a high rating or a feedback
 * dialog for a low one. Written from that screen's calls.
 */
package rating;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import java.util.Map;
import java.util.WeakHashMap;

public class AppRatingBuilder {
    private static final Map<Context, AppRatingBuilder> builders = new WeakHashMap<>();
    private static final float HIGH_RATING = 4;
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    private final Context context;
    private int installDays;
    private int launchTimes;
    private int remindInterval;
    private boolean debug;
    private RatingCallback callback;
    private String ratingTitle = "Rate this app";
    private String laterText = "Later";
    private String neverText = "Never";
    private boolean ratingCancelable = true;
    private String thanksTitle = "Thank you!";
    private String thanksMessage = "";
    private String positiveText = "Rate";
    private String negativeText = "No";
    private boolean thanksCancelable = true;
    private String feedbackTitle = "Feedback";
    private String feedbackMessage = "";
    private String submitText = "Submit";
    private String feedbackNegativeText = "Cancel";
    private boolean feedbackCancelable = true;

    private AppRatingBuilder(Context context) {
        this.context = context;
    }

    /** The one builder of this context, so that each with(context) call sets up the same dialog. */
    public static AppRatingBuilder with(Context context) {
        AppRatingBuilder builder = builders.get(context);
        if (builder == null) {
            builder = new AppRatingBuilder(context);
            builders.put(context, builder);
        }
        return builder;
    }

    public AppRatingBuilder setInstallDays(int installDays) {
        this.installDays = installDays;
        return this;
    }

    public AppRatingBuilder setLaunchTimes(int launchTimes) {
        this.launchTimes = launchTimes;
        return this;
    }

    public AppRatingBuilder setRemindInterval(int remindInterval) {
        this.remindInterval = remindInterval;
        return this;
    }

    public AppRatingBuilder setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public AppRatingBuilder setCallback(RatingCallback callback) {
        this.callback = callback;
        return this;
    }

    public AppRatingBuilder setRatingTitle(String ratingTitle) {
        this.ratingTitle = ratingTitle;
        return this;
    }

    public AppRatingBuilder setLaterText(String laterText) {
        this.laterText = laterText;
        return this;
    }

    public AppRatingBuilder setNeverText(String neverText) {
        this.neverText = neverText;
        return this;
    }

    public AppRatingBuilder setRatingCancelable(boolean ratingCancelable) {
        this.ratingCancelable = ratingCancelable;
        return this;
    }

    public AppRatingBuilder setThanksTitle(String thanksTitle) {
        this.thanksTitle = thanksTitle;
        return this;
    }

    public AppRatingBuilder setThanksMessage(String thanksMessage) {
        this.thanksMessage = thanksMessage;
        return this;
    }

    public AppRatingBuilder setPositiveText(String positiveText) {
        this.positiveText = positiveText;
        return this;
    }

    public AppRatingBuilder setNegativeText(String negativeText) {
        this.negativeText = negativeText;
        return this;
    }

    public AppRatingBuilder setThanksCancelable(boolean thanksCancelable) {
        this.thanksCancelable = thanksCancelable;
        return this;
    }

    public AppRatingBuilder setFeedbackTitle(String feedbackTitle) {
        this.feedbackTitle = feedbackTitle;
        return this;
    }

    public AppRatingBuilder setFeedbackMessage(String feedbackMessage) {
        this.feedbackMessage = feedbackMessage;
        return this;
    }

    public AppRatingBuilder setSubmitText(String submitText) {
        this.submitText = submitText;
        return this;
    }

    public AppRatingBuilder setFeedbackNegativeText(String feedbackNegativeText) {
        this.feedbackNegativeText = feedbackNegativeText;
        return this;
    }

    public AppRatingBuilder setFeedbackCancelable(boolean feedbackCancelable) {
        this.feedbackCancelable = feedbackCancelable;
        return this;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences("app_rating", Context.MODE_PRIVATE);
    }

    /**
     * Counts a launch and, in debug or once the install days, launch times and any remind
     * interval have passed and "never" was not chosen, shows the rating dialog. It is shown from
     * the main thread's queue, so the setters called after show() still shape it.
     */
    public void show() {
        SharedPreferences prefs = prefs();
        long now = System.currentTimeMillis();
        long installTime = prefs.getLong("install_time", now);
        int launches = prefs.getInt("launches", 0) + 1;
        prefs.edit().putLong("install_time", installTime).putInt("launches", launches).apply();
        boolean due = !prefs.getBoolean("never", false)
                && now >= installTime + installDays * DAY_MILLIS
                && launches >= launchTimes
                && now >= prefs.getLong("later_time", 0) + remindInterval * DAY_MILLIS;
        if (debug || due) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    showRatingDialog();
                }
            });
        }
    }

    private void showRatingDialog() {
        LinearLayout layout = new LinearLayout(context);
        final RatingBar ratingBar = new RatingBar(context);
        ratingBar.setNumStars(5);
        ratingBar.setStepSize(1);
        layout.addView(ratingBar, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(ratingTitle)
                .setView(layout)
                .setNegativeButton(laterText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        prefs().edit().putLong("later_time", System.currentTimeMillis()).apply();
                    }
                })
                .setNeutralButton(neverText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        prefs().edit().putBoolean("never", true).apply();
                    }
                })
                .setCancelable(ratingCancelable)
                .create();
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar bar, float rating, boolean fromUser) {
                dialog.dismiss();
                if (rating >= HIGH_RATING) {
                    showThanksDialog();
                } else {
                    showFeedbackDialog();
                }
            }
        });
        dialog.show();
    }

    private void showThanksDialog() {
        new AlertDialog.Builder(context)
                .setTitle(thanksTitle)
                .setMessage(thanksMessage)
                .setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        context.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + context.getPackageName())));
                    }
                })
                .setNegativeButton(negativeText, null)
                .setCancelable(thanksCancelable)
                .show();
    }

    private void showFeedbackDialog() {
        final EditText feedbackText = new EditText(context);
        new AlertDialog.Builder(context)
                .setTitle(feedbackTitle)
                .setMessage(feedbackMessage)
                .setView(feedbackText)
                .setPositiveButton(submitText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callback != null) {
                            callback.onFeedback(feedbackText.getText().toString());
                        }
                    }
                })
                .setNegativeButton(feedbackNegativeText, null)
                .setCancelable(feedbackCancelable)
                .show();
    }
}
