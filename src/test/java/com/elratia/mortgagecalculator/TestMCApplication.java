package com.elratia.mortgagecalculator;

import java.io.File;

/**
 * The host's part: a device always sets the native library folder that the image library's
 * loader reads; Robolectric leaves it unset.
 */
public class TestMCApplication extends MCApplication {

    @Override
    public void onCreate() {
        File libs = new File(getApplicationInfo().dataDir, "lib");
        libs.mkdirs();
        getApplicationInfo().nativeLibraryDir = libs.getAbsolutePath();
        super.onCreate();
    }
}
