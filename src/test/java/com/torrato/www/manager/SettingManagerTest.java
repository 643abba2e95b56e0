/*
 * Checks that SettingManager's five settings make a round trip through preferences as an ordered
 * list: the defaults, a full save, and a save that stops at a bad value.
 */
package com.torrato.www.manager;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

/**
 * The user's settings as kept in preferences and handed to and from the user's account.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingManagerTest {

    @Test
    public void settingsSavedFromAListAreReadBackInTheSameOrder() {
        Context context = RuntimeEnvironment.getApplication();
        // On fresh preferences the five defaults read back in this order.
        assertEquals(Arrays.asList("1", "0", "0", "3", "1"), SettingManager.getSettingInfoList(context));

        SettingManager.saveUserInfo(Arrays.asList("0", "1", "1", "2", "0"), context);
        assertEquals(Arrays.asList("0", "1", "1", "2", "0"), SettingManager.getSettingInfoList(context));

        // A list that breaks off keeps what was written before the break.
        SettingManager.saveUserInfo(Arrays.asList("1", "0", "0", "x"), context);
        // Trace: 1, 0, 0 are written, "x" stops the save, and the last two keep 2 and 0 from the
        // previous save.
        assertEquals(Arrays.asList("1", "0", "0", "2", "0"), SettingManager.getSettingInfoList(context));
    }
}
