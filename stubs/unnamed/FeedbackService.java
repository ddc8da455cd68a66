// Stand-in for Play Services' Feedback API.
package unnamed;

public class FeedbackService {
  public static final Object API = new Object();
  public static final java.util.List<FeedbackReport> sent = new java.util.ArrayList<>();
  public static void send(ApiClient c, FeedbackReport r) {
    android.util.Log.i("Feedback", r.tag + " " + r.bundle);
    sent.add(r);
  }
}
