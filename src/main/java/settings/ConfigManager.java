/*
 * Singleton holding a LogUtil created in its constructor. The nested holder class is initialized
 * on the first getInstance call, and JVM class initialization creates INSTANCE only once, even
 * across threads.
 */
package settings;

import app.log.LogUtil;

public class ConfigManager {
    public LogUtil service;

    public ConfigManager() {
        this.service = LogUtil.create();
    }

    public static ConfigManager getInstance() {
        return InstanceHolder.getInstance();
    }

    public static class InstanceHolder {
        public static final ConfigManager INSTANCE = new ConfigManager();

        public static ConfigManager getInstance() {
            return INSTANCE;
        }
    }
}
