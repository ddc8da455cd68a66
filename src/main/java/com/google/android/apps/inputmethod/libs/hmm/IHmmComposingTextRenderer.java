/*
 * Takes a ConvertedComposingText and returns the composition that callers receive.
 */
package com.google.android.apps.inputmethod.libs.hmm;

/** Renders the engine's composition for display, or for commit and learning. */
public interface IHmmComposingTextRenderer {
  ConvertedComposingText render(ConvertedComposingText composition);
}
