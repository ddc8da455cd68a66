/*
 * Reads and rewrites a tab-separated word count file. The static read methods load it into an
 * insertion-ordered map. Each instance method reads the whole file, changes the map and writes it
 * all back, holding the instance lock so that calls on one instance do not interleave. A missing
 * or unreadable file reads as empty, so the first addCount creates it.
 */
package com.google.android.apps.inputmethod.libs.hmm;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/** A word list file of "word TAB count" lines, e.g. the user dictionary. */
public class MutableDictionaryAccessorInterface {
  private final String fileName;

  public MutableDictionaryAccessorInterface(String fileName) {
    this.fileName = fileName;
  }

  /** Learns the text unless all its tokens are shipped words. */
  public synchronized boolean addCount(String[] tokens, int[] languageIds, CharSequence text,
      int count, boolean isFullMatch) {
    // Compositions made only of shipped words are not learned; the file is left untouched and
    // false is returned.
    if (isFullMatch) {
      return false;
    }
    Map<String, Integer> words = read(fileName);
    // Adds to an existing count; for example, "hi" at 3 plus 2 becomes 5.
    words.merge(text.toString(), count, Integer::sum);
    return write(words);
  }

  public synchronized boolean decreaseCount(String[] tokens, int[] languageIds,
      CharSequence text, int count) {
    Map<String, Integer> words = read(fileName);
    boolean present = words.containsKey(text.toString());
    // Returning null removes the entry, so a count of 3 decreased by 3 or more disappears, while 5
    // decreased by 2 becomes 3. An absent word writes nothing and returns false.
    words.computeIfPresent(text.toString(), (word, n) -> n > count ? n - count : null);
    return present && write(words);
  }

  public synchronized boolean remove(String text) {
    Map<String, Integer> words = read(fileName);
    return words.remove(text) != null && write(words);
  }

  private boolean write(Map<String, Integer> words) {
    // Rewrites the file from scratch; a write failure returns false.
    try (PrintWriter writer = new PrintWriter(fileName, "UTF-8")) {
      words.forEach((word, count) -> writer.println(word + "\t" + count));
      return true;
    } catch (IOException e) {
      return false;
    }
  }

  public static Map<String, Integer> read(String fileName) {
    try (InputStream in = new FileInputStream(fileName)) {
      return read(in);
    } catch (IOException e) {
      return new LinkedHashMap<>();
    }
  }

  public static Map<String, Integer> read(InputStream in) throws IOException {
    Map<String, Integer> words = new LinkedHashMap<>();
    BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
    for (String line; (line = reader.readLine()) != null; ) {
      String[] fields = line.split("\t");
      // Each line must hold a word, a tab and an integer; a later line for the same word replaces
      // the earlier count.
      words.put(fields[0], Integer.parseInt(fields[1]));
    }
    return words;
  }
}
