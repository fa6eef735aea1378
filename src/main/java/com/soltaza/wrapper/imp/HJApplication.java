/*
 * Application class for the host app; it adds nothing beyond its base class.
 */
package com.soltaza.wrapper.imp;

import android.support.multidex.MultiDexApplication;

public class HJApplication extends MultiDexApplication {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
