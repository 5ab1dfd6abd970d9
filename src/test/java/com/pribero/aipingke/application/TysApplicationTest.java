/*
 * One Robolectric test checks start-up: the application singleton is Robolectric's application,
 * the image loader is initialised, and the parsed city list includes 广州.
 */
package com.pribero.aipingke.application;

import static org.junit.Assert.*;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pribero.aipingke.Host;
import com.pribero.aipingke.model.club.CityEntity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The application starts whole on the stand-ins and reads the city list from assets/city.json. */
@RunWith(RobolectricTestRunner.class)
public class TysApplicationTest {

    @Test
    public void startLoadsTheCityList() {
        assertSame(TysApplication.getInstance(), org.robolectric.RuntimeEnvironment.getApplication());
        assertTrue(ImageLoader.getInstance().isInited());
        // Runs posted start-up work before waiting for the city list.
        com.pribero.aipingke.activity.MainActivityTest.settle(200);
        Host.waitFor(() -> TysApplication.getInstance().getAllcityEntity() != null);
        boolean guangzhou = false;
        for (CityEntity c : TysApplication.getInstance().getAllcityEntity().getAllCity()) {
            // The or-assignment keeps the flag true once any city matches.
            guangzhou |= "广州".equals(c.getCity());
        }
        assertTrue(guangzhou);
    }
}
