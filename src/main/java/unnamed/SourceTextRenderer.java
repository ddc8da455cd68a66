/*
 * Renders a composition as its text alone: a new composition with the other fields null and the
 * flag false.
 */
package unnamed;

import com.google.android.apps.inputmethod.libs.hmm.ConvertedComposingText;
import com.google.android.apps.inputmethod.libs.hmm.IHmmComposingTextRenderer;

/** Renders the composition as shown while composing. */
public class SourceTextRenderer implements IHmmComposingTextRenderer {
  @Override
  public ConvertedComposingText render(ConvertedComposingText composition) {
    return new ConvertedComposingText(composition.text, null, null, false);
  }
}
