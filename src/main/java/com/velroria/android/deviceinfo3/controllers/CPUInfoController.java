/*
 * Collects the CPU ABI names from the build constants and the full text of /proc/cpuinfo once,
 * when the first getInstance call builds the single instance, and formats them as three labelled
 * lines. Each value falls back to the localized unknown text when it is null or empty.
 */
package com.velroria.android.deviceinfo3.controllers;

import android.content.Context;
import android.os.Build;

import com.velroria.android.deviceinfo3.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class CPUInfoController {
    private static Context context;
    private String abi;
    private String abi2;
    private String description;

    private static CPUInfoController _instance;

    private CPUInfoController(Context _context)
    {
        context = _context;
        setData();
    }

    public static CPUInfoController getInstance(Context _context)
    {
        if(_instance == null){
            _instance = new CPUInfoController(_context.getApplicationContext());
        }
        return _instance;
    }

    private void setData()
    {
        this.abi = Build.CPU_ABI;
        if (this.abi == null || this.abi.isEmpty())
            this.abi = context.getResources().getString(R.string.unknown);

        this.abi2 = Build.CPU_ABI2;
        if (this.abi2 == null || this.abi2.isEmpty())
            this.abi2 = context.getResources().getString(R.string.unknown);

        StringBuffer sb = new StringBuffer();

        // If the file is absent the buffer stays empty and the description becomes the unknown
        // text; an IOException mid-read keeps the lines read so far.
        if (new File("/proc/cpuinfo").exists())
        {
            try {

                BufferedReader br = new BufferedReader(new FileReader(new File(
                        "/proc/cpuinfo")));
                String aLine;
                while ((aLine = br.readLine()) != null) {
                    // readLine strips line ends, so each line gets a newline back and the text
                    // keeps its layout.
                    sb.append(aLine + "\n");
                }
                br.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        this.description = sb.toString();
        if (this.description == null || this.description.isEmpty())
            this.description = context.getResources().getString(R.string.unknown);

    }

    /**
     * The description can span many lines, so it follows its label across several lines of output.
     */
    public String toString()
    {
        String info =
                context.getString(R.string.cpu_ABI) + " " + abi +
                        "\n" + context.getString(R.string.cpu_ABI2) + " " + abi2 +
                        "\n" + context.getString(R.string.cpu_description) + " " + description;

        return info;
    }

}
