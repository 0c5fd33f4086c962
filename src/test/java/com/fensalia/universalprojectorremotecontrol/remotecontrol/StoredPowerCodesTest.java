/*
 * Tests LocalDBPowerActivity, which turns the power codes stored in the "remote" table for one
 * brand into ViewPager pages, one per model. Power transmits the page's code through the IR
 * shadow, or opens the no-IR screen when there is no emitter. Working saves the model to
 * "remote_fragment" and moves on. Not working goes to the next page; from the last page it goes to
 * the cloud-code screen, or to the model-name request when there is no emitter. A brand with no
 * stored codes goes straight to the cloud-code screen.
 */
package com.fensalia.universalprojectorremotecontrol.remotecontrol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.fensalia.universalprojectorremotecontrol.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import ir.ShadowConsumerIrManager;

public class StoredPowerCodesTest extends AppTestBase {

    /**
     * Adds one "remote" row for an Epson projector: the model, the button name, the carrier
     * frequency and the pattern as comma-separated text, given to insert as column and value
     * pairs.
     */
    private static void storeCode(String model, String button, String frequency, String code) {
        insert("remote", "fragment", model, "button_fragment", button, "device", "Projectors",
                "brand", "Epson", "frequency", frequency, "main_frame", code);
    }

    private ActivityController<LocalDBPowerActivity> openEpson() {
        // Three rows but only two models: the pages come out one per model, and Model 1's "OK" row
        // adds no page.
        storeCode("Model 1", "Power", "38000", "100,200,300");
        storeCode("Model 1", "OK", "38000", "1,2");
        storeCode("Model 2", "PowerOn", "36000", "400, 500");
        ActivityController<LocalDBPowerActivity> controller = Robolectric.buildActivity(LocalDBPowerActivity.class,
                new Intent().putExtra("STRING_I_NEED", "Epson").putExtra("STRING_I_NEED_FOR_DEVICES", "Projectors")).setup();
        idle();
        return controller;
    }

    @Test
    public void storedPowerCodesBecomePagesThatSendAndSaveTheModel() {
        ActivityController<LocalDBPowerActivity> controller = openEpson();
        Activity codes = controller.get();
        assertEquals(2, pages(codes).getCount());
        assertEquals("Model 1", pages(codes).getPageTitle(0));
        assertEquals("Model 2", pages(codes).getPageTitle(1));

        click(page(codes, 1), R.id.power);
        // Worked example: Model 2's "PowerOn" row sends 36000 Hz, and "400, 500" becomes [400,
        // 500], so a space after a comma is accepted.
        assertEquals(36000, sent().get(0).frequency);
        assertArrayEquals(new int[]{400, 500}, sent().get(0).pattern);

        click(page(codes, 0), R.id.working);
        assertEquals(Arrays.asList("Model 1"), column("fragment_menu_name", "remote_fragment", null));
        // The next screen gets "0" as its STRING_I_NEED extra.
        assertEquals("0", next(codes, FragLoadingTempletedActivity.class).getStringExtra("STRING_I_NEED"));
        Dialog settingUp = ShadowDialog.getLatestDialog();
        assertTrue(settingUp.isShowing());
        // Stopping the screen must dismiss the setting-up dialog shown meanwhile.
        controller.pause().stop();
        assertFalse(settingUp.isShowing());
    }

    @Test
    public void aRecreatedScreenShowsTheSameStoredCodes() {
        ActivityController<LocalDBPowerActivity> controller = openEpson();
        controller.recreate();
        idle();
        // Recreation must not start another screen, and it must rebuild the same two pages.
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
        assertEquals(2, pages(controller.get()).getCount());
    }

    @Test
    public void workingOnASavedModelReplacesItsEntry() {
        saveRemote("Model 1");
        saveRemote("Model 3");
        Activity codes = openEpson().get();
        click(page(codes, 0), R.id.working);
        // Model 1 was saved before Model 3, so working on it removes its entry and adds it again
        // after Model 3. The expected toast text keeps its leading space.
        assertEquals(Arrays.asList("Model 3", "Model 1"), column("fragment_menu_name", "remote_fragment", null));
        assertEquals(" Already Stored In Device", ShadowToast.getTextOfLatestToast());
        next(codes, FragLoadingTempletedActivity.class);
    }

    @Test
    public void notWorkingPagesOnAndTheLastPageOpensCloudCodesOrTheModelNameRequest() {
        Activity codes = openEpson().get();
        click(page(codes, 0), R.id.notworking);
        // Not working on the first page only moves the pager on to page 1.
        assertEquals(1, ((androidx.viewpager.widget.ViewPager) codes.findViewById(R.id.vpPager)).getCurrentItem());
        assertNull(shadowOf(codes).getNextStartedActivity());

        click(page(codes, 1), R.id.notworking);
        Intent cloud = next(codes, ProjectorActivityFragment.class);
        assertEquals("Epson", cloud.getStringExtra("STRING_I_NEED"));
        // From the last page, the cloud-code screen gets the brand and "0" as
        // STRING_I_NEED_FOR_LAST_FRAGMENT.
        assertEquals("0", cloud.getStringExtra("STRING_I_NEED_FOR_LAST_FRAGMENT"));
    }

    @Test
    public void withoutAnEmitterPowerOpensTheNoIrScreenAndTheLastPageTheModelNameRequest() {
        ShadowConsumerIrManager.setHasIrEmitter(false);
        Activity codes = openEpson().get();
        View page = page(codes, 0);
        click(page, R.id.power);
        // Without an emitter nothing is transmitted; a toast and the no-IR screen come instead.
        assertTrue(sent().isEmpty());
        assertEquals("IR Not Supported", ShadowToast.getTextOfLatestToast());
        next(codes, ProjectorNonIRMessage.class);

        click(page(codes, 1), R.id.notworking);
        next(codes, ProvideDeviceProjectorModelName.class);
    }

    @Test
    public void noStoredCodesOpenTheCloudCodesAndStoppingEmptiesThePowerTable() {
        // There is a row in "power" before start, and Sony has no stored codes, which sends the
        // screen straight to cloud codes. Stopping the screen must leave "power" empty.
        insert("power", "_id", "7");
        ActivityController<LocalDBPowerActivity> controller = Robolectric.buildActivity(LocalDBPowerActivity.class,
                new Intent().putExtra("STRING_I_NEED", "Sony").putExtra("STRING_I_NEED_FOR_DEVICES", "Projectors")).setup();
        Intent cloud = next(controller.get(), ProjectorActivityFragment.class);
        assertEquals("Sony", cloud.getStringExtra("STRING_I_NEED"));
        assertEquals("Projectors", cloud.getStringExtra("STRING_I_NEED_FOR_DEVICES"));
        controller.pause().stop();
        assertTrue(column("power", "_id", null).isEmpty());
    }
}
