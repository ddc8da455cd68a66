// Stand-in for Play Services' OnConnectionFailedListener.
package unnamed;

public interface ConnectionFailedListener {
  void onConnectionFailed(ConnectionResult r);
}
