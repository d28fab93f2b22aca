/*
 * Reads six identity fields from android.os.Build and keeps them as display strings, once, when
 * the single shared instance is first requested. getInstance builds that instance from the
 * application context, and the constructor fills the fields through setData. toString later turns
 * them into a labelled multi-line block, and only model and brand also have getters. Any field the
 * platform reports as null or empty is replaced by the localized unknown string.
 */
package com.velroria.android.deviceinfo3.controllers;

import android.content.Context;
import android.os.Build;

import com.velroria.android.deviceinfo3.R;

public class GeneralInfoController {

    private static Context context;
    /**
     * Created on the first getInstance call and reused after that, so the Build values are read
     * only once per process.
     */
    private static GeneralInfoController _instance;
    private  String manufacturerValue;
    private  String modelValue;
    private  String hardwareValue;
    private  String boardValue;
    private  String deviceValue;
    private  String brandValue;

    private GeneralInfoController(Context context) {
        this.context = context;
        setData();
    }

    /**
     * The context argument matters only on the first call, and the application context is kept
     * rather than the caller's own. Later calls return the existing instance and ignore the
     * argument.
     */
    public static GeneralInfoController getInstance(Context context) {
        if (_instance == null) {
            _instance = new GeneralInfoController(context.getApplicationContext());
        }
        return _instance;
    }

    /**
     * Each field follows the same rule: take the Build constant, and if it is null or empty
     * substitute R.string.unknown, so toString never prints null or a blank value.
     */
    private void setData() {
        
        manufacturerValue = Build.MANUFACTURER;
        if (manufacturerValue == null || manufacturerValue.isEmpty()) {
            manufacturerValue = context.getResources().getString(R.string.unknown);
        }
        
        modelValue = Build.MODEL;
        if (modelValue == null || modelValue.isEmpty()) {
            modelValue = context.getResources().getString(R.string.unknown);
        }
        
        hardwareValue = Build.HARDWARE;
        if (hardwareValue == null || hardwareValue.isEmpty()) {
            hardwareValue = context.getResources().getString(R.string.unknown);
        }

        boardValue = Build.BOARD;
        if (boardValue == null || boardValue.isEmpty()) {
            boardValue = context.getResources().getString(R.string.unknown);
        }
        
        deviceValue = Build.DEVICE;
        if (deviceValue == null || deviceValue.isEmpty()) {
            deviceValue = context.getResources().getString(R.string.unknown);
        }
        
        brandValue = Build.BRAND;
        if (brandValue== null || brandValue.isEmpty()) {
            brandValue = context.getResources().getString(R.string.unknown);
        }
    }

    /**
     * Builds one line per field as label, space and value, in the order manufacturer, model,
     * hardware, board, device, brand. Lines are joined by newlines with no trailing newline, and
     * labels are looked up again on every call.
     */
    @Override
    public String toString() {
        String manufacturer = context.getString(R.string.general_info_manufacturer) + ' ';
        String model = context.getString(R.string.general_info_model) + ' ';
        String hardware = context.getString(R.string.general_info_hardware) + ' ';
        String board = context.getString(R.string.general_info_board) + ' ';
        String device = context.getString(R.string.general_info_device) + ' ';
        String brand = context.getString(R.string.general_info_brand) + ' ';

        return manufacturer + manufacturerValue
                + "\n" + model + modelValue
                + "\n" + hardware + hardwareValue
                + "\n" + board + boardValue
                + "\n" + device + deviceValue
                + "\n" + brand + brandValue;
    }

    /**
     * Returns the already substituted value, so after construction it is never null or empty.
     */
    public String getModelValue() {
        return modelValue;
    }

    public String getBrandValue() {
        return brandValue;
    }
}
