/*
 * Lists every sensor the device reports and formats each one's name, vendor, version, range,
 * resolution, power draw and minimum delay into one text block. The shared instance builds that
 * block once in setData, during construction, and toString returns the cached string, so sensors
 * are not queried again later. The per-sensor getters turn each raw value into display text and
 * append a unit where one applies. A null or empty name or vendor falls back to the localized
 * unknown string.
 */
package com.velroria.android.deviceinfo3.controllers;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.velroria.android.deviceinfo3.R;

import java.util.List;

public class SensorsInfoController {

    private static Context context;
    private static SensorsInfoController _instance;
    /**
     * Kept so that getSensorCount can report the count without asking SensorManager again.
     */
    private List<Sensor> sensorsList;
    /**
     * Cached output of setData, returned as is by toString.
     */
    private String sensorsData;

    private SensorsInfoController(Context context) {
        this.context = context;
        setData();
    }

    public static SensorsInfoController getInstance(Context context) {
        if (_instance == null) {
            _instance = new SensorsInfoController(context.getApplicationContext());
        }
        return _instance;
    }

    private void setData() {
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // TYPE_ALL asks for sensors of every type. An empty list yields an empty sensorsData
        // string and a count of zero.
        sensorsList = sensorManager.getSensorList(Sensor.TYPE_ALL);

        String nameTitle = context.getString(R.string.sensor_name);
        String vendorTitle = context.getString(R.string.sensor_vendor);
        String versionTitle = context.getString(R.string.sensor_version);
        String maxRangeTitle = context.getString(R.string.sensor_max_range);
        String resolutionTitle = context.getString(R.string.sensor_resolution);
        String powerTitle = context.getString(R.string.sensor_power);
        String minDelayTitle=context.getString(R.string.sensor_min_delay);

        StringBuilder stringBuilder = new StringBuilder();
        // Each sensor adds seven label-value lines plus a blank line, so blocks are separated by
        // an empty line and the last block also ends with one.
        for (Sensor sensor : sensorsList) {

            String name = getName(sensor);
            String vendor = getVendor(sensor);
            // The getters already return strings, so String.valueOf leaves their text unchanged.
            String version = String.valueOf(getVersion(sensor));
            String maxRange = String.valueOf(getMaxRange(sensor));
            String resolution = String.valueOf(getResolution(sensor));
            String power = String.valueOf(getPower(sensor));
            String minDelay= String.valueOf(getMinDelay(sensor));

            stringBuilder.append(nameTitle + ' ' + name + "\n");
            stringBuilder.append(vendorTitle + ' ' + vendor + "\n");
            stringBuilder.append(versionTitle + ' ' + version + "\n");
            stringBuilder.append(maxRangeTitle + ' ' + maxRange + "\n");
            stringBuilder.append(resolutionTitle + ' ' + resolution + "\n");
            stringBuilder.append(powerTitle + ' ' + power + "\n");
            stringBuilder.append(minDelayTitle+' '+minDelay+"\n\n");
        }
        sensorsData = stringBuilder.toString();
    }

    public String getName(Sensor sensor) {
        String name = sensor.getName();
        if (name == null || name.isEmpty()) {
            name = context.getResources().getString(R.string.unknown);
        }
        return name;
    }

    public String getVendor(Sensor sensor) {
        String vendor = sensor.getVendor();
        if (vendor == null || vendor.isEmpty()) {
            vendor = context.getResources().getString(R.string.unknown);
        }
        return vendor;
    }

    public String getVersion(Sensor sensor) {
        String version = String.valueOf(sensor.getVersion());
        if (version == null || version.isEmpty()) {
            version = context.getResources().getString(R.string.unknown);
        }
        return version;
    }

    public String getMaxRange(Sensor sensor) {
        // The range gets a generic unit suffix rather than a per-type unit; for example, 19.6133
        // becomes "19.6133 sensor's unit".
        String maxRange = String.valueOf(sensor.getMaximumRange()) + " sensor's unit";
        if (maxRange == null || maxRange.isEmpty()) {
            maxRange = context.getResources().getString(R.string.unknown);
        }
        return maxRange;
    }

    public String getResolution(Sensor sensor) {
        String resolution = String.valueOf(sensor.getResolution()) + " sensor's unit";
        if (resolution == null || resolution.isEmpty()) {
            resolution = context.getResources().getString(R.string.unknown);
        }
        return resolution;
    }

    public String getPower(Sensor sensor) {
        // Sensor.getPower reports milliamps; for example, 0.5 becomes "0.5 mA".
        String power = String.valueOf(sensor.getPower()) + " mA";
        if (power == null || power.isEmpty()) {
            power = context.getResources().getString(R.string.unknown);
        }
        return power;
    }

    public String getMinDelay(Sensor sensor){
        // Sensor.getMinDelay is measured in microseconds; for example, 0 prints as "0
        // microsecond".
        String minDelay=String.valueOf(sensor.getMinDelay())+" microsecond";
        if(minDelay ==null || minDelay.isEmpty()){
            minDelay = context.getResources().getString(R.string.unknown);
        }
        return minDelay;
    }

    /**
     * Size of the list captured in setData, not a fresh query.
     */
    public int getSensorCount() {
        return sensorsList.size();
    }

    @Override
    public String toString() {
        return sensorsData;
    }
}
