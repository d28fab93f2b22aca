/*
 * Covers sections 2 to 10, one per test. Each test sets the device state its section reads,
 * through Robolectric shadows, static Build fields or a sticky broadcast. It then launches, taps
 * the section's header with tap(), and compares the panel's value text, which is built as
 * newline-separated label-value lines. The state is in place before launch() so that the launched
 * screen sees it. Sections that need READ_PHONE_STATE are granted it first so their panels stay
 * open.
 */
package com.velroria.android.deviceinfo3.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaFormat;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.Surface;
import android.view.View;

import com.velroria.android.deviceinfo3.LaunchedAppTestBase;
import com.velroria.android.deviceinfo3.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowSubscriptionManager;
import org.robolectric.util.ReflectionHelpers;

import java.nio.file.Files;
import java.nio.file.Paths;

/** Sections 2 to 10, each opened by tapping its header, show what their controllers compute. */
@RunWith(RobolectricTestRunner.class)
public class SectionsTest extends LaunchedAppTestBase {

    @Test
    public void deviceIdentityShowsAndroidIdAndSerial() {
        // The Android ID goes through the secure settings provider and SERIAL through reflection
        // on Build. The telephony values are left unset and show as Unknown.
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        ReflectionHelpers.setStaticField(Build.class, "SERIAL", "SER123");
        grant(Manifest.permission.READ_PHONE_STATE);
        launch();

        assertEquals("Device ID Unknown\nAndroid ID a1b2c3\nSIM serial Unknown\nPhone number Unknown"
                + "\nDevice serial SER123\nSubscriber ID Unknown", tap(R.id.ll2, R.id.tvDeviceIDValue));
        // With the permission granted, the panel stays open instead of folding back.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.l2).getVisibility());
    }

    @Test
    public void softwareShowsBuildAndGetpropValues() {
        ShadowBuild.setVersionRelease("14");
        ShadowBuild.setVersionIncremental("eng.1234");
        ShadowBuild.setFingerprint("acme/phone7/phone7:14/eng.1234");
        ShadowBuild.setTags("test-keys");
        ReflectionHelpers.setStaticField(Build.class, "BOOTLOADER", "boot-1.2");
        launch();

        // API level, build time and kernel are taken from Build and from the JVM's os.version
        // property, so those parts of the expectation follow the test environment.
        assertEquals("Android version 14\nAPI level " + Build.VERSION.SDK + "\nIncremental version eng.1234"
                + "\nBuild fingerprint acme/phone7/phone7:14/eng.1234\nBuild time " + Build.TIME
                + "\nKernel " + System.getProperty("os.version") + "\nBootloader boot-1.2"
                + "\nRIL version android reference-ril 1.0\nOpenGL ES version 196610\nRooted true",
                tap(R.id.ll3, R.id.tvAndroidVersionValue));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void displayShowsSizesDensityAndRotation() {
        // The qualifiers give a 360x640 dp xxhdpi screen: density 3.0, 1080x1920 pixels at 480
        // dpi. Width is 1080/480 = 2.25 in, height is 1920/480 = 4.0 in, and the diagonal is
        // sqrt(2.25² + 4²) ≈ 4.59 in. The 90° rotation leaves these portrait sizes unchanged and
        // appears in the orientation line.
        shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(Surface.ROTATION_90);
        launch();

        String text = tap(R.id.ll4, R.id.tvDiagonalInchesValue);
        assertTrue(text, text.startsWith("Diagonal (inches) 4.59\nWidth (inches) 2.25\nHeight (inches) 4.0"
                + "\nWidth (pixels) 1080\nHeight (pixels) 1920\nDensity 3.0\nDPI (dots per inch) 480"
                + "\nDensity category XXHigh (480 dpi)\n"));
        // The lines between the density category and the refresh rate are not checked.
        assertTrue(text, text.endsWith("\nRefresh rate 60.0 frames per second\nOrientation 90°"));
    }

    @Test
    public void cpuShowsAbisAndProcCpuinfo() throws Exception {
        // An empty CPU_ABI2 prints as Unknown, and the description is the host's /proc/cpuinfo
        // read whole.
        ReflectionHelpers.setStaticField(Build.class, "CPU_ABI", "arm64-v8a");
        ReflectionHelpers.setStaticField(Build.class, "CPU_ABI2", "");
        launch();

        assertEquals("ABI arm64-v8a\nABI2 Unknown\nDescription "
                + new String(Files.readAllBytes(Paths.get("/proc/cpuinfo"))), tap(R.id.ll5, R.id.tvABIValue));
    }

    @Test
    public void sensorsListsEachSensorAndTheCount() {
        Sensor light = ShadowSensor.newInstance(Sensor.TYPE_LIGHT);
        shadowOf(light).setName("Light");
        shadowOf(light).setMaximumRange(1000f);
        shadowOf(light).setMinDelay(200);
        // The vendor is set on the sensor's mVendor field. The gyroscope gets no vendor, range or
        // delay, so its lines show Unknown and zeros.
        ReflectionHelpers.setField(light, "mVendor", "Acme");
        Sensor gyroscope = ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE);
        shadowOf(gyroscope).setName("Gyroscope");
        SensorManager sensorManager = (SensorManager) app().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensorManager).addSensor(light);
        shadowOf(sensorManager).addSensor(gyroscope);
        launch();

        // Each sensor is a block of seven lines followed by a blank line. The expected order is
        // Gyroscope then Light, the reverse of the order they were added.
        assertEquals("Name Gyroscope\nVendor Unknown\nVersion 0\nMaximum range 0.0 sensor's unit"
                + "\nResolution 0.0 sensor's unit\nPower 0.0 mA\nMinimum delay 0 microsecond\n\n"
                + "Name Light\nVendor Acme\nVersion 0\nMaximum range 1000.0 sensor's unit"
                + "\nResolution 0.0 sensor's unit\nPower 0.0 mA\nMinimum delay 200 microsecond\n\n",
                tap(R.id.ll6, R.id.tvSenorsValue));
        // The section title counts the listed sensors.
        assertEquals("Sensors (2)", text(R.id.t6));
    }

    @Test
    public void memoryShowsRamInternalAndRemovableExternalStorage() {
        // registerStats takes the block count, free blocks and available blocks, and the expected
        // text implies 4096-byte blocks. Internal storage is 2048×4096 = 8 MB available out of
        // 8192×4096 = 32 MB total. The removable external storage is 256 blocks = 1 MB out of 1024
        // blocks = 4 MB. The free-block counts do not appear.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 8192, 4096, 2048);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.setExternalStorageRemovable(Environment.getExternalStorageDirectory(), true);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1024, 512, 256);
        launch();

        String ram = tap(R.id.ll7, R.id.tvTotalRamSizeValue);
        // Total RAM comes from the host, so only its shape is checked.
        assertTrue(ram, ram.matches("[0-9.]+ (KB|MB|GB|TB)"));
        assertEquals("8 MB/32 MB", text(R.id.tvInternalStorageSizeValue));
        assertEquals("1 MB/4 MB", text(R.id.tvExternaStorageSizeValue));
    }

    @Test
    public void networkShowsTelephonyAndGetpropValues() {
        TelephonyManager telephonyManager = app().getSystemService(TelephonyManager.class);
        shadowOf(telephonyManager).setNetworkOperatorName("Carrier");
        shadowOf(telephonyManager).setNetworkOperator("310260");
        shadowOf(telephonyManager).setPhoneType(TelephonyManager.PHONE_TYPE_CDMA);
        shadowOf(telephonyManager).setCallState(TelephonyManager.CALL_STATE_RINGING);
        shadowOf(telephonyManager).setDataActivity(TelephonyManager.DATA_ACTIVITY_INOUT);
        shadowOf(telephonyManager).setDataState(TelephonyManager.DATA_CONNECTED);
        shadowOf(telephonyManager).setNetworkCountryIso("us");
        shadowOf(telephonyManager).setSimCountryIso("ca");
        shadowOf(telephonyManager).setIsNetworkRoaming(true);
        // With two active subscriptions, the operator line joins their carrier names with a slash,
        // giving Carrier/Second.
        shadowOf(app().getSystemService(android.telephony.SubscriptionManager.class)).setActiveSubscriptionInfos(
                ShadowSubscriptionManager.SubscriptionInfoBuilder.newBuilder().setId(1).setCarrierName("Carrier").buildSubscriptionInfo(),
                ShadowSubscriptionManager.SubscriptionInfoBuilder.newBuilder().setId(2).setCarrierName("Second").buildSubscriptionInfo());
        grant(Manifest.permission.READ_PHONE_STATE);
        launch();

        // Network type, baseband, SIM state and the voice-mail and ICC values are not set here.
        // The expected text ends with a newline after the roaming line.
        assertEquals("Device software version Unknown\nOperator Carrier/Second\nOperator code 310260"
                + "\nSIM state READY\nPhone type CDMA\nNetwork type LTE\nBaseband stub-baseband-1.0"
                + "\nCall state Ringing\nData activity INOUT\nData state CONNECTED\nNetwork country ISO us"
                + "\nSIM country ISO ca\nVoice mail tag Unknown\nVoice mail number Unknown"
                + "\nHas ICC card false\nRoaming true\n", tap(R.id.ll8, R.id.tvDeviceSoftwareVersionValue));
    }

    @Test
    public void batteryShowsTheStickyBatteryBroadcast() {
        // Temperature 312, in tenths of a degree, shows as 31.2°C, and the voltage prints as given
        // with the Mv suffix. The health, plugged and status codes map to words.
        app().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_OVERHEAT)
                .putExtra(BatteryManager.EXTRA_LEVEL, 57)
                .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_WIRELESS)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING)
                .putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-poly")
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 312)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, 4123));
        launch();

        assertEquals("Health OverHeating\nLevel 57%\nPlugged in Wireless\nStatus Charging\nTechnology Li-poly"
                + "\nTemperature 31.2°C\nVoltage 4123Mv", tap(R.id.ll9, R.id.tvBatteryHealthValue));
    }

    @Test
    public void codecsListsEachCodecAndTheCount() {
        // The first codec is a video/avc encoder, and the second has an empty name, which prints
        // as Unknown. Each codec is a three-line block ending in a blank line, in the order the
        // codecs were added.
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("c2.acme.avc.encoder")
                .setIsEncoder(true)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                        .setMediaFormat(MediaFormat.createVideoFormat("video/avc", 1920, 1080))
                        .setIsEncoder(true).setColorFormats(new int[]{21}).build())
                .build());
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("")
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                        .setMediaFormat(MediaFormat.createAudioFormat("audio/opus", 48000, 2)).build())
                .build());
        launch();

        assertEquals("Name c2.acme.avc.encoder\nSupported types video/avc\nEncoder true\n\n"
                + "Name Unknown\nSupported types audio/opus\nEncoder false\n\n",
                tap(R.id.ll10, R.id.tvCodecsValue));
        // The title counts the codecs, as the sensors title does.
        assertEquals("Codecs (2)", text(R.id.t10));
    }

    /**
     * Shorthand for the Robolectric application, used to reach system services and settings.
     */
    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }
}
