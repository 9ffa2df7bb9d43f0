package com.kk.taurus.playerbase.receiver;

import java.util.HashMap;
import java.util.Map;

/**
 * Replacement for playerbase's shared values of a receiver group (com.kk.taurus.playerbase, not
 * served): every value put is also told to each receiver of the group (onReceiverValue).
 */
public class GroupValue {

    private final Map<String, Object> values = new HashMap<>();
    private final ReceiverGroup group;

    GroupValue(ReceiverGroup group) {
        this.group = group;
    }

    public void putBoolean(String key, boolean value) {
        putObject(key, value);
    }

    public void putObject(String key, Object value) {
        values.put(key, value);
        group.onValueUpdate(key, value);
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        Object value = values.get(key);
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }

    public Object get(String key) {
        return values.get(key);
    }
}
