/*
 * Keeps a lattice of edges between integer positions, each carrying keys and a weight, and answers
 * queries over it against registered word data. The static registry and dictionaryOff are shared
 * by every engine and keyed by data id; an engine looks up its Data once, when it is constructed.
 * Edges are converted to keys on entry, so both getReadings and match compare keys. getReadings
 * extends the best paths node by node, and match walks the edges to line up a word's keys. Words
 * come from the shipped map plus user dictionary files, which are read again on every call.
 */
package com.google.android.apps.inputmethod.libs.hmm;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.JamoUtils;

/**
 * The engine: input is a lattice of weighted key edges between positions. Readings are the best
 * paths by summed weight (Hangul composed for Korean); dictionary words match it by their keys.
 */
public class HmmEngineInterface {
  /**
   * Only this many best paths at a node are extended; the per-node lists themselves are not
   * trimmed.
   */
  private static final int BEAM_WIDTH = 8;
  private static final Map<String, Data> registry = new ConcurrentHashMap<>();
  private static final Set<String> dictionaryOff = ConcurrentHashMap.newKeySet();

  private record Data(String id, boolean korean, Map<String, Integer> words) {}

  private record Edge(int from, int to, String keys, float weight) {}

  private record Path(String keys, float weight) {}

  /**
   * Fixed at construction, so registering the same id again later does not change this engine.
   */
  private final Data data;
  private final List<String> userDictionaryFiles = new ArrayList<>();
  private final List<Edge> edges = new ArrayList<>();

  public static void register(String dataId, boolean korean, Map<String, Integer> words) {
    registry.put(dataId, new Data(dataId, korean, words));
  }

  public static void setDictionaryEnabled(String dataId, boolean enabled) {
    if (enabled) {
      dictionaryOff.remove(dataId);
    } else {
      dictionaryOff.add(dataId);
    }
  }

  public HmmEngineInterface(String dataId) {
    data = registry.get(dataId);
  }

  public void addUserDictionary(String fileName) {
    userDictionaryFiles.add(fileName);
  }

  public int getLanguageId() {
    // Korean data reports 1 and everything else 2; every token of a composition gets this one id.
    return data.korean() ? 1 : 2;
  }

  public String toKeys(String text) {
    return data.korean() ? JamoUtils.decompose(text) : text.toLowerCase();
  }

  public void addEdge(int from, int to, String text, float weight) {
    // Text goes through toKeys here, so readings and word matching both work on keys.
    edges.add(new Edge(from, to, toKeys(text), weight));
  }

  /**
   * The lattice end is the largest target position, or 0 when there are no edges.
   */
  public int end() {
    int end = 0;
    for (Edge edge : edges) {
      end = Math.max(end, edge.to());
    }
    return end;
  }

  public void deleteLast() {
    int end = end();
    // Removes every edge that ends at the last position; for example, three alternatives from 1 to
    // 2 all go, which leaves end at 1.
    edges.removeIf(edge -> edge.to() == end);
  }

  public void clear() {
    edges.clear();
  }

  public boolean isEmpty() {
    return edges.isEmpty();
  }

  /** Distinct readings, best first, with their keys. */
  public Map<String, String> getReadings() {
    int end = end();
    List<List<Path>> paths = new ArrayList<>();
    for (int i = 0; i <= end; i++) {
      paths.add(new ArrayList<>());
    }
    paths.get(0).add(new Path("", 0));
    // Sorts in descending order, so a higher summed weight is a better path.
    Comparator<Path> byWeight = (a, b) -> Float.compare(b.weight(), a.weight());
    // Paths reach a node only from lower positions, so a node's list is complete before it is
    // extended only if every edge has from < to. A position that no edge reaches leaves the end
    // list empty and the result empty.
    for (int node = 0; node < end; node++) {
      List<Path> here = paths.get(node);
      here.sort(byWeight);
      for (Edge edge : edges) {
        // The edge test sits in the loop condition, so edges from other nodes add nothing. For
        // example, one path at 0 and edges "a" 0.5 and "b" 0.2 to position 1 give node 1 the paths
        // "a" (0.5) and "b" (0.2).
        for (int i = 0; edge.from() == node && i < Math.min(here.size(), BEAM_WIDTH); i++) {
          Path path = here.get(i);
          paths.get(edge.to()).add(new Path(path.keys() + edge.keys(), path.weight() + edge.weight()));
        }
      }
    }
    // With no edges, end is 0 and this list is the single starting path with empty keys.
    List<Path> complete = paths.get(end);
    complete.sort(byWeight);
    Map<String, String> readings = new LinkedHashMap<>();
    for (Path path : complete) {
      String keys = path.keys();
      // Paths are visited best first, so putIfAbsent keeps the best-weighted keys when two key
      // strings yield the same reading.
      readings.putIfAbsent(data.korean() ? JamoUtils.compose(keys) : keys, keys);
    }
    return readings;
  }

  /** Shipped and learned words, most frequent first; none while it is off. */
  public List<String> getWords() {
    Map<String, Integer> counts = new LinkedHashMap<>();
    if (!dictionaryOff.contains(data.id())) {
      // Shipped counts go in first and user files only fill gaps, so a shipped word keeps its
      // shipped count and an earlier file wins over a later one.
      counts.putAll(data.words());
      for (String file : userDictionaryFiles) {
        MutableDictionaryAccessorInterface.read(file).forEach(counts::putIfAbsent);
      }
    }
    List<String> words = new ArrayList<>(counts.keySet());
    // The sort is stable, so words with equal counts keep shipped words ahead of learned ones.
    words.sort((a, b) -> counts.get(b) - counts.get(a));
    return words;
  }

  /** Words matching the lattice: true for a full match, false for a longer word. */
  public Map<String, Boolean> getMatchingWords() {
    Map<String, Boolean> matches = new LinkedHashMap<>();
    int end = end();
    for (String word : getWords()) {
      // For a lattice of "g" or "h" followed by "o", the word "go" gives 1, "good" gives 2 and
      // "ha" gives 0.
      int match = match(0, end, toKeys(word), 0);
      if (match > 0) {
        matches.put(word, match == 1);
      }
    }
    return matches;
  }

  /** 1 when the keys end with the lattice, 2 when they run past it, else 0. */
  private int match(int node, int end, String keys, int index) {
    if (node == end) {
      // At the end position a word is a full match only if all its keys are used; keys left over
      // make it a longer word.
      return index == keys.length() ? 1 : 2;
    }
    int result = 0;
    for (Edge edge : edges) {
      // Searches depth first over edges whose keys continue the word at index; a word shorter than
      // the lattice finds no edge before the end and returns 0.
      if (edge.from() == node && keys.startsWith(edge.keys(), index)) {
        result = Math.max(result, match(edge.to(), end, keys, index + edge.keys().length()));
        // Taking the maximum prefers 2 over 0, and a full match ends the search.
        if (result == 1) {
          break;
        }
      }
    }
    return result;
  }

  /** The next words of entries that start with the text. */
  public List<String> getPredictions(String text) {
    List<String> predictions = new ArrayList<>();
    for (String word : getWords()) {
      // Entries are multiword strings; for the text "good", an entry "good morning all" yields
      // "morning". Each next word is added once, in word frequency order.
      if (word.startsWith(text + " ")) {
        String next = word.substring(text.length() + 1).split(" ")[0];
        if (!predictions.contains(next)) {
          predictions.add(next);
        }
      }
    }
    return predictions;
  }

  /** Splits the text into shipped words where it can, longest first. */
  public List<String> split(String text, List<Boolean> isWord) {
    // The split is greedy: from i, j shrinks until text[i, j) is a shipped word or a single
    // character. User words are not consulted.
    List<String> tokens = new ArrayList<>();
    for (int i = 0, j = 0; i < text.length(); i = j) {
      j = text.length();
      while (j > i + 1 && !data.words().containsKey(text.substring(i, j))) {
        j--;
      }
      boolean word = data.words().containsKey(text.substring(i, j));
      // isWord is also an output kept parallel to tokens and must be empty on entry. Consecutive
      // non-word pieces merge, so with words {"ab"} the text "abxy" gives ["ab", "xy"] and [true,
      // false].
      if (!word && !isWord.isEmpty() && !isWord.get(isWord.size() - 1)) {
        tokens.set(tokens.size() - 1, tokens.get(tokens.size() - 1) + text.substring(i, j));
      } else {
        tokens.add(text.substring(i, j));
        isWord.add(word);
      }
    }
    return tokens;
  }
}
