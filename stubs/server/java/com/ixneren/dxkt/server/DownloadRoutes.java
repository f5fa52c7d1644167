// Part of the server stand-in: the video files the downloaders fetch, video/<id>.mp4 for a section's
// video id or a replay's number. Each id's bytes are made from the id (the same every time).
// hold() keeps the replies waiting until release(), as a slow network would.
package com.ixneren.dxkt.server;

import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class DownloadRoutes implements StubServer.Routes {
    /** Size of every served video file. */
    public static final int VIDEO_SIZE = 256 * 1024;
    private volatile CountDownLatch held;

    @Override
    public void register(StubServer server) {
        server.route("video/*", r -> {
            String name = r.path.substring("/video/".length());
            if (!name.endsWith(".mp4") || name.length() == 4) {
                throw new IllegalArgumentException("not a video: " + name);
            }
            CountDownLatch latch = held;
            if (latch != null) {
                latch.await(30, TimeUnit.SECONDS);
            }
            return video(name.substring(0, name.length() - 4));
        });
    }

    /** Video replies wait from now until release(). */
    public void hold() {
        held = new CountDownLatch(1);
    }

    public void release() {
        CountDownLatch latch = held;
        held = null;
        if (latch != null) {
            latch.countDown();
        }
    }

    /** The bytes of the video of this id. */
    public static byte[] video(String id) {
        byte[] bytes = new byte[VIDEO_SIZE];
        new Random(id.hashCode()).nextBytes(bytes);
        return bytes;
    }
}
