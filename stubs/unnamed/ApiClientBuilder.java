// Stand-in for Play Services' GoogleApiClient.Builder.
package unnamed;

public class ApiClientBuilder extends ApiClient {
  public ApiClientBuilder(android.content.Context c) { context = c; }
  public ApiClientBuilder addApi(Object api) { return this; }
  public ApiClientBuilder addConnectionCallbacks(ConnectionCallbacks c) { callbacks = c; return this; }
  public ApiClientBuilder addConnectionFailedListener(ConnectionFailedListener f) { failed = f; return this; }
  public ApiClient build() { return this; }
}
