/*
 * Builds a soft key definition labelled with the key data's toString, so keyData.data must be
 * non-null.
 */
package unnamed;

import com.google.android.apps.inputmethod.libs.framework.core.KeyData;
import com.google.android.apps.inputmethod.libs.framework.core.metadata.SoftKeyDef;

public final class SoftKeyDefFactory {
  public static SoftKeyDef createSoftKeyDef(KeyData keyData, int layoutId) {
    return new SoftKeyDef(keyData, null, keyData.data.toString());
  }
}
