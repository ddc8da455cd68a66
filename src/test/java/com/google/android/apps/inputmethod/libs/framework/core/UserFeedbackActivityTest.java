/*
 * Tests the feedback activity under Robolectric. With a network, setup sends one report tagged
 * with the user-initiated action and carrying the package name; the activity then finishes and
 * disconnects its API client on stop. With no active network it finishes without sending. Both
 * tests read FeedbackService.sent, a shared static list; the first test removes its report from
 * it.
 */
package com.google.android.apps.inputmethod.libs.framework.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import unnamed.ApiClient;
import unnamed.FeedbackReport;
import unnamed.FeedbackService;

@RunWith(RobolectricTestRunner.class)
public class UserFeedbackActivityTest {
  @Test
  public void sendsReportThenFinishesAndDisconnects() {
    ActivityController<UserFeedbackActivity> controller =
        Robolectric.buildActivity(UserFeedbackActivity.class).setup();
    // remove(0) consumes the report sent during setup, and throws if nothing was sent.
    FeedbackReport report = FeedbackService.sent.remove(0);
    assertEquals("com.google.android.inputmethod.korean.USER_INITIATED_FEEDBACK_REPORT "
        + "com.google.android.inputmethod.korean", report.tag + " "
        + report.bundle.getString("package_name"));
    assertTrue(controller.get().isFinishing());
    controller.stop();
    // Reads the activity's apiClient field by name, then checks that stop disconnected it.
    assertFalse(((ApiClient) ReflectionHelpers.getField(controller.get(), "apiClient"))
        .isConnected());
  }

  @Test
  public void noNetworkFinishesWithoutReport() {
    // A null active network makes the device look offline before the activity is built.
    shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class))
        .setActiveNetworkInfo(null);
    assertTrue(Robolectric.buildActivity(UserFeedbackActivity.class).setup().get().isFinishing());
    assertTrue(FeedbackService.sent.isEmpty());
  }
}
