/*
 * Turns Braze content cards into JSON objects for the plugin's JavaScript side. mapToJSON writes
 * the fields all cards share, then adds fields for the first matching card subclass plus a "_" tag
 * naming its layout. Cards of no listed subclass get only the shared fields and no tag.
 * mapToJSONArray applies mapToJSON to each card in list order, and card times are written as UTC
 * ISO-8601 strings with milliseconds.
 */
package com.bellelor.veldebex.plugins.braze.mappers;

import com.braze.models.cards.CaptionedImageCard;
import com.braze.models.cards.Card;
import com.braze.models.cards.ImageOnlyCard;
import com.braze.models.cards.ShortNewsCard;
import com.braze.models.cards.TextAnnouncementCard;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContentCardMapper implements IJSONMapper<Card>{

    @Override
    public JSONArray mapToJSONArray(List<Card> list) throws JSONException {
        JSONArray jsonArray = new JSONArray();
        // An empty list yields an empty array.
        for (Card card : list) {
            jsonArray.put(mapToJSON(card));
        }
        return jsonArray;
    }

    @Override
    public JSONObject mapToJSON(Card card) throws JSONException {
        // A null card maps to null instead of an empty object.
        if ( card == null ) {
            return null;
        }

        JSONObject generalJSON = new JSONObject();
        generalJSON.put("id", card.getId());
        generalJSON.put("viewed", card.getViewed());
        generalJSON.put("created", CardTimeToISOString(card.getCreated()));
        // Extras are wrapped in a new JSONObject so they serialize as a nested object.
        generalJSON.put("extras", new JSONObject(card.getExtras()));
        generalJSON.put("pinned", card.isPinned());
        // -1 marks a card that never expires; it maps to null, not to a time just before 1970.
        generalJSON.put("expiresAt", card.getExpiresAt() == -1 ? JSONObject.NULL : CardTimeToISOString(card.getExpiresAt()));
        generalJSON.put("isControl", card.isControl());
        generalJSON.put("updated", CardTimeToISOString(card.getUpdated()));
        generalJSON.put("url", card.getUrl());
        generalJSON.put("test", card.isTest());
        generalJSON.put("dismissible", card.isDismissibleByUser());
        generalJSON.put("dismissed", card.isDismissed());


        // The subclass checks return as soon as one matches, so each card gets exactly one tag.
        // Text announcement and short news cards share the "ab-classic-card" tag and differ only
        // in whether imageUrl is present.
        if (card instanceof ImageOnlyCard) {
            ImageOnlyCard imageOnlyCard = (ImageOnlyCard) card;
            generalJSON.put("imageUrl", imageOnlyCard.getImageUrl());
            // The card's domain is sent under the key linkText.
            generalJSON.put("linkText", imageOnlyCard.getDomain());
            generalJSON.put("aspectRatio", imageOnlyCard.getAspectRatio());
            generalJSON.put("_", "ab-image-only");
            
            return generalJSON;
        }

        if (card instanceof CaptionedImageCard){
            CaptionedImageCard captionedImageCard = (CaptionedImageCard) card;
            generalJSON.put("title", captionedImageCard.getTitle());
            generalJSON.put("description", captionedImageCard.getDescription());
            generalJSON.put("imageUrl", captionedImageCard.getImageUrl());
            generalJSON.put("linkText", captionedImageCard.getDomain());
            generalJSON.put("aspectRatio", captionedImageCard.getAspectRatio());
            generalJSON.put("_", "ab-captioned-image");

            return generalJSON;
        }

        if (card instanceof TextAnnouncementCard){
            TextAnnouncementCard textAnnouncementCard = (TextAnnouncementCard) card;

            generalJSON.put("title", textAnnouncementCard.getTitle());
            generalJSON.put("description", textAnnouncementCard.getDescription());
            generalJSON.put("linkText", textAnnouncementCard.getDomain());

            generalJSON.put("_", "ab-classic-card");

            return generalJSON;
        }

        if (card instanceof ShortNewsCard){
            ShortNewsCard shortNewsCard = (ShortNewsCard) card;
            generalJSON.put("title", shortNewsCard.getTitle());
            generalJSON.put("description", shortNewsCard.getDescription());
            generalJSON.put("imageUrl", shortNewsCard.getImageUrl());
            generalJSON.put("linkText", shortNewsCard.getDomain());

            generalJSON.put("_", "ab-classic-card");

            return generalJSON;
        }

        // Reached only by cards of none of the four subclasses.
        return generalJSON;
    }

    // Card times are in seconds since the epoch
    private static String CardTimeToISOString(Long timeSeconds){
        // A new formatter per call keeps calls independent, since SimpleDateFormat holds mutable
        // state.
        SimpleDateFormat isoFormat = new SimpleDateFormat(
            "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
            Locale.ENGLISH
        );
        isoFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        // Seconds are scaled to milliseconds for Date; for example, 1 becomes 1000 ms and is
        // formatted as 1970-01-01T00:00:01.000Z.
        return isoFormat.format(new Date(timeSeconds * 1000L));
    }

}
