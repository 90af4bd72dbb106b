/*
 * Runs both update clients against stubs/update.json and prints what each shows, as a host
 * activity would see it. The document is served once, then GoldUpdateHelper's check and follow
 * dialog run, then VersionUpdater's background check and its immediate check. Each step reads only
 * the newest dialog or the host's next started intent, so the steps must stay in this order.
 */
package com.jdoe.updater;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.talnonor.tiktok.GoldUpdateHelper;
import com.tiktok.updater.core.UpdatePromptActivity;
import com.tiktok.updater.core.VersionUpdater;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Plays the host app's part: serves stubs/update.json, calls the library as a host activity does
 * and prints what it shows. Run it with: mvn -q test -Dtest=HostExample
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {

    @Test
    public void run() throws Exception {
        // Every later request in this JVM gets this same document.
        Network.serve(Network.document());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();

        // The reply arrives on another thread, so awaitReply must drain the main looper before the
        // dialog can be read.
        GoldUpdateHelper.checkForUpdate(host);
        Network.awaitReply();
        print("Update dialog", ShadowAlertDialog.getLatestAlertDialog());

        // There is no awaitReply here: the follow dialog is read right after the call.
        GoldUpdateHelper.DeveloperFollowHelper.showFollowDialog(host);
        print("Follow dialog", ShadowAlertDialog.getLatestAlertDialog());

        new VersionUpdater(host).checkUpdateAvailable();
        Network.awaitReply();
        // The prompt is built from the intent the check started, so its real layout is inflated
        // and can be walked.
        UpdatePromptActivity screen = Robolectric.buildActivity(UpdatePromptActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        System.out.println("Update screen:");
        printTexts(screen.findViewById(android.R.id.content));

        new VersionUpdater(host).checkImmediately();
        // The screen is built before awaitReply: the immediate check opens it first, and the reply
        // fills it afterwards.
        screen = Robolectric.buildActivity(UpdatePromptActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        Network.awaitReply();
        System.out.println("Update screen of the immediate check:");
        printTexts(screen.findViewById(android.R.id.content));
    }

    private static void print(String name, AlertDialog dialog) {
        System.out.println(name + ":\n  title: " + shadowOf(dialog).getTitle()
                + "\n  message: " + shadowOf(dialog).getMessage());
        // Hidden buttons are skipped, such as a negative button set to GONE.
        for (int which : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
            Button button = dialog.getButton(which);
            if (button.getVisibility() == View.VISIBLE) {
                System.out.println("  button: " + button.getText());
            }
        }
    }

    private static void printTexts(View view) {
        // Skipping a view that is not VISIBLE also skips all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            // Each visible TextView, buttons included, needs an id from resources, since that id's
            // entry name is the label.
            System.out.println("  " + view.getResources().getResourceEntryName(view.getId()) + ": " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
