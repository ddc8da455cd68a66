package com.google.android.apps.inputmethod.libs.framework.core;

import java.util.ArrayList;
import java.util.List;

import unnamed.CommitType;
import unnamed.DeleteType;
import unnamed.LogEvent;
import unnamed.ReadingTextCandidate;

/** Turns the IMEs' track calls into {@link LogEvent}s for the log trackers it holds. */
public class UserMetrics {
  private static final UserMetrics instance = new UserMetrics();
  private final List<ILogTracker> trackers = new ArrayList<>();

  public static UserMetrics getInstance() {
    return instance;
  }

  public synchronized void addTracker(ILogTracker tracker) {
    trackers.add(tracker);
  }

  public synchronized void removeTracker(ILogTracker tracker) {
    trackers.remove(tracker);
  }

  public synchronized boolean isTrackerStarted() {
    for (ILogTracker tracker : trackers) {
      if (tracker.isTrackingStarted()) {
        return true;
      }
    }
    return false;
  }

  public void trackDelete(DeleteType type) {
    track(new LogEvent("DELETE", type), 1);
  }

  public void trackDecodeStart(String decoder) {
    track(new LogEvent("DECODE_START", decoder), 0);
  }

  public void trackDecodeFinish(String decoder) {
    track(new LogEvent("DECODE_FINISH", decoder), 0);
  }

  /** A commit of composed text; value is the committed length. */
  public void trackCommitText(CommitType type, int candidateSelectCount, int sourceLength,
      int committedLength, int tokenCount, boolean bulkInput) {
    track(new LogEvent("COMMIT", type + " selections=" + candidateSelectCount + " source="
        + sourceLength + " tokens=" + tokenCount + (bulkInput ? " bulk" : "")), committedLength);
  }

  /** A candidate picked from the strip; value is how it was picked. */
  public void trackSelectCandidate(ReadingTextCandidate candidate, int selectType) {
    track(new LogEvent("SELECT_CANDIDATE", candidate.text), selectType);
  }

  private synchronized void track(LogEvent event, int value) {
    for (ILogTracker tracker : trackers) {
      if (tracker.isTrackingStarted()) {
        tracker.trackEvent(event, value);
      }
    }
  }
}
