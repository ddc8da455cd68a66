package unnamed;

/** Stand-in for the Play Services connection failure listener. */
public interface ConnectionFailedListener {
  void onConnectionFailed(ConnectionResult result);
}
