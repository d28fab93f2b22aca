/*
 * Shows a screen of collapsible device-information sections and can share a collected report as a
 * file. onCreate binds the views, starts a background load of the first section and requests an
 * ad. After that, each tap on a section header toggles its panel; opening a panel looks up that
 * section's views and starts a new AsyncTask, which calls the matching controller's getInstance in
 * doInBackground and writes that controller's text into the panel in onPostExecute. The memory
 * section is filled directly on the main thread. Sections that need phone-state or storage
 * permission check PermissionManager first and request it otherwise, and denials are reported in
 * onRequestPermissionsResult.
 */
package com.velroria.android.deviceinfo3.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.velroria.android.deviceinfo3.R;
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
import com.velroria.android.deviceinfo3.model.Memory;
import com.velroria.android.deviceinfo3.utils.DeviceInfoCollector;
import com.velroria.android.deviceinfo3.utils.PermissionManager;
import com.velroria.android.deviceinfo3.utils.StorageUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;

/**
 * Implements View.OnClickListener so that one onClick switch handles every section header
 * registered as a listener in initializeAllMainViews and initializeAllViewsAndroidSystem.
 */
public class DeviceInfoMainActivity extends AppCompatActivity implements View.OnClickListener {

    private final static String LOGGER = "DeviceInfoMainActivity";
    /**
     * Context passed to most controllers from the background tasks; set to this in onCreate and
     * set to null in onDestroy.
     */
    private Context mContext;

    /**
     * Obtained in onCreate and used for every permission check and request; its request code
     * PermissionManager.CODE is the one that onRequestPermissionsResult filters on.
     */
    private PermissionManager permissionManager;

    private Toolbar mToolbar;

    /**
     * Panels that onClick shows or hides; the panel at index n belongs to header ll n and title t
     * n.
     */
    private RelativeLayout l1, l2, l3, l4, l5, l6, l7, l8, l9, l10;

    /**
     * Section titles, colored colorPrimary while their panel is open and black while it is closed;
     * the sensor and codec tasks also overwrite t6 and t10 with a count.
     */
    private TextView t1, t2, t3, t4, t5,t6,t7,t8,t9, t10;

    /**
     * Clickable section headers; each one has this activity as its click listener, so taps go to
     * onClick.
     */
    private LinearLayout ll1, ll2, ll3, ll4, ll5,ll6,ll7,ll8,ll9, ll10;

    /**
     * Progress views that a section's task shows in onPreExecute and hides in onPostExecute; only
     * this first one is found in onCreate, and the rest are looked up each time their header is
     * tapped.
     */
    private LinearLayout progressLayoutGeneralInfo;
    private LinearLayout progressLayoutDeviceIdentity;
    private LinearLayout progressLayoutSoftware;
    private LinearLayout progressLayoutDisplay;
    private LinearLayout progressLayoutCpu;
    private LinearLayout progressLayoutForNetwork;
    private LinearLayout progressLayoutBattery;
    private LinearLayout progressLayoutSensors;
    private LinearLayout progressLayoutCodecs;

    private TextView tvManufacturer;

    private TextView tvDeviceID;

    private TextView tvAndroidVersion;

    private TextView tvDiagonalInches;

    private TextView tvABI;

    /**
     * Memory values are written synchronously by initializeViewsWithValuesForMemory, so the memory
     * section has no progress view.
     */
    private TextView tvTotalRamValue;
    private TextView tvTotalInternalStorageValue;
    private TextView tvTotalExternalStorageValue;

    private TextView tvDeviceSoftwareVersion;

    private TextView tvBatteryHealthValue;

    private TextView tvSensors;

    private TextView tvCodecs;

    /**
     * Banner view that setupAds loads into; it has to be found before setupAds runs.
     */
    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(LOGGER, "onCreate()");

        super.onCreate(savedInstanceState);
        // Must come before any findViewById call, because every view bound below comes from this
        // layout.
        setContentView(R.layout.activity_main);

        // Set before the first task is started, because that task's doInBackground passes mContext
        // to its controller.
        mContext = this;

        mToolbar = findViewById(R.id.toolbar);

        permissionManager = PermissionManager.getInstance(this);

        // Makes the toolbar the action bar, so onCreateOptionsMenu inflates into it and the home
        // button reaches onOptionsItemSelected.
        setSupportActionBar(mToolbar);

        progressLayoutGeneralInfo = findViewById(R.id.progressLayoutGeneralInfo);
        // Shown right away because ComputeAsyncForAndroidSystem does not show it in onPreExecute;
        // that task's onPostExecute hides it.
        progressLayoutGeneralInfo.setVisibility(View.VISIBLE);

        // initialize all main views
        initializeAllMainViews();
        // initialize all views for Android system details
        initializeAllViewsAndroidSystem();
        // Load and initialize general android system info data - background
        initializeViewsWithValuesForAndroidSystem();

        // Gives the first title the same color that onClick uses for an open panel's title.
        t1.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));

        //Ads
        mAdView = findViewById(R.id.addView);
        setupAds();
    }

    /**
     * Builds an ad request with default settings and loads it into mAdView, so mAdView must
     * already be bound.
     */
    private void setupAds() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        mAdView.loadAd(adRequest);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each handled item returns true to mark the selection consumed; any other id falls
        // through to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;

            case R.id.action_rate_us:
                // Opens this app's store page by appending the package name to the listing address
                // and sending an ACTION_VIEW intent.
                final String appPackageName = getPackageName();
                final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName));
                startActivity(intent);
                return true;

            case R.id.action_privacy_policy:
                final Intent intentPrivacyPolicy = new Intent(Intent.ACTION_VIEW, Uri.parse("https://apps-site.example/p/privacy-policy.html"));
                startActivity(intentPrivacyPolicy);
                return true;

            case R.id.action_send_info:
                // Building the report writes a file, so write-storage permission is needed. If it
                // is missing, the request is made and nothing is sent; the user has to pick the
                // item again after granting, because onRequestPermissionsResult does not call
                // sendDeviceInfo.
                if (permissionManager.isPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    sendDeviceInfo();
                } else {
                    permissionManager.requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
                return true;

            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * DeviceInfoCollector writes the gathered data to a file and returns it, and sendFile then
     * shares that file.
     */
    private void sendDeviceInfo() {
        // Step 1. Get the information from the system and store it in the file
        DeviceInfoCollector deviceInfoCollector = new DeviceInfoCollector(this);
        File deviceInfoFile = deviceInfoCollector.addDeviceInfoToFile();

        // Step 2. Get the file that contains info and send it
        sendFile(deviceInfoFile);
    }

    /**
     * Wraps the file in a content URI with authority "<package>.provider"; for package a.b this is
     * "a.b.provider", which has to match a declared FileProvider. Any exception, such as
     * getUriForFile rejecting a file outside the provider's configured paths, is printed, and no
     * share sheet appears.
     */
    private void sendFile(File deviceInfoFile) {
        try {
            Uri contentUri = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".provider", deviceInfoFile);
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            // The MIME type determines which apps the chooser offers for the attachment.
            intent.setType("text/csv");
            intent.putExtra(Intent.EXTRA_STREAM, contentUri);
            // Sends the app's store link as message text alongside the attached file.
            intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
            // Without this flag, the receiving app could not open the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // resolveActivity returns null when no app handles this send intent; skipping
            // startActivity in that case avoids an ActivityNotFoundException.
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(Intent.createChooser(intent, getResources().getString(R.string.info_sender_send_info_via)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds titles 1 to 10 and headers and panels 2 to 10; header and panel 1 are bound in
     * initializeAllViewsAndroidSystem. This has to run before any click, because onClick uses all
     * of these fields.
     */
    private void initializeAllMainViews() {
        //TextViews
        t1 = findViewById(R.id.t1);
        t2 = findViewById(R.id.t2);
        t3 = findViewById(R.id.t3);
        t4 = findViewById(R.id.t4);
        t5 = findViewById(R.id.t5);
        t6 = findViewById(R.id.t6);
        t7 = findViewById(R.id.t7);
        t8 = findViewById(R.id.t8);
        t9 = findViewById(R.id.t9);
        t10 = findViewById(R.id.t10);


        //LinearLayouts
        ll2 = findViewById(R.id.ll2);
        ll2.setOnClickListener(this);

        ll3 = findViewById(R.id.ll3);
        ll3.setOnClickListener(this);

        ll4 = findViewById(R.id.ll4);
        ll4.setOnClickListener(this);

        ll5 = findViewById(R.id.ll5);
        ll5.setOnClickListener(this);

        ll6 = findViewById(R.id.ll6);
        ll6.setOnClickListener(this);

        ll7 = findViewById(R.id.ll7);
        ll7.setOnClickListener(this);

        ll8 = findViewById(R.id.ll8);
        ll8.setOnClickListener(this);

        ll9 = findViewById(R.id.ll9);
        ll9.setOnClickListener(this);

        ll10 = findViewById(R.id.ll10);
        ll10.setOnClickListener(this);


        //RelativeLayouts
        l2 = findViewById(R.id.l2);

        l3 = findViewById(R.id.l3);

        l4 = findViewById(R.id.l4);

        l5 = findViewById(R.id.l5);

        l6 = findViewById(R.id.l6);

        l7 = findViewById(R.id.l7);

        l8 = findViewById(R.id.l8);

        l9 = findViewById(R.id.l9);

        l10 = findViewById(R.id.l10);

    }

    /**
     * Binds the manufacturer text view and the first header and panel used by the first onClick
     * case.
     */
    private void initializeAllViewsAndroidSystem() {

        tvManufacturer = findViewById(R.id.tvManufacturerValue);

        //LinearLayout
        ll1 = findViewById(R.id.ll1);

        //RelativeLayout
        l1 = findViewById(R.id.l1);

        ll1.setOnClickListener(this);

    }

    /**
     * execute() queues tasks on the AsyncTask default executor, which runs them one after another
     * in the order they were queued.
     */
    private void initializeViewsWithValuesForAndroidSystem() {

        //Compute the get the information in background
        new ComputeAsyncForAndroidSystem().execute();
    }

    /**
     * Called on every tap of header 2, before the task starts, because the task's onPreExecute and
     * onPostExecute use these two fields.
     */
    private void initializeAllViewsForDeviceIdentity() {
        tvDeviceID = findViewById(R.id.tvDeviceIDValue);

        progressLayoutDeviceIdentity = findViewById(R.id.progressLayoutDeviceIdentity);
    }

    private void initializeViewsWithValuesForDeviceIdentity() {
        //Compute the get the information in background
        new ComputeAsyncForDeviceIdentity().execute();
    }

    /**
     * Same lookup pattern as the other sections: it runs on each tap of the header, before that
     * section's task is created.
     */
    private void initializeAllViewsForSoftware() {
        tvAndroidVersion = findViewById(R.id.tvAndroidVersionValue);

        progressLayoutSoftware = findViewById(R.id.progressLayoutSoftwareInfo);
    }

    private void initializeViewsWithValuesForSoftware() {
        //Compute the get the information in background
        new ComputeAsyncForSoftware().execute();
    }

    private void initializeAllViewsForDisplay() {
        tvDiagonalInches = findViewById(R.id.tvDiagonalInchesValue);

        progressLayoutDisplay = findViewById(R.id.progressLayoutDisplay);
    }

    private void initializeViewsWithValuesForDisplay() {
        //Compute the get the information in background
        new ComputeAsyncForDisplay().execute();
    }

    private void initializeAllViewsForCpu() {
        tvABI = findViewById(R.id.tvABIValue);

        progressLayoutCpu = findViewById(R.id.progressLayoutCpu);
    }

    private void initializeViewsWithValuesForCpu() {
        //Compute the get the information in background
        new ComputeAsyncForCpu().execute();
    }

    private void initializeAllViewsForMemory() {
        tvTotalRamValue = findViewById(R.id.tvTotalRamSizeValue);
        tvTotalInternalStorageValue = findViewById(R.id.tvInternalStorageSizeValue);
        tvTotalExternalStorageValue = findViewById(R.id.tvExternaStorageSizeValue);
    }

    /**
     * Runs entirely on the main thread. setData fills the Memory singleton, which is then read for
     * RAM, internal and external values. Any exception stops the remaining updates silently, so
     * text views not yet reached keep their previous text.
     */
    private void initializeViewsWithValuesForMemory() {

        try {
            MemoryInfoController.getInstance(this).setData();

            //Set the values into memory details textviews
            tvTotalRamValue.setText(Memory.getInstance().getTotalRam());

            if (StorageUtils.isExternalMemoryEmulated()) {
                tvTotalInternalStorageValue.setText(Memory.getInstance().getAvailableInternalMemory()
                        + '/' + Memory.getInstance().getTotalInternalMemory());
            } else {
                tvTotalInternalStorageValue.setText(Memory.getInstance().getAvailableInternalMemory()
                        + '/' + Memory.getInstance().getTotalInternalMemory());
            }

            //Set the  values in external memory textviews
            if (StorageUtils.isExternalMemoryRemovable() && StorageUtils.isExternalMemoryAvailable()) {
                tvTotalExternalStorageValue.setText(Memory.getInstance().getAvailableExternalMemory()
                        + '/' + Memory.getInstance().getTotalExternalMemory());
            } else {
                tvTotalExternalStorageValue.setText(getResources().getString(R.string.no_external_memory));
            }
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * The network task writes its text into tvDeviceSoftwareVersion, which is looked up by id
     * tvDeviceSoftwareVersionValue.
     */
    private void initializeAllViewsForNetwork() {
        tvDeviceSoftwareVersion = findViewById(R.id.tvDeviceSoftwareVersionValue);

        progressLayoutForNetwork = findViewById(R.id.progressLayoutNetwork);
    }

    private void initializeViewsWithValuesForNetwork() {
        //Compute the get the information in background
        new ComputeAsyncForNetwork().execute();
    }

    private void initializeAllViewsForBattery() {
        tvBatteryHealthValue = findViewById(R.id.tvBatteryHealthValue);

        progressLayoutBattery = findViewById(R.id.progressLayoutBattery);
    }

    private void initializeViewsWithValuesForBattery() {
        //Compute the get the information in background
        new ComputeAsyncForBattery().execute();
    }

    private void initializeAllViewsForSensors() {
        progressLayoutSensors = findViewById(R.id.progressLayoutSensors);

        tvSensors = findViewById(R.id.tvSenorsValue);
    }

    private void initializeViewsWithValuesForSensors() {
        //Compute the get the information in background
        new ComputeAsyncForSensors().execute();
    }

    private void initializeAllViewsForCodecs() {
        progressLayoutCodecs = findViewById(R.id.progressLayoutCodecs);

        tvCodecs = findViewById(R.id.tvCodecsValue);
    }

    private void initializeViewsWithValuesForCodecs() {
        //Compute the get the information in background
        new ComputeAsyncForCodecs().execute();
    }

    /**
     * Each case toggles its panel between GONE and VISIBLE and recolors its title to match. A
     * section's data is loaded again every time its panel opens, because a new task is created on
     * each open and closing never cancels anything.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll1:
                // The first section has no lookup or load here; its data is loaded once from
                // onCreate.
                if (l1.getVisibility() == View.VISIBLE) {
                    l1.setVisibility(View.GONE);
                    t1.setTextColor(ContextCompat.getColor(this, R.color.black));
                } else {
                    l1.setVisibility(View.VISIBLE);
                    t1.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
                }
                break;

            case R.id.ll2:
                // The lookup runs before the visibility check, so the task started in the open
                // branch finds its progress view and text view bound.
                initializeAllViewsForDeviceIdentity();
                if (l2.getVisibility() == View.VISIBLE) {
                    l2.setVisibility(View.GONE);
                    t2.setTextColor(ContextCompat.getColor(this, R.color.black));
                } else {
                    l2.setVisibility(View.VISIBLE);
                    t2.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
                    // Device identifiers need phone-state permission. Without it, the request is
                    // made and the panel is hidden again immediately, so the user has to tap the
                    // header again after granting.
                    if (permissionManager.isPermissionGranted(Manifest.permission.READ_PHONE_STATE)) {
                        initializeViewsWithValuesForDeviceIdentity();
                    } else {
                        permissionManager.requestPermission(Manifest.permission.READ_PHONE_STATE);
                        l2.setVisibility(View.GONE);
                    }
                }
                break;

            case R.id.ll3:
                initializeAllViewsForSoftware();
                if (l3.getVisibility() == View.VISIBLE) {
                    l3.setVisibility(View.GONE);
                    t3.setTextColor(ContextCompat.getColor(this, R.color.black));
                } else {
                    l3.setVisibility(View.VISIBLE);
                    t3.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
                    // Opening the software panel starts a new software task each time.
                    initializeViewsWithValuesForSoftware();
                }
                break;

            case R.id.ll4:
                initializeAllViewsForDisplay();
                if (l4.getVisibility() == View.VISIBLE) {
                    l4.setVisibility(View.GONE);
                    t4.setTextColor(ContextCompat.getColor(this, R.color.black));
                } else {
                    l4.setVisibility(View.VISIBLE);
                    t4.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
                    initializeViewsWithValuesForDisplay();
                }
                break;

            case R.id.ll5:
                initializeAllViewsForCpu();
                if (l5.getVisibility() == View.VISIBLE) {
                    l5.setVisibility(View.GONE);
                    t5.setTextColor(ContextCompat.getColor(this, R.color.black));
                } else {
                    l5.setVisibility(View.VISIBLE);
                    t5.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
                    initializeViewsWithValuesForCpu();
                }
                break;

            case R.id.ll6:
                // Header 6 belongs to sensors; its task also replaces t6 with the sensor count.
                initializeAllViewsForSensors();
                if (l6.getVisibility() == View.VISIBLE) {
                    l6.setVisibility(View.GONE);
                    t6.setTextColor(ContextCompat.getColor(this, R.color.black));
                } else {
                    l6.setVisibility(View.VISIBLE);
                    t6.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
                    initializeViewsWithValuesForSensors();
                }
                break;

            case R.id.ll7:
                initializeAllViewsForMemory();
                if (l7.getVisibility() == View.VISIBLE) {
                    l7.setVisibility(View.GONE);
                    t7.setTextColor(ContextCompat.getColor(this, R.color.black));
                } else {
                    l7.setVisibility(View.VISIBLE);
                    t7.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
                    // Memory values are read synchronously here, so this tap blocks the main
                    // thread until setData returns.
                    initializeViewsWithValuesForMemory();
                }
                break;

            case R.id.ll8:
                initializeAllViewsForNetwork();
                if (l8.getVisibility() == View.VISIBLE) {
                    l8.setVisibility(View.GONE);
                    t8.setTextColor(ContextCompat.getColor(this, R.color.black));
                } else {
                    l8.setVisibility(View.VISIBLE);
                    t8.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));

                    // The network section is gated on the same phone-state permission as device
                    // identity, and a missing grant closes the panel in the same way.
                    if (permissionManager.isPermissionGranted(Manifest.permission.READ_PHONE_STATE)) {
                        initializeViewsWithValuesForNetwork();
                    } else {
                        permissionManager.requestPermission(Manifest.permission.READ_PHONE_STATE);
                        l8.setVisibility(View.GONE);
                    }
                }
                break;

            case R.id.ll9:
                initializeAllViewsForBattery();
                if (l9.getVisibility() == View.VISIBLE) {
                    l9.setVisibility(View.GONE);
                    t9.setTextColor(ContextCompat.getColor(this, R.color.black));
                } else {
                    l9.setVisibility(View.VISIBLE);
                    t9.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
                    initializeViewsWithValuesForBattery();
                }
                break;

            case R.id.ll10:
                // Header 10 belongs to codecs; its task also replaces t10 with the codec count.
                initializeAllViewsForCodecs();
                if (l10.getVisibility() == View.VISIBLE) {
                    l10.setVisibility(View.GONE);
                    t10.setTextColor(ContextCompat.getColor(this, R.color.black));
                } else {
                    l10.setVisibility(View.VISIBLE);
                    t10.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
                    initializeViewsWithValuesForCodecs();
                }
                break;
        }
    }

    /**
     * Only reacts to PermissionManager's request code, and only to denials. A denied permission
     * for which no rationale should be shown gets a toast naming the disabled feature; for
     * example, {READ_PHONE_STATE} with {DENIED} and no rationale shows feature_disable formatted
     * with "Phone". An empty result array, such as from a cancelled request, does nothing, and a
     * grant does not resume the action that asked for it.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == PermissionManager.CODE) {
            // permissions and grantResults are parallel arrays, so index i pairs each permission
            // with its result.
            for (int i = 0; i < permissions.length; i++) {
                String permission = permissions[i];

                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    // user rejected the permission
                    boolean showRationale = PermissionManager.getInstance(this).shouldShowRequestPermissionRationale(permission);
                    // A denial for which no rationale should be shown is the case the toasts below
                    // report.
                    if (!showRationale) {
                        // user also CHECKED "never ask again"
                        //Show a toast that allows user can't use feature, because permission is disabled.
                        if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
                            Toast.makeText(this, String.format(getString(R.string.feature_disable), "Storage"), Toast.LENGTH_SHORT).show();
                        }
                        if (Manifest.permission.READ_PHONE_STATE.equals(permission)) {
                            Toast.makeText(this, String.format(getString(R.string.feature_disable), "Phone"), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Tasks still queued or running read mContext when they call their controllers, so any
        // that run after this point pass null.
        super.onDestroy();

        // Cleanup
        mContext = null;
    }

    // Async task for computing the data
    private class ComputeAsyncForAndroidSystem extends AsyncTask<Void, Void, Void> {

        public ComputeAsyncForAndroidSystem() {
            super();
        }

        /**
         * Unlike the other tasks, this one shows no progress view here; onCreate has already made
         * it visible.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Calls the controller's getInstance off the main thread and ignores the result;
         * onPostExecute calls getInstance again on the main thread and shows its toString.
         */
        @Override
        protected Void doInBackground(Void... voids) {
            try {
                GeneralInfoController.getInstance(mContext);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void s) {
            super.onPostExecute(s);
            try {
                // The progress view is hidden before the text is set, so it disappears even if
                // building the text throws.
                progressLayoutGeneralInfo.setVisibility(View.GONE);
                // Manufacturer TextView
                tvManufacturer.setText(GeneralInfoController.getInstance(mContext).toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Async task for computing the data
    private class ComputeAsyncForDeviceIdentity extends AsyncTask<Void, Void, Void> {

        public ComputeAsyncForDeviceIdentity() {
            super();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown on the main thread before doInBackground starts, and hidden again in
            // onPostExecute.
            progressLayoutDeviceIdentity.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // Same two-step pattern as the general task: getInstance runs in the background
                // here and again in onPostExecute for the displayed text.
                DeviceIdentifiersInfoController.getInstance(mContext);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void s) {
            super.onPostExecute(s);
            try {
                progressLayoutDeviceIdentity.setVisibility(View.GONE);
                // Device ID TextView
                tvDeviceID.setText(DeviceIdentifiersInfoController.getInstance(mContext).toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Async task for computing the data
    private class ComputeAsyncForSoftware extends AsyncTask<Void, Void, Void> {

        public ComputeAsyncForSoftware() {
            super();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressLayoutSoftware.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // Like the other tasks, this one discards the getInstance result here and reads
                // the controller again when posting.
                SoftwareInfoController.getInstance(mContext);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void s) {
            super.onPostExecute(s);
            try {
                // Unlike most tasks, an exception here is swallowed without printing, leaving the
                // progress view in whatever state it had reached.
                progressLayoutSoftware.setVisibility(View.GONE);
                // Android Version TextView
                tvAndroidVersion.setText(SoftwareInfoController.getInstance(mContext).toString());
            } catch (Exception e) {
                // ignore
            }
        }
    }

    // Async task for computing the data
    private class ComputeAsyncForDisplay extends AsyncTask<Void, Void, Void> {

        public ComputeAsyncForDisplay() {
            super();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressLayoutDisplay.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // Passes the activity itself rather than mContext, so this call is not affected by
                // mContext being cleared in onDestroy.
                DisplayInfoController.getInstance(DeviceInfoMainActivity.this);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void s) {
            super.onPostExecute(s);
            try {
                progressLayoutDisplay.setVisibility(View.GONE);
                // Diagonal Inches TextView
                tvDiagonalInches.setText(DisplayInfoController.getInstance(DeviceInfoMainActivity.this).toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Async task for computing the data
    private class ComputeAsyncForCpu extends AsyncTask<Void, Void, Void> {

        public ComputeAsyncForCpu() {
            super();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressLayoutCpu.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // Also passes the activity directly instead of mContext.
                CPUInfoController.getInstance(DeviceInfoMainActivity.this);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void s) {
            super.onPostExecute(s);
            try {
                progressLayoutCpu.setVisibility(View.GONE);
                // ABI TextView
                tvABI.setText(CPUInfoController.getInstance(DeviceInfoMainActivity.this).toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Async task for computing the data
    private class ComputeAsyncForNetwork extends AsyncTask<Void, Void, Void> {

        public ComputeAsyncForNetwork() {
            super();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressLayoutForNetwork.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // Uses mContext, which onDestroy sets to null.
                NetworkInfoController.getInstance(mContext);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void s) {
            super.onPostExecute(s);
            try {
                progressLayoutForNetwork.setVisibility(View.GONE);
                // Network TextView
                tvDeviceSoftwareVersion.setText(NetworkInfoController.getInstance(mContext).toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Async task for computing the data
    private class ComputeAsyncForBattery extends AsyncTask<Void, Void, Void> {

        public ComputeAsyncForBattery() {
            super();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressLayoutBattery.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // Passes the activity directly, like the display and CPU tasks.
                BatteryInfoController.getInstance(DeviceInfoMainActivity.this);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void s) {
            super.onPostExecute(s);
            try {
                progressLayoutBattery.setVisibility(View.GONE);
                // Battery TextView
                tvBatteryHealthValue.setText(BatteryInfoController.getInstance(DeviceInfoMainActivity.this).toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Async task for computing the data
    private class ComputeAsyncForSensors extends AsyncTask<Void, Void, Void> {

        public ComputeAsyncForSensors() {
            super();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressLayoutSensors.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // The sensor controller is fetched here and again twice in onPostExecute, once for
                // the count and once for the text.
                SensorsInfoController.getInstance(mContext);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void s) {
            super.onPostExecute(s);
            try {
                progressLayoutSensors.setVisibility(View.GONE);

                //Set the Item list + number of items for select tv
                t6.setText(getString(R.string.sensors) + " (" + SensorsInfoController.getInstance(mContext).getSensorCount() + ")");

                // TextView
                tvSensors.setText(SensorsInfoController.getInstance(mContext).toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Async task for computing the data
    private class ComputeAsyncForCodecs extends AsyncTask<Void, Void, Void> {

        /**
         * Per-task state: a new task is created on each open of the codec panel, so the count
         * starts at zero and the builder starts empty. AsyncTask makes values set in
         * doInBackground visible to onPostExecute.
         */
        private int mCodecCount = 0;
        private StringBuilder stringBuilder = new StringBuilder();

        public ComputeAsyncForCodecs() {
            super();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressLayoutCodecs.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // The count is stored before the loop, so it keeps the full value even if the loop
                // stops early on an exception.
                mCodecCount = MediaCodecList.getCodecCount();
                // Label strings are read once, outside the loop, and then reused for every codec
                // entry.
                String sName = getString(R.string.sensor_name);
                String sSupportedCodecs = getString(R.string.codec_supported_types);
                String sIsEncoder = getString(R.string.codec_is_encoder);
                MediaCodecInfo mCodecInfo = null;
                CodecsInfoController codecsInfoController = CodecsInfoController.getInstance(DeviceInfoMainActivity.this);

                // Adds three lines per codec (name, supported types and whether it encodes)
                // followed by a blank line; two codecs give eight lines of text.
                for (int i = 0; i < mCodecCount; ++i) {
                    mCodecInfo = MediaCodecList.getCodecInfoAt(i);
                    String codecName = codecsInfoController.getName(mCodecInfo);
                    String supportedTypes = codecsInfoController.getSupportedTypes(mCodecInfo);
                    String isEncoder = String.valueOf(codecsInfoController.isEncoder(mCodecInfo));
                    stringBuilder.append(sName + " " + codecName + "\n");
                    stringBuilder.append(sSupportedCodecs + " " + supportedTypes + "\n");
                    stringBuilder.append(sIsEncoder + " " + isEncoder + "\n\n");
                }

            } catch (Exception e) {
                // ignore
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void s) {
            super.onPostExecute(s);
            try {
                progressLayoutCodecs.setVisibility(View.GONE);

                //Set the Item list + number of items for select tv
                t10.setText(getString(R.string.codecs) + " (" + mCodecCount + ")");

                // TextView
                tvCodecs.setText(stringBuilder.toString());

            } catch (Exception e) {
                // ignore
            }
        }
    }
}
