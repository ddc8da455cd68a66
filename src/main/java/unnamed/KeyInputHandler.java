/*
 * Claims every event carrying the delete-candidate key code, whose key data is the candidate. It
 * asks the delegate to delete only while active, only when the engine wrapper is set and reports
 * an original text for the candidate, and only if the candidate isn't already pending.
 * clearPending or reset allows the same candidate again. close drops the wrapper, and every later
 * delete event is then swallowed without effect.
 */
package unnamed;

import android.content.Context;

import com.google.android.apps.inputmethod.libs.framework.core.Preferences;
import com.google.android.apps.inputmethod.libs.framework.core.UserMetrics;
import com.google.android.apps.inputmethod.libs.framework.ime.ISpecialEventHandler;
import com.google.android.apps.inputmethod.libs.hmm.HmmEngineWrapper;

/** HmmKoreanIme's special event: a candidate's long press deletes it, once while pending. */
public class KeyInputHandler implements ISpecialEventHandler {
  public static final int KEYCODE_DELETE_CANDIDATE = -10050;
  private final ISpecialEventHandler.Delegate delegate;
  private HmmEngineWrapper hmmEngineWrapper;
  private Object pendingCandidate;
  private boolean active;

  /**
   * Only the delegate is kept; the other arguments are not stored.
   */
  public KeyInputHandler(Context context, ISpecialEventHandler.Delegate delegate,
      Preferences preferences, UserMetrics userMetrics) {
    this.delegate = delegate;
  }

  public void setHmmEngineWrapper(HmmEngineWrapper hmmEngineWrapper) {
    this.hmmEngineWrapper = hmmEngineWrapper;
  }

  @Override
  public boolean handle(DecoderEvent event) {
    // Data is read before the code check, so keyDatas must hold at least one entry for every
    // event.
    Object candidate = event.keyDatas[0].data;
    if (event.keyDatas[0].keyCode != KEYCODE_DELETE_CANDIDATE) {
      // Other key codes are declined so other handlers can take them.
      return false;
    } else if (active && candidate != pendingCandidate && hmmEngineWrapper != null
        && hmmEngineWrapper.getCandidateOriginalText((ReadingTextCandidate) candidate) != null) {
      // Pending is set before the delegate call, and compared by identity, so a repeated event for
      // the same candidate object does nothing.
      pendingCandidate = candidate;
      delegate.deleteCandidate((ReadingTextCandidate) candidate);
    }
    // Returns true even when nothing was deleted, so the event goes no further.
    return true;
  }

  public void clearPending() {
    pendingCandidate = null;
  }

  public void reset() {
    clearPending();
  }

  public void onActivate() {
    active = true;
  }

  public void onDeactivate() {
    active = false;
  }

  public void close() {
    hmmEngineWrapper = null;
  }
}
