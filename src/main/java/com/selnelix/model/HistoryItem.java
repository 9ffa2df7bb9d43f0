/*
 * Display record for one history entry, carrying a title, an image URL and optionally a back URL
 * plus match details. No setters exist, so all state is fixed by whichever constructor is used.
 * The six-argument constructor derives the title and the image from the team data. The two shorter
 * ones set only display fields and leave the team names, logos and score null.
 */
package com.selnelix.model;

public class HistoryItem {
    private String title;
    private String imageUrl;
    private String backUrl;
    private String awayTeamLogo;
    private String awayTeamName;
    private String homeTeamLogo;
    private String homeTeamName;
    private String matchScore;


    public HistoryItem(String homeTeamName, String awayTeamName, String homeTeamLogo,
                       String awayTeamLogo, String matchScore, String backUrl) {
        this.homeTeamName = homeTeamName;
        this.awayTeamName = awayTeamName;
        this.homeTeamLogo = homeTeamLogo;
        this.awayTeamLogo = awayTeamLogo;
        this.matchScore = matchScore;
        this.backUrl = backUrl;
        // The title is built as home then away, for example "A" and "B" give "A VS B"; a null name
        // is rendered as the text "null".
        this.title = homeTeamName + " VS " + awayTeamName;
        // The home logo doubles as the item's image, so getImageUrl and getHomeTeamLogo return the
        // same value for items built this way.
        this.imageUrl = homeTeamLogo;
    }

    public HistoryItem(String title, String imageUrl, String backUrl) {
        this.title = title;
        this.imageUrl = imageUrl;
        this.backUrl = backUrl;
    }

    /**
     * Besides the match fields, backUrl also stays null with this form.
     */
    public HistoryItem(String title, String imageUrl) {
        this.title = title;
        this.imageUrl = imageUrl;
    }


    public String getAwayTeamLogo() {
        return awayTeamLogo;
    }

    public String getAwayTeamName() {
        return awayTeamName;
    }

    public String getBackUrl() {
        return backUrl;
    }

    public String getHomeTeamLogo() {
        return homeTeamLogo;
    }

    public String getHomeTeamName() {
        return homeTeamName;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getMatchScore() {
        return matchScore;
    }
}
