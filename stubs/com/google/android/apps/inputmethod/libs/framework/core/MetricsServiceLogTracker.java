package com.google.android.apps.inputmethod.libs.framework.core;

import android.util.Log;

import unnamed.LogEvent;

/** Stand-in for the usage metrics service: logs each event while tracking is started. */
public class MetricsServiceLogTracker implements ILogTracker {
  private volatile boolean started;

  public void startTracking() {
    started = true;
  }

  public void stopTracking() {
    started = false;
  }

  @Override
  public boolean isTrackingStarted() {
    return started;
  }

  @Override
  public void trackEvent(LogEvent event, int value) {
    Log.i("UserMetrics", event + " " + value);
  }
}
