/*
 * Tests the screen that offers a brand's candidate codes, fetched over the network, as one pager
 * page per model. Each page can send Power to try a code, mark the model working or not working.
 * Working saves the model and its buttons in the local database and goes on to the setting-up
 * screen. Not working moves to the next page, and after the last page the screen asks for the
 * model name, as it does when a brand has no candidates. Also covered: recreation, leaving before
 * the codes arrive, no network, and the four-second preparation that ends on the remote's tab
 * zero.
 */
package com.fensalia.universalprojectorremotecontrol.remotecontrol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import com.fensalia.universalprojectorremotecontrol.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;

public class CloudPowerCodesTest extends AppTestBase {

    private static Activity openCloudCodes(String brand) {
        // Idling after setup lets the fetched candidates arrive and the pages be built before the
        // test reads them.
        Activity codes = cloudCodes(brand).setup().get();
        idle();
        return codes;
    }

    private static ActivityController<ProjectorActivityFragment> cloudCodes(String brand) {
        // Both extras are passed: STRING_I_NEED names the brand, STRING_I_NEED_FOR_DEVICES the
        // device.
        return Robolectric.buildActivity(ProjectorActivityFragment.class, new Intent()
                .putExtra("STRING_I_NEED", brand).putExtra("STRING_I_NEED_FOR_DEVICES", "Projectors"));
    }

    private static void networkOff() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how these tests take the device offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
    }

    @Test
    public void cloudCandidatesBecomePagesThatSendAndWorkingCopiesTheModelsButtons() {
        Activity codes = openCloudCodes("Epson");
        // Epson comes back with two candidate models, titled in order.
        assertEquals(2, pages(codes).getCount());
        assertEquals("Model 1", pages(codes).getPageTitle(0));
        assertEquals("Model 2", pages(codes).getPageTitle(1));

        // Model 2's frequency is stored as a number, and its pattern has a double space (as has
        // Volume_Down's); the pattern goes out in microseconds.
        click(page(codes, 1), R.id.power);
        // The shadow is reset before each test, so index 0 is the only transmission so far.
        assertEquals(38000, sent().get(0).frequency);
        assertArrayEquals(new int[]{8892, 4446, 546, 1664, 546, 546, 546, 1664, 546, 546, 546, 39520},
                sent().get(0).pattern);

        // Working on page 0 saves Model 1 and nothing from Model 2.
        click(page(codes, 0), R.id.working);
        // One menu entry and five remote rows in the candidate's button order. The frequency is
        // kept as the text "38000", and Power's pattern is kept as a ", "-separated string, not
        // the converted array.
        assertEquals(Arrays.asList("Model 1"), column("fragment_menu_name", "remote_fragment", null));
        assertEquals(Arrays.asList("Power", "OK", "Volume_Up", "Volume_Down", "Menu"),
                column("remote", "button_fragment", "fragment = ? AND brand = ?", "Model 1", "Epson"));
        assertEquals(Arrays.asList("38000"), column("remote", "frequency", "button_fragment = 'Volume_Up'"));
        assertEquals(Arrays.asList("8892, 4446, 546, 546, 546, 1664, 546, 546, 546, 1664, 546, 39520"),
                column("remote", "main_frame", "button_fragment = 'Power'"));
        // After saving, the screen must start SettingUpProjector.
        next(codes, SettingUpProjector.class);
    }

    @Test
    public void workingOnASavedModelOnlyReplacesItsEntry() {
        // Model 1 is already saved with one Power row holding 1,2, and Model 3 is saved after it.
        saveRemote("Model 1", "Power", "1,2");
        saveRemote("Model 3");
        Activity codes = openCloudCodes("Epson");
        click(page(codes, 0), R.id.working);
        // Model 1's entry now comes after Model 3, so it was written again. Its remote rows still
        // hold only 1,2 and none of the candidate's five buttons. Newest first, Model 1 is then
        // tab "0".
        assertEquals(Arrays.asList("Model 3", "Model 1"), column("fragment_menu_name", "remote_fragment", null));
        assertEquals(Arrays.asList("1,2"), column("remote", "main_frame", "fragment = 'Model 1'"));
        assertEquals("0", next(codes, SettingUpProjector.class).getStringExtra("STRING_I_NEED"));
    }

    @Test
    public void notWorkingPagesOnAndTheLastPageAsksForTheModelName() {
        Activity codes = openCloudCodes("Epson");
        click(page(codes, 0), R.id.notworking);
        // Not working on page 0 moves the pager to page 1.
        assertEquals(1, ((ViewPager) codes.findViewById(R.id.vpPager)).getCurrentItem());
        click(page(codes, 1), R.id.notworking);
        // On the last page, not working passes the brand on to the model-name request.
        assertEquals("Epson", next(codes, ProvideDeviceProjectorModelName.class).getStringExtra("STRING_I_NEED"));
    }

    @Test
    public void aBrandWithoutCandidatesAsksForTheModelName() {
        // Sony gives no candidates, so the screen starts the model-name request and finishes
        // itself.
        Activity codes = openCloudCodes("Sony");
        next(codes, ProvideDeviceProjectorModelName.class);
        assertTrue(codes.isFinishing());
    }

    @Test
    public void aRecreatedScreenLoadsTheSameCandidatesOnItsTab() {
        ActivityController<ProjectorActivityFragment> controller = cloudCodes("Epson").setup();
        idle();
        ((ViewPager) controller.get().findViewById(R.id.vpPager)).setCurrentItem(1);
        controller.recreate();
        idle();
        assertEquals(2, pages(controller.get()).getCount());
        assertEquals(1, ((ViewPager) controller.get().findViewById(R.id.vpPager)).getCurrentItem());
    }

    @Test
    public void aScreenLeftBeforeTheCodesArriveIgnoresThem() {
        // Only create runs, and the screen is destroyed before idle delivers the result. Sony
        // would otherwise start the model-name request, so starting nothing shows the late result
        // was dropped.
        ActivityController<ProjectorActivityFragment> controller = cloudCodes("Sony").create();
        controller.destroy();
        idle();
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void withoutNetworkBothScreensShowTheNetworkErrorDialog() {
        Activity codes = openCloudCodes("Epson");
        // The network goes off after the pages are built, so the failure shows at the working
        // press. Its negative button leads to MainActivity, and nothing is saved.
        networkOff();
        click(page(codes, 0), R.id.working);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Network error", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        next(codes, MainActivity.class);
        assertTrue(column("fragment_menu_name", "remote_fragment", null).isEmpty());

        // Opening while offline shows the same dialog straight away.
        Activity offline = openCloudCodes("Epson");
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Network error", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        next(offline, MainActivity.class);
    }

    @Test
    public void settingUpWaitsFourSecondsThenOpensTheRemoteOnTabZero() {
        Activity settingUp = open(SettingUpProjector.class);
        // The progress dialog is up from create. At 3900 ms nothing has started; 200 ms later the
        // dialog is gone and ProjectorSettingUp has started, which opens the remote on tab "0".
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("Preparing Your Remote...", shadowOf(progress).getMessage().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3900));
        assertEquals(null, shadowOf(settingUp).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertFalse(progress.isShowing());
        Activity handOver = open(next(settingUp, ProjectorSettingUp.class));
        assertEquals("0", next(handOver, FragLoadingTempletedActivity.class).getStringExtra("STRING_I_NEED"));
    }
}
