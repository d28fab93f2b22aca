/*
 * Reads a one-time snapshot of the battery state and formats it as labelled text lines.
 * getInstance builds the single instance from the application context. The constructor fetches the
 * current battery-changed broadcast, and setData turns its extras into display strings, using the
 * three static helpers to map the status, plug type and health codes to labels. Values are read
 * only once, so later getInstance calls return the same figures, and toString pairs each stored
 * value with a localized label.
 */
package com.velroria.android.deviceinfo3.controllers;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.velroria.android.deviceinfo3.R;

public class BatteryInfoController {
    /**
     * Static and shared by every call; it holds the application context passed in by getInstance,
     * and toString needs it for the label resources.
     */
    private static Context context;
    private static Intent mBatteryIntent;
    private String batteryHealth;
    private String batteryLevel;
    private String batteryPluggedIn;
    private String batteryStatus;
    private String batteryTechnology;
    private String batteryTemperature;
    private String batteryVoltage;

    private static BatteryInfoController _instance;

    private BatteryInfoController(Context _context)
    {
        context = _context;
        // Passing a null receiver registers nothing and just returns the current sticky battery
        // broadcast, which is the only source of every value below.
        mBatteryIntent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        setData();
    }

    public static BatteryInfoController getInstance(Context _context)
    {
        // The first call creates the instance and reads the battery; any later call returns it
        // unchanged, whatever context it passes.
        if(_instance == null){
            _instance = new BatteryInfoController(_context.getApplicationContext());
        }
        return _instance;
    }

    /**
     * Each value falls back to the localized unknown text when it comes out null or empty, so
     * toString never prints null.
     */
    private void setData()
    {
        batteryHealth = getBatteryHealth(mBatteryIntent);
        if (batteryHealth == null || batteryHealth.isEmpty())
            batteryHealth = context.getResources().getString(R.string.unknown);

        // The level extra is used as is with a percent sign, with no division by the scale extra;
        // a missing extra gives "-1%".
        batteryLevel = String.valueOf(mBatteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)) + "%";
        if (batteryLevel == null || batteryLevel.isEmpty())
            batteryLevel = context.getResources().getString(R.string.unknown);

        batteryPluggedIn = getBatteryPluggedIn(mBatteryIntent);
        if (batteryPluggedIn == null || batteryPluggedIn.isEmpty())
            batteryPluggedIn = context.getResources().getString(R.string.unknown);

        batteryStatus = getBatteryStatus(mBatteryIntent);
        if (batteryStatus == null || batteryStatus.isEmpty())
            batteryStatus = context.getResources().getString(R.string.unknown);

        // Technology is the only string extra; when the extra is missing the getter returns null
        // and the unknown text is used.
        batteryTechnology = mBatteryIntent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);
        if (batteryTechnology == null || batteryTechnology.isEmpty())
            batteryTechnology = context.getResources().getString(R.string.unknown);

        try {
            // The platform gives tenths of a degree, so 312 shows as "31.2". A missing extra reads
            // as 0, giving "0.0" plus the degree suffix rather than the unknown text.
            int temperature = mBatteryIntent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
            batteryTemperature = String.valueOf(temperature / 10f) + context.getString(R.string.degreeCelsius);
        } catch (ArithmeticException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The field starts out null, so this is null here only if building the temperature text
        // threw.
        if (batteryTemperature == null || batteryTemperature.isEmpty())
            batteryTemperature = context.getResources().getString(R.string.unknown);

        // Voltage is the raw integer extra plus the "Mv" suffix, so a missing extra gives "0Mv".
        batteryVoltage = String.valueOf(mBatteryIntent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0)) + "Mv";
        if (batteryVoltage == null || batteryVoltage.isEmpty())
            batteryVoltage = context.getResources().getString(R.string.unknown);
    }

    /**
     * A missing extra reads as 0, which matches no case, and any other unlisted code also keeps
     * the fixed "Unknown" label; the labels are English literals, not resources.
     */
    private static String getBatteryStatus(Intent batteryIntent) {
        String batteryStatus = "Unknown";

        int status = batteryIntent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
        switch (status) {
            case BatteryManager.BATTERY_STATUS_CHARGING:
                batteryStatus = "Charging";
                break;
            case BatteryManager.BATTERY_STATUS_DISCHARGING:
                batteryStatus = "Discharging";
                break;
            case BatteryManager.BATTERY_STATUS_FULL:
                batteryStatus = "Fully Charged";
                break;
            case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                batteryStatus = "Not Charging";
                break;
        }
        return batteryStatus;
    }

    /**
     * Only the AC, USB and wireless plug types get a label. The default 0 from a missing extra,
     * and any other value, give "Unknown".
     */
    private static String getBatteryPluggedIn(Intent batteryIntent) {
        String batteryPluggedIn = "Unknown";
        int plugged = batteryIntent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
        switch (plugged) {
            case BatteryManager.BATTERY_PLUGGED_AC:
                batteryPluggedIn = "A/C";
                break;
            case BatteryManager.BATTERY_PLUGGED_USB:
                batteryPluggedIn = "USB";
                break;
            case BatteryManager.BATTERY_PLUGGED_WIRELESS:
                batteryPluggedIn = "Wireless";
                break;
        }
        return batteryPluggedIn;
    }

    /**
     * Maps the health code to an English label; codes with no case, and the 0 read from a missing
     * extra, stay "Unknown".
     */
    private static String getBatteryHealth(Intent batteryIntent) {
        String batteryHealth = "Unknown";

        int healthVal = batteryIntent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);

        switch (healthVal) {
            case (BatteryManager.BATTERY_HEALTH_COLD):

                batteryHealth = "Cold";
                break;
            case (BatteryManager.BATTERY_HEALTH_DEAD):
                batteryHealth = "Dead";

                break;
            case (BatteryManager.BATTERY_HEALTH_GOOD):
                batteryHealth = "Good";
                break;
            case (BatteryManager.BATTERY_HEALTH_OVERHEAT):
                batteryHealth = "OverHeating";

                break;
            case (BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE):
                batteryHealth = "Over-Voltage";

                break;
            case (BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE):
                batteryHealth = "Unspecified Error";
                break;

        }
        return batteryHealth;
    }

    /**
     * Builds seven lines, one per value, each made of the localized label, a space and the stored
     * text, in the same order in which setData fills them.
     */
    public String toString()
    {
        String info =

                context.getString(R.string.battery_health) + " " + this.batteryHealth +
                        "\n" + context.getString(R.string.battery_level) + " " + this.batteryLevel +
                        "\n" + context.getString(R.string.battery_plugged_in) + " " + this.batteryPluggedIn +
                        "\n" + context.getString(R.string.battery_status) + " " + this.batteryStatus +
                        "\n" + context.getString(R.string.battery_technology) + " " + this.batteryTechnology +
                        "\n" + context.getString(R.string.battery_temperature) + " " + this.batteryTemperature +
                        "\n" + context.getString(R.string.battery_voltage) + " " + this.batteryVoltage;
        return info;
    }


}
