package com.selnenia.alfaroaming;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.selnenia.alfaroaming.ui.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() throws Exception {
        Host.newProcess();
    }

    @Test
    public void launcherStartsSplashInApplicationContextWithItsLayout() throws Exception {
        Activity splash = Host.launch().get();
        assertTrue(splash instanceof SplashActivity);
        assertTrue(RuntimeEnvironment.getApplication() instanceof ApplicationContext);
        assertNotNull(splash.findViewById(R.id.video_view));
    }
}
