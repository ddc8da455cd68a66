/*
 * Creates an empty, mutable hash map whose key and value types come from the caller's target type.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public final class CollectionUtils {
  public static <K, V> Map<K, V> newMap() {
    return new HashMap<>();
  }
}
