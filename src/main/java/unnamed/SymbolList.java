/*
 * Replaces all candidates with one per symbol string, in the array's order.
 */
package unnamed;

import java.util.ArrayList;

/** Symbols as candidates. */
public class SymbolList extends ArrayList<ReadingTextCandidate> {
  public void setSymbols(String[] symbols) {
    clear();
    for (String symbol : symbols) {
      add(new ReadingTextCandidate(symbol));
    }
  }
}
