/*
 * Wraps an input method so all of its work runs in order on one dedicated worker thread.
 * initialize builds the wrapped IME and a looper thread, then gives the IME a proxy delegate: void
 * delegate calls are posted to the main thread, while calls that return a value run directly on
 * the worker and return it. Most IIme calls are posted and return at once; initialize,
 * shouldHandle and handle of a key the helper does not pass block the caller until the worker
 * answers. Because every call goes through one queue, they run on the worker in the order they
 * were made.
 */
package com.google.android.apps.inputmethod.libs.framework.ime;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.EditorInfo;

import com.google.android.apps.inputmethod.libs.framework.core.IIme;
import com.google.android.apps.inputmethod.libs.framework.core.IImeDelegate;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import unnamed.DecoderEvent;
import unnamed.ImeDef;
import unnamed.ReadingTextCandidate;
import unnamed.SelectionState;

/**
 * Runs the IME of {@link #createIme} on a worker thread, its delegate calls on the main thread.
 * Events its engine accepts are handed over; the others wait for the IME's answer.
 */
public abstract class AbstractAsyncIme implements IIme {
  /**
   * Created on the calling thread but afterwards used only inside tasks run on the worker.
   */
  private IIme ime;
  private Handler worker;

  protected abstract IIme createIme();

  protected abstract IAsyncImeHelper getHelper();

  @Override
  public void initialize(Context context, ImeDef imeDef, IImeDelegate imeDelegate) {
    ime = createIme();
    HandlerThread thread = new HandlerThread(getClass().getSimpleName());
    thread.start();
    worker = new Handler(thread.getLooper());
    Handler main = new Handler(Looper.getMainLooper());
    IImeDelegate mainThreadDelegate = (IImeDelegate) Proxy.newProxyInstance(
        IImeDelegate.class.getClassLoader(), new Class<?>[] {IImeDelegate.class},
        (proxy, method, args) -> {
          // Value-returning calls such as getTextBeforeCursor run synchronously on the worker so
          // the IME gets a result; a posted call would have nothing to return.
          if (method.getReturnType() != void.class) {
            return method.invoke(imeDelegate, args);
          }
          // Void calls reach the delegate later, in the order issued; a failure is rethrown on the
          // main thread, not in the IME.
          main.post(() -> {
            try {
              method.invoke(imeDelegate, args);
            } catch (IllegalAccessException | InvocationTargetException e) {
              throw new IllegalStateException(e);
            }
          });
          return null;
        });
    // Blocks until the worker has initialized the IME, so it is ready before initialize returns.
    call(() -> {
      ime.initialize(context, imeDef, mainThreadDelegate);
      return null;
    });
  }

  @Override
  public void onActivate(EditorInfo editorInfo) {
    worker.post(() -> ime.onActivate(editorInfo));
  }

  @Override
  public void onDeactivate() {
    worker.post(() -> ime.onDeactivate());
  }

  @Override
  public void close() {
    worker.post(() -> ime.close());
    // quitSafely still runs messages already queued, including the close posted just above, then
    // ends the thread; posts after that are not run.
    worker.getLooper().quitSafely();
  }

  @Override
  public boolean shouldHandle(DecoderEvent event) {
    return call(() -> ime.shouldHandle(event));
  }

  @Override
  public boolean handle(DecoderEvent event) {
    IAsyncImeHelper helper = getHelper();
    // The helper is asked on the calling thread; when it passes the key the event is queued and
    // reported handled without waiting, otherwise the caller waits for the IME's own answer.
    if (helper.acceptMoreInput() && helper.isAcceptedByEngine(event.keyDatas[0])) {
      worker.post(() -> ime.handle(event));
      return true;
    }
    return call(() -> ime.handle(event));
  }

  @Override
  public void selectTextCandidate(ReadingTextCandidate candidate, boolean commit) {
    worker.post(() -> ime.selectTextCandidate(candidate, commit));
  }

  @Override
  public void onSelectionChanged(SelectionState newSelection) {
    worker.post(() -> ime.onSelectionChanged(newSelection));
  }

  @Override
  public void onKeyboardStateChanged(long oldKeyboardState, long newKeyboardState) {
    worker.post(() -> ime.onKeyboardStateChanged(oldKeyboardState, newKeyboardState));
  }

  @Override
  public void displayAppCompletions(CompletionInfo[] completions) {
    worker.post(() -> ime.displayAppCompletions(completions));
  }

  @Override
  public void finishComposing() {
    worker.post(() -> ime.finishComposing());
  }

  private <T> T call(Callable<T> callable) {
    // Posting a FutureTask and waiting on get runs the callable behind all earlier posts; it must
    // not be called on the worker thread, where get would wait on itself, and an interrupt or
    // thrown exception becomes IllegalStateException.
    FutureTask<T> task = new FutureTask<>(callable);
    worker.post(task);
    try {
      return task.get();
    } catch (InterruptedException | ExecutionException e) {
      throw new IllegalStateException(e);
    }
  }
}
