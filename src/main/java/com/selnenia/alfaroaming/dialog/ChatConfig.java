package com.selnenia.alfaroaming.dialog;

import android.content.Context;

/**
 * The live-agent probe page that CountryDetailActivity loads in its hidden web view. The page
 * writes UNAVAILABLE_TEXT into itself when the agents are offline, and its chat window is opened
 * with startChatWithWindow(BUTTON_ID, WINDOW_NAME).
 */
public class ChatConfig {

    public static final String BUTTON_ID = "YOUR_BUTTON_ID";
    public static final String WINDOW_NAME = "MYCHAT";
    public static final String UNAVAILABLE_TEXT = "Chat is unavailable";
    public static final String DEPLOYMENT_ID = "YOUR_DEPLOYMENT_ID";
    public static final String ORG_ID = "YOUR_ORG_ID";

    /**
     * The script holds UNAVAILABLE_TEXT in pieces, so the page holds the whole text only once the
     * script wrote it for offline agents.
     */
    public static String buildHtml(Context context) {
        return "<html><head><script src='/content/g/js/deployment.js'></script></head><body>"
                + "<div id='liveagent_button_offline_" + BUTTON_ID + "'></div>"
                + "<script>"
                + "liveagent.addButtonEventHandler('" + BUTTON_ID + "', function (e) {"
                + " if (e == liveagent.BUTTON_EVENT.BUTTON_UNAVAILABLE) {"
                + " document.getElementById('liveagent_button_offline_" + BUTTON_ID + "').innerHTML = '"
                + UNAVAILABLE_TEXT.replace(" ", " ' + '") + "'; } });"
                + "liveagent.init('/chat', '" + DEPLOYMENT_ID + "', '" + ORG_ID + "');"
                + "</script></body></html>";
    }
}
