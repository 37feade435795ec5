package com.dalmedor.ccgg;

import com.dalmedor.ccgg.application.CCGGApplication;

/**
 * The app's own Application with the server stand-in started first, so that WebUtil reads the ccgg.server
 * setting only once it points at the stand-in (named by robolectric.properties).
 */
public class TestApplication extends CCGGApplication {
    @Override
    public void onCreate() {
        TestEnv.SERVER.url();
        super.onCreate();
    }
}
