package unnamed;

import com.google.android.apps.inputmethod.libs.hmm.ConvertedComposingText;
import com.google.android.apps.inputmethod.libs.hmm.IHmmComposingTextRenderer;

/** Renders the composition as the text shown while composing, without its tokens. */
public class SourceTextRenderer implements IHmmComposingTextRenderer {
  @Override
  public ConvertedComposingText render(ConvertedComposingText composition) {
    return new ConvertedComposingText(composition.text, null, null, false);
  }
}
