/*
 * Builds exception events from a throwable or from raw stack frames. Each event goes first to the
 * event dispatcher under EventType.ENSURE, then to report listeners. reportException is the shared
 * path. The three Runnable classes capture their arguments and report when run: two of them call
 * reportException, and the stack-trace task builds its own event from the frames after a start
 * index. Each reporting path catches any Throwable and logs it instead of passing it on.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public final class ExceptionReporter {
  public String eventName;
  public String threadName;
  public List stackFrames;
  public boolean isCrash;
  public String moduleName;
  public String versionName;
  public String processName;
  public JSONObject extras;

  public static void reportException(Object target, Throwable e, String name, boolean isCrash, String moduleName, @NonNull String versionName) {
    // A null throwable is dropped before any work is done.
    if (e == null) {
      return;
    }
    try {
      StackTraceElement[] stackTrace = e.getStackTrace();
      // An empty stack trace makes this index throw, and the catch below logs it, so nothing is
      // reported.
      StackTraceElement stackTraceElement = stackTrace[0];
      if (stackTraceElement == null) {
        return;
      }
      String traceText = StackTraceFormatter.format(e);
      if (TextUtils.isEmpty(traceText)) {
        return;
      }
      ExceptionEvent event = ExceptionEvent.create(stackTraceElement, traceText, name, Thread.currentThread().getName(), isCrash, moduleName, versionName);
      if (target != null) {
        // A line number is resolved and added only when a target is given.
        event.put("exception_line_num", LineNumberResolver.resolve(target, e, stackTrace));
      }
      // Null means no custom object is added, because addCustomData writes only when given a map.
      addCustomData(null, event);
      EventDispatcher.getInstance().dispatch(EventType.ENSURE, event);
      ReportListeners.publishForTarget(target, event);
      ReportLog.debug("[reportException] ".concat(String.valueOf(name)));
    } catch (Throwable error) {
      ReportLog.error(error);
    }
  }

  /**
   * Copies each map entry into a JSON object stored under "custom". A null map adds nothing. Any
   * error is swallowed before the object is attached, so the event stays unchanged.
   */
  public static void addCustomData(Map map, ExceptionEvent event) {
    try {
      JSONObject json = new JSONObject();
      if (map != null) {
        for (String key : (Set<String>) map.keySet()) {
          json.put(key, map.get(key));
        }
        event.put("custom", json);
      }
    } catch (Throwable ignored) {
    }
  }

  public static final class ExceptionReportTask implements Runnable {
    public Object target;
    public Throwable throwable;
    public String name;
    /**
     * Defaults to true; a caller can change it before run.
     */
    public boolean isCrash = true;
    public Map extras = null;
    public String moduleName;
    public String versionName;

    public ExceptionReportTask(Object target, Throwable throwable, String name, String moduleName, String versionName) {
      this.target = target;
      this.throwable = throwable;
      this.name = name;
      this.moduleName = moduleName;
      this.versionName = versionName;
    }

    @Override
    public final void run() {
      ExceptionReporter.reportException(this.target, this.throwable, this.name, this.isCrash, this.moduleName, this.versionName);
    }
  }

  public static final class StackTraceReportTask implements Runnable {
    public StackTraceElement[] stackTrace;
    public String name;
    public Map extras = null;
    public String moduleName;
    /**
     * Frames before index 5 are skipped, and at least 7 frames are required. Example: with 7
     * frames, frames 5 and 6 form the trace text, and frame 5 is the event's top frame.
     */
    public int startIndex = 5;

    public StackTraceReportTask(StackTraceElement[] stackTrace, String name, String moduleName) {
      this.stackTrace = stackTrace;
      this.name = name;
      this.moduleName = moduleName;
    }

    @Override
    public final void run() {
      try {
        StackTraceElement[] frames = this.stackTrace;
        int i = this.startIndex;
        String name = this.name;
        String moduleName = this.moduleName;
        if (frames != null && frames.length > i + 1) {
          StackTraceElement stackTraceElement = frames[i];
          if (stackTraceElement == null) {
            return;
          }
          String traceText = null;
          if (frames.length > 0) {
            StringBuilder sb = new StringBuilder();
            while (i < frames.length) {
              StackTraceFormatter.appendElement(frames[i], sb);
              i++;
            }
            traceText = sb.toString();
          }
          if (TextUtils.isEmpty(traceText)) {
            return;
          }
          // Always reported as a crash, with a fixed tag in the version-name position.
          ExceptionEvent event = ExceptionEvent.create(stackTraceElement, traceText, name, Thread.currentThread().getName(), true, moduleName, "core_exception_monitor");
          ExceptionReporter.addCustomData(null, event);
          EventDispatcher.getInstance().dispatch(EventType.ENSURE, event);
          // Published without a target, unlike reportException.
          ReportListeners.publish(event);
          ReportLog.debug("[report] ".concat(String.valueOf(name)));
        }
      } catch (Throwable error) {
        ReportLog.error(error);
      }
    }
  }

  public static final class EnsureNotReachedTask implements Runnable {
    public Throwable throwable;
    public String name;
    public boolean isCrash = true;
    public Map extras = null;
    public String versionName;

    public EnsureNotReachedTask(Throwable throwable, String name, String versionName) {
      this.throwable = throwable;
      this.name = name;
      this.versionName = versionName;
    }

    @Override
    public final void run() {
      // Passes a null target, so no line number is resolved, and uses a fixed module name.
      ExceptionReporter.reportException(null, this.throwable, this.name, this.isCrash, "EnsureNotReachHere", this.versionName);
    }
  }
}
