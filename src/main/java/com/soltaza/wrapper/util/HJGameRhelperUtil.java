/*
 * Resolves the SDK's styles, drawables, layouts and view ids by name against the host app's
 * package at runtime, so the SDK needs no compiled R class. A name that is not found yields 0,
 * which is returned to the caller unchanged.
 */
package com.soltaza.wrapper.util;

import android.content.Context;

/**
 * Looks up the SDK's resources by name in the host app's package.
 */
public class HJGameRhelperUtil {

    public static int getStyleResIDByName(Context context, String name) {
        return getResIDByName(context, name, "style");
    }

    public static int getDrawableResIDByName(Context context, String name) {
        return getResIDByName(context, name, "drawable");
    }

    public static int getLayoutResIDByName(Context context, String name) {
        return getResIDByName(context, name, "layout");
    }

    public static int getIdResIDByName(Context context, String name) {
        return getResIDByName(context, name, "id");
    }

    private static int getResIDByName(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
