/*
 * Collects five storage and RAM figures as strings from StorageUtils and pushes them into Memory
 * through its static setters. Unlike the sibling controllers, the constructor only stores the
 * context, so nothing is collected until a caller runs setData on the instance. Each call reads
 * fresh values and overwrites the ones stored before. Null or empty figures become the localized
 * unknown string before they are stored.
 */
package com.velroria.android.deviceinfo3.controllers;

import android.content.Context;

import com.velroria.android.deviceinfo3.R;
import com.velroria.android.deviceinfo3.model.Memory;
import com.velroria.android.deviceinfo3.utils.StorageUtils;

public class MemoryInfoController {

    private static Context context;
    private static MemoryInfoController _instance;

    public MemoryInfoController(Context context) {
        this.context = context;
    }

    /**
     * Only the first call's context is kept, as its application context, and arguments on later
     * calls are ignored.
     */
    public static MemoryInfoController getInstance(Context context) {
        if (_instance == null) {
            _instance = new MemoryInfoController(context.getApplicationContext());
        }
        return _instance;
    }

    /**
     * Each figure is normalised the same way: if StorageUtils returns null or an empty string,
     * R.string.unknown takes its place.
     */
    public void setData() {

        String availableExternalMemorySize = StorageUtils.getAvailableExternalMemorySize();
        if (availableExternalMemorySize == null || availableExternalMemorySize.isEmpty()) {
            availableExternalMemorySize = context.getResources().getString(R.string.unknown);
        }

        String availableInternalMemorySize = StorageUtils.getAvailableInternalMemorySize();
        if (availableInternalMemorySize == null || availableInternalMemorySize.isEmpty()) {
            availableInternalMemorySize = context.getResources().getString(R.string.unknown);
        }

        String totalExternalMemorySize = StorageUtils.getTotalExternalMemorySize();
        if (totalExternalMemorySize == null || totalExternalMemorySize.isEmpty()) {
            totalExternalMemorySize = context.getResources().getString(R.string.unknown);
        }

        String totalInternalMemorySize = StorageUtils.getTotalInternalMemorySize();
        if (totalInternalMemorySize == null || totalInternalMemorySize.isEmpty()) {
            totalInternalMemorySize = context.getResources().getString(R.string.unknown);
        }

        String totalRam = StorageUtils.getTotalRam();
        if (totalRam == null || totalRam.isEmpty()) {
            totalRam = context.getResources().getString(R.string.unknown);
        }

        // Runs only after all five values are normalised: Memory.getInstance is called with its
        // result discarded, then the five static setters receive the final strings.
        Memory.getInstance();
        Memory.setAvailableExternalMemory(availableExternalMemorySize);
        Memory.setAvailableInternalMemory(availableInternalMemorySize);
        Memory.setTotalExternalMemory(totalExternalMemorySize);
        Memory.setTotalInternalMemory(totalInternalMemorySize);
        Memory.setTotalRam(totalRam);
    }
}
