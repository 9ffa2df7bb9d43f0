/*
 * Classifies the device from the ro.istb entry of the system build.prop file. When that entry
 * gives no answer, the telephony service decides.
 */
package app.util;

import android.content.Context;
import android.os.Environment;
import android.telephony.TelephonyManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

public class DeviceUtils {

    /**
     * ro.istb 为 true（机顶盒）时返回 false，为 false 时返回 true，
     * 否则按是否有电话功能判断
     */
    public static boolean isSetTopBox(Context context) {
        try {
            BuildProperties buildProperties = new BuildProperties();
            // A missing entry yields an empty string, which matches neither test and falls through
            // to the phone check.
            String istb = buildProperties.getProperty("ro.istb", "");
            System.out.println("istb = " + istb);
            if (istb.equals("true")) return false;
            if (istb.equals("false")) return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns true when TelephonyManager reports any phone type other than PHONE_TYPE_NONE.
        return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getPhoneType() != TelephonyManager.PHONE_TYPE_NONE;
    }


    public static class BuildProperties {

        public final Properties props;

        public BuildProperties() throws IOException {
            props = new Properties();
            // Environment.getRootDirectory() is the system partition, so this reads its
            // build.prop.
            FileInputStream fis = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"));
            props.load(fis);
            fis.close();
        }

        public String getProperty(String name, String defaultValue) {
            return props.getProperty(name, defaultValue);
        }

    }
}
