package com.bridaro.scratch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.bridaro.scratch.multilan.LanguageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainAppTest {

    @Test
    public void manifestApplicationSetsUpLanguageManagerThatSetsTheLocale() {
        MainApp app = (MainApp) RuntimeEnvironment.getApplication();
        assertSame(app, MainApp.getInstance());

        LanguageManager.getInstance().setLanguage(app, "ja");
        assertEquals("ja", app.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals("ja", LanguageManager.getSavedLanguage(app));

        LanguageManager.init(app);
        assertEquals("a new start keeps the saved language", "ja", LanguageManager.getInstance().getSetting().getLocale().getLanguage());
    }
}
