/*
 * Tests UpdatePromptActivity on its intent extras alone, with no network. open sets the current,
 * new and burnt versions plus a link and changelog, then runs setup. For example, current 3, new 5
 * and burnt 2 offers the update with a way out. Current 2 equal to burnt 2 forces it, and current
 * 5 equal to new 5 closes at once.
 */
package com.tiktok.updater.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UpdatePromptActivityTest {

    private static UpdatePromptActivity open(int current, int latest, int burnt) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpdatePromptActivity.class)
                .putExtra("current_version", current)
                .putExtra("new_version", latest)
                .putExtra("burnt_version", burnt)
                .putExtra("download_link", "https://example.com/updater-5.apk")
                .putExtra("change_log", "Fixes.");
        return Robolectric.buildActivity(UpdatePromptActivity.class, intent).setup().get();
    }

    @Test
    public void newerVersionIsOfferedAndNotNowCloses() {
        UpdatePromptActivity screen = open(3, 5, 2);
        assertEquals("3", screen.tvCurrentVersion.getText().toString());
        assertEquals("5", screen.tvNewVersion.getText().toString());
        assertEquals("Fixes.", screen.tvChangeLog.getText().toString());
        assertEquals("An update to the latest version is available now.", screen.tvAvailableTip.getText().toString());

        // Back is ignored even when "not now" is shown, so only that button closes the screen.
        screen.onBackPressed();
        assertFalse(screen.isFinishing());
        screen.btnNotNow.performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void atTheBurntVersionThereIsNoNotNow() {
        UpdatePromptActivity screen = open(2, 5, 2);
        assertEquals("Your version is to old please update to continue to use the app.",
                screen.tvAvailableTip.getText().toString());
        // The button is GONE, not just invisible, so the user can't leave a forced update.
        assertEquals(View.GONE, screen.btnNotNow.getVisibility());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void sameVersionCloses() {
        // With current equal to new there is nothing to offer, so setup already leaves the screen
        // finishing.
        assertTrue(open(5, 5, 2).isFinishing());
    }
}
