/*
 * Subclasses FileProvider and exposes its static getUriForFile as getUriForFile1, passing context,
 * authority and file through unchanged.
 */
package com.soltaza.permission;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

public class HJFileProvider extends FileProvider {
    public static Uri getUriForFile1(Context context, String authority,
                                     File file) {
        return getUriForFile(context, authority, file);
    }
}
