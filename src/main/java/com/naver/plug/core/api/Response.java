package com.naver.plug.core.api;

/**
 * Base of every answer that the request layer parses from JSON.
 */
public class Response {
}
