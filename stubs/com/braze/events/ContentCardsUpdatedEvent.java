// Stand-in for Braze's Android SDK (not served by any reachable registry): published after a
// content cards refresh.
package com.braze.events;

import com.braze.models.cards.Card;

import java.util.List;

public class ContentCardsUpdatedEvent {
    private final List<Card> cards;

    public ContentCardsUpdatedEvent(List<Card> cards) {
        this.cards = cards;
    }

    public List<Card> getAllCards() {
        return cards;
    }
}
