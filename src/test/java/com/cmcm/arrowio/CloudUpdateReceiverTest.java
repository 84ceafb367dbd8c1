package com.cmcm.arrowio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cmcm.arrowio.utils.IpcSpHelperUtil;
import com.ijinshan.cloudconfig.deepcloudconfig.CloudConfig;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Cloud config updates reach the receiver GameApp registers, which keeps the ad section's first entry.
 */
@RunWith(GameTestRunner.class)
public class CloudUpdateReceiverTest {

    private static String pushAndReadKeyAd(String config) throws Exception {
        CloudConfig.getInstance().push(config);
        shadowOf(Looper.getMainLooper()).idle();
        return IpcSpHelperUtil.getInstance().sp_getStringValue(IpcSpHelperUtil.KEY_AD, null);
    }

    @Test
    public void adSectionUpdateIsKeptUnderKeyAd() throws Exception {
        assertEquals("first", pushAndReadKeyAd(
                "{\"2\":{\"section_ad\":[{\"key\":\"a\",\"data\":\"first\"},{\"key\":\"b\",\"data\":\"second\"}]}}"));

        // A config without the section leaves the kept value.
        assertEquals("first", pushAndReadKeyAd("{\"2\":{\"section_other\":[{\"key\":\"a\",\"data\":\"other\"}]}}"));

        // Once unregistered, no receiver hears the update.
        GameApp.cloudUnInit();
        assertEquals("first", pushAndReadKeyAd("{\"2\":{\"section_ad\":[{\"key\":\"a\",\"data\":\"third\"}]}}"));
    }
}
