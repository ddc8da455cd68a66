package unnamed;

import android.content.Context;

import com.google.android.apps.inputmethod.libs.framework.core.KeyData;
import com.google.android.apps.inputmethod.libs.framework.core.Preferences;
import com.google.android.apps.inputmethod.libs.framework.core.UserMetrics;
import com.google.android.apps.inputmethod.libs.framework.ime.ISpecialEventHandler;
import com.google.android.apps.inputmethod.libs.hmm.IHmmEngineWrapper;

/**
 * HmmKoreanIme's special events: a long press on a candidate sends {@link
 * #KEYCODE_DELETE_CANDIDATE} with the candidate, and the IME deletes it once, however often the
 * press repeats, until another key clears the pending candidate.
 */
public class KeyInputHandler implements ISpecialEventHandler {
  public static final int KEYCODE_DELETE_CANDIDATE = -10050;
  private final ISpecialEventHandler.Delegate delegate;
  private final UserMetrics userMetrics;
  private IHmmEngineWrapper hmmEngineWrapper;
  private ReadingTextCandidate pendingCandidate;
  private boolean active;

  public KeyInputHandler(Context context, ISpecialEventHandler.Delegate delegate,
      Preferences preferences, UserMetrics userMetrics) {
    this.delegate = delegate;
    this.userMetrics = userMetrics;
  }

  public void setHmmEngineWrapper(IHmmEngineWrapper hmmEngineWrapper) {
    this.hmmEngineWrapper = hmmEngineWrapper;
  }

  @Override
  public boolean handle(DecoderEvent event) {
    KeyData keyData = event.keyDatas[0];
    if (keyData.keyCode != KEYCODE_DELETE_CANDIDATE) {
      return false;
    }
    ReadingTextCandidate candidate = (ReadingTextCandidate) keyData.data;
    if (active && candidate != pendingCandidate && hmmEngineWrapper != null
        && hmmEngineWrapper.getCandidateOriginalText(candidate) != null) {
      pendingCandidate = candidate;
      delegate.deleteCandidate(candidate);
      if (userMetrics != null) {
        userMetrics.trackSelectCandidate(candidate, -1);
      }
    }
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
