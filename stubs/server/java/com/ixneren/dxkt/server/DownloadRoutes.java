// Part of the server stand-in: the video files the downloaders fetch, video/<id>.mp4 for a section's
// video id or a replay's number. Each id's bytes are made from the id (the same every time).
package com.ixneren.dxkt.server;

import java.util.Random;

public class DownloadRoutes implements StubServer.Routes {
    /** Size of every served video file. */
    public static final int VIDEO_SIZE = 256 * 1024;

    @Override
    public void register(StubServer server) {
        server.route("video/*", r -> {
            String name = r.path.substring("/video/".length());
            if (!name.endsWith(".mp4") || name.length() == 4) {
                throw new IllegalArgumentException("not a video: " + name);
            }
            return video(name.substring(0, name.length() - 4));
        });
    }

    /** The bytes of the video of this id. */
    public static byte[] video(String id) {
        byte[] bytes = new byte[VIDEO_SIZE];
        new Random(id.hashCode()).nextBytes(bytes);
        return bytes;
    }
}
