/*
 * Reads storage and RAM sizes from the platform and turns them into short, readable strings. The
 * storage getters multiply StatFs block size by block count for the data directory or the primary
 * external storage, then pass the byte total to formatSize. getTotalRam parses /proc/meminfo
 * itself and uses its own unit steps. When external storage is not mounted, the external getters
 * return an error message instead of a size.
 */
package com.velroria.android.deviceinfo3.utils;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StorageUtils {

    /**
     * Only MEDIA_MOUNTED counts, so a read-only mount returns false.
     */
    public static boolean isExternalMemoryAvailable(){
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return true;
        }
        else return false;
    }

    public static boolean isExternalMemoryRemovable() {
        return Environment.isExternalStorageRemovable();
    }

    public static boolean isExternalMemoryEmulated() {
        return Environment.isExternalStorageEmulated();
    }


    /**
     * converts bytes into proper value
     *
     * @param size - value in bytes
     * @return - value in kb, mb, gb
     */
    public static String formatSize(double size) {
        // "#.##" keeps at most two decimals and drops trailing zeros, so 1.5 prints as 1.5 and
        // 1.234 prints as 1.23.
        DecimalFormat df = new DecimalFormat("#.##");
        String suffix = null;

        // For 3,221,225,472 bytes: 3,145,728 KB, then 3072 MB, then 3 GB, printed as "3 GB".
        // Values below 1024 get no suffix, so 512 prints as "512". GB is the largest unit, so 2 TB
        // prints as 2048 GB.
        if (size >= 1024) {
            suffix = " KB";
            size /= 1024;
            if (size >= 1024) {
                suffix = " MB";
                size /= 1024;
            }
            if (size >= 1024) {
                suffix = " GB";
                size /= 1024;
            }
        }

        StringBuilder resultBuffer = new StringBuilder(df.format(size));

        if (suffix != null) resultBuffer.append(suffix);
        return resultBuffer.toString();
    }

    public static String getAvailableExternalMemorySize() {
        if(isExternalMemoryAvailable()){
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            // Block size and block count are held as doubles, so their product is not limited to
            // the int range.
            double blockSize = stat.getBlockSize();
            double availableBlocks = stat.getAvailableBlocks();
            return formatSize(availableBlocks * blockSize);
        } else {
            return "Error in reading external memory";
        }
    }

    public static String getAvailableInternalMemorySize() {
        // Measures the partition holding the data directory, the one this class calls internal
        // memory.
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        double blockSize = stat.getBlockSize();
        double availableBlocks = stat.getAvailableBlocks();
        return formatSize(availableBlocks * blockSize);
    }

    public static String getTotalExternalMemorySize() {
        if(isExternalMemoryAvailable()){
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            double blockSize = stat.getBlockSize();
            double totalBlocks = stat.getBlockCount();
            return formatSize(totalBlocks * blockSize);
        } else {
            return "Error in reading external memory";
        }
    }

    public static String getTotalInternalMemorySize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        double blockSize = stat.getBlockSize();
        double totalBlocks = stat.getBlockCount();
        return formatSize(totalBlocks * blockSize);

    }
    // Getting RAM (the first line of /proc/meminfo is in kB)
    public static String getTotalRam(){
        RandomAccessFile reader = null;
        String load = null;
        DecimalFormat twoDecimalForm = new DecimalFormat("#.##");
        double totRam = 0;
        double mb = 0;
        double gb = 0;
        double tb = 0;
        try {
            reader = new RandomAccessFile("/proc/meminfo", "r");
            String line = reader.readLine();

            // The last run of digits on the line is kept. For a line such as MemTotal: 3809584 kB,
            // that is the kB figure.
            Pattern p = Pattern.compile("(\\d+)");
            Matcher m = p.matcher(line);
            String value = "";
            while(m.find()) {
                value = m.group(1);
            }
            reader.close();

            // If the line has no digits, value stays empty and parseDouble throws
            // NumberFormatException. The IOException catch does not handle it, so it reaches the
            // caller.
            totRam  = Double.parseDouble(value);

        mb = totRam / 1024.0;
        gb = totRam / 1048576.0;
        tb = totRam / 1073741824.0;
        // 3809584 kB gives gb ≈ 3.633, printed as "3.63 GB". The tests are strict, so exactly
        // 1048576 kB gives gb = 1 and is printed as "1024 MB".
        if (tb > 1) {
            load = twoDecimalForm.format(tb).concat(" TB");
        } else if (gb > 1) {
            load = twoDecimalForm.format(gb).concat(" GB");
        } else if (mb > 1) {
            load = twoDecimalForm.format(mb).concat(" MB");
        } else {
            load = twoDecimalForm.format(totRam).concat(" KB");
        }

        } catch (IOException ex) {
            ex.printStackTrace();
        }
        // Returns null when /proc/meminfo cannot be opened or read.
        return load;
    }

    public String getTotalSdcard2() {
        // Always returns the fixed text * whatever storage the device has.
        return "*";
    }
}
