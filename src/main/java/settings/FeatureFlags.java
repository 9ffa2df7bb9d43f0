/*
 * Mutable global static flags; isEnabled and isVerbose start true, and debug starts false.
 */
package settings;

public class FeatureFlags {
    public static boolean isEnabled = true;
    public static boolean isVerbose = true;
    public static boolean debug = false;

}
