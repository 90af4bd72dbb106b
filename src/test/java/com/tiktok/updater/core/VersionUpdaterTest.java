/*
 * Tests VersionUpdater's background, periodic and immediate checks against documents served
 * through Network. checkInBackground returns the host's next started intent after the reply, or
 * null. checkImmediately opens the prompt first and delivers the reply to it afterwards. In the
 * background tests the installed version reads as 1.
 */
package com.tiktok.updater.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.jdoe.updater.Network;

import java.time.Duration;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VersionUpdaterTest {
    private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();

    private Intent checkInBackground(JSONObject document) throws Exception {
        Network.serve(document);
        new VersionUpdater(host).checkUpdateAvailable();
        Network.awaitReply();
        // This is null when the check started nothing.
        return shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void newerVersionOpensThePromptWithTheDocument() throws Exception {
        JSONObject document = Network.document();
        Intent prompt = checkInBackground(document);
        assertEquals(UpdatePromptActivity.class.getName(), prompt.getComponent().getClassName());
        // The other extras are copied from the document's "version", "Burnt-version", "link" and
        // "changelog" fields.
        assertEquals(1, prompt.getIntExtra("current_version", -1));
        assertEquals(document.getInt("version"), prompt.getIntExtra("new_version", -1));
        assertEquals(document.getInt("Burnt-version"), prompt.getIntExtra("burnt_version", -1));
        assertEquals(document.getString("link"), prompt.getStringExtra("download_link"));
        assertEquals(document.getString("changelog"), prompt.getStringExtra("change_log"));
    }

    @Test
    public void installedVersionOpensNothing() throws Exception {
        // A served version of 1 equals the installed 1, so no prompt is started.
        assertNull(checkInBackground(Network.document().put("version", 1)));
    }

    /**
     * The periodic check is shown to run when local time is hour zero. For example, at 13:30 UTC,
     * which is 48,600,000 ms into the day, an offset of -48,600,000 ms makes local time 00:00.
     */
    @Test
    public void periodicCheckRunsAtHourZeroUntilTheActivityFinishes() throws Exception {
        // The default zone is JVM-wide, so it is saved here and restored in finally.
        TimeZone defaultZone = TimeZone.getDefault();
        // A zone in which the present moment is 00:00.
        TimeZone.setDefault(new SimpleTimeZone((int) -(System.currentTimeMillis() % 86_400_000L), "midnight"));
        try {
            Network.serve(Network.document());
            new VersionUpdater(host).startListenUpdate(60_000);
            // Advancing one minute brings the first check, with 60_000 passed above, due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
            Network.awaitReply();
        } finally {
            TimeZone.setDefault(defaultZone);
        }
        assertEquals(UpdatePromptActivity.class.getName(),
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        host.finish();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        // A zero next task time means nothing is left on the main looper, so the check stopped
        // rescheduling after finish.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    private UpdatePromptActivity checkImmediately(Object document) throws Exception {
        Network.serve(document);
        new VersionUpdater(host).checkImmediately();
        // The intent is taken before awaitReply because the screen opens before the reply arrives.
        UpdatePromptActivity screen = Robolectric.buildActivity(UpdatePromptActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        Network.awaitReply();
        return screen;
    }

    @Test
    public void immediateCheckShowsTheFetchedDocument() throws Exception {
        JSONObject document = Network.document();
        UpdatePromptActivity screen = checkImmediately(document);
        // This screen is expected to show 4 as the current version and 5 as the new one.
        assertEquals("4", screen.tvCurrentVersion.getText().toString());
        assertEquals("5", screen.tvNewVersion.getText().toString());
        assertEquals(document.getString("changelog"), screen.tvChangeLog.getText().toString());
        assertEquals("An update to the latest version is available now.", screen.tvAvailableTip.getText().toString());

        screen.btnAcceptUpdate.performClick();
        // Accepting must start, from the screen itself, a view of the document's link.
        assertEquals(Uri.parse(document.getString("link")), shadowOf(screen).getNextStartedActivity().getData());
    }

    @Test
    public void immediateCheckOfAReplyThatIsNotJsonFails() throws Exception {
        // A reply that isn't JSON leaves "Checking failed." and hides the accept button.
        UpdatePromptActivity screen = checkImmediately("<html>not json</html>");
        assertEquals("Checking failed.", screen.tvAvailableTip.getText().toString());
        assertEquals(View.GONE, screen.btnAcceptUpdate.getVisibility());
    }
}
