/*
 * Renders a composition through the subclass's convert and keeps the result, so
 * getConvertedComposingText returns whatever the last render produced, or null before any render.
 */
package com.google.android.apps.inputmethod.libs.hmm;

public abstract class AbstractConvertedComposingTextRenderer implements IHmmComposingTextRenderer {
  private ConvertedComposingText convertedComposingText;

  @Override
  public ConvertedComposingText render(ConvertedComposingText composition) {
    convertedComposingText = convert(composition);
    return convertedComposingText;
  }

  protected abstract ConvertedComposingText convert(ConvertedComposingText composition);

  public ConvertedComposingText getConvertedComposingText() {
    return convertedComposingText;
  }
}
