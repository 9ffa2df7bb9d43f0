package settings;

import app.common.ServiceLocator;

public class ConfigManager {
    public ServiceLocator service;

    public ConfigManager() {
        this.service = ServiceLocator.create();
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
