package com.google.android.apps.inputmethod.libs.framework.core;

import unnamed.LogEvent;

/**
 * Interface for Log Tracker.
 */
public interface ILogTracker {

  /**
   * Checks if tracking has started.
   *
   * @return true if tracking has started.
   */
  boolean isTrackingStarted();

  /**
   * Tracks an event with an int value.
   *
   * @param event {@link LogEvent} object for this event
   * @param value a value for this event
   */
  void trackEvent(LogEvent event, int value);
}
