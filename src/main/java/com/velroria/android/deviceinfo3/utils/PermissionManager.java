/*
 * Wraps the AndroidX runtime-permission calls so that callers check, request and explain
 * permissions through one shared object. getInstance must be called before the instance methods,
 * because each of them acts on the stored Activity. Every request uses the shared request code
 * CODE, which the Activity's onRequestPermissionsResult can compare against.
 */
package com.velroria.android.deviceinfo3.utils;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * This singleton keeps the Activity from the latest getInstance call, so a recreated Activity
 * takes the place of the destroyed one.
 */
public class PermissionManager {
    /**
     * Public and shared by every request, so any code that changes it also changes the code used
     * by later requests.
     */
    public static int  CODE = 1;
    private static PermissionManager _instance;
    private static Activity mActivity;

    private PermissionManager(Activity activity){
        mActivity = activity;
    }

    public static PermissionManager getInstance(Activity activity) {
        if(_instance==null){
            _instance = new PermissionManager(activity);
        }
        mActivity = activity;
        return _instance;
    }

    public void requestPermission(String permission) {
       // The call does not block. The user's answer reaches the stored Activity's
       // onRequestPermissionsResult later.
       ActivityCompat.requestPermissions(mActivity, new String[]{permission}, CODE);
    }

    /**
     * Checks only the current grant state and never asks the user.
     */
    public boolean isPermissionGranted(String permission){
        return PackageManager.PERMISSION_GRANTED ==
                ContextCompat.checkSelfPermission(mActivity, permission);
    }

    /**
     * Returns true when the user has denied the permission before without choosing not to be asked
     * again.
     */
    public boolean shouldShowRequestPermissionRationale(String permission){
       return ActivityCompat.shouldShowRequestPermissionRationale(mActivity,
                permission);
    }

}
