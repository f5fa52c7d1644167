// Stand-in for the Bokecc CC video SDK's HttpUtil (not served): the log level the app sets, and the
// one place that says where a video is fetched from.
package com.bokecc.sdk.mobile.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class HttpUtil {
    public enum HttpLogLevel { DETAIL }

    public static HttpLogLevel LOG_LEVEL;

    /**
     * The app gives only a video id, so the video of id X is
     * System.getProperty("ixneren.server") + "video/" + X + ".mp4" (the local stand-in server);
     * null when that property is not set.
     */
    public static String videoUrl(String videoId) {
        String server = System.getProperty("ixneren.server");
        if (server == null || server.isEmpty()) {
            return null;
        }
        try {
            return server + (server.endsWith("/") ? "" : "/") + "video/" + URLEncoder.encode(videoId, "UTF-8") + ".mp4";
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
