package com.selnenia.alfaroaming.datalayer.task;

import com.b.a.net.ResponseLoader;

/**
 * Reads the roaming server's envelope, {"status": 1, "data": {...}}, and hands on its data.
 */
public class RoamingLoader extends ResponseLoader<RoamingLoader.Reply> {

    public static class Reply {
        private int status;
        private String message;
        private String data;
    }

    /**
     * Any status but 1 fails the load with the server's message.
     */
    @Override
    protected void handleResponse(Reply resp) {
        if (resp.status != 1) {
            throw new IllegalStateException(resp.message);
        }
    }

    @Override
    protected String getDataString(Reply resp) {
        return resp.data;
    }
}
