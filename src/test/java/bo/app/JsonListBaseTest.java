/*
 * Checks that JsonListBase's forJsonPut writes its items into a JSON array in list order and stops
 * at the first item that throws.
 */
package bo.app;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonListBaseTest {
    private static class Items extends JsonListBase {
        Items(List<f2<?>> items) {
            super(items);
        }
    }

    @Test
    public void putsItsItemsInOrderUpToOneThatThrows() {
        f2<String> broken = () -> { throw new IllegalStateException("broken"); };
        assertEquals("[\"a\",1]", new Items(List.of(() -> "a", () -> 1)).forJsonPut().toString());
        // The throwing middle item ends the array, so the later "c" is dropped as well.
        assertEquals("[\"a\"]", new Items(List.of(() -> "a", broken, () -> "c")).forJsonPut().toString());
    }
}
