package unnamed;

import android.os.Bundle;

/** Stand-in for the Play Services connection callbacks. */
public interface ConnectionCallbacks {
  void onConnected(Bundle bundle);

  void onConnectionSuspended(int cause);
}
