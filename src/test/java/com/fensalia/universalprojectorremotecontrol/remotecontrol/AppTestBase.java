/*
 * Shared helpers for Robolectric tests that walk the app screen by screen. open builds an activity
 * from an intent and runs it through setup. next takes the intent that activity started and checks
 * where it goes, and its result can be opened in turn. Other helpers reach into a screen (pager
 * pages, a view found by type and text, a click followed by draining the main looper), read what
 * the IR shadow recorded, and seed or read the asset database. resetAppStatics runs before each
 * test, so the send counter, the recorded transmissions and the database manager singleton start
 * out empty.
 */
package com.fensalia.universalprojectorremotecontrol.remotecontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.fensalia.universalprojectorremotecontrol.R;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import ir.ShadowConsumerIrManager;
import storage.RemoteDatabaseHelper;

/** Runs the app's screens as the app joins them: each opened from the intent the last one started. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @Before
    public void resetAppStatics() throws ReflectiveOperationException {
        // Each test has a new application: the app's singletons must not keep the last one's.
        FragLoadingTempletedActivity.sendCount = 0;
        // The shadow keeps its transmissions in static state, so without this reset index 0 of
        // sent() could be a code left by an earlier test.
        ShadowConsumerIrManager.reset();
        // The field is private and static, so it is reached by reflection and set on a null
        // target; if it is renamed, getDeclaredField throws NoSuchFieldException and every test
        // fails in setup.
        Field instance = DatabaseManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * Resolves the class named in the intent's component, so an intent captured by next opens
     * directly. setup runs create, start, resume and visible, and idle then runs work those steps
     * posted. An intent without a component throws NullPointerException, and an unknown class name
     * becomes an AssertionError.
     */
    static Activity open(Intent intent) {
        try {
            Class<? extends Activity> type =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Extras come as key, value pairs: open(X.class, "STRING_I_NEED", "0") puts one string extra.
     * An odd count throws ArrayIndexOutOfBoundsException when it reads the value after the last
     * key.
     */
    static Activity open(Class<? extends Activity> type, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return open(intent);
    }

    /** The next activity that activity started; it must be of the expected type. */
    static Intent next(Activity activity, Class<? extends Activity> expected) {
        // getNextStartedActivity removes the intent it returns, so two calls on one activity check
        // two successive starts, and a later null means nothing more was started.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("nothing started from " + activity.getClass().getSimpleName(), intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The view of page position of the pager vpPager. */
    static View page(Activity activity, int position) {
        // The tag follows the naming FragmentPagerAdapter gives its fragments, so only pages
        // already created are found; a position that was never instantiated gives a
        // NullPointerException on getView.
        return ((FragmentActivity) activity).getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.vpPager + ":" + position).getView();
    }

    static PagerAdapter pages(Activity activity) {
        return ((ViewPager) activity.findViewById(R.id.vpPager)).getAdapter();
    }

    /** The first view of type under root, and showing text where text is given; or null. */
    static <T extends View> T find(View root, Class<T> type, String text) {
        // The root is checked before its children, and children are checked depth first in order.
        // When text is given the view is cast to TextView, so text should only be passed with
        // TextView types.
        if (type.isInstance(root) && (text == null || ((TextView) root).getText().toString().equals(text))) {
            return type.cast(root);
        }
        // The instanceof test in the loop condition ends the loop at once for a leaf view.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static void idle() {
        // Runs every task due now without moving the clock; delayed tasks wait for idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(View root, int id) {
        // Idling after the click lets work the click posted finish before the caller asserts.
        root.findViewById(id).performClick();
        idle();
    }

    static List<ShadowConsumerIrManager.Transmission> sent() {
        return ShadowConsumerIrManager.getTransmissions();
    }

    static SQLiteDatabase db() {
        // Each call makes a new helper, and the caller closes the database it returns. All the
        // app's tables are reached through this one file.
        return new RemoteDatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
    }

    /** Inserts one row from column, value pairs. */
    static void insert(String table, String... pairs) {
        // Values are all put as strings, so numeric columns such as frequency hold text like
        // "38000".
        ContentValues values = new ContentValues();
        for (int i = 0; i < pairs.length; i += 2) {
            values.put(pairs[i], pairs[i + 1]);
        }
        try (SQLiteDatabase db = db()) {
            db.insert(table, null, values);
        }
    }

    /** One column of a table's rows, in _id order, for the rows that selection picks. */
    static List<String> column(String table, String column, String selection, String... args) {
        List<String> values = new ArrayList<>();
        try (SQLiteDatabase db = db();
             Cursor cursor = db.query(table, new String[]{column}, selection, args, null, null, "_id")) {
            while (cursor.moveToNext()) {
                values.add(cursor.getString(0));
            }
        }
        return values;
    }

    /**
     * buttonCodes alternate button name and main_frame pattern: saveRemote("Model 1", "Power",
     * "1,2") writes one fragment_menu_name entry and one Power row. With no codes only the entry
     * is written. Every row is stored as brand Epson, device Projectors, frequency 38000.
     */
    static void saveRemote(String model, String... buttonCodes) {
        insert("fragment_menu_name", "remote_fragment", model, "device", "Projectors");
        for (int i = 0; i < buttonCodes.length; i += 2) {
            insert("remote", "fragment", model, "button_fragment", buttonCodes[i], "device", "Projectors",
                    "brand", "Epson", "frequency", "38000", "main_frame", buttonCodes[i + 1]);
        }
    }

    /** Runs a filter to its end and publishes its result on the main thread. */
    static void filter(Filter filter, String constraint) throws InterruptedException {
        // A one-element array lets the anonymous listener set a flag that this method reads.
        final boolean[] done = {false};
        // Filter.filter works on a background thread and posts its result to the main looper; the
        // listener runs only after that post is handled, so the loop below has to idle.
        filter.filter(constraint, new Filter.FilterListener() {
            @Override
            public void onFilterComplete(int count) {
                done[0] = true;
            }
        });
        // Polls at most 500 times, 10 ms apart (about five seconds), draining the main looper each
        // time. If the result is never published the assert fails.
        for (int i = 0; i < 500 && !done[0]; i++) {
            Thread.sleep(10);
            idle();
        }
        assertEquals(true, done[0]);
    }
}
