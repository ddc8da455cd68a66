/*
 * Overrides the base renderer's conversion step with an identity: convert hands back the very
 * composition it receives, with its tokens untouched.
 */
package unnamed;

import com.google.android.apps.inputmethod.libs.hmm.AbstractConvertedComposingTextRenderer;
import com.google.android.apps.inputmethod.libs.hmm.ConvertedComposingText;

/** Renders the composition with its tokens, for learning. */
public class ConvertedTextRenderer extends AbstractConvertedComposingTextRenderer {
  @Override
  protected ConvertedComposingText convert(ConvertedComposingText composition) {
    return composition;
  }
}
