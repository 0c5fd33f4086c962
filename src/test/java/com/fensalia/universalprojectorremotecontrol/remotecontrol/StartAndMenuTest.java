/*
 * Drives the app's start-up and main menu under Robolectric. startApp goes through the splash and
 * opens the MainActivity that the splash started. The first two tests then read what start-up
 * stored in the "IrC" and "Ads" preference files and whether it created the "fensalia" database.
 * The other tests build MainActivity directly and check the four menu rows, the screen each row
 * starts, how a row view is reused, and the two-press back behaviour. Each next screen is opened
 * from the intent that the previous one started.
 */
package com.fensalia.universalprojectorremotecontrol.remotecontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fensalia.universalprojectorremotecontrol.R;

import org.junit.Test;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import ir.ShadowConsumerIrManager;

public class StartAndMenuTest extends AppTestBase {

    /**
     * The splash must start nothing while its background animation runs. Only after the main
     * looper has run one second of delayed work must it be finishing, and the intent it started is
     * then opened as the menu. A splash delay longer than one second makes this helper fail.
     */
    private Activity startApp() {
        Activity splash = open(SplashActivity.class);
        assertTrue(((AnimationDrawable) splash.getWindow().getDecorView().getBackground()).isRunning());
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(splash.isFinishing());
        return open(next(splash, MainActivity.class));
    }

    /**
     * Reads the int under the key "nmmber" in the given preferences file; a file or key with
     * nothing stored gives 0.
     */
    private static int number(Activity activity, String file) {
        return activity.getSharedPreferences(file, 0).getInt("nmmber", 0);
    }

    @Test
    public void startRecordsTheEmitterSeedsTheAdsModeAndOpensTheMenu() {
        Activity menu = startApp();
        // With the shadow's default emitter, start-up stores true in "IrC" and seeds the "Ads"
        // value 1.
        assertTrue(menu.getSharedPreferences("IrC", 0).getBoolean("nmmber", false));
        assertEquals(1, number(menu, "Ads"));
        assertTrue(menu.getDatabasePath("fensalia").exists());
    }

    @Test
    public void startWithoutAnEmitterSeedsAdsModeTwoAndKeepsASeededMode() {
        ShadowConsumerIrManager.setHasIrEmitter(false);
        Activity menu = startApp();
        assertFalse(menu.getSharedPreferences("IrC", 0).getBoolean("nmmber", true));
        assertEquals(2, number(menu, "Ads"));

        // A stored 4 must survive a second start, so start-up must not overwrite an "Ads" value
        // that is already there. The value is read through the first menu's context because
        // preference files are shared by all of the app's activities.
        SharedPreferences.Editor ads = menu.getSharedPreferences("Ads", 0).edit();
        ads.putInt("nmmber", 4).commit();
        startApp();
        assertEquals(4, number(menu, "Ads"));
    }

    private static String entry(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list)
                .findViewById(R.id.default_text_view)).getText().toString().trim();
    }

    @Test
    public void menuCountsSavedRemotesAndOpensProjectorModels() {
        saveRemote("Model 1");
        saveRemote("Model 2");
        Activity menu = open(MainActivity.class);
        ListView list = menu.findViewById(R.id.gridview);
        // Four rows in a fixed order; the count in row 1 comes from the two remotes saved above.
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("Projector Models", entry(list, 0));
        assertEquals("(2) Saved Remotes", entry(list, 1));
        assertEquals("Privacy", entry(list, 2));
        assertEquals("Info", entry(list, 3));

        shadowOf(list).performItemClick(0);
        assertEquals("Projectors", next(menu, DevicesList.class).getStringExtra("STRING_I_NEED"));
        assertTrue(menu.isFinishing());

        // The first click finished the menu, so a fresh one is opened for the second row.
        menu = open(MainActivity.class);
        shadowOf((ListView) menu.findViewById(R.id.gridview)).performItemClick(1);
        assertNull(next(menu, MyRemoteListSoundBar.class).getStringExtra("STRING_I_NEED"));
    }

    @Test
    public void aReusedMenuRowShowsTheIconThatAnotherRowHid() {
        Activity menu = open(MainActivity.class);
        RemoteItemAdapter rows = new RemoteItemAdapter(menu, new ArrayList<>(Arrays.asList(
                new RemoteItem("Home", MainActivity.class),
                new RemoteItem("Info", R.drawable.ic_label_black_24dp, MainActivity.class))), R.layout.grade_dvd);
        View row = rows.getView(0, null, null);
        assertEquals(View.GONE, row.findViewById(R.id.image).getVisibility());
        // Row 0 has no icon, so its image is GONE. When that view is passed back as the convert
        // view for row 1, which has an icon, the adapter must set the image VISIBLE again, or the
        // recycled GONE would stay.
        assertEquals(View.VISIBLE, rows.getView(1, row, null).findViewById(R.id.image).getVisibility());
    }

    @Test
    public void menuBackSendsTheTaskBackAndFinishesOnTheSecondPress() {
        Activity menu = open(MainActivity.class);
        // The first press must leave the menu running; only the second press finishes it.
        menu.onBackPressed();
        assertFalse(menu.isFinishing());
        menu.onBackPressed();
        assertTrue(menu.isFinishing());
    }

    /**
     * Clicks the given menu row, opens the screen it started and checks that the given string
     * resource is shown there. Back must then start MainActivity again.
     */
    private void checkScreen(int position, Class<? extends Activity> type, int text) {
        Activity menu = open(MainActivity.class);
        shadowOf((ListView) menu.findViewById(R.id.gridview)).performItemClick(position);
        Activity screen = open(next(menu, type));
        assertTrue(find(screen.getWindow().getDecorView(), TextView.class, screen.getString(text)).isShown());
        screen.onBackPressed();
        next(screen, MainActivity.class);
    }

    @Test
    public void privacyScreenShowsItsTextAndBackOpensTheMenu() {
        checkScreen(2, ProjectorPrivacyPolicy.class, R.string.privacy_policy_text);
    }

    @Test
    public void infoScreenShowsItsTextAndBackOpensTheMenu() {
        checkScreen(3, ProcesstoUseProjector.class, R.string.process_to_use_text);
    }
}
