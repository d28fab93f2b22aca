/*
 * Checks the rules under the sections rather than their full text. Phone-backed sections fold back
 * and ask for READ_PHONE_STATE when it is missing, and a recreated screen still asks.
 * Non-removable storage counts as no external memory, and unknown battery and density values fall
 * back to Unknown. The StorageUtils and SystemProperty helpers are called directly, without a
 * launch, to check size formatting, total RAM and property reads.
 */
package com.velroria.android.deviceinfo3.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Environment;
import android.view.View;

import com.velroria.android.deviceinfo3.LaunchedAppTestBase;
import com.velroria.android.deviceinfo3.R;
import com.velroria.android.deviceinfo3.utils.StorageUtils;
import com.velroria.android.deviceinfo3.utils.SystemProperty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;

/** The rules and branches that the sections rest on. */
@RunWith(RobolectricTestRunner.class)
public class SectionRulesTest extends LaunchedAppTestBase {

    @Test
    public void phoneSectionsAskForThePermissionAndFoldBackWithoutIt() {
        launch();

        // Each pair is a header and its panel: ll2/l2 is device identity and ll8/l8 is network.
        // After the tap the panel is GONE again, and the request names only READ_PHONE_STATE.
        for (int[] section : new int[][]{{R.id.ll2, R.id.l2}, {R.id.ll8, R.id.l8}}) {
            activity.findViewById(section[0]).performClick();
            idle();
            assertEquals(View.GONE, activity.findViewById(section[1]).getVisibility());
            assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE},
                    shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        }
        // Without the grant the value views are never filled and stay empty.
        assertEquals("", text(R.id.tvDeviceIDValue));
        assertEquals("", text(R.id.tvDeviceSoftwareVersionValue));
    }

    @Test
    public void aRecreatedScreenAsksForThePermissionItself() {
        // The screen is built without launch() and then recreated, so the request has to come from
        // the new activity instance.
        activity = Robolectric.buildActivity(DeviceInfoMainActivity.class).setup().recreate().get();
        tap(R.id.ll2, R.id.tvDeviceIDValue);

        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void memoryShowsNoExternalMemoryForStorageThatIsNotRemovable() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        launch();

        tap(R.id.ll7, R.id.tvTotalRamSizeValue);
        // Storage is mounted but not marked removable, and the memory section reports this as no
        // external memory.
        assertEquals("No external memory", text(R.id.tvExternaStorageSizeValue));
    }

    @Test
    public void formatSizeStepsUpToGigabytes() {
        // Below 1024 the number has no unit. Each step divides by 1024, up to GB, which is the top
        // unit, so 2^41 bytes shows as 2048 GB. Whole results drop the decimal (5 MB), and others
        // keep it (1536 gives 1.5 KB).
        assertEquals("512", StorageUtils.formatSize(512));
        assertEquals("1.5 KB", StorageUtils.formatSize(1536));
        assertEquals("5 MB", StorageUtils.formatSize(5 * 1024 * 1024));
        assertEquals("3.5 GB", StorageUtils.formatSize(3.5 * 1024 * 1024 * 1024));
        assertEquals("2048 GB", StorageUtils.formatSize(Math.pow(2, 41)));
    }

    @Test
    public void totalRamConvertsMemTotalFromKilobytes() throws Exception {
        // MemTotal is the first line of the host's /proc/meminfo, given in kilobytes, and dividing
        // by 1048576 turns it into gigabytes. The 0.005 margin allows for rounding in the
        // displayed value.
        String memTotal = Files.readAllLines(Paths.get("/proc/meminfo")).get(0).replaceAll("\\D", "");
        double gigabytes = Double.parseDouble(memTotal) / 1048576.0;

        String[] ram = StorageUtils.getTotalRam().split(" ");
        assertEquals("GB", ram[1]);
        assertEquals(gigabytes, Double.parseDouble(ram[0]), 0.005);
    }

    @Test
    public void batteryMappingsFallBackToUnknown() {
        // Health 42, plugged 3 and status 9 match none of the mapped values. Level, technology,
        // temperature and voltage are absent, giving -1%, Unknown, 0.0°C and 0Mv.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_HEALTH, 42)
                .putExtra(BatteryManager.EXTRA_PLUGGED, 3)
                .putExtra(BatteryManager.EXTRA_STATUS, 9));
        launch();

        assertEquals("Health Unknown\nLevel -1%\nPlugged in Unknown\nStatus Unknown\nTechnology Unknown"
                + "\nTemperature 0.0°C\nVoltage 0Mv", tap(R.id.ll9, R.id.tvBatteryHealthValue));
    }

    @Test
    @Config(qualifiers = "420dpi")
    public void displayNamesNoCategoryForAnUnlistedDensity() {
        launch();

        String text = tap(R.id.ll4, R.id.tvDiagonalInchesValue);
        assertTrue(text, text.contains("\nDPI (dots per inch) 420\nDensity category Unknown\n"));
    }

    @Test
    public void getpropGivesEmptyForAPropertyItDoesNotHold() {
        // A property with no value comes back as an empty string rather than null.
        assertEquals("196610", SystemProperty.getSystemProperty("ro.opengles.version"));
        assertEquals("", SystemProperty.getSystemProperty("ro.no.such.property"));
    }
}
