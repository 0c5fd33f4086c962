package com.cytaro.widget.radialmenu.semicircularmenu;

import static org.junit.Assert.assertEquals;

import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuItem2Test {

    @Test
    public void layoutSegmentTracesTheRingQuarterAndCentresItsIcon() {
        MenuItem2 item = new MenuItem2("volume", "Volume", new ColorDrawable(), 21, null);
        // Centre (100, 100), radii 50 and 100, from 0° to 90°: the quarter ring right and below.
        item.layoutSegment(new RectF(50, 50, 150, 150), new RectF(0, 0, 200, 200), 0, 90, 75,
                new Point(100, 100));
        assertEquals(new RectF(100, 100, 200, 200), item.getBounds());
        // The icon centre lies 60 (75 - 75/5) out at 45°: 100 + (int) 42.43 = 142 on both axes,
        // and 21 wide from 142 - 10.
        assertEquals(new Rect(132, 132, 153, 153), item.getIcon().getBounds());
    }
}
