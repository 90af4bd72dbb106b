/*
 * Checks that CrashReportActivity, started with a "report" extra, shows a toast at once. After a
 * delay it should open a chooser that wraps a mail intent carrying the report.
 */
package com.miroto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CrashReportActivityTest {

    @Test
    public void toastThenMailChooserWithTheReport() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), CrashReportActivity.class)
                .putExtra("report", "java.lang.IllegalStateException: boom");
        // setup runs the activity up to resumed, so the toast is expected before any looper time
        // passes.
        CrashReportActivity activity = Robolectric.buildActivity(CrashReportActivity.class, start).setup().get();
        assertEquals("حدث خطأ! سيتم إرسال تقرير.", ShadowToast.getTextOfLatestToast());

        // Only 1 s: 1.5 s later the screen ends the process.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the mail intent in EXTRA_INTENT, so the mail fields are read from
        // there.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The mailto URI has no recipient; the recipient comes from EXTRA_EMAIL.
        assertEquals(Uri.parse("mailto:"), mail.getData());
        assertArrayEquals(new String[]{"report@vendor.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Crash Report", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // The body must equal the report extra from the start intent, unchanged.
        assertEquals("java.lang.IllegalStateException: boom", mail.getStringExtra(Intent.EXTRA_TEXT));
    }
}
