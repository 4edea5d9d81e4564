/*
 * Fluent state for Request: each setter stores its value and returns the builder, and toRequest
 * hands the builder itself to the Request, which reads it only when the call runs, so later
 * changes still reach that request.
 */
package com.naver.plug.core.api.request;

import com.naver.plug.core.api.Response;

import java.io.File;
import java.util.Map;

/**
 * Collects what one HTTP call needs. Method 0 is GET and 1 is POST.
 */
public class RequestBuilder<T extends Response> {
    /**
     * Defaults to 0, so a request is GET unless method is set.
     */
    int method;
    String host;
    /**
     * Empty by default, so the URL is the host alone when no path is set.
     */
    String path = "";
    Map<String, String> parameters;
    Class<T> responseClass;
    /**
     * Used for both the connect and the read timeout, in milliseconds.
     */
    int timeoutMs = 10000;
    String body;
    File file;

    public RequestBuilder<T> method(int method) {
        this.method = method;
        return this;
    }

    public RequestBuilder<T> host(String host) {
        this.host = host;
        return this;
    }

    public RequestBuilder<T> path(String path) {
        this.path = path;
        return this;
    }

    public RequestBuilder<T> parameters(Map<String, String> parameters) {
        this.parameters = parameters;
        return this;
    }

    public RequestBuilder<T> responseClass(Class<T> responseClass) {
        this.responseClass = responseClass;
        return this;
    }

    public RequestBuilder<T> timeoutMs(int timeoutMs) {
        this.timeoutMs = timeoutMs;
        return this;
    }

    /**
     * A JSON body, sent with a POST.
     */
    public RequestBuilder<T> body(String body) {
        this.body = body;
        return this;
    }

    /**
     * A file sent as the body of a POST.
     */
    public RequestBuilder<T> file(File file) {
        this.file = file;
        return this;
    }

    public Request<T> toRequest() {
        return new Request<>(this);
    }
}
