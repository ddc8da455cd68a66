// Stand-in for Play Services' ConnectionResult.
package unnamed;

public record ConnectionResult(String reason) {}
