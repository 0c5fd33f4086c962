package com.fensalia.universalprojectorremotecontrol.remotecontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;

import com.fensalia.universalprojectorremotecontrol.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class FeedbackTest extends AppTestBase {

    /** The email that a screen's send button hands to the chooser. */
    private static Intent sentEmail(Activity screen, String model) {
        ((EditText) screen.findViewById(R.id.modelNo)).setText(model);
        click(screen.getWindow().getDecorView(), R.id.email);
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    private static <T> T first(android.view.View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = first(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void noIrScreenEmailsTheModelAndItsFirstBackAsksForARating() {
        Activity noIr = open(ProjectorNonIRMessage.class);
        Intent email = sentEmail(noIr, "X-100");
        assertEquals(noIr.getString(R.string.donothaveiremail), email.getData().getSchemeSpecificPart());
        assertEquals(noIr.getString(R.string.email_title), email.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Device Name : " + ProjectorNonIRMessage.getDeviceName() + "\n\nBlu Ray : X-100",
                email.getStringExtra(Intent.EXTRA_TEXT));

        noIr.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        idle();
        AlertDialog rating = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("How do you like our App", shadowOf(rating).getTitle().toString());
        first(rating.getWindow().getDecorView(), RatingBar.class).setRating(2);
        AlertDialog feedback = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("We're Really Sorry", shadowOf(feedback).getTitle().toString());
        first(feedback.getWindow().getDecorView(), EditText.class).setText("Power does nothing");
        feedback.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Power does nothing", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(noIr).getNextStartedActivity());

        noIr.onBackPressed();
        next(noIr, MainActivity.class);
    }

    @Test
    public void modelNameRequestEmailsTheModelNameAndBackOpensTheMenu() {
        Activity request = open(ProvideDeviceProjectorModelName.class);
        Intent email = sentEmail(request, "PJ-7");
        assertEquals(request.getString(R.string.email), email.getData().getSchemeSpecificPart());
        assertEquals("Device Name : " + ProvideDeviceProjectorModelName.getDeviceName() + "\n\nDevice Model : PJ-7",
                email.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("Please Configure Your Email", ShadowToast.getTextOfLatestToast());
        request.onBackPressed();
        next(request, MainActivity.class);
    }

    @Test
    public void ratePromptOffersThreeChoicesAndRateStopsItForGood() {
        Activity menu = open(MainActivity.class);
        AppRater rater = new AppRater(menu);
        rater.maybeShowRateDialog(menu);
        Dialog prompt = ShadowDialog.getLatestDialog();
        withText(prompt.getWindow().getDecorView(), "Need Imporvement").performClick();
        Intent email = shadowOf(menu).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(menu.getString(R.string.email), email.getData().getSchemeSpecificPart());
        assertTrue(!prompt.isShowing());

        rater.maybeShowRateDialog(menu);
        prompt = ShadowDialog.getLatestDialog();
        withText(prompt.getWindow().getDecorView(), "Remind me later").performClick();
        assertTrue(!prompt.isShowing());

        rater.maybeShowRateDialog(menu);
        prompt = ShadowDialog.getLatestDialog();
        withText(prompt.getWindow().getDecorView(), "Rate Us 5 Star!!").performClick();
        assertTrue(menu.getSharedPreferences("apprater", 0).getBoolean("dontshowagain", false));
        assertEquals(Uri.parse(menu.getString(R.string.play_store_url)), shadowOf(menu).getNextStartedActivity().getData());
        assertEquals(3, menu.getSharedPreferences("apprater", 0).getLong("launch_count", 0));

        rater.maybeShowRateDialog(menu);
        assertTrue(ShadowDialog.getLatestDialog() == prompt);
    }
}
