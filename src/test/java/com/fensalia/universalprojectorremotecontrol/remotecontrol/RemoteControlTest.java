/*
 * Tests the saved-remote screen and the list of saved remotes. The remote screen has one pager
 * page per saved model, newest first, and opens at the tab given as STRING_I_NEED. Its fixed
 * buttons find their codes by tag, a held button sends again, the other buttons sit in a grid, and
 * Delete removes the model. Also covered: the ad request on the fifth send, the vibration switch
 * and menu items, leaving by pressing back twice with the rate prompt, and the list screen, which
 * opens a remote's tab or offers to add one when empty.
 */
package com.fensalia.universalprojectorremotecontrol.remotecontrol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.fensalia.universalprojectorremotecontrol.R;

import org.junit.Test;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
public class RemoteControlTest extends AppTestBase {

    private static Activity openRemote(String tab) {
        // The tab is passed as a string, as the other screens pass it.
        return open(FragLoadingTempletedActivity.class, "STRING_I_NEED", tab);
    }

    private static int[] lastSent() {
        // The pattern of the most recent transmission.
        return sent().get(sent().size() - 1).pattern;
    }

    private static void touch(View view, int action) {
        // Down and up events at (0, 0) go straight to the view, so its touch handling runs without
        // a click.
        view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 0, 0, 0));
    }

    @Test
    public void remoteButtonsAndGridEntriesSendTheirCodesAndDeleteRemovesTheRemote() {
        // Button name, code pairs: five buttons, each with its own two-number pattern.
        saveRemote("Model 1", "Power", "100,200", "OK", "300,400", "Volume_Up", "500,600",
                "Volume_Down", "700,800", "Menu", "900,1000");
        Activity remote = openRemote("0");
        View page = page(remote, 0);

        // The fixed buttons are found by tag; OK sends 300,400 at the 38000 that saveRemote
        // stored.
        page.findViewWithTag("OK").performClick();
        assertEquals(38000, sent().get(0).frequency);
        assertArrayEquals(new int[]{300, 400}, lastSent());

        View volumeUp = page.findViewWithTag("Volume_Up");
        // Held for 300 ms, then released and left another 300 ms. Four sends in all, OK's one and
        // three from Volume_Up, the last carrying 500,600.
        touch(volumeUp, MotionEvent.ACTION_DOWN);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        touch(volumeUp, MotionEvent.ACTION_UP);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(4, sent().size());
        assertArrayEquals(new int[]{500, 600}, lastSent());

        // Two of the five saved buttons are listed in the grid, Menu second.
        GridView grid = page.findViewById(R.id.gridview);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(140, grid.getLayoutParams().height); // one row of 140 dp at density 1
        View menuEntry = grid.getAdapter().getView(1, null, grid);
        assertEquals("Menu", ((TextView) menuEntry.findViewById(R.id.default_text_view)).getText().toString());
        grid.performItemClick(menuEntry, 1, 1);
        assertArrayEquals(new int[]{900, 1000}, lastSent());

        // Delete empties fragment_menu_name, toasts and goes to MainActivity.
        click(page, R.id.Delete);
        assertTrue(column("fragment_menu_name", "remote_fragment", null).isEmpty());
        assertEquals("Remote Deleted", ShadowToast.getTextOfLatestToast());
        next(remote, MainActivity.class);
    }

    @Test
    public void remotesShowNewestFirstAndOkFallsBackToSelectThenEnter() {
        // Model A has Select and Enter but no OK; Model B has only Enter.
        saveRemote("Model A", "Select", "1,1", "Enter", "2,2");
        saveRemote("Model B", "Enter", "3,3");
        Activity remote = openRemote("1");
        // Model B was saved last, so it is page 0, and tab "1" opens Model A.
        assertEquals("Model B", pages(remote).getPageTitle(0));
        assertEquals(1, ((androidx.viewpager.widget.ViewPager) remote.findViewById(R.id.vpPager)).getCurrentItem());

        // Model A's OK sends Select (1,1) ahead of Enter; Model B's OK falls back to Enter (3,3).
        page(remote, 1).findViewWithTag("OK").performClick();
        assertArrayEquals(new int[]{1, 1}, lastSent());
        page(remote, 0).findViewWithTag("OK").performClick();
        assertArrayEquals(new int[]{3, 3}, lastSent());
    }

    @Test
    public void theFifthSendAsksForTheAdAndTheRemoteGoesOnSending() {
        // Earlier log entries are cleared so only this test's sends count. resetAppStatics has set
        // sendCount to 0.
        ShadowLog.clear();
        saveRemote("Model 1", "OK", "300,400");
        Activity remote = openRemote("0");
        View ok = page(remote, 0).findViewWithTag("OK");
        // Four presses log nothing under ">>>>".
        for (int press = 1; press <= 4; press++) {
            ok.performClick();
        }
        assertFalse(ShadowLog.getLogsForTag(">>>>").stream().anyMatch(log -> log.msg.equals("Adnotshown")));
        ok.performClick();
        // The fifth press logs "Adnotshown", and the sixth still sends: six transmissions in all.
        assertEquals("Adnotshown", ShadowLog.getLogsForTag(">>>>").get(0).msg);
        ok.performClick();
        assertEquals(6, sent().size());
    }

    @Test
    public void optionsMenuTogglesVibrationAndAddsARemote() {
        saveRemote("Model 1", "OK", "300,400");
        Activity remote = openRemote("0");
        // RoboMenu lets the options menu be built and used without a toolbar.
        RoboMenu menu = new RoboMenu(remote);
        remote.onCreateOptionsMenu(menu);
        Vibrator vibrator = (Vibrator) remote.getSystemService(Context.VIBRATOR_SERVICE);
        View ok = page(remote, 0).findViewWithTag("OK");
        // The first toggle stores false under "checkbox" in the "Vibration" preferences, so the
        // next press sends without vibrating. The second toggle stores true and the press
        // vibrates; both presses send.
        remote.onOptionsItemSelected(menu.findItem(R.id.Vibration));
        assertFalse(remote.getSharedPreferences("Vibration", 0).getBoolean("checkbox", true));
        ok.performClick();
        assertFalse(shadowOf(vibrator).isVibrating());
        remote.onOptionsItemSelected(menu.findItem(R.id.Vibration));
        assertTrue(remote.getSharedPreferences("Vibration", 0).getBoolean("checkbox", false));
        ok.performClick();
        assertTrue(shadowOf(vibrator).isVibrating());
        assertEquals(2, sent().size());

        // Add new remote and up navigation each start MainActivity.
        remote.onOptionsItemSelected(menu.findItem(R.id.Add_new_remote));
        next(remote, MainActivity.class);
        ((FragLoadingTempletedActivity) remote).onSupportNavigateUp();
        next(remote, MainActivity.class);
    }

    @Test
    public void backTwiceLeavesAndTheRatePromptComesOnTheFirstPressAndAfterTenSeconds() {
        saveRemote("Model 1", "OK", "300,400");
        Activity remote = openRemote("0");
        // Ten seconds on the screen bring up the rate prompt without any input.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        // The first back toasts, shows the prompt again and starts nothing; the second back
        // leaves.
        remote.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(remote).getNextStartedActivity());
        remote.onBackPressed();
        next(remote, MainActivity.class);
    }

    @Test
    public void withoutSavedRemotesTheRemoteScreenOpensTheMenu() {
        // With nothing saved, the remote screen goes straight to MainActivity.
        next(openRemote("0"), MainActivity.class);
    }

    @Test
    public void savedRemotesListNewestFirstAndOpenTheirTab() {
        saveRemote("Model A");
        saveRemote("Model B");
        // SplashActivity runs first here; the next test opens the list without it.
        open(SplashActivity.class);
        Activity list = open(MyRemoteListSoundBar.class);
        ListView remotes = list.findViewById(R.id.list_product);
        // The empty-state text stays hidden while remotes exist.
        assertEquals(View.GONE, list.findViewById(R.id.text).getVisibility());
        assertEquals(2, remotes.getAdapter().getCount());
        assertEquals("Model B", ((RemoteItem) remotes.getAdapter().getItem(0)).getName());
        assertEquals("Model A", ((RemoteItem) remotes.getAdapter().getItem(1)).getName());

        // Position 1 is Model A, saved first, so its tab is "1".
        shadowOf(remotes).performItemClick(1);
        assertEquals("1", next(list, FragLoadingTempletedActivity.class).getStringExtra("STRING_I_NEED"));
        list.onBackPressed();
        next(list, MainActivity.class);
    }

    @Test
    public void savedRemotesListWithoutAnAdsModeStillOpensTheRemoteAndEmptyOffersTheAddButton() {
        saveRemote("Model A");
        Activity list = open(MyRemoteListSoundBar.class);
        shadowOf((ListView) list.findViewById(R.id.list_product)).performItemClick(0);
        assertEquals("0", next(list, FragLoadingTempletedActivity.class).getStringExtra("STRING_I_NEED"));

        // All entries are deleted directly, so the list opened next is empty.
        try (SQLiteDatabase db = db()) {
            db.delete("fragment_menu_name", null, null);
        }
        Activity empty = open(MyRemoteListSoundBar.class);
        // An empty list shows the text, and its add button leads to MainActivity.
        assertEquals(View.VISIBLE, empty.findViewById(R.id.text).getVisibility());
        click(empty.getWindow().getDecorView(), R.id.add);
        next(empty, MainActivity.class);
    }
}
