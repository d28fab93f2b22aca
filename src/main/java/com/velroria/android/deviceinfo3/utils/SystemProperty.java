/*
 * Reads one Android system property by running the getprop shell command and returning the first
 * line it prints. An IOException while starting the command or reading its output is logged and
 * gives null. Null also comes back when the command prints nothing, because readLine returns null
 * at the end of the stream.
 */
package com.velroria.android.deviceinfo3.utils;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class SystemProperty {

    public static String getSystemProperty(String propName){
        String line;
        BufferedReader input = null;
        try
        {
            java.lang.Process p = Runtime.getRuntime().exec("getprop " + propName);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            line = input.readLine();
            // The reader is closed here and again in finally. A second close of an already closed
            // reader has no effect.
            input.close();
            // Ends the getprop process once its first line has been read.
            p.destroy();
        }
        catch (IOException ex)
        {
            Log.e("Test", "Unable to read sysprop " + propName, ex);
            return null;
        }
        finally
        {
            if (input != null)
            {
                try
                {
                    input.close();
                }
                catch (IOException e)
                {
                    Log.e("Test", "Exception while closing InputStream", e);
                }
            }
        }
        return line;
    }
}
