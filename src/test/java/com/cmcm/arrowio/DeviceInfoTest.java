/*
 * Checks the device, build, channel and user facts that NativeUtil, PublicMethodUtil, Env and
 * SimCardUtil give the game, along with the network type AndroidUtils derives and the answer of
 * this build's ad calls. Each test first sets the Android state it reads, through Robolectric
 * shadows or shared preferences, and then calls the code. The expected values therefore follow
 * that state.
 */
package com.cmcm.arrowio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.cmcm.arrowio.utils.Env;
import com.cmcm.arrowio.utils.SimCardUtil;
import com.ixvotec.webview.WebConfigManager;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/**
 * The device, channel and user facts the game reads, and the ad calls of this build.
 */
@RunWith(GameTestRunner.class)
public class DeviceInfoTest {

    @Test
    public void gameReadsTheDevicesValues() {
        Application app = RuntimeEnvironment.getApplication();
        // The deviceId stored here under WebConfigManager.CONFIG_NAME is the dev-1 that
        // getUserData is expected to return below. commit writes synchronously, so the value is in
        // place before that read.
        app.getSharedPreferences(WebConfigManager.CONFIG_NAME, Context.MODE_PRIVATE).edit().putString("deviceId", "dev-1").commit();
        NativeUtil device = NativeUtil.getInstance();

        assertEquals(Build.MODEL, device.getModel());
        assertEquals(String.valueOf(Build.VERSION.SDK_INT), device.getOSVersion());
        assertEquals("14300", device.getVersionCode());
        assertEquals(Locale.getDefault().getCountry().toLowerCase(), device.getSystemLanguage());
        // getUserData joins its fields with commas: u1 and p9 as passed, the version code 14300
        // checked above, and the stored dev-1. These sit between a leading 0 and a trailing 12,
        // which the test pins as they are.
        assertEquals("0,u1,p9,14300,dev-1,12", PublicMethodUtil.getInst().getUserData("u1", "p9"));
    }

    @Test
    public void payPlatformMapsYyhAndRejectsUnknownIds() {
        assertEquals(PublicMethodUtil.PAY_PLATFORM_YYH, PublicMethodUtil.getPayPlatform(PublicMethodUtil.PLATFORM_YYH));
        // 21 is an id the test expects getPayPlatform not to recognise, so the result is -1 rather
        // than a pay platform constant.
        assertEquals(-1, PublicMethodUtil.getPayPlatform(21));
    }

    @Test
    public void channelComesFromTheManifest() {
        Application app = RuntimeEnvironment.getApplication();

        // The manifest's meta-data gives channel 2000, and the public method reports the same
        // channel as the string "2000".
        assertEquals(2000, Env.getChannelId(app));
        assertEquals("baidu_zhushou", Env.getUmengChannel(app));
        assertEquals("2000", PublicMethodUtil.getInst().getiPublicMethod().getChannelId());
    }

    @Test
    public void channelLookupsGiveTheirDefaultsWithoutMetaData() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // With the package's meta-data removed, each lookup falls back to its default: -1 for the
        // channel id and null for the Umeng channel.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = null;

        assertEquals(-1, Env.getChannelIdFromMetaData(app));
        assertNull(Env.getUmengChannelFromMetaData(app));
    }

    @Test
    public void simOperatorFollowsTheSubscriberId() {
        Application app = RuntimeEnvironment.getApplication();
        // The subscriber id is only readable with READ_PHONE_STATE, so the permission is granted
        // before getSimOperator is called.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);

        // The two ids differ only in their fifth digit, and the operator is expected to follow
        // that digit. A null id gives a null operator.
        shadowOf(telephony).setSubscriberId("460001234567890");
        assertEquals("chinamobile", SimCardUtil.getSimOperator());
        shadowOf(telephony).setSubscriberId("460011234567890");
        assertEquals("unicom", SimCardUtil.getSimOperator());
        shadowOf(telephony).setSubscriberId(null);
        assertNull(SimCardUtil.getSimOperator());
    }

    @Test
    public void networkStateFollowsTheActiveNetwork() {
        Application app = RuntimeEnvironment.getApplication();

        GameTestSupport.goOnline();
        assertEquals(AndroidUtils.NETWORK_TYPE_WIFI, AndroidUtils.getNetworkState(app));
        GameTestSupport.setNetwork(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE);
        assertEquals(AndroidUtils.NETWORK_TYPE_4G, AndroidUtils.getNetworkState(app));
        // Type -1 leaves no active network at all, which getNetworkState reports as
        // NETWORK_TYPE_NONE.
        GameTestSupport.setNetwork(-1, 0);
        assertEquals(AndroidUtils.NETWORK_TYPE_NONE, AndroidUtils.getNetworkState(app));
    }

    @Test
    public void thisBuildHasNoAdToShow() {
        // The ad calls are made after a full start. showAd has no assertion, so the test only
        // requires that it returns without throwing.
        GameTestSupport.startGame(null);
        NativeUtil ads = NativeUtil.getInstance();

        assertFalse(ads.adCanShow(1, 1));
        ads.showAd(1, 1);
    }
}
