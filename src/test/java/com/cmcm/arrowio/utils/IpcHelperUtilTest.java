/*
 * Checks the two cross-process helpers. IpcSpHelperUtil must give back each typed value it stored
 * and the caller's default for a key it never saw. IpcCloudHelperUtil must read what CloudConfig
 * was last pushed. Both helpers' invoke must route a call id, built with createParams, to the
 * matching handler. Each test takes the helpers through getInstance, so a test pushes the cloud
 * config it needs rather than counting on one that ran before it.
 */
package com.cmcm.arrowio.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cmcm.arrowio.GameTestRunner;
import com.ijinshan.cloudconfig.deepcloudconfig.CloudConfig;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The shared settings store and the cloud reads, and the IPC call that other processes make to them.
 */
@RunWith(GameTestRunner.class)
public class IpcHelperUtilTest {
    // IpcSpHelperUtil's call ids
    private static final int GET_STRING_VALUE = 4;
    private static final int SET_STRING_VALUE = 8;

    @Test
    public void storeGivesBackWhatWasSetAndTheDefaultWhenUnset() {
        IpcSpHelperUtil store = IpcSpHelperUtil.getInstance();
        // 1L << 40 is 1099511627776, above Integer.MAX_VALUE, so this value comes back intact only
        // if the long path keeps all 64 bits.
        store.sp_setLongValue("long", 1L << 40);
        store.sp_setBooleanValue("boolean", true);
        store.sp_setIntValue("int", 7);
        store.sp_setStringValue("string", "s");

        assertEquals(1L << 40, store.sp_getLongValue("long", 0));
        assertTrue(store.sp_getBooleanValue("boolean", false));
        assertEquals(7, store.sp_getIntValue("int", 0));
        assertEquals("s", store.sp_getStringValue("string", null));
        // The defaults differ from the stored values' types' zeros where they can (-1, "d"), so a
        // pass shows the default was returned and not a zero or empty fallback.
        assertEquals(-1L, store.sp_getLongValue("unset", -1L));
        assertFalse(store.sp_getBooleanValue("unset", false));
        assertEquals(-1, store.sp_getIntValue("unset", -1));
        assertEquals("d", store.sp_getStringValue("unset", "d"));
    }

    @Test
    public void cloudReadsGivePushedValuesAndTheDefault() throws Exception {
        // One function (2) with one section holding one entry, key "a" with data "first"; the
        // reads below look for "a" and the absent "b" in it.
        CloudConfig.getInstance().push("{\"2\":{\"section_ad\":[{\"key\":\"a\",\"data\":\"first\"}]}}");
        IpcCloudHelperUtil cloud = IpcCloudHelperUtil.getInstance();

        assertEquals("first", cloud.ipc_getCloudData(2, "a"));
        assertNull(cloud.ipc_getCloudData(2, "b"));
        // Unlike getCloudData, this read names the section and falls back to the given default, so
        // the missing "b" gives "d" rather than null.
        assertEquals("first", cloud.ipc_getCloudString(2, "section_ad", "a", "d"));
        assertEquals("d", cloud.ipc_getCloudString(2, "section_ad", "b", "d"));
    }

    @Test
    public void invokeReachesTheHandlerThroughTheProvider() throws Exception {
        IpcSpHelperUtil store = IpcSpHelperUtil.getInstance();
        // The push is repeated here so this test does not rely on the order in which JUnit runs
        // the tests.
        CloudConfig.getInstance().push("{\"2\":{\"section_ad\":[{\"key\":\"a\",\"data\":\"first\"}]}}");
        IpcCloudHelperUtil cloud = IpcCloudHelperUtil.getInstance();

        // A setter answers nothing, so the caller's default is what comes back.
        assertEquals("5", store.invoke(store.createParams(SET_STRING_VALUE, "k", "v"), 5));
        // This reads the "v" the setter call above wrote through invoke, so the two calls must
        // stay in this order.
        assertEquals("v", store.invoke(store.createParams(GET_STRING_VALUE, "k", "d")));
        // A missing key with a null default stays null, as in the service process.
        assertNull(store.invoke(store.createParams(GET_STRING_VALUE, "missing", null), null));
        assertEquals("first", cloud.invoke(cloud.createParams(IpcCloudHelperUtil.GET_CLOUD_DATA, 2, "a")));

        // Unknown ids and too few params give each handler's own fallback.
        assertNull(store.invoke(store.createParams(99, "k", "d")));
        // GET_STRING_VALUE needs a key and a default; with only the key the handler takes its
        // fallback.
        assertNull(store.invoke(store.createParams(GET_STRING_VALUE, "k")));
        // The cloud handler's fallback is an empty string, where the store's is null.
        assertEquals("", cloud.invoke(cloud.createParams(99, 2, "a")));
        assertEquals("", cloud.invoke(cloud.createParams(IpcCloudHelperUtil.GET_CLOUD_STRING, 2, "section_ad", "a")));
    }
}
