/*
 * Launches the main screen with fixed build values and checks its first state. The toolbar serves
 * as the action bar and holds the send-info item. Section 1 is on screen and open, its progress
 * layout is gone, its title is in the primary color, and its value view joins the six build fields
 * as label-value lines. One tap on header ll1 then folds the panel and turns the title black.
 */
package com.velroria.android.deviceinfo3.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.velroria.android.deviceinfo3.LaunchedAppTestBase;
import com.velroria.android.deviceinfo3.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoMainActivityTest extends LaunchedAppTestBase {

    @Test
    public void startShowsAndroidSystemOpenAndHeaderOneToggles() {
        // These are set before launch so that the first section is built from them rather than
        // from Robolectric's defaults.
        ShadowBuild.setManufacturer("Acme");
        ShadowBuild.setModel("Phone 7");
        ShadowBuild.setHardware("qcom");
        ShadowBuild.setBoard("board-x");
        ShadowBuild.setDevice("phone7");
        ShadowBuild.setBrand("AcmeBrand");
        launch();

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertNotNull(activity.getSupportActionBar());
        assertNotNull(toolbar.getMenu().findItem(R.id.action_send_info));
        assertTrue(activity.findViewById(R.id.ll1).getGlobalVisibleRect(new Rect()));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.l1).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.progressLayoutGeneralInfo).getVisibility());
        TextView title = activity.findViewById(R.id.t1);
        assertEquals(ContextCompat.getColor(activity, R.color.colorPrimary), title.getCurrentTextColor());
        assertEquals("Manufacturer Acme\nModel Phone 7\nHardware qcom\nBoard board-x\nDevice phone7\nBrand AcmeBrand",
                text(R.id.tvManufacturerValue));

        // No idle() follows the click: the panel folds and the title color changes during the
        // click itself.
        activity.findViewById(R.id.ll1).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.l1).getVisibility());
        assertEquals(ContextCompat.getColor(activity, R.color.black), title.getCurrentTextColor());
    }
}
