package com.selnenia.alfaroaming;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
            Activity splash = Host.launch().get();
            Host.idle(3000);
            Activity screen = Host.next(splash).get();
            Host.idle(0);
            StringBuilder shown = new StringBuilder();
            texts(screen.getWindow().getDecorView(), shown);
            System.out.println("Opened " + screen.getClass().getSimpleName() + ", showing:" + shown);
        } finally {
            server.stop();
        }
    }

    private static void texts(View view, StringBuilder out) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            out.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
