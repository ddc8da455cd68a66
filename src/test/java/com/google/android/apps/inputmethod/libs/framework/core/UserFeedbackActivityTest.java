package com.google.android.apps.inputmethod.libs.framework.core;

import static org.junit.Assert.*;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import unnamed.*;

@RunWith(RobolectricTestRunner.class)
public class UserFeedbackActivityTest {
  @Test
  public void sendsReport() {
    var c = Robolectric.buildActivity(UserFeedbackActivity.class).setup();
    idleMainLooper();
    var r = FeedbackService.sent.remove(0);
    assertEquals("com.google.android.inputmethod.korean.USER_INITIATED_FEEDBACK_REPORT", r.tag);
    assertEquals(c.get().getPackageName(), r.bundle.getString("package_name"));
    assertTrue(c.get().isFinishing());
    ApiClient api = org.robolectric.util.ReflectionHelpers.getField(c.get(), "apiClient");
    c.stop();
    assertFalse(api.isConnected());
  }

  @Test
  public void noNetwork() {
    Shadows.shadowOf(RuntimeEnvironment.getApplication().getSystemService(
        android.net.ConnectivityManager.class)).setActiveNetworkInfo(null);
    var a = Robolectric.buildActivity(UserFeedbackActivity.class).setup().get();
    idleMainLooper();
    assertTrue(a.isFinishing());
    assertTrue(FeedbackService.sent.isEmpty());
  }
}
