/*
 * Tests the screens and prompts that gather feedback. The no-IR screen and the model-name request
 * each email the typed model through a chooser. The first back on the no-IR screen asks for a
 * rating, and a low rating opens a written-feedback dialog. The rate prompt's three choices send
 * an email, just close, or open the store page and stop later prompts.
 */
package com.fensalia.universalprojectorremotecontrol.remotecontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.fensalia.universalprojectorremotecontrol.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

public class FeedbackTest extends AppTestBase {

    /**
     * Registers an activity that handles ACTION_SENDTO with a mailto scheme, so an email app
     * resolves. Without it the request screen toasts "Please Configure Your Email" and starts
     * nothing, as the second test checks.
     */
    private static void installEmailApp() throws PackageManager.NameNotFoundException {
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName mail = new ComponentName("org.example.mail", "org.example.mail.Compose");
        packages.addActivityIfNotPresent(mail);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SENDTO);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("mailto");
        packages.addIntentFilterForActivity(mail, filter);
    }

    /** The email that a screen's send button hands to the chooser, the one screen it starts. */
    private static Intent sentEmail(Activity screen, String model) throws PackageManager.NameNotFoundException {
        // The email app has to be installed before the click. The chooser carries the email in
        // EXTRA_INTENT, and exactly one activity may be started.
        installEmailApp();
        ((EditText) screen.findViewById(R.id.modelNo)).setText(model);
        click(screen.getWindow().getDecorView(), R.id.email);
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertNull(shadowOf(screen).getNextStartedActivity());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void noIrScreenEmailsTheModelAndItsFirstBackAsksForARating() throws PackageManager.NameNotFoundException {
        Activity noIr = open(ProjectorNonIRMessage.class);
        Intent email = sentEmail(noIr, "X-100");
        // The address is the scheme-specific part of the mailto URI. The body joins the device
        // name and the typed model with a blank line, labelled "Blu Ray" on this screen and
        // "Device Model" on the request screen.
        assertEquals(noIr.getString(R.string.donothaveiremail), email.getData().getSchemeSpecificPart());
        assertEquals(noIr.getString(R.string.email_title), email.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Device Name : " + ProjectorNonIRMessage.getDeviceName() + "\n\nBlu Ray : X-100",
                email.getStringExtra(Intent.EXTRA_TEXT));

        // The first back only toasts; the rating dialog appears after idle.
        noIr.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        idle();
        AlertDialog rating = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("How do you like our App", shadowOf(rating).getTitle().toString());
        // Setting the rating in code fires the bar's change listener without a touch, and a rating
        // of 2 opens the feedback dialog.
        find(rating.getWindow().getDecorView(), RatingBar.class, null).setRating(2);
        AlertDialog feedback = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("We're Really Sorry", shadowOf(feedback).getTitle().toString());
        find(feedback.getWindow().getDecorView(), EditText.class, null).setText("Power does nothing");
        // Sending the feedback toasts the typed text and starts no activity.
        feedback.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Power does nothing", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(noIr).getNextStartedActivity());

        // The second back leaves for MainActivity.
        noIr.onBackPressed();
        next(noIr, MainActivity.class);
    }

    @Test
    public void modelNameRequestEmailsTheModelNameAndBackOpensTheMenu() throws PackageManager.NameNotFoundException {
        Activity request = open(ProvideDeviceProjectorModelName.class);
        // No email app is installed yet at this point.
        click(request.getWindow().getDecorView(), R.id.email);
        assertEquals("Please Configure Your Email", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(request).getNextStartedActivity());

        Intent email = sentEmail(request, "PJ-7");
        assertEquals(request.getString(R.string.email), email.getData().getSchemeSpecificPart());
        assertEquals("Device Name : " + ProvideDeviceProjectorModelName.getDeviceName() + "\n\nDevice Model : PJ-7",
                email.getStringExtra(Intent.EXTRA_TEXT));
        request.onBackPressed();
        next(request, MainActivity.class);
    }

    @Test
    public void ratePromptOffersThreeChoicesAndRateStopsItForGood() throws PackageManager.NameNotFoundException {
        // The email app is installed first, so the improvement choice starts the chooser. One
        // rater is reused for all four prompts.
        installEmailApp();
        Activity menu = open(MainActivity.class);
        AppRater rater = new AppRater(menu);
        rater.maybeShowRateDialog(menu);
        Dialog prompt = ShadowDialog.getLatestDialog();
        // Choices are found by their exact text in the dialog's view tree.
        find(prompt.getWindow().getDecorView(), TextView.class, "Need Imporvement").performClick();
        // The improvement choice emails the address in R.string.email, starts nothing else and
        // closes the prompt.
        Intent email = shadowOf(menu).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(menu.getString(R.string.email), email.getData().getSchemeSpecificPart());
        assertNull(shadowOf(menu).getNextStartedActivity());
        assertTrue(!prompt.isShowing());

        rater.maybeShowRateDialog(menu);
        prompt = ShadowDialog.getLatestDialog();
        // Remind me later only closes the prompt.
        find(prompt.getWindow().getDecorView(), TextView.class, "Remind me later").performClick();
        assertTrue(!prompt.isShowing());

        rater.maybeShowRateDialog(menu);
        prompt = ShadowDialog.getLatestDialog();
        find(prompt.getWindow().getDecorView(), TextView.class, "Rate Us 5 Star!!").performClick();
        // Rating sets dontshowagain and opens the store URL. launch_count is 3 after three
        // prompts, one for each call.
        assertTrue(menu.getSharedPreferences("apprater", 0).getBoolean("dontshowagain", false));
        assertEquals(Uri.parse(menu.getString(R.string.play_store_url)), shadowOf(menu).getNextStartedActivity().getData());
        assertEquals(3, menu.getSharedPreferences("apprater", 0).getLong("launch_count", 0));

        // With dontshowagain set, no new dialog appears, so the latest dialog is still the last
        // prompt.
        rater.maybeShowRateDialog(menu);
        assertTrue(ShadowDialog.getLatestDialog() == prompt);
    }
}
