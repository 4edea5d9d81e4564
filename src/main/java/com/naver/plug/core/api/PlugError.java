/*
 * Immutable failure record handed to listeners; toString shows both parts, e.g. PlugError(404,
 * HTTP 404 ...).
 */
package com.naver.plug.core.api;

/**
 * What failed in a request: the HTTP status (-1 when no answer came) and a message.
 */
public class PlugError {
    public final int statusCode;
    public final String message;

    public PlugError(int statusCode, String message) {
        this.statusCode = statusCode;
        this.message = message;
    }

    @Override
    public String toString() {
        return "PlugError(" + statusCode + ", " + message + ")";
    }
}
