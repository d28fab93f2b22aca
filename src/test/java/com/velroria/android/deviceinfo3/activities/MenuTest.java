/*
 * Drives the toolbar menu of a launched main screen: the two view links, up, and send-info.
 * Send-info writes a CSV report to the app's external files folder and shares it through the app's
 * FileProvider. What the report holds depends on the permissions granted, so writeReport sets up
 * storage, a battery broadcast, build values and two sensors before launch, and returns the file
 * after the menu click. titles then pulls out the lines framed by '::' for comparison. Permission
 * refusals are passed straight to onRequestPermissionsResult rather than through a dialog.
 */
package com.velroria.android.deviceinfo3.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Environment;

import com.velroria.android.deviceinfo3.LaunchedAppTestBase;
import com.velroria.android.deviceinfo3.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The toolbar menu's jobs, the permission refusals and up. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest extends LaunchedAppTestBase {

    @Test
    public void rateUsViewsTheStorePageOfTheAppsPackage() {
        launch();

        shadowOf(activity).clickMenuItem(R.id.action_rate_us);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.velroria.android.deviceinfo3",
                intent.getDataString());
    }

    @Test
    public void privacyPolicyViewsThePolicyPage() {
        launch();

        shadowOf(activity).clickMenuItem(R.id.action_privacy_policy);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://apps-site.example/p/privacy-policy.html", intent.getDataString());
    }

    @Test
    public void sendInfoWithoutStoragePermissionOnlyAsksForIt() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        launch();

        shadowOf(activity).clickMenuItem(R.id.action_send_info);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // Without the grant nothing is written, and the external files folder stays empty after
        // the click.
        assertArrayEquals(new String[0], activity.getExternalFilesDir(null).list());
    }

    @Test
    public void sendInfoWritesTheReportAndSharesItThroughTheProvider() throws Exception {
        // Both grants give the full ten-section report; the next test grants storage only and gets
        // eight.
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/csv");
        ResolveInfo mailApp = new ResolveInfo();
        mailApp.activityInfo = new ActivityInfo();
        mailApp.activityInfo.packageName = "com.example.mail";
        mailApp.activityInfo.name = "com.example.mail.Compose";
        // An app is registered to resolve ACTION_SEND with text/csv. The next test has no such app
        // and sees no activity started.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(send, mailApp);
        File report = writeReport();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real share intent as EXTRA_INTENT. That intent carries the
        // read-grant flag so the receiving app can open the provider URI.
        Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        assertEquals("text/csv", shared.getType());
        assertTrue((shared.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri uri = shared.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.velroria.android.deviceinfo3.provider", uri.getAuthority());
        // Reading the URI back through the content resolver shows that the provider serves the
        // same bytes as the file on disk.
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            assertArrayEquals(Files.readAllBytes(report.toPath()), in.readAllBytes());
        }

        List<String> lines = Files.readAllLines(report.toPath(), StandardCharsets.UTF_8);
        assertEquals(List.of("::Android System::", "::Device Identity::", "::Network::", "::Software::",
                "::Display::", "::CPU Info::", "::Memory::", "::Battery::", "::Sensors::", "::Codecs::"), titles(lines));
        assertEquals("Manufacturer Acme", lines.get(1));
        assertEquals(activity.getString(R.string.seperator_long), lines.get(lines.indexOf("::Device Identity::") - 1));
        assertTrue(lines.contains("SIM state READY"));
        assertTrue(lines.contains("RAM:  "));
        assertTrue(lines.contains("Level 64%"));
        assertEquals(2, lines.stream().filter(line -> line.startsWith("Name ")).count());
        assertEquals("Total:  0", lines.get(lines.indexOf("::Codecs::") + 1));
    }

    @Test
    public void reportLeavesOutIdentityAndNetworkWithoutPhonePermissionAndNoAppTakesIt() throws Exception {
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // Storage is granted but READ_PHONE_STATE is not, so the report drops Device Identity and
        // Network and keeps the other eight sections in the same order.
        List<String> titles = titles(Files.readAllLines(writeReport().toPath(), StandardCharsets.UTF_8));
        assertEquals(List.of("::Android System::", "::Software::", "::Display::", "::CPU Info::", "::Memory::",
                "::Battery::", "::Sensors::", "::Codecs::"), titles);
        // No app is registered for ACTION_SEND here, and no activity is started.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void permissionsRefusedForGoodShowTheFeatureDisabledToasts() {
        launch();

        // Request code 1 and two denials are passed in directly. Each denied permission gives its
        // own feature_disable toast, formatted with Storage or Phone.
        activity.onRequestPermissionsResult(1,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.feature_disable, "Storage")));
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.feature_disable, "Phone")));
    }

    @Test
    public void upGoesBack() {
        launch();

        assertFalse(activity.isFinishing());
        // android.R.id.home is the up arrow, and choosing it finishes the activity.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    /** Mounts storage, gives the device a battery report and two sensors, and sends the report. */
    private File writeReport() {
        // All device state is set before launch() so that the launched screen and its report see
        // it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 64));
        ShadowBuild.setManufacturer("Acme");
        ShadowBuild.setBrand("AcmeBrand");
        ShadowBuild.setModel("Phone7");
        SensorManager sensorManager = RuntimeEnvironment.getApplication().getSystemService(SensorManager.class);
        shadowOf(sensorManager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        shadowOf(sensorManager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY));
        launch();

        shadowOf(activity).clickMenuItem(R.id.action_send_info);
        // The file name joins brand and model: AcmeBrand and Phone7 give
        // My_AcmeBrand_Phone7_Info.csv in the external files folder.
        File report = new File(activity.getExternalFilesDir(null), "My_AcmeBrand_Phone7_Info.csv");
        assertTrue(report.exists());
        return report;
    }

    /**
     * Keeps the lines starting with '::', which are the section titles, in file order. The order
     * matters because the tests compare whole lists.
     */
    private static List<String> titles(List<String> lines) {
        List<String> titles = new ArrayList<>();
        for (String line : lines) {
            if (line.startsWith("::")) {
                titles.add(line);
            }
        }
        return titles;
    }
}
