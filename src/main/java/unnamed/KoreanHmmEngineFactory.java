/*
 * Holds one shared factory for the Korean word list, rebuilt when isFor rejects the given context;
 * it passes true where the English provider passes false.
 */
package unnamed;

import android.content.Context;

import com.google.android.apps.inputmethod.libs.hmm.AbstractHmmEngineFactory;
import com.google.android.inputmethod.korean.R;

public class KoreanHmmEngineFactory extends AbstractHmmEngineFactory {
  private static KoreanHmmEngineFactory instance;

  private KoreanHmmEngineFactory(Context context) {
    super(context, "ko", R.raw.ko_words, true);
  }

  /**
   * Synchronized so concurrent callers can't build two instances.
   */
  public static synchronized KoreanHmmEngineFactory getInstance(Context context) {
    if (instance == null || !instance.isFor(context)) {
      instance = new KoreanHmmEngineFactory(context);
    }
    return instance;
  }
}
