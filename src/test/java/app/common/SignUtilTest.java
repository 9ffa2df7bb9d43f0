package app.common;

import static org.junit.Assert.assertEquals;

import android.util.Pair;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.net.AppConfig;
import app.util.Md5Utils;

/** ks is the device key KeyInitTask keeps in extraValue; ss the MD5 of the time followed by ks. */
@RunWith(RobolectricTestRunner.class)
public class SignUtilTest {

    @Test
    public void signsTheTimeWithTheDeviceKey() {
        AppConfig.extraValue = Md5Utils.md5("aa:bb:cc:dd:ee:ff").substring(8, 24);
        Pair<String, String> pair = SignUtil.sign("1700000000000");
        assertEquals(AppConfig.extraValue, pair.second);
        assertEquals(Md5Utils.md5("1700000000000" + AppConfig.extraValue), pair.first);
    }
}
