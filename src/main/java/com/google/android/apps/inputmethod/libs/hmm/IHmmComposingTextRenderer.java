package com.google.android.apps.inputmethod.libs.hmm;

/** Renders the engine's current composition for one use: display, or commit and learning. */
public interface IHmmComposingTextRenderer {
  ConvertedComposingText render(ConvertedComposingText composition);
}
