/*
 * Holds five text values for total RAM and for total and available internal and external storage,
 * each behind a static getter and setter. DeviceInfoCollector reads them after calling the memory
 * controller's setData and joins each available and total pair with a slash. A field stays null
 * until its setter runs, and a null is written into the report as the text null.
 */
package com.velroria.android.deviceinfo3.model;

/**
 * All values are static, so every handle shares one set of them, and the static getters and
 * setters work without ever calling getInstance.
 */
public class Memory {
    private static Memory _instance;
    /**
     * The sizes are kept as display strings rather than numbers, so comparing or adding them would
     * first need parsing.
     */
    private static String totalRam,totalInternalMemory,totalExternalMemory,availableInternalMemory,availableExternalMemory;

    private Memory(){}

    /**
     * Creates the one instance on the first call only. Because every field is static, the handle
     * is needed only by callers that reach the static getters through an instance.
     */
    public static Memory getInstance(){
        if(_instance==null){
            _instance = new Memory();
        }
        return _instance;
    }

    public static String getTotalRam() {
        return totalRam;
    }

    public static void setTotalRam(String totalRam) {
        Memory.totalRam = totalRam;
    }



    public static String getTotalInternalMemory() {
        return totalInternalMemory;
    }

    public static void setTotalInternalMemory(String totalInternalMemory) {
        Memory.totalInternalMemory = totalInternalMemory;
    }

    public static String getTotalExternalMemory() {
        return totalExternalMemory;
    }

    public static void setTotalExternalMemory(String totalExternalMemory) {
        Memory.totalExternalMemory = totalExternalMemory;
    }

    public static String getAvailableInternalMemory() {
        return availableInternalMemory;
    }

    public static void setAvailableInternalMemory(String availableInternalMemory) {
        Memory.availableInternalMemory = availableInternalMemory;
    }

    public static String getAvailableExternalMemory() {
        return availableExternalMemory;
    }

    public static void setAvailableExternalMemory(String availableExternalMemory) {
        Memory.availableExternalMemory = availableExternalMemory;
    }
}
