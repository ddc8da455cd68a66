/*
 * Loads a language's word list from a raw resource into the engine registry under engineDataId
 * when constructed, and names the per-type user dictionary files in the app's files directory. The
 * resource is read synchronously in the constructor, and a read failure becomes
 * IllegalStateException. Dictionary enabling is forwarded to the engine under the same id.
 */
package com.google.android.apps.inputmethod.libs.hmm;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/** A language's word list for its engines, and its user dictionary file. */
public abstract class AbstractHmmEngineFactory {
  public enum MutableDictionaryType {
    USER_DICTIONARY
  }

  protected final Context context;
  private final String engineDataId;

  protected AbstractHmmEngineFactory(Context context, String engineDataId, int wordListResId,
      boolean korean) {
    // Stored as the application context, which isFor compares by identity.
    this.context = context.getApplicationContext();
    this.engineDataId = engineDataId;
    try (InputStream in = context.getResources().openRawResource(wordListResId)) {
      HmmEngineInterface.register(engineDataId, korean,
          MutableDictionaryAccessorInterface.read(in));
    } catch (IOException e) {
      throw new IllegalStateException(e);
    }
  }

  protected boolean isFor(Context context) {
    return this.context == context.getApplicationContext();
  }

  public String getEngineDataId() {
    return engineDataId;
  }

  public String getMutableDictionaryFileName(MutableDictionaryType type) {
    // With id "en" and USER_DICTIONARY the path is <files dir>/en_user_dictionary.txt.
    return new File(context.getFilesDir(), engineDataId + "_" + type.name().toLowerCase() + ".txt")
        .getPath();
  }

  public MutableDictionaryAccessorInterface createMutableDictionaryAccessor(
      MutableDictionaryType type) {
    return new MutableDictionaryAccessorInterface(getMutableDictionaryFileName(type));
  }

  public void setDictionaryEnabled(boolean enabled) {
    HmmEngineInterface.setDictionaryEnabled(engineDataId, enabled);
  }
}
