/*
 * Process-wide fan-out of usage events: trackers register on the single instance, and each track
 * call builds one LogEvent per started tracker and passes it along with a value. The copy-on-write
 * list lets trackers be added or removed while a track call iterates, since iteration works on a
 * snapshot.
 */
package com.google.android.apps.inputmethod.libs.framework.core;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.DeleteType;
import unnamed.LogEvent;

/** Turns track calls into {@link LogEvent}s for the started log trackers. */
public class UserMetrics {
  private static final UserMetrics instance = new UserMetrics();
  private final List<ILogTracker> trackers = new CopyOnWriteArrayList<>();

  public static UserMetrics getInstance() {
    return instance;
  }

  public void addTracker(ILogTracker tracker) {
    trackers.add(tracker);
  }

  public void removeTracker(ILogTracker tracker) {
    trackers.remove(tracker);
  }

  public boolean isTrackerStarted() {
    return trackers.stream().anyMatch(ILogTracker::isTrackingStarted);
  }

  public void trackDelete(DeleteType type) {
    // Each delete is counted with value 1; decode start and finish pass 0.
    track("DELETE", type, 1);
  }

  public void trackDecodeStart(String decoder) {
    track("DECODE_START", decoder, 0);
  }

  public void trackDecodeFinish(String decoder) {
    track("DECODE_FINISH", decoder, 0);
  }

  public void track(String name, Object detail, int value) {
    for (ILogTracker tracker : trackers) {
      // Stopped trackers stay registered but receive nothing; each started tracker gets its own
      // new LogEvent.
      if (tracker.isTrackingStarted()) {
        tracker.trackEvent(new LogEvent(name, detail), value);
      }
    }
  }
}
