/*
 * Robolectric test of SettingModelImpl, with Robolectric's application installed by
 * ConfigModelImplTest.useAsBaseApplication. A fresh model reports sound, background music and
 * vibration on, and saving two switches off leaves the third as it was.
 */
package com.ql.prizeclaw.mvp.model.Impl;

import android.app.Application;

import com.ql.prizeclaw.mvp.model.bean.SettingBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SettingModelImplTest {

    @Before
    public void setUp() throws Exception {
        ConfigModelImplTest.useAsBaseApplication();
    }

    @Test
    public void switchesStartOnAndKeepWhatWasSaved() {
        SettingModelImpl model = new SettingModelImpl();
        SettingBean fresh = model.getSettingBean();
        assertTrue(fresh.isSound() && fresh.isBackground_music() && fresh.isVibrator());

        // The keys "bg_music" and "vibrator" show up in isBackground_music and isVibrator; sound
        // stays true because it was never saved.
        model.saveSetting("bg_music", false);
        model.saveSetting("vibrator", false);
        SettingBean saved = model.getSettingBean();
        assertTrue(saved.isSound());
        assertFalse(saved.isBackground_music());
        assertFalse(saved.isVibrator());
    }
}
