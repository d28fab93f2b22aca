package com.velroria.android.deviceinfo3;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.velroria.android.deviceinfo3.activities.DeviceInfoMainActivity;
import com.velroria.android.deviceinfo3.controllers.BatteryInfoController;
import com.velroria.android.deviceinfo3.controllers.CPUInfoController;
import com.velroria.android.deviceinfo3.controllers.CodecsInfoController;
import com.velroria.android.deviceinfo3.controllers.DeviceIdentifiersInfoController;
import com.velroria.android.deviceinfo3.controllers.DisplayInfoController;
import com.velroria.android.deviceinfo3.controllers.GeneralInfoController;
import com.velroria.android.deviceinfo3.controllers.MemoryInfoController;
import com.velroria.android.deviceinfo3.controllers.NetworkInfoController;
import com.velroria.android.deviceinfo3.controllers.SensorsInfoController;
import com.velroria.android.deviceinfo3.controllers.SoftwareInfoController;
import com.velroria.android.deviceinfo3.utils.PermissionManager;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

/**
 * Launches DeviceInfoMainActivity as Android's launcher would, taps its section headers as a user
 * would, and lets each background task finish before the result is read.
 */
public abstract class LaunchedAppTestBase {

    protected DeviceInfoMainActivity activity;

    @Before
    public void freshProcess() {
        // The app's singletons keep their first context and values for the life of the process;
        // each launch here stands for a new process.
        for (Class<?> singleton : new Class<?>[]{GeneralInfoController.class, DeviceIdentifiersInfoController.class,
                SoftwareInfoController.class, DisplayInfoController.class, CPUInfoController.class,
                SensorsInfoController.class, MemoryInfoController.class, NetworkInfoController.class,
                BatteryInfoController.class, CodecsInfoController.class, PermissionManager.class}) {
            ReflectionHelpers.setStaticField(singleton, "_instance", null);
        }
        // So does FileProvider's cache of the folders it shares, which lie in each test's own folder.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void restoreAsyncTask() {
        ShadowPausedAsyncTask.reset();
    }

    protected DeviceInfoMainActivity launch() {
        Intent launcherIntent = new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), DeviceInfoMainActivity.class);
        activity = Robolectric.buildActivity(DeviceInfoMainActivity.class, launcherIntent).setup().get();
        idle();
        return activity;
    }

    /** Taps header llN and returns the text of the panel's view textId once its task is done. */
    protected String tap(int headerId, int textId) {
        activity.findViewById(headerId).performClick();
        idle();
        return text(textId);
    }

    protected String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
