package com.selnelix.model;

import java.util.List;

/** The standings table of one group: its name and one row per team. */
public class StandingGroup {
    private String groupName;
    private List<StandingItem> items;

    public StandingGroup(String groupName, List<StandingItem> items) {
        this.groupName = groupName;
        this.items = items;
    }

    public String getGroupName() {
        return groupName;
    }

    public List<StandingItem> getItems() {
        return items;
    }
}
