// Stand-in for Play Services' ConnectionCallbacks.
package unnamed;

public interface ConnectionCallbacks {
  void onConnected(android.os.Bundle b);
  void onConnectionSuspended(int cause);
}
