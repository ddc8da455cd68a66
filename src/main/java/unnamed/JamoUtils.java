/*
 * Converts between Hangul text and 2-set keyboard jamo using Unicode syllable arithmetic, 0xAC00 +
 * (initial × 21 + medial) × 28 + final. decompose breaks syllables and compound jamo into keys.
 * compose runs a state machine over initial, medial and final: it merges vowel pairs and final
 * clusters, and moves a final onto the next syllable when a vowel follows. Both directions share
 * the triple tables: combine looks up a pair to join, and split looks up a joined jamo to break.
 */
package unnamed;

public final class JamoUtils {
  /**
   * Each table lists jamo in Unicode order, so an index is that jamo's number in the syllable
   * formula; FINALS starts with a space so index 0 means no final.
   */
  private static final String INITIALS = "ㄱㄲㄴㄷㄸㄹㅁㅂㅃㅅㅆㅇㅈㅉㅊㅋㅌㅍㅎ";
  private static final String MEDIALS = "ㅏㅐㅑㅒㅓㅔㅕㅖㅗㅘㅙㅚㅛㅜㅝㅞㅟㅠㅡㅢㅣ";
  private static final String FINALS = " ㄱㄲㄳㄴㄵㄶㄷㄹㄺㄻㄼㄽㄾㄿㅀㅁㅂㅄㅅㅆㅇㅈㅊㅋㅌㅍㅎ";
  /** Triples: two jamo typed one after the other and the jamo they make. */
  private static final String VOWEL_PAIRS = "ㅗㅏㅘㅗㅐㅙㅗㅣㅚㅜㅓㅝㅜㅔㅞㅜㅣㅟㅡㅣㅢ";
  /**
   * Same triple layout as VOWEL_PAIRS, used here for final consonant clusters.
   */
  private static final String CLUSTERS = "ㄱㅅㄳㄴㅈㄵㄴㅎㄶㄹㄱㄺㄹㅁㄻㄹㅂㄼㄹㅅㄽㄹㅌㄾㄹㅍㄿㄹㅎㅀㅂㅅㅄ";
  private static final String DOUBLES = "ㄲㄸㅃㅆㅉ";
  /**
   * Parallel to DOUBLES: each tense consonant maps to the plain one at the same index.
   */
  private static final String SINGLES = "ㄱㄷㅂㅅㅈ";


  /** 0 not Hangul, 1 syllable, 2 consonant jamo, 3 vowel jamo. */
  public static int getCharType(char ch) {
    if (ch >= 0xAC00 && ch <= 0xD7A3) {
      return 1;
    }
    // This range also covers cluster jamo such as ㄳ, which count as consonants.
    if (ch >= 'ㄱ' && ch <= 'ㅎ') {
      return 2;
    }
    return ch >= 'ㅏ' && ch <= 'ㅣ' ? 3 : 0;
  }

  public static boolean hasDecodeMapping(char ch) {
    return DOUBLES.indexOf(ch) >= 0;
  }

  /**
   * Valid only when hasDecodeMapping is true; otherwise indexOf gives -1 and charAt throws.
   */
  public static char toDecoded(char ch) {
    return SINGLES.charAt(DOUBLES.indexOf(ch));
  }

  private static char combine(String table, char first, char second) {
    for (int i = 0; i < table.length(); i += 3) {
      if (table.charAt(i) == first && table.charAt(i + 1) == second) {
        return table.charAt(i + 2);
      }
    }
    // 0 means no triple matches, and callers test for it.
    return 0;
  }

  private static String split(String table, char ch) {
    // Starting at 2 and stepping by 3 compares only each triple's result.
    for (int i = 2; i < table.length(); i += 3) {
      if (table.charAt(i) == ch) {
        return table.substring(i - 2, i);
      }
    }
    return String.valueOf(ch);
  }

  /** The 2-set keys of the text: 한 gives ㅎㅏㄴ, ㅘ gives ㅗㅏ. */
  public static String decompose(CharSequence text) {
    StringBuilder keys = new StringBuilder();
    for (int i = 0; i < text.length(); i++) {
      char ch = text.charAt(i);
      if (getCharType(ch) == 1) {
        // 한 gives index 10588: 10588 / 588 = 18 is ㅎ, 10588 / 28 % 21 = 0 is ㅏ, 10588 % 28 = 4 is
        // ㄴ.
        int index = ch - 0xAC00;
        keys.append(INITIALS.charAt(index / 588))
            .append(split(VOWEL_PAIRS, MEDIALS.charAt(index / 28 % 21)));
        if (index % 28 != 0) {
          keys.append(split(CLUSTERS, FINALS.charAt(index % 28)));
        }
      } else {
        // Non-Hangul chars match no triple, so split returns them unchanged.
        keys.append(split(getCharType(ch) == 3 ? VOWEL_PAIRS : CLUSTERS, ch));
      }
    }
    return keys.toString();
  }

  /** Composes jamo as a 2-set keyboard does: ㅎㅏㄴㄱㅡㄹ gives 한글. */
  public static String compose(CharSequence keys) {
    StringBuilder out = new StringBuilder();
    char initial = 0;
    char medial = 0;
    char last = 0;
    for (int i = 0; i < keys.length(); i++) {
      char ch = keys.charAt(i);
      int type = getCharType(ch);
      if (type == 2 && medial != 0 && initial != 0) {
        char cluster = last == 0 ? 0 : combine(CLUSTERS, last, ch);
        // ㄸ, ㅃ and ㅉ are absent from FINALS (indexOf -1), so they start a new syllable.
        if (last == 0 && FINALS.indexOf(ch) > 0) {
          last = ch;
          continue;
        } else if (cluster != 0) {
          last = cluster;
          continue;
        }
      } else if (type == 3) {
        if (last != 0) {
          // The final consonant (or a cluster's second part) starts the next syllable.
          String parts = split(CLUSTERS, last);
          // With ㄺ before a vowel, ㄹ stays as the final and ㄱ opens the next syllable; a single
          // final moves over whole.
          last = parts.length() == 2 ? parts.charAt(0) : 0;
          flush(out, initial, medial, last);
          initial = parts.charAt(parts.length() - 1);
          medial = ch;
          last = 0;
          continue;
        }
        char pair = medial == 0 ? 0 : combine(VOWEL_PAIRS, medial, ch);
        if (pair != 0) {
          medial = pair;
          continue;
        } else if (medial == 0) {
          medial = ch;
          continue;
        }
        // A vowel that can't pair ends the syllable and starts one with no initial.
        flush(out, initial, medial, last);
        initial = 0;
        medial = ch;
        continue;
      }
      flush(out, initial, medial, last);
      initial = 0;
      medial = 0;
      last = 0;
      if (type == 2) {
        initial = ch;
      } else {
        out.append(ch);
      }
    }
    flush(out, initial, medial, last);
    return out.toString();
  }

  private static void flush(StringBuilder out, char initial, char medial, char last) {
    if (initial != 0 && medial != 0) {
      // For 한: (18 × 21 + 0) × 28 + 4 = 10588 past 0xAC00; a missing final gives indexOf -1,
      // clamped to 0.
      out.append((char) (0xAC00 + (INITIALS.indexOf(initial) * 21 + MEDIALS.indexOf(medial)) * 28
          + Math.max(FINALS.indexOf(last), 0)));
      return;
    }
    if (initial != 0) {
      out.append(initial);
    }
    if (medial != 0) {
      out.append(medial);
    }
  }
}
