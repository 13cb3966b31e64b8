// Stand-in for androidx.work's Data: a key-value map with the getString() this project calls.
package androidx.work;

import java.util.HashMap;
import java.util.Map;

public class Data {
    private final Map<String, Object> values;

    public Data(Map<String, Object> values) {
        this.values = new HashMap<String, Object>(values);
    }

    // Null when the key is absent or its value is not a String.
    public String getString(String key) {
        Object value = values.get(key);
        return value instanceof String ? (String) value : null;
    }
}
