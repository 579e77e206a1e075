// Stand-in for Braze's Android SDK (not served by any reachable registry): a card with a title
// and a description but no image.
package com.braze.models.cards;

import org.json.JSONObject;

public class TextAnnouncementCard extends Card {
    private final String title;
    private final String description;
    private final String domain;

    public TextAnnouncementCard(JSONObject json) {
        super(json);
        this.title = json.optString("title", null);
        this.description = json.optString("description", null);
        this.domain = json.optString("domain", null);
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getDomain() {
        return domain;
    }
}
