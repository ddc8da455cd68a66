/*
 * Holds the completions an app offered as candidates and commits the one the user picks.
 * setCompletions replaces the list and shows it, selectCandidate marks a pick by index and may
 * commit it at once, and commitSelectedCompletion commits the marked entry and hides the
 * candidates. A selectedIndex of -1 means nothing is picked.
 */
package com.google.android.apps.inputmethod.libs.framework.ime;

import android.view.inputmethod.CompletionInfo;

import com.google.android.apps.inputmethod.libs.framework.core.IImeDelegate;

import java.util.ArrayList;
import java.util.List;

import unnamed.ReadingTextCandidate;

/** Shows an app's completions as candidates and commits the one picked. */
public class AppCompletionsHelper {
  private final IImeDelegate imeDelegate;
  private final List<ReadingTextCandidate> completions = new ArrayList<>();
  private int selectedIndex = -1;

  public AppCompletionsHelper(IImeDelegate imeDelegate) {
    this.imeDelegate = imeDelegate;
  }

  public void setCompletions(CompletionInfo[] infos) {
    clear();
    // A null array counts as no completions, so an empty candidate list is shown.
    for (CompletionInfo info : infos == null ? new CompletionInfo[0] : infos) {
      completions.add(new ReadingTextCandidate(info.getText()));
    }
    // The delegate gets a copy, so later clears of this list don't alter what it holds.
    imeDelegate.setTextCandidates(new ArrayList<>(completions));
  }

  public boolean isShowingCompletions() {
    return !completions.isEmpty();
  }

  public void onKeyPressed() {
    // Typing drops the completions only while none is selected; a selected one survives until
    // committed.
    if (selectedIndex < 0) {
      clear();
    }
  }

  public void clear() {
    completions.clear();
    selectedIndex = -1;
  }

  public boolean selectCandidate(ReadingTextCandidate candidate, boolean commit) {
    // Looked up with indexOf, which compares by equals; a candidate matching none of the
    // completions returns false and changes nothing.
    int index = completions.indexOf(candidate);
    if (index < 0) {
      return false;
    }
    selectedIndex = index;
    if (commit) {
      commitSelectedCompletion();
    }
    return true;
  }

  public boolean commitSelectedCompletion() {
    if (selectedIndex < 0) {
      return false;
    }
    // Text is read before clear, which empties the list the index points into.
    CharSequence text = completions.get(selectedIndex).text;
    clear();
    imeDelegate.setTextCandidates(new ArrayList<>());
    imeDelegate.commitText(text);
    return true;
  }
}
