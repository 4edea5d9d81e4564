/*
 * Holds small response types that parse a single field each: a cafe's type and a text result.
 */
package com.naver.plug.cafe.api;

import com.naver.plug.core.api.Response;

/**
 * Small answers of the community API.
 */
public class Responses {
    public static class CafeInfo extends Response {
        public String cafeType;
    }

    public static class TextResponse extends Response {
        public String result;
    }
}
