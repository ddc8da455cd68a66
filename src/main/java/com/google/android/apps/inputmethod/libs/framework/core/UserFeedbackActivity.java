/*
 * Sends a user-initiated feedback report through the feedback service. onCreate builds an API
 * client, onStart connects it and onStop disconnects it. Once connected, the bundle from
 * onConnected becomes a report tagged with the package name plus
 * ".USER_INITIATED_FEEDBACK_REPORT", it is sent and the activity finishes; a failed connection is
 * logged and also finishes it.
 */
package com.google.android.apps.inputmethod.libs.framework.core;

import android.app.Activity;
import android.os.Bundle;

import unnamed.ApiClient;
import unnamed.ApiClientBuilder;
import unnamed.ConnectionCallbacks;
import unnamed.ConnectionFailedListener;
import unnamed.ConnectionResult;
import unnamed.FeedbackReport;
import unnamed.FeedbackReportBuilder;
import unnamed.FeedbackService;
import unnamed.Logger;

/**
 * User feedback data collection activity.
 * This activity connects to Google Play Services and sends a feedback report built from the
 * connection bundle.
 */
public class UserFeedbackActivity extends Activity implements ConnectionCallbacks,
    ConnectionFailedListener {

  private ApiClient apiClient;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ApiClientBuilder builder = new ApiClientBuilder(this);
    builder.addApi(FeedbackService.API)
      .addConnectionCallbacks(this)
      .addConnectionFailedListener(this);

    apiClient = builder.build();
  }

  @Override
  protected void onStart() {
    super.onStart();
    // Skips connect when the client is already connected or connecting, so a restart does not
    // begin a second connection attempt.
    if (apiClient != null && !apiClient.isConnected() && !apiClient.isConnecting()) {
      apiClient.connect();
    }
  }

  @Override
  protected void onStop() {
    if (apiClient != null && (apiClient.isConnected() || apiClient.isConnecting())) {
      apiClient.disconnect();
    }
    super.onStop();
  }

  @Override
  public void onConnectionFailed(ConnectionResult connectionResult) {
    Logger.logError("Google Play Services API connection failed:%s", connectionResult);
    finish();
  }

  @Override
  public void onConnected(Bundle bundle) {
    Logger.logDebug();
    FeedbackReport feedbackReport = new FeedbackReportBuilder()
        .fromBundle(bundle)
        .setTag(getPackageName() + ".USER_INITIATED_FEEDBACK_REPORT")
        .build();

    FeedbackService.send(apiClient, feedbackReport);
    // finish() leads to onStop, which then disconnects the client after the send call has been
    // issued.
    finish();
  }

  @Override
  public void onConnectionSuspended(int cause) {
    Logger.logDebug("Google Api Client connection suspended");
  }
}
