package com.pribero.aipingke;

import com.facebook.soloader.SoLoader;
import com.pribero.aipingke.application.TysApplication;

/** The app's Application as the host starts it; Fresco's SoLoader needs its test mode under Robolectric. */
public class TestTysApplication extends TysApplication {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
