/*
 * Reads one integer attribute from an XML attribute set, returning the caller's default when the
 * set is null or lacks that attribute.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;

public final class AttributeReader {
  public static int readInt(
      Context context, AttributeSet attrs, String namespace, String name, int defaultValue) {
    return attrs == null ? defaultValue : attrs.getAttributeIntValue(namespace, name, defaultValue);
  }
}
