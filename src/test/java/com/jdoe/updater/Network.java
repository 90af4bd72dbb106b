package com.jdoe.updater;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowLooper;

import stubs.UpdateServer;

/** Serves update documents through stubs/UpdateServer, and waits for their replies. */
public final class Network {
    private Network() {
    }

    /** stubs/update.json, the document that both update clients read. */
    public static JSONObject document() throws Exception {
        return new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/update.json")), StandardCharsets.UTF_8));
    }

    public static void serve(Object document) throws Exception {
        UpdateServer.serve(document.toString());
    }

    /** Waits, at most 5 s, until a reply is posted to the main looper, then runs what is due there. */
    public static void awaitReply() throws InterruptedException {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        for (long end = System.currentTimeMillis() + 5000; main.isIdle() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
        }
        main.idle();
    }
}
