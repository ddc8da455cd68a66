package unnamed;

import android.os.Bundle;

/** Stand-in for the Play Services feedback report builder; the report it builds is itself. */
public class FeedbackReportBuilder extends FeedbackReport {
  public FeedbackReportBuilder fromBundle(Bundle bundle) {
    this.bundle = bundle;
    return this;
  }

  public FeedbackReportBuilder setTag(String tag) {
    this.tag = tag;
    return this;
  }

  public FeedbackReport build() {
    return this;
  }
}
