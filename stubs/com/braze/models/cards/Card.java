// Stand-in for Braze's Android SDK (not served by any reachable registry): a content card with
// the fields every card type shares.
package com.braze.models.cards;

import com.braze.support.BrazeLogger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * Built from the card JSON the server sends. Times are seconds since the epoch; a card with no
 * "expiresAt" never expires (-1).
 */
public class Card {
    private static final String TAG = BrazeLogger.getBrazeLogTag(Card.class);

    private final String id;
    private final boolean viewed;
    private final long created;
    private final long updated;
    private final long expiresAt;
    private final Map<String, String> extras = new HashMap<>();
    private final boolean pinned;
    private final boolean control;
    private final String url;
    private final boolean test;
    private final boolean dismissibleByUser;
    private boolean dismissed;

    public Card(JSONObject json) {
        this.id = json.optString("id");
        this.viewed = json.optBoolean("viewed");
        this.created = json.optLong("created");
        this.updated = json.optLong("updated");
        this.expiresAt = json.optLong("expiresAt", -1);
        JSONObject extrasJson = json.optJSONObject("extras");
        if (extrasJson != null) {
            Iterator<String> keys = extrasJson.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                extras.put(key, extrasJson.optString(key));
            }
        }
        this.pinned = json.optBoolean("pinned");
        this.control = json.optBoolean("control");
        this.url = json.optString("url", null);
        this.test = json.optBoolean("test");
        this.dismissibleByUser = json.optBoolean("dismissibleByUser");
        this.dismissed = json.optBoolean("dismissed");
    }

    public String getId() {
        return id;
    }

    public boolean getViewed() {
        return viewed;
    }

    public long getCreated() {
        return created;
    }

    public long getUpdated() {
        return updated;
    }

    public long getExpiresAt() {
        return expiresAt;
    }

    public Map<String, String> getExtras() {
        return extras;
    }

    public boolean isPinned() {
        return pinned;
    }

    public boolean isControl() {
        return control;
    }

    public String getUrl() {
        return url;
    }

    public boolean isTest() {
        return test;
    }

    public boolean isDismissibleByUser() {
        return dismissibleByUser;
    }

    public boolean isDismissed() {
        return dismissed;
    }

    public void setDismissed(boolean dismissed) {
        this.dismissed = dismissed;
        BrazeLogger.i(TAG, "Card " + id + " dismissed: " + dismissed);
    }

    /**
     * This and logClick only log and always return true in this stub, whereas the Braze SDK
     * records the event to send to its server.
     */
    public boolean logImpression() {
        BrazeLogger.i(TAG, "Logged impression for card " + id);
        return true;
    }

    public boolean logClick() {
        BrazeLogger.i(TAG, "Logged click for card " + id);
        return true;
    }
}
