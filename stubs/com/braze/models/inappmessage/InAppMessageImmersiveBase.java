// Stand-in for Braze's Android SDK (not served by any reachable registry): an in-app message with
// buttons and a dark theme (types MODAL and FULL).
package com.braze.models.inappmessage;

import com.braze.support.BrazeLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Adds {"buttons": [{"id", "text"}, ...], "darkTheme"} to the shared fields.
 */
public class InAppMessageImmersiveBase extends InAppMessageBase implements IInAppMessageImmersive, IInAppMessageThemeable {
    private final List<MessageButton> buttons = new ArrayList<>();
    private boolean darkTheme;

    public InAppMessageImmersiveBase(JSONObject json) {
        super(json);
        JSONArray buttonsJson = json.optJSONArray("buttons");
        if (buttonsJson != null) {
            for (int i = 0; i < buttonsJson.length(); i++) {
                buttons.add(new MessageButton(buttonsJson.optJSONObject(i)));
            }
        }
        this.darkTheme = json.optBoolean("darkTheme");
    }

    @Override
    public List<MessageButton> getMessageButtons() {
        return buttons;
    }

    /**
     * Only logs and returns true, unlike Braze, which records the button click.
     */
    @Override
    public boolean logButtonClick(MessageButton button) {
        BrazeLogger.i(TAG, "Logged click on button " + button.getId() + " of in-app message \"" + message + "\"");
        return true;
    }

    /**
     * Only sets the flag that forJsonPut writes; Braze swaps the message's colors for dark ones.
     */
    @Override
    public void enableDarkTheme() {
        darkTheme = true;
    }

    @Override
    protected Map<String, Object> jsonFields() {
        Map<String, Object> fields = super.jsonFields();
        JSONArray buttonsJson = new JSONArray();
        for (MessageButton button : buttons) {
            buttonsJson.put(button.forJsonPut());
        }
        fields.put("buttons", buttonsJson);
        fields.put("darkTheme", darkTheme);
        return fields;
    }
}
