package com.velroria.android.deviceinfo3;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaFormat;
import android.os.BatteryManager;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velroria.android.deviceinfo3.utils.PermissionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowStatFs;

/**
 * Starts the app under Robolectric, its host here (see the README): launches the main screen as
 * Android's launcher would, taps each section header as a user would, answers Allow where the app
 * asks for a permission, and prints each section's title and text.
 * Run: mvn -B -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp extends LaunchedAppTestBase {

    @Test
    public void start() {
        // The host device's state that a phone always has: storage, a battery report, a sensor and
        // a codec.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 8_000_000, 3_000_000, 2_500_000);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        Shadows.shadowOf(accelerometer).setName("Accelerometer");
        Shadows.shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE))
                .addSensor(accelerometer);
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("c2.android.aac.decoder")
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                        .setMediaFormat(MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 2)).build())
                .build());
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80)
                .putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING)
                .putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion")
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 250)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, 4000));
        launch();
        print(1);
        for (int n = 2; n <= 10; n++) {
            View header = activity.findViewById(getId("ll" + n));
            header.performClick();
            idle();
            if (activity.findViewById(getId("l" + n)).getVisibility() != View.VISIBLE) {
                // The app asked for a permission and folded the panel back: Allow, then tap again.
                String[] asked = Shadows.shadowOf(activity).getLastRequestedPermission().requestedPermissions;
                grant(asked);
                activity.onRequestPermissionsResult(PermissionManager.CODE, asked,
                        new int[]{PackageManager.PERMISSION_GRANTED});
                header.performClick();
                idle();
            }
            print(n);
        }
    }

    private void print(int n) {
        System.out.println("== " + text(getId("t" + n)) + " ==");
        ViewGroup panel = activity.findViewById(getId("l" + n));
        for (int i = 0; i < panel.getChildCount(); i++) {
            if (panel.getChildAt(i) instanceof TextView) {
                System.out.println(((TextView) panel.getChildAt(i)).getText());
            }
        }
        System.out.println();
    }

    private int getId(String name) {
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }
}
