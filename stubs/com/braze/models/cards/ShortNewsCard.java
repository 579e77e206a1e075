// Stand-in for Braze's Android SDK (not served by any reachable registry): a card with a title, a
// description and a small image.
package com.braze.models.cards;

import org.json.JSONObject;

public class ShortNewsCard extends Card {
    private final String title;
    private final String description;
    private final String imageUrl;
    private final String domain;

    public ShortNewsCard(JSONObject json) {
        super(json);
        this.title = json.optString("title", null);
        this.description = json.optString("description", null);
        this.imageUrl = json.optString("imageUrl", null);
        this.domain = json.optString("domain", null);
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getDomain() {
        return domain;
    }
}
