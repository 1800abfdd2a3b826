package com.selnenia.alfaroaming;

import android.app.Activity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/**
 * Starts the stand-in server and the app from its launcher intent under Robolectric, lets the
 * splash finish, and reports the screen it opens. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void launch() throws Exception {
        StandInServer server = Host.startServer();
        try {
            Host.newProcess();
            Activity screen = Host.next(Host.splash()).get();
            Host.idle(0);
            System.out.println("Opened " + screen.getClass().getSimpleName() + ", showing:\n" + Host.texts(screen.getWindow().getDecorView()));
        } finally {
            server.stop();
        }
    }
}
