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
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 25)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, 4000));
        launch();
        print(1);
        int[] headers = {0, R.id.ll1, R.id.ll2, R.id.ll3, R.id.ll4, R.id.ll5, R.id.ll6, R.id.ll7, R.id.ll8, R.id.ll9, R.id.ll10};
        int[] panels = {0, R.id.l1, R.id.l2, R.id.l3, R.id.l4, R.id.l5, R.id.l6, R.id.l7, R.id.l8, R.id.l9, R.id.l10};
        for (int n = 2; n <= 10; n++) {
            activity.findViewById(headers[n]).performClick();
            idle();
            if (activity.findViewById(panels[n]).getVisibility() != View.VISIBLE) {
                // The app asked for a permission and folded the panel back: Allow, then tap again.
                String[] asked = Shadows.shadowOf(activity).getLastRequestedPermission().requestedPermissions;
                grant(asked);
                activity.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_GRANTED});
                activity.findViewById(headers[n]).performClick();
                idle();
            }
            print(n);
        }
    }

    private void print(int n) {
        View title = activity.findViewById(getId("t" + n));
        System.out.println("== " + ((TextView) title).getText() + " ==");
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
