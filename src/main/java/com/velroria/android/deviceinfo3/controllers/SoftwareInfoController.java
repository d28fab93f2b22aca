/*
 * Takes a snapshot of Android build and system details once, when the shared instance is created,
 * and renders them as a labelled text block. Values come from three sources: android.os.Build
 * constants, the JVM os.version property for the kernel, and system properties read through
 * SystemProperty for OpenGL ES and RIL. setData replaces any null or empty value with the
 * localized unknown string. getDeviceRooted derives the rooted flag from the build tags and a file
 * check, and toString joins ten label-value lines with no trailing newline.
 */
package com.velroria.android.deviceinfo3.controllers;

import android.content.Context;
import android.os.Build;

import com.velroria.android.deviceinfo3.R;
import com.velroria.android.deviceinfo3.utils.SystemProperty;

import java.io.File;

public class SoftwareInfoController {

    private static Context context;
    private static SoftwareInfoController _instance;
    private String androidVersion;
    private String bootLoader;
    private String buildFingerprint;
    private String incrementalVersion;
    private String buildTime;
    private String kernel;
    private String rilVersion;
    private String openGlVersion;
    private String isDeviceRooted;
    private String softwareApiLevel;

    private SoftwareInfoController(Context context) {
        this.context = context;
        setData();
    }

    /**
     * Only the first call's context is used, as its application context; later calls return the
     * stored instance.
     */
    public static SoftwareInfoController getInstance(Context context) {
        if (_instance == null) {
            _instance = new SoftwareInfoController(context.getApplicationContext());
        }
        return _instance;
    }

    private void setData() {
        androidVersion = Build.VERSION.RELEASE;
        if (androidVersion == null || androidVersion.isEmpty()) {
            androidVersion = context.getResources().getString(R.string.unknown);
        }

        bootLoader = Build.BOOTLOADER;
        if (bootLoader == null || bootLoader.isEmpty()) {
            bootLoader = context.getResources().getString(R.string.unknown);
        }

        buildFingerprint = Build.FINGERPRINT;
        if (buildFingerprint == null || buildFingerprint.isEmpty()) {
            buildFingerprint = context.getResources().getString(R.string.unknown);
        }

        // Build.TIME is a long count of milliseconds since the epoch, printed as raw digits, for
        // example 1500000000000, not as a formatted date.
        buildTime = String.valueOf(Build.TIME);
        if (buildTime == null || buildTime.isEmpty()) {
            buildTime = context.getResources().getString(R.string.unknown);
        }

        // Already "true" or "false", so it needs no unknown fallback.
        isDeviceRooted = getDeviceRooted();

        incrementalVersion = Build.VERSION.INCREMENTAL;
        if (incrementalVersion == null || incrementalVersion.isEmpty()) {
            incrementalVersion = context.getResources().getString(R.string.unknown);
        }

        // os.version is the JVM system property, which on Android holds the Linux kernel release
        // string.
        kernel = System.getProperty("os.version");
        if (kernel == null || kernel.isEmpty()) {
            kernel = context.getResources().getString(R.string.unknown);
        }

        openGlVersion = SystemProperty.getSystemProperty("ro.opengles.version");
        if (openGlVersion == null || openGlVersion.isEmpty()) {
            openGlVersion = context.getResources().getString(R.string.unknown);
        }

        rilVersion = SystemProperty.getSystemProperty("gsm.version.ril-impl");
        if (rilVersion == null || rilVersion.isEmpty()) {
            rilVersion = context.getResources().getString(R.string.unknown);
        }

        // Build.VERSION.SDK holds the API level as a string, for example "30".
        softwareApiLevel = Build.VERSION.SDK;
        if (softwareApiLevel == null || softwareApiLevel.isEmpty()) {
            softwareApiLevel = context.getResources().getString(R.string.unknown);
        }

    }

    @Override
    public String toString() {
        String androidVersionTit = context.getString(R.string.software_android_version) + ' ';
        // The API level line takes its label from the software_software_version resource.
        String softwareApiLevelTit = context.getString(R.string.software_software_version) + ' ';
        String incrementalVersionTit = context.getString(R.string.software_incremental_version) + ' ';
        String buildFingerprintTit = context.getString(R.string.software_build_fingerprint) + ' ';
        String buildTimeTit = context.getString(R.string.software_build_time) + ' ';
        String kernelTit = context.getString(R.string.software_kernel) + ' ';
        String bootLoaderTit = context.getString(R.string.software_bootloader) + ' ';
        String rilVersionTit = context.getString(R.string.software_RIL_version) + ' ';
        String openGlVersionTit = context.getString(R.string.software_OpenGL_version) + ' ';
        String isDeviceRootedTit = context.getString(R.string.software_is_device_rooted) + ' ';

        return androidVersionTit + androidVersion
                + "\n" + softwareApiLevelTit + softwareApiLevel
                + "\n" + incrementalVersionTit + incrementalVersion
                + "\n" + buildFingerprintTit + buildFingerprint
                + "\n" + buildTimeTit + buildTime
                + "\n" + kernelTit + kernel
                + "\n" + bootLoaderTit + bootLoader
                + "\n" + rilVersionTit + rilVersion
                + "\n" + openGlVersionTit + openGlVersion
                + "\n" + isDeviceRootedTit + isDeviceRooted;
    }


    /**
     * Returns "true" as soon as either check matches: first build tags containing test-keys, then
     * the existence of /system/app/Superuser.apk. If neither matches, it returns "false".
     */
    private String getDeviceRooted() {
        String buildTags = android.os.Build.TAGS;
        if (buildTags != null && buildTags.contains("test-keys"))
            return String.valueOf(true);
        // Any Throwable from the file check is swallowed and counted as no match, so the method
        // falls through to "false".
        try {
            File file = new File("/system/app/Superuser.apk");
            if (file.exists())
                return String.valueOf(true);
        } catch (Throwable e1) {
            // ignore
        }
        return String.valueOf(false);
    }
}
