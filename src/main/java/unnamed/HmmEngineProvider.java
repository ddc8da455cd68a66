/*
 * Holds one shared engine factory for the English word list, rebuilt when isFor rejects the given
 * context. getEngine wraps the factory's data id in a new engine interface on every call.
 */
package unnamed;

import android.content.Context;

import com.google.android.apps.inputmethod.libs.hmm.AbstractHmmEngineFactory;
import com.google.android.apps.inputmethod.libs.hmm.HmmEngineInterface;
import com.google.android.inputmethod.korean.R;

public class HmmEngineProvider extends AbstractHmmEngineFactory {
  private static HmmEngineProvider instance;

  private HmmEngineProvider(Context context) {
    super(context, "en", R.raw.en_words, false);
  }

  /**
   * Synchronized, so two threads can't both see null and build separate instances.
   */
  public static synchronized HmmEngineProvider getInstance(Context context) {
    if (instance == null || !instance.isFor(context)) {
      instance = new HmmEngineProvider(context);
    }
    return instance;
  }

  public HmmEngineInterface getEngine() {
    return new HmmEngineInterface(getEngineDataId());
  }
}
