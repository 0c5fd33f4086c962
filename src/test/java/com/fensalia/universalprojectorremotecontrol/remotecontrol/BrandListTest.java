/*
 * Tests the brand list reached from the main menu. The list shows every name in projector_array,
 * the search narrows it by prefix, and a tapped brand opens the stored-codes screen with the brand
 * and the device as extras. Also checks that the device extra survives recreation, and that the
 * three prefix-filter adapters ignore case, match only the start of a name and give back the whole
 * list for an empty constraint.
 */
package com.fensalia.universalprojectorremotecontrol.remotecontrol;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fensalia.universalprojectorremotecontrol.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;

public class BrandListTest extends AppTestBase {

    @Test
    public void brandListNarrowsBySearchAndOpensTheBrandsStoredCodes() throws InterruptedException {
        Activity menu = open(MainActivity.class);
        // The shadow's performItemClick takes a position and builds the row itself; tapping
        // position 0 must start DevicesList.
        shadowOf((ListView) menu.findViewById(R.id.gridview)).performItemClick(0);
        Activity brands = open(next(menu, DevicesList.class));
        ListView list = brands.findViewById(R.id.list_product);
        int all = brands.getResources().getStringArray(R.array.projector_array).length;
        assertEquals(all, list.getAdapter().getCount());

        ((EditText) brands.findViewById(R.id.etSearch)).setText("eP");
        // The filter is run here and awaited so the count below is read after its result has been
        // published; "eP" leaves one name.
        filter(((PrefixFilterAdapter) list.getAdapter()).getFilter(), "eP");
        assertEquals(1, list.getAdapter().getCount());
        TextView row = list.getAdapter().getView(0, null, list).findViewById(R.id.txt_pdt_name);
        assertEquals("Epson", row.getText().toString());

        // The brand in the extra has to come from the filtered row, Epson at position 0, and not
        // from position 0 of the full array.
        list.performItemClick(row, 0, 0);
        Intent codes = next(brands, LocalDBPowerActivity.class);
        assertEquals("Epson", codes.getStringExtra("STRING_I_NEED"));
        assertEquals("Projectors", codes.getStringExtra("STRING_I_NEED_FOR_DEVICES"));

        // Back on the brand list must start MainActivity.
        brands.onBackPressed();
        next(brands, MainActivity.class);
    }

    @Test
    public void aRecreatedBrandListStillPassesTheDevice() {
        // Here STRING_I_NEED carries the device, while the intent this screen starts uses it for
        // the brand and moves the device to STRING_I_NEED_FOR_DEVICES.
        ActivityController<DevicesList> controller = Robolectric.buildActivity(DevicesList.class,
                new Intent().putExtra("STRING_I_NEED", "Projectors")).setup();
        // recreate rebuilds the activity from the same intent and its saved state, so the device
        // must still reach the next intent.
        controller.recreate();
        ListView list = controller.get().findViewById(R.id.list_product);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertEquals("Projectors", next(controller.get(), LocalDBPowerActivity.class)
                .getStringExtra("STRING_I_NEED_FOR_DEVICES"));
    }

    @Test
    public void prefixFiltersIgnoreCaseMatchOnlyPrefixesAndComeBackWhole() throws InterruptedException {
        Activity activity = open(MainActivity.class);
        // "Sony Epson" contains EPS but not at its start, so only "Epson" is kept; the empty
        // constraint then brings all three back.
        PrefixFilterAdapter names = new PrefixFilterAdapter(activity,
                new ArrayList<>(Arrays.asList("Epson", "BenQ", "Sony Epson")), R.layout.item_remotelist);
        filter(names.getFilter(), "EPS");
        assertEquals(1, names.getCount());
        assertEquals("Epson", names.getItem(0));
        filter(names.getFilter(), "");
        assertEquals(3, names.getCount());

        RemoteItemAdapter items = new RemoteItemAdapter(activity, new ArrayList<>(Arrays.asList(
                new RemoteItem("Office Saved", MainActivity.class), new RemoteItem("Home", MainActivity.class))),
                R.layout.item_remotelist);
        // RemoteItem is matched on getName: "oFF" matches "Office Saved" and not "Home".
        filter(items.getFilter(), "oFF");
        assertEquals(1, items.getCount());
        assertEquals("Office Saved", items.getItem(0).getName());
        filter(items.getFilter(), "");
        assertEquals(2, items.getCount());

        RemoteEntryAdapter buttons = new RemoteEntryAdapter(activity, new ArrayList<>(Arrays.asList(
                new RemoteButton(activity, "Power_On", "Model 1", 38000, "1,2"),
                new RemoteButton(activity, "Mute", "Model 1", 38000, "3,4"))), R.layout.more_button);
        filter(buttons.getFilter(), "po");
        assertEquals(1, buttons.getCount());
        // The row shows "Power On" with a space, yet "po" still matches the start of the name.
        assertEquals("Power On", ((TextView) buttons.getView(0, null, null)
                .findViewById(R.id.default_text_view)).getText().toString());
        filter(buttons.getFilter(), "");
        assertEquals(2, buttons.getCount());
    }
}
