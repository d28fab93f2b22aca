/*
 * Fills a fixed set of device identifiers once, when the first getInstance call builds the single
 * instance, and prints them as six labelled lines. Only the Android ID and the build serial are
 * read from the system; the device ID, SIM serial, phone number and subscriber ID are always set
 * to the localized unknown text. The static context holds the application context and serves both
 * the reads and the labels.
 */
package com.velroria.android.deviceinfo3.controllers;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.velroria.android.deviceinfo3.R;

public class DeviceIdentifiersInfoController {
    private static Context context;

    private TelephonyManager telephonyManager;
    private String deviceId;
    private String androidId;
    private String simSerial;
    private String phoneNumber;
    private String deviceSerial;
    private String subscriberId;


    private static DeviceIdentifiersInfoController _instance;
    private DeviceIdentifiersInfoController(Context _context)
    {
        context = _context;
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        setData();
    }
    public static DeviceIdentifiersInfoController getInstance(Context _context)
    {
        if(_instance == null){
            _instance = new DeviceIdentifiersInfoController( _context.getApplicationContext());
        }
        return _instance;
    }
    private void setData()
    {
        this.deviceId = context.getResources().getString(R.string.unknown);

        // Read through the content resolver of the application context; a null or empty result
        // becomes the unknown text.
        this.androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (this.androidId == null || this.androidId.isEmpty())
            this.androidId = context.getResources().getString(R.string.unknown);

        // Build.SERIAL is a build constant read once; a null or empty value gives the unknown
        // text.
        this.deviceSerial = Build.SERIAL;
        if (this.deviceSerial == null || this.deviceSerial.isEmpty())
            this.deviceSerial = context.getResources().getString(R.string.unknown);

        this.phoneNumber = context.getResources().getString(R.string.unknown);

        this.simSerial = context.getResources().getString(R.string.unknown);

        this.subscriberId = context.getResources().getString(R.string.unknown);
    }

    /**
     * The lines come in a different order from the fields: device ID, Android ID, SIM serial,
     * phone number, device serial, then subscriber ID.
     */
    public String toString()
    {
        String info =
                context.getString(R.string.device_identifiers_device_id) + " " + deviceId +
                "\n" +context.getString(R.string.device_identifiers_android_id) + " " + androidId +
                "\n" + context.getString(R.string.device_identifiers_sim_serial) + " " +  simSerial +
                "\n" + context.getString(R.string.device_identifiers_phone_number) + " " +  phoneNumber +
                "\n" + context.getString(R.string.device_identifiers_device_serial) + " " +  deviceSerial +
                "\n" + context.getString(R.string.device_identifiers_subscriber_id) + " " +  subscriberId;

        return info;
    }
}
