// Stand-in for Play Services' FeedbackOptions.Builder.
package unnamed;

public class FeedbackReportBuilder extends FeedbackReport {
  public FeedbackReportBuilder fromBundle(android.os.Bundle b) { bundle = b; return this; }
  public FeedbackReportBuilder setTag(String t) { tag = t; return this; }
  public FeedbackReport build() { return this; }
}
