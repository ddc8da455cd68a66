package unnamed;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the Play Services feedback service: logs and keeps the reports it receives. */
public class FeedbackService {
  public static final Object API = new Object();
  public static final List<FeedbackReport> sent = new ArrayList<>();

  public static void send(ApiClient client, FeedbackReport report) {
    Log.i("Feedback", report.tag + " " + report.bundle);
    sent.add(report);
  }
}
