/*
 * Offers helpers that turn a MediaCodecInfo into display values: its name, its supported MIME
 * types as one string, and whether it encodes. Nothing is cached; the single instance keeps only
 * the application context, which it uses to fetch the unknown text for an empty name or an empty
 * type list.
 */
package com.velroria.android.deviceinfo3.controllers;

import android.content.Context;
import android.media.MediaCodecInfo;

import com.velroria.android.deviceinfo3.R;

public class CodecsInfoController {
    private static Context context;

    private static CodecsInfoController _instance;

    private CodecsInfoController(Context _context)
    {
        context = _context;
    }

    public static CodecsInfoController getInstance(Context _context)
    {
        if(_instance == null){
            _instance = new CodecsInfoController(_context.getApplicationContext());
        }
        return _instance;
    }

    /**
     * Returns the codec's own name, or the localized unknown text when it is null or empty.
     */
    public String getName(MediaCodecInfo info)
    {
        String name = info.getName();
        if (name == null || name.isEmpty())
            name = context.getResources().getString(R.string.unknown);
        return name;
    }
    public String getSupportedTypes(MediaCodecInfo info)
    {
        String[] supportedTypes = info.getSupportedTypes();
        StringBuilder builder = new StringBuilder();
        // Types are joined with a space, so {"video/avc","video/hevc"} gives
        // "video/avc video/hevc". An empty array gives the unknown text.
        for (String details : supportedTypes) {
            if (builder.length() > 0)
                builder.append(' ');
            builder.append(details);
        }
        String res = builder.toString();

        if (res == null || res.isEmpty())
            res = context.getResources().getString(R.string.unknown);

        return res;
    }

    /**
     * Passes the platform flag straight through; false means a decoder.
     */
    public boolean isEncoder(MediaCodecInfo info)
    {
        return info.isEncoder();
    }
}
