/*
 * Robolectric tests of ConfigModelImpl's stored configuration, run on a plain Application that
 * useAsBaseApplication installs as BaseApplication's instance. One test saves a parsed
 * ConfigInfoBean and reads back the stripped config, the full cached one and three derived values.
 * Another follows the sign flag from the activity config through clearConfigCache. A third
 * round-trips the JD card list. The helper is package-visible, and the setting and user model
 * tests use it too.
 */
package com.ql.prizeclaw.mvp.model.Impl;

import android.app.Application;
import android.content.ContextWrapper;

import com.google.gson.Gson;
import com.ql.prizeclaw.app.BaseApplication;
import com.ql.prizeclaw.mvp.model.entiy.ActConfigBean;
import com.ql.prizeclaw.mvp.model.entiy.ConfigInfoBean;
import com.ql.prizeclaw.mvp.model.entiy.JDCardInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The stored-config rules that the start screen, recharge, store and game screens read back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConfigModelImplTest {
    /**
     * JUnit makes a new test instance for each test, so each test gets a fresh model.
     */
    private final ConfigModelImpl model = new ConfigModelImpl();
    private final Gson gson = new Gson();

    /**
     * AppContextIUtil reads BaseApplication.getInstance(); point it at Robolectric's application
     * without running BaseApplication's SDK set-up.
     */
    static void useAsBaseApplication() throws Exception {
        // The constructor alone runs none of the application's onCreate set-up. Pointing
        // ContextWrapper's mBase at Robolectric's application sends this object's context calls
        // there, and the static instance field is then set to it.
        BaseApplication base = new BaseApplication();
        Field mBase = ContextWrapper.class.getDeclaredField("mBase");
        mBase.setAccessible(true);
        mBase.set(base, RuntimeEnvironment.getApplication());
        Field instance = BaseApplication.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, base);
    }

    @Before
    public void setUp() throws Exception {
        useAsBaseApplication();
    }

    @Test
    public void configInfoKeepsPayListsApartAndExposesItsFlags() {
        // Defaults before anything is saved: no cache, flag 0, version 20 and card count 1.
        assertNull(model.getCachedConfig());
        assertEquals(0, model.getConfigFlag());
        assertEquals(20, model.getConfigVersion());
        assertEquals(1, model.getCardCount());

        ConfigInfoBean info = gson.fromJson("{\"show_ranking\":1,\"pusher_game_expire\":45,\"payment_jump\":2,"
                + "\"pay_settings\":[{\"price\":6,\"gold\":60}],\"diamonds_pay_settings\":[]}", ConfigInfoBean.class);
        model.saveConfigInfo(info);

        // The bean passed in keeps its one pay row, while the stored config reads back without
        // pay_settings; the pay lists are found only in the cached config.
        assertEquals(1, info.getPay_settings().size());
        assertNull(model.getConfigInfo().getPay_settings());
        ConfigInfoBean cached = model.getCachedConfig();
        assertEquals(60, cached.getPay_settings().get(0).getGold());
        assertTrue(cached.getDiamonds_pay_settings().isEmpty());
        // The distinct saved values tie each getter to its field: show_ranking 1 gives the flag,
        // pusher_game_expire 45 the version and payment_jump 2 the card count.
        assertEquals(1, model.getConfigFlag());
        assertEquals(45, model.getConfigVersion());
        assertEquals(2, model.getCardCount());
    }

    @Test
    public void signFlagFollowsActivityConfigUntilCleared() {
        assertNull(model.getActConfig());
        assertEquals(0, model.getConfigRevision());

        model.saveActConfig(gson.fromJson("{\"newyear_login\":{\"has_sign\":2}}", ActConfigBean.class));
        // has_sign 2 sets the revision to 2. A later config without newyear_login leaves it at 2,
        // and clearConfigCache brings it to 1, not back to the initial 0.
        assertEquals(2, model.getConfigRevision());
        model.saveActConfig(gson.fromJson("{}", ActConfigBean.class));
        assertEquals(2, model.getConfigRevision());
        assertNotNull(model.getActConfig());

        model.clearConfigCache();
        assertEquals(1, model.getConfigRevision());
    }

    @Test
    public void jdCardsRoundTripAndNullIsIgnored() {
        assertNull(model.getJdCards());
        List<JDCardInfo> cards = Arrays.asList(gson.fromJson("{\"jeid\":3,\"price\":50}", JDCardInfo.class));
        model.saveJdCards(cards);
        // Saving null keeps the earlier list, so jeid 3 still reads back.
        model.saveJdCards(null);
        assertEquals(3, model.getJdCards().get(0).getJeid());
    }
}
