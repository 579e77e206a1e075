// Stand-in for Braze's Android SDK (not served by any reachable registry): a card showing only an
// image.
package com.braze.models.cards;

import org.json.JSONObject;

public class ImageOnlyCard extends Card {
    private final String imageUrl;
    private final String domain;
    private final float aspectRatio;

    public ImageOnlyCard(JSONObject json) {
        super(json);
        this.imageUrl = json.optString("imageUrl", null);
        this.domain = json.optString("domain", null);
        this.aspectRatio = (float) json.optDouble("aspectRatio", 0);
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
