package unnamed;

import android.os.Bundle;

/** Stand-in for a Play Services feedback report. */
public class FeedbackReport {
  public Bundle bundle;
  public String tag;
}
