/*
 * Measures the default display of an Activity and formats its size, density, refresh rate and
 * rotation as twelve labelled lines. The first getInstance call builds the single instance. Its
 * constructor reads the display metrics and works out the width and height in inches, and setData
 * then derives every shown string from them. Later calls only swap the stored Activity, so the
 * figures stay those taken at first build, while toString reads its labels through the newest
 * Activity.
 */
package com.velroria.android.deviceinfo3.controllers;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Surface;

import com.velroria.android.deviceinfo3.R;

public class DisplayInfoController {

    /**
     * Keeps the Activity from the latest getInstance call, so a destroyed one is let go when the
     * next one asks. setData and toString read resources and the window manager through it.
     */
    private static Activity context;
    /**
     * Filled once by getMetrics in the constructor; setData reads every pixel and density figure
     * from it.
     */
    private DisplayMetrics displayMetrics;
    private String diagonalInches;
    private String widthInches;
    private String heightInches;
    private String widthPixels;
    private String heightPixels;
    private String density;
    private String dpi;
    private String deviceDensityCategory;
    private String actualDpiX;
    private String actualDpiY;
    private String refreshRate;
    private String deviceOrientation;
    /**
     * Width and height in inches, rounded to two places, kept as doubles so setData can combine
     * them into the diagonal.
     */
    private double width;
    private double height;

    private static DisplayInfoController _instance;

    private DisplayInfoController(Activity _context)
    {
        context = _context;

        displayMetrics = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Inches come from pixels divided by densityDpi, the bucketed density, not the exact xdpi
        // or ydpi. For 1080 pixels at 420 dpi the quotient is 2.5714..., which times 100 rounds to
        // 257 and divided by 100 gives 2.57. A densityDpi of 0 would give Infinity or NaN, as this
        // is double division.
        this.width = ((double)displayMetrics.widthPixels / (double)displayMetrics.densityDpi);
        this.width = ((double) Math.round(this.width * 100) / 100);
        this.height = ((double)displayMetrics.heightPixels / (double)displayMetrics.densityDpi);
        this.height = ((double) Math.round(this.height * 100) / 100);
        setData();
    }

    /**
     * Returns the single instance of this class.
     */
    public static DisplayInfoController getInstance(Activity _context)
    {
        if(_instance == null){
            _instance = new DisplayInfoController(_context);
        }
        // Runs on every call, including after the first, so the static field tracks the caller's
        // Activity while the measured values are left as they were.
        context = _context;
        return _instance;
    }
    /**
     * Called once from the constructor after width and height are set, since the diagonal depends
     * on them; every string falls back to the unknown text when it is null or empty.
     */
    private void setData()
    {
        // Pythagoras on the rounded sides: 2.57 and 5.57 give the square root of 37.63, about
        // 6.134, shown as 6.13 after rounding to two places.
        double diagonal = Math.sqrt((width * width) + (height * height));
        this.diagonalInches = String.valueOf((double) Math.round(diagonal * 100) / 100);
        if (this.diagonalInches == null || this.diagonalInches.isEmpty())
            this.diagonalInches = context.getResources().getString(R.string.unknown);


        this.widthInches = String.valueOf(width);
        if (this.widthInches == null || this.widthInches.isEmpty())
            this.widthInches = context.getResources().getString(R.string.unknown);

        this.heightInches = String.valueOf(height);
        if (this.heightInches == null || this.heightInches.isEmpty())
            this.heightInches = context.getResources().getString(R.string.unknown);


        this.widthPixels = String.valueOf(displayMetrics.widthPixels);
        if (this.widthPixels == null || this.widthPixels.isEmpty())
            this.widthPixels = context.getResources().getString(R.string.unknown);

        this.heightPixels = String.valueOf(displayMetrics.heightPixels);
        if (this.heightPixels == null || this.heightPixels.isEmpty())
            this.heightPixels = context.getResources().getString(R.string.unknown);

        this.density = String.valueOf(displayMetrics.density);
        if (this.density == null || this.density.isEmpty())
            this.density = context.getResources().getString(R.string.unknown);

        this.dpi = String.valueOf(displayMetrics.densityDpi);
        if (this.dpi == null || this.dpi.isEmpty())
            this.dpi = context.getResources().getString(R.string.unknown);

        this.actualDpiX = String.valueOf(displayMetrics.xdpi);
        if (this.actualDpiX == null || this.actualDpiX.isEmpty())
            this.actualDpiX = context.getResources().getString(R.string.unknown);

        this.actualDpiY = String.valueOf(displayMetrics.ydpi);
        if (this.actualDpiY == null || this.actualDpiY.isEmpty())
            this.actualDpiY = context.getResources().getString(R.string.unknown);

        // The rate is a float from the default display with an English suffix, for example "60.0
        // frames per second".
        this.refreshRate = String.valueOf(context.getWindowManager().getDefaultDisplay().getRefreshRate()) + " frames per second";
        if (this.refreshRate == null || this.refreshRate.isEmpty())
            this.refreshRate = context.getResources().getString(R.string.unknown);

        String degree = context.getString(R.string.degrees);
        // Rotation is read at build time; the four Surface constants map to 0, 90, 180 and 270
        // plus the localized degree text, and any other value gives "Unknown".
        int value = context.getWindowManager().getDefaultDisplay().getRotation();
        switch (value) {
            case Surface.ROTATION_0:
                this.deviceOrientation = "0" + degree;
                break;
            case Surface.ROTATION_90:
                this.deviceOrientation = "90" + degree;
                break;
            case Surface.ROTATION_180:
                this.deviceOrientation = "180" + degree;
                break;
            case Surface.ROTATION_270:
                this.deviceOrientation = "270" + degree;
                break;
            default:
                this.deviceOrientation = "Unknown";
                break;
        }


        // Only exact bucket values get a category; a densityDpi between buckets, such as 420 or
        // 560, falls to "Unknown".
        int val = displayMetrics.densityDpi;
        switch(val)
        {
            case DisplayMetrics.DENSITY_LOW:
                this.deviceDensityCategory = "Low (120 dpi)";
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                this.deviceDensityCategory = "Medium (160 dpi)";
                break;
            case DisplayMetrics.DENSITY_TV:
                this.deviceDensityCategory = "TV (213 dpi)";
                break;
            case DisplayMetrics.DENSITY_HIGH:
                this.deviceDensityCategory = "High (240 dpi)";
                break;
            case DisplayMetrics.DENSITY_XHIGH:
                this.deviceDensityCategory = "XHigh (320 dpi)";
                break;
            case DisplayMetrics.DENSITY_400:
                this.deviceDensityCategory = "Intermediate (400 dpi)";
                break;
            case DisplayMetrics.DENSITY_XXHIGH:
                this.deviceDensityCategory = "XXHigh (480 dpi)";
                break;
            case DisplayMetrics.DENSITY_XXXHIGH:
                this.deviceDensityCategory = "XXXHigh (640 dpi)";
                break;
            default:
                this.deviceDensityCategory = "Unknown";
                break;
        }
    }

    /**
     * Each line is a localized label, a space and the stored value, with the labels read through
     * the Activity from the latest getInstance call.
     */
    public String toString()
    {
        String info =
            context.getString(R.string.display_diagonal_inches) + " " + diagonalInches +
            "\n" + context.getString(R.string.display_width_inches) + " " + widthInches +
            "\n" + context.getString(R.string.display_height_inches) + " " + heightInches +
            "\n" + context.getString(R.string.display_width_pixels) + " " + widthPixels +
            "\n" + context.getString(R.string.display_height_pixels) + " " + heightPixels +
            "\n" + context.getString(R.string.display_density) + " " + density +
            "\n" + context.getString(R.string.display_dpi_dots_per_inch) + " " + dpi +
            "\n" + context.getString(R.string.display_device_density_category) + " " + deviceDensityCategory +
            "\n" + context.getString(R.string.display_actual_dpi_x) + " " + actualDpiX +
            "\n" + context.getString(R.string.display_actual_dpi_y) + " " + actualDpiY +
            "\n" + context.getString(R.string.display_refresh_rate) + " " + refreshRate +
            "\n" + context.getString(R.string.display_device_orientation) + " " + deviceOrientation;

        return info;
    }

}
