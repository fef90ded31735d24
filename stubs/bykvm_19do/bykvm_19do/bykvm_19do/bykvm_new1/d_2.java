// Stand-in for the ad SDK's bundled key-value builder (obfuscated bykvm_new1.d_2): a(key, value) adds a pair.
package bykvm_19do.bykvm_19do.bykvm_19do.bykvm_new1;

import java.util.LinkedHashMap;
import java.util.Map;

public class d_2 {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public d_2 a(String key, Object value) {
        if (key != null) {
            values.put(key, value);
        }
        return this;
    }

    public Map<String, Object> b() {
        return values;
    }
}
