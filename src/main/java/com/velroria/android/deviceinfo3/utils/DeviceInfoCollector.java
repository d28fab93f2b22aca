/*
 * Builds a plain-text report of device details and saves it as a .csv file in the app's first
 * external files directory. The constructor opens a FileWriter on that file, and
 * addDeviceInfoToFile must be called after it to write and close the report. Each section is a
 * title wrapped in "::", the section's lines and a long separator line. Most sections come from a
 * controller's toString, while the codec and memory sections build "key:  value" lines here. Each
 * section method catches its own exceptions, so a failing section leaves a gap and the report goes
 * on.
 */
package com.velroria.android.deviceinfo3.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Environment;

import androidx.core.content.ContextCompat;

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

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class DeviceInfoCollector {

    /**
     * The application context, used for string resources and for the controllers that take a
     * Context.
     */
    private Context context;
    /**
     * Stays null when storage is not mounted for writing or opening the file fails. Every write
     * then throws, and addDeviceInfoToFile returns null at its first title.
     */
    private FileWriter writer;
    /**
     * The file that addDeviceInfoToFile hands back once the report is written and closed.
     */
    private File deviceInfoFile;
    /**
     * The Activity itself, kept for PermissionManager and DisplayInfoController, which take an
     * Activity rather than a context.
     */
    private Activity activity;

    /**
     * Opens the output file at construction, so the writer stays open until addDeviceInfoToFile
     * closes it. Any failure here is only printed, and it leaves the writer and the file null.
     */
    public DeviceInfoCollector(Activity activity) {
        this.context = activity.getApplicationContext();
        this.activity = activity;

        try {
            // Check if external storage is available for read and write
            if (isExternalStorageReadable() && isExternalStorageWritable()) {
                // Index 0 is the app-specific directory on the primary shared storage volume.
                File deviceInfoFileDirectory = ContextCompat.getExternalFilesDirs(activity, null)[0];
                String manufacturer = GeneralInfoController.getInstance(context).getBrandValue();
                String model = GeneralInfoController.getInstance(context).getModelValue();
                // A brand value B and a model value M give the name My_B_M_Info.csv. Spaces or
                // other characters in either value go into the name unchanged.
                this.deviceInfoFile = new File(deviceInfoFileDirectory, "My_"+manufacturer+"_"+model+"_Info.csv");
                // FileWriter truncates any earlier report that has the same name.
                this.writer = new FileWriter(deviceInfoFile);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* Checks if external storage is available for read and write */
    private boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state);
    }

    /* Checks if external storage is available to at least read */
    private boolean isExternalStorageReadable() {
        String state = Environment.getExternalStorageState();

        // A read-only mount counts as readable here, but the constructor also requires the
        // writable check, so only MEDIA_MOUNTED lets the file be opened.
        return Environment.MEDIA_MOUNTED.equals(state) ||
                Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
    }

    /**
     * Writes all sections in a fixed order, then flushes and closes the writer. It returns the
     * file, or closes the writer and returns null if a title or separator write throws. After the
     * writer is closed, a second call fails at its first write and returns null.
     */
    public File addDeviceInfoToFile() {
        // Titles and separators are written outside the per-section try blocks, so a section whose
        // own method fails still gets its title and its separator line.
        try {
           /**************************************************************************************
            *                                       Android System                                *
            **************************************************************************************/
            String title = getCsvDeviceInfoTitleStartEnd() + context.getString(R.string.android_system) + getCsvDeviceInfoTitleStartEnd();
            this.writeCsvDeviceInfoTitles(title);
            this.writeGeneralInfo();
            this.writeCsvDeviceInfoLongSeparator();

            // The identity and network sections are written only if READ_PHONE_STATE is already
            // granted, and nothing here requests it.
            if(PermissionManager.getInstance(activity).isPermissionGranted(Manifest.permission.READ_PHONE_STATE) ){
               /**************************************************************************************
                *                                   Device Identity                                  *
                **************************************************************************************/
                title = getCsvDeviceInfoTitleStartEnd() + context.getString(R.string.device_identity) + getCsvDeviceInfoTitleStartEnd();
                this.writeCsvDeviceInfoTitles(title);
                this.writeDeviceIdentifiersInfo();
                this.writeCsvDeviceInfoLongSeparator();

               /**************************************************************************************
                *                                      Network Info                                  *
                **************************************************************************************/
                title = getCsvDeviceInfoTitleStartEnd() + context.getString(R.string.network) + getCsvDeviceInfoTitleStartEnd();
                this.writeCsvDeviceInfoTitles(title);
                this.writeNetworkInfo();
                this.writeCsvDeviceInfoLongSeparator();
            }

           /**************************************************************************************
            *                                      Software Info                                  *
            **************************************************************************************/
            title = getCsvDeviceInfoTitleStartEnd() + context.getString(R.string.software) + getCsvDeviceInfoTitleStartEnd();
            this.writeCsvDeviceInfoTitles(title);
            this.writeSoftwareInfo();
            this.writeCsvDeviceInfoLongSeparator();

            /**************************************************************************************
            *                                      Display Info                                  *
            **************************************************************************************/
            title = getCsvDeviceInfoTitleStartEnd() + context.getString(R.string.display) + getCsvDeviceInfoTitleStartEnd();
            this.writeCsvDeviceInfoTitles(title);
            this.writeDisplayInfo();
            this.writeCsvDeviceInfoLongSeparator();
            /**************************************************************************************
            *                                      CPU Info                                  *
            **************************************************************************************/
            title = getCsvDeviceInfoTitleStartEnd() + context.getString(R.string.cpu_info) + getCsvDeviceInfoTitleStartEnd();
            this.writeCsvDeviceInfoTitles(title);
            this.writeCpuInfo();
            this.writeCsvDeviceInfoLongSeparator();

            /**************************************************************************************
            *                                      Memory Info                                   *
            **************************************************************************************/
            title = getCsvDeviceInfoTitleStartEnd() + context.getString(R.string.memory) + getCsvDeviceInfoTitleStartEnd();
            this.writeCsvDeviceInfoTitles(title);
            this.writeMemoryInfo();
            this.writeCsvDeviceInfoLongSeparator();

             /**************************************************************************************
            *                                      Battery Info                                   *
            **************************************************************************************/
            title = getCsvDeviceInfoTitleStartEnd() + context.getString(R.string.battery) + getCsvDeviceInfoTitleStartEnd();
            this.writeCsvDeviceInfoTitles(title);
            this.writeBatteryInfo();
            this.writeCsvDeviceInfoLongSeparator();

            /**************************************************************************************
            *                                      Sensors Info                                   *
            **************************************************************************************/
            title = getCsvDeviceInfoTitleStartEnd() + context.getString(R.string.sensors) + getCsvDeviceInfoTitleStartEnd();
            this.writeCsvDeviceInfoTitles(title);
            this.writeSensorsInfo();
            this.writeCsvDeviceInfoLongSeparator();


             /**************************************************************************************
            *                                      Codecs Info                                   *
            **************************************************************************************/
            title = getCsvDeviceInfoTitleStartEnd() + context.getString(R.string.codecs) + getCsvDeviceInfoTitleStartEnd();
            this.writeCsvDeviceInfoTitles(title);
            this.writeCodecsInfo();
            this.writeCsvDeviceInfoLongSeparator();

            // Nothing is returned until the writer is closed, so the caller gets a complete file.
            writer.flush();
            writer.close();

            return deviceInfoFile;
        } catch (Exception e) {
            e.printStackTrace();
            // Closing here releases the file on the failure path. Whatever was written before the
            // exception stays in the file.
            try {
                if (writer != null)
                    writer.close();
            } catch (IOException closeException) {
                closeException.printStackTrace();
            }
        }
        return null;
    }

    private void writeGeneralInfo() {
        try {
            // The controller's toString decides how the section's lines look; only a trailing
            // newline is added here.
            String generalInfostr = GeneralInfoController.getInstance(context).toString();
            this.writeCsvData(generalInfostr);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void writeDeviceIdentifiersInfo() {
        try {
            // This section and the network section run only when the caller's permission check has
            // passed.
            String deviceIdentityInfostr = DeviceIdentifiersInfoController.getInstance(context).toString();
            this.writeCsvData(deviceIdentityInfostr);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void writeNetworkInfo() {
        try {
            String networkInfoStr = NetworkInfoController.getInstance(context).toString();
            this.writeCsvData(networkInfoStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Like the other toString sections, a controller exception is printed and leaves this section
     * empty between its title and its separator.
     */
    private void writeSoftwareInfo() {
        try {
            String softwareInfoStr = SoftwareInfoController.getInstance(context).toString();
            this.writeCsvData(softwareInfoStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void writeDisplayInfo() {
        try {
            // This is the only controller here built from the Activity instead of the application
            // context.
            String displayInfoStr = DisplayInfoController.getInstance(activity).toString();
            this.writeCsvData(displayInfoStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void writeCpuInfo() {
        try {
            String cpuInfoStr = CPUInfoController.getInstance(context).toString();
            this.writeCsvData(cpuInfoStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes a Total line, then four lines for each codec: name, supported types, encoder flag and
     * a blank line.
     */
    private void writeCodecsInfo() {
        try {
            // The count comes from the static MediaCodecList API and is used both for the Total
            // line and as the loop bound.
            int count = MediaCodecList.getCodecCount();
            String key = context.getString(R.string.total);
            String value = String.valueOf(count);
            this.writeCsvData(key, value);

            CodecsInfoController controller = CodecsInfoController.getInstance(context);

            // With 3 codecs the section holds 1 Total line plus 3 × 4 = 12 lines.
            for(int i = 0; i < count; i++){
                MediaCodecInfo mediaCodecInfo = MediaCodecList.getCodecInfoAt(i);

                value = controller.getName(mediaCodecInfo);
                key = context.getString(R.string.sensor_name);
                this.writeCsvData(key, value);

                value = controller.getSupportedTypes(mediaCodecInfo);
                key = context.getString(R.string.codec_supported_types);
                this.writeCsvData(key, value);

                boolean isEncoder = controller.isEncoder(mediaCodecInfo);
                key = context.getString(R.string.codec_is_encoder);
                // The flag is written as the text true or false.
                this.writeCsvData(key, String.valueOf(isEncoder));

                writeCsvDeviceInfoSeparator();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void writeSensorsInfo() {
        try {
            // The sensor list comes as a single string from the controller's toString and is
            // written as one piece.
            String sensorsInfoStr = SensorsInfoController.getInstance(context).toString();
            this.writeCsvData(sensorsInfoStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void writeMemoryInfo() {
        try {
            MemoryInfoController memoryController = MemoryInfoController.getInstance(context);
            // setData runs before any Memory getter below, so anything it stores is in place for
            // this report.
            memoryController.setData();
            String key = context.getString(R.string.memory_ram_info_title);
            // An empty value makes a heading line: the title, a colon, two spaces and then
            // nothing.
            String value = "";
            this.writeCsvData(key, value);

            key = context.getString(R.string.memory_total_ram);
            value = Memory.getInstance().getTotalRam();
            this.writeCsvData(key, value);

            key = context.getString(R.string.memory_storage_title);
            value = "";
            this.writeCsvData(key, value);

            // if internal memory is not emulated means if no external memory is available use it as Internal Storage
            if(!StorageUtils.isExternalMemoryEmulated()){
                key = context.getString(R.string.memory_internal_storage);
                // Writes available/total, for example 12.5 GB/64 GB. A null field shows up as the
                // text null on either side of the slash.
                value = Memory.getInstance().getAvailableInternalMemory() + "/" + Memory.getInstance().getTotalInternalMemory();
                this.writeCsvData(key, value);
            } else if(StorageUtils.isExternalMemoryEmulated()){
                value = Memory.getInstance().getAvailableExternalMemory() + "/" + Memory.getInstance().getTotalExternalMemory();
                // This key is a fixed path rather than a string resource, so it is not translated
                // like the other keys.
                key = "/storage/emulated/0/";
                this.writeCsvData(key, value);
            }
            else{
                key = context.getString(R.string.memory_external_storage);
                value = Memory.getInstance().getAvailableExternalMemory() + "/" + Memory.getInstance().getTotalExternalMemory();
                this.writeCsvData(key, value);
            }

            if (StorageUtils.isExternalMemoryRemovable() && StorageUtils.isExternalMemoryRemovable()) {
                // The sdcard_2 line is written in both branches, so the report always has it, with
                // N/A when storage is not removable.
                key = context.getString(R.string.memory_sdcard_2);
                value = Memory.getInstance().getAvailableExternalMemory() + "/" + Memory.getInstance().getTotalExternalMemory();
                this.writeCsvData(key, value);
            } else {
                key = context.getString(R.string.memory_sdcard_2);
                value = "N/A";
                this.writeCsvData(key, value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void writeBatteryInfo() {
        try {
            // The battery text is taken from the controller as it stands at the moment the report
            // is built.
            String batteryInfoStr = BatteryInfoController.getInstance(context).toString();

            this.writeCsvData(batteryInfoStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Titles and data lines are written without quoting. A comma or newline inside a value goes
     * into the .csv file as it is.
     */
    private void writeCsvDeviceInfoTitles(String title) throws IOException {
        String csvData = String.format("%s\n", title);
        writer.write(csvData);
    }

    private void writeCsvDeviceInfoLongSeparator() throws IOException {
        // The long separator text comes from a string resource and closes every section.
        String csvData = String.format("%s\n", context.getString(R.string.seperator_long));
        writer.write(csvData);
    }

    /**
     * Writes only a newline, giving the blank line between codec entries.
     */
    private void writeCsvDeviceInfoSeparator() throws IOException {
        String csvData = String.format("%s\n", "");
        writer.write(csvData);
    }

    /**
     * Returns the delimiter written before and after each section title.
     */
    private String getCsvDeviceInfoTitleStartEnd() throws IOException {
        return "::";
    }

    /**
     * For example, data1 "Total" and data2 "42" give the line "Total:  42". A null argument prints
     * as null.
     */
    private void writeCsvData(String data1, String data2) throws IOException {
        String csvData = String.format("%s:  %s\n", data1, data2);
        writer.write(csvData);
    }

    /**
     * Any newlines already inside data are kept, so one call may write several report lines.
     */
    private void writeCsvData(String data) throws IOException {
            String csvData = String.format("%s\n", data);
            writer.write(csvData);
    }

}
