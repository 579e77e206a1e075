/*
 * Turns a list of f2 elements into a JSONArray by calling each element's forJsonPut in list order.
 */
package bo.app;

import com.braze.support.BrazeLogger;

import java.util.List;

import org.json.JSONArray;

public abstract class JsonListBase implements f2 {
    private static final String TAG = BrazeLogger.getBrazeLogTag(JsonListBase.class);
    protected final List items;

    protected JsonListBase(List itemList) {
        this.items = itemList;
    }

    @Override
    public JSONArray forJsonPut() {
        JSONArray json = new JSONArray();
        // Any exception stops the loop, gets logged, and leaves a partial array holding only the
        // elements put before the failing one.
        try {
            for (f2 item : (List<f2>) this.items) {
                json.put(item.forJsonPut());
            }
        } catch (Exception e) {
            BrazeLogger.e(TAG, "Caught exception creating Json.", e);
        }
        return json;
    }
}
