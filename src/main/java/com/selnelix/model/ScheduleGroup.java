/*
 * Pairs a date heading with the list of matches shown under it.
 */
package com.selnelix.model;

import java.util.List;

public class ScheduleGroup {
    private String dateHeader;
    private List<Match> matches;

    public ScheduleGroup(String dateHeader, List<Match> matches) {
        this.dateHeader = dateHeader;
        this.matches = matches;
    }

    public String getDateHeader() {
        return dateHeader;
    }

    /**
     * Returns the same list reference the constructor received, so changes made through either
     * reference are visible through both.
     */
    public List<Match> getMatches() {
        return matches;
    }
}
