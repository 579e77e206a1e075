// Stand-in for Braze's Android SDK (not served by any reachable registry): a card with an image,
// a title and a description.
package com.braze.models.cards;

import org.json.JSONObject;

public class CaptionedImageCard extends Card {
    private final String title;
    private final String description;
    private final String imageUrl;
    private final String domain;
    private final float aspectRatio;

    public CaptionedImageCard(JSONObject json) {
        super(json);
        this.title = json.optString("title", null);
        this.description = json.optString("description", null);
        this.imageUrl = json.optString("imageUrl", null);
        this.domain = json.optString("domain", null);
        this.aspectRatio = (float) json.optDouble("aspectRatio", 0);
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

    public float getAspectRatio() {
        return aspectRatio;
    }
}
