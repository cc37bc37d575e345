/*
 * Formats a log payload into text and writes it to the Android log. build turns any value into a
 * message string through toPrettyString and stores it in an immutable record together with the
 * level and tags. print then writes that record line by line under a combined tag, and toString
 * gives a single-line form of the same fields. Records hold only strings, so no payload object
 * outlives build.
 */
package unnamed;

import android.util.Log;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.Size;

public final class LogRecord {
    /**
     * Bounded by the Android priority constants from VERBOSE to ERROR, which print passes
     * unchanged to Log.println.
     */
    @IntRange(from = Log.VERBOSE, to = Log.ERROR)
    public final int level;
    /**
     * By these annotations, print's combined tag (company tag, slash, module tag) is at most 10 +
     * 1 + 13 = 24 characters; the sizes are declared here, not checked.
     */
    @Size(max = 10)
    public final String companyTag;
    @Size(max = 13)
    public final String moduleTag;
    public final String category;
    public final String message;

    public LogRecord(
            @IntRange(from = Log.VERBOSE, to = Log.ERROR) final int level,
            final String companyTag,
            final String moduleTag,
            final String category,
            final String message) {
        this.level = level;
        this.companyTag = companyTag;
        this.moduleTag = moduleTag;
        this.category = category;
        this.message = message;
    }

    @NonNull
    public static String toPrettyString(final Object message) {
        try {
            // A string is tried as a JSON object first and then as a JSON array. It is returned
            // unchanged only if neither succeeds, so a string like {"a":1} comes back
            // pretty-printed.
            if (message instanceof String) {
                final JsonObject jsonObject = JsonUtils.optJsonObject(message);
                if (jsonObject != null) {
                    return jsonObject.prettyPrint();
                }
                final JsonArrayWrapper jsonArray = JsonUtils.optJsonArray(message);
                if (jsonArray != null) {
                    return jsonArray.prettyPrint();
                }
                return (String) message;
            } else if (message instanceof JsonObject) {
                return ((JsonObject) message).prettyPrint();
            } else if (message instanceof JsonArrayWrapper) {
                return ((JsonArrayWrapper) message).prettyPrint();
            } else if (message instanceof Throwable) {
                // Throwables yield their full stack trace rather than only the message.
                return Log.getStackTraceString((Throwable) message);
            } else if (message == null) {
                return "null";
            } else {
                return message.toString();
            }
        } catch (Throwable ignore) {
            // Any failure while formatting yields an empty message instead of propagating, so this
            // method never throws.
            return "";
        }
    }

    @NonNull
    public static LogRecord build(
            @IntRange(from = Log.VERBOSE, to = Log.ERROR) final int level,
            @NonNull @Size(max = 10) final String companyTag,
            @NonNull @Size(max = 13) final String moduleTag,
            @NonNull final String category,
            @Nullable final Object value) {
        final String message = toPrettyString(value);
        return new LogRecord(level, companyTag, moduleTag, category, message);
    }

    public void print() {
        final String tag = companyTag + "/" + moduleTag;
        final String text = category + ": " + message;
        // Each line goes out as its own log call with the same tag and level. For example,
        // category "net" with message "a\nb" logs "net: a" and then "b". String.split also drops
        // trailing empty lines.
        final String[] strings = text.split("\n");
        for (final String string : strings) {
            Log.println(level, tag, string);
        }
    }

    @Override
    public String toString() {
        return LogLevel.fromLevel(level, false) + "/" + companyTag + "/" + moduleTag + ": " + category + ": " + message;
    }
}
