/*
 * Unwraps an Optional to its value, or null when empty; any other object is returned as is.
 */
package unnamed;

import java.util.Optional;

public final class ObjectUtils {
  public static Object unwrap(Object object) {
    return object instanceof Optional ? ((Optional<?>) object).orElse(null) : object;
  }
}
