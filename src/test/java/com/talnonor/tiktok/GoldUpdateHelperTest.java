/*
 * Tests GoldUpdateHelper's update dialog and its follow dialog on a plain Robolectric host
 * activity. checkForUpdate serves a document, runs the check, waits for the reply and returns the
 * newest AlertDialog, or null if none was shown. click presses a button and drains the main
 * looper. Each case edits stubs/update.json by one field with put or remove.
 */
package com.talnonor.tiktok;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.jdoe.updater.Network;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class GoldUpdateHelperTest {
    private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();

    private AlertDialog checkForUpdate(JSONObject document) throws Exception {
        Network.serve(document);
        GoldUpdateHelper.checkForUpdate(host);
        Network.awaitReply();
        // Robolectric resets shadow state between tests, so null here means no dialog was shown in
        // this test.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        // Idling runs what the click posted, such as a started activity, before the asserts look.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void newerCodeShowsDialogWhoseUpdateButtonOpensTheDownload() throws Exception {
        JSONObject document = Network.document();
        AlertDialog dialog = checkForUpdate(document);
        // The expected title and message come from the unedited stubs/update.json.
        assertEquals("Version 76 is available", shadowOf(dialog).getTitle());
        assertEquals("What's new:\nFaster start and fixes.", shadowOf(dialog).getMessage());
        assertTrue(shadowOf(dialog).isCancelable());

        click(dialog, DialogInterface.BUTTON_POSITIVE);
        // The positive button must start an activity whose data is the document's downloadUrl.
        assertEquals(Uri.parse(document.getString("downloadUrl")), shadowOf(host).getNextStartedActivity().getData());
    }

    @Test
    public void forcedUpdateCannotBeClosed() throws Exception {
        // With forceUpdate true, the dialog can't be cancelled and has no negative button. It
        // still shows after the positive click.
        JSONObject document = Network.document().put("forceUpdate", true);
        AlertDialog dialog = checkForUpdate(document);
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());

        click(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals(Uri.parse(document.getString("downloadUrl")), shadowOf(host).getNextStartedActivity().getData());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void noDialogForTheCustomCodeOrAMissingField() throws Exception {
        // A latestVersionCode of 2, which the test name calls the custom code, gives no dialog. A
        // document without downloadUrl gives none either.
        assertNull(checkForUpdate(Network.document().put("latestVersionCode", 2)));
        JSONObject withoutLink = Network.document();
        withoutLink.remove("downloadUrl");
        assertNull(checkForUpdate(withoutLink));
    }

    @Test
    public void followDialogReturnsUntilFollowed() {
        GoldUpdateHelper.DeveloperFollowHelper.showFollowDialog(host);
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Follow the developer", shadowOf(first).getTitle());
        click(first, DialogInterface.BUTTON_NEGATIVE);

        GoldUpdateHelper.DeveloperFollowHelper.showFollowDialog(host);
        AlertDialog second = ShadowAlertDialog.getLatestAlertDialog();
        // Declining shows a new dialog on the next call, not the old one.
        assertNotSame(first, second);
        click(second, DialogInterface.BUTTON_POSITIVE);
        assertEquals(Uri.parse("https://t.me/ExampleDeveloper"), shadowOf(host).getNextStartedActivity().getData());

        GoldUpdateHelper.DeveloperFollowHelper.showFollowDialog(host);
        // After the positive click, no new dialog appears, so the newest dialog is still the
        // second one.
        assertSame(second, ShadowAlertDialog.getLatestAlertDialog());
    }
}
