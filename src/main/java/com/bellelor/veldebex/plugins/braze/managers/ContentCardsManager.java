/*
 * Bridges Braze content cards to Capacitor plugin calls: it returns the cached cards once, streams
 * card updates to a kept-alive call, and logs impressions, clicks and dismissals by card id. Every
 * card sent back passes through ContentCardMapper and goes out as a JSON array under the key
 * "cards". The card lookup used for logging reads cardList, and only the update subscriber fills
 * it. Logging therefore finds cards only after registerForContentCardUpdates has been called and
 * an update event has arrived; before that, each log method returns false.
 */
package com.bellelor.veldebex.plugins.braze.managers;

import android.content.Context;

import com.braze.Braze;
import com.braze.events.ContentCardsUpdatedEvent;
import com.braze.events.IEventSubscriber;
import com.braze.models.cards.Card;
import com.getcapacitor.JSObject;
import com.getcapacitor.PluginCall;
import com.bellelor.veldebex.plugins.braze.mappers.ContentCardMapper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class ContentCardsManager {

    private Context context;

    private ContentCardMapper contentCardMapper;

    /**
     * Holds the latest full card list from an update event. It starts empty, and each event
     * replaces it rather than merging into it.
     */
    private List<Card> cardList;

    public ContentCardsManager(Context context) {
        this.context = context;
        this.cardList = new ArrayList<>();
        this.contentCardMapper = new ContentCardMapper();
    }

    /**
     * Answers once from the cards Braze has cached; it does not update cardList.
     */
    public void getCachedContentCards(PluginCall call) {
        List<Card> cards = Braze.getInstance(this.context).getCachedContentCards();
        try {
            JSONArray jsonArray = this.contentCardMapper.mapToJSONArray(cards);
            JSObject response = new JSObject();
            response.put("cards", jsonArray);
            call.resolve(response);
        } catch (JSONException e) {
            call.reject("Error converting cards to JSON", e);
        }
    }

    public void registerForContentCardUpdates(PluginCall call) {
        // Keeping the call alive lets the subscriber resolve it again on every update event
        // instead of only once.
        call.setKeepAlive(true);

        IEventSubscriber<ContentCardsUpdatedEvent> subscriber = event -> {
            // Handle updated cards from the event
            cardList = event.getAllCards();
            if (call != null && call.isKeptAlive()) {

                try {
                    // Map the updated cards to a JSONArray
                    JSONArray jsonArray = this.contentCardMapper.mapToJSONArray(event.getAllCards());
                    JSObject response = new JSObject();
                    response.put("cards", jsonArray);
                    call.resolve(response);
                } catch (JSONException e) {
                    call.reject("Error converting cards to JSON", e);
                }

            }
        };
        
        Braze.getInstance(this.context).subscribeToContentCardsUpdates(subscriber);
        // The callback id is the key that SubscriptionManager.removeSubscriber needs later to
        // detach this subscriber from Braze.
        SubscriptionManager.addSubscriber(call.getCallbackId(), subscriber, ContentCardsUpdatedEvent.class);
    }

    public boolean logContentCardImpression(String cardId) {
        Card card = getContentCard(cardId);
        if (card == null){
            return false;
        }
        return card.logImpression();
    }

     public boolean logContentCardImpressions(JSONArray cardIds) {
         boolean result = false;
        for (int i = 0; i < cardIds.length(); i++) {
            try {
                result = logContentCardImpression(cardIds.getString(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result; 
    }

    public boolean logContentCardClicked(String cardId) {
        Card card = getContentCard(cardId);
        if (card == null){
            return false;
        }
        return card.logClick();
    }

    public boolean logContentCardDismissed(String cardId) {
        Card card = getContentCard(cardId);
        if (card == null){
            return false;
        }
        card.setDismissed(true);
        return true;
    }

    /**
     * A helper to get content card by id from cardList
     */
    private Card getContentCard(String cardId) {
        // Linear scan by id; the first match wins, and an id absent from the last update gives
        // null.
        for (Card card : cardList) {
            if (card.getId().equals(cardId)) {
                return card;
            }
        }
        return null;
    }
}
