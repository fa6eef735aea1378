package com.soltaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.net.Uri;

import com.soltaza.permission.HJFileProvider;
import com.soltaza.wrapper.imp.HJApplication;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HJAppTest {

    @Test
    public void hostCreatesTheApplicationFromTheManifest() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof HJApplication);
    }

    @Test
    public void fileProviderGivesContentUrisForItsPathsOnly() {
        Application app = RuntimeEnvironment.getApplication();
        String authority = "com.cyvodex.cn.dzxy.fileprovider";
        Uri uri = HJFileProvider.getUriForFile1(app, authority, new File(app.getFilesDir(), "logs/a.txt"));
        assertEquals("content://" + authority + "/hj_files/logs/a.txt", uri.toString());
        try {
            HJFileProvider.getUriForFile1(app, authority, new File("/proc/version"));
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }
}
