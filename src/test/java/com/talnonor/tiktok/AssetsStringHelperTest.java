/*
 * Checks AssetsStringHelper.getString's lookup order by changing the JVM default locale. Arabic
 * text is expected under "ar", English under French, and "???" for an unknown key.
 */
package com.talnonor.tiktok;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AssetsStringHelperTest {
    private final Locale defaultLocale = Locale.getDefault();

    @After
    public void restoreLocale() {
        // The default locale is JVM-wide, so without this, later tests would run in French.
        Locale.setDefault(defaultLocale);
    }

    @Test
    public void deviceLanguageThenEnglishThenUnknown() {
        Context context = RuntimeEnvironment.getApplication();
        Locale.setDefault(new Locale("ar"));
        assertEquals("تابع", AssetsStringHelper.getString(context, "follow_now"));
        Locale.setDefault(Locale.FRENCH);
        // French has no text for this key here, so the English text is expected.
        assertEquals("Follow", AssetsStringHelper.getString(context, "follow_now"));
        assertEquals("???", AssetsStringHelper.getString(context, "no_such_key"));
    }
}
