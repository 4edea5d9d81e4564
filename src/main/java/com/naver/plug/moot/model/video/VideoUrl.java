/*
 * Parsed by Request like any Response; a field absent from the answer stays null.
 */
package com.naver.plug.moot.model.video;

import com.naver.plug.core.api.Response;

/**
 * The play server's answer: the playable address of a video.
 */
public class VideoUrl extends Response {
    public String videoId;
    public String url;
}
