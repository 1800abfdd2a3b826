package com.lib.selnenia.push_notification.api.model;

/**
 * Every push server reply: Response 1 on success, Msg, and the call's Data.
 */
public class ApiResponse<T> {
    private int Response;
    private String Msg;
    private T Data;

    public int getResponse() {
        return Response;
    }

    public String getMessage() {
        return Msg;
    }

    public T getData() {
        return Data;
    }
}
