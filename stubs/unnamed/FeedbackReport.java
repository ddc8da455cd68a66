// Stand-in for Play Services' FeedbackOptions.
package unnamed;

public class FeedbackReport {
  public android.os.Bundle bundle;
  public String tag;
}
