/*
 * Fans one composition out to a list of renderers, in the order they were added.
 */
package com.google.android.apps.inputmethod.libs.hmm;

import java.util.ArrayList;
import java.util.List;

/** Runs every renderer; returns the first one's text. */
public class MultiplexComposingTextRenderer implements IHmmComposingTextRenderer {
  private final List<IHmmComposingTextRenderer> renderers = new ArrayList<>();

  public void addRenderer(IHmmComposingTextRenderer renderer) {
    renderers.add(renderer);
  }

  @Override
  public ConvertedComposingText render(ConvertedComposingText composition) {
    ConvertedComposingText first = null;
    for (IHmmComposingTextRenderer renderer : renderers) {
      ConvertedComposingText rendered = renderer.render(composition);
      // Every renderer runs, but only the first non-null result is kept; with no renderers the
      // result is null.
      first = first == null ? rendered : first;
    }
    return first;
  }
}
