/*
 * Converts loosely typed values, such as Bundle contents, org.json objects, strings and boxed
 * numbers, into typed values and into JsonObject and JsonArrayWrapper. Each single-argument
 * opt method returns null when the value has the wrong type or cannot be parsed, because parse
 * errors are caught and dropped. Overloads that take a default call the single-argument form and
 * use the default only when it returns null. The instantiateIfNull overloads build an empty
 * wrapper instead. wrapValue and unwrapValue convert in opposite directions between the org.json
 * types and the wrappers.
 */
package unnamed;

import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class JsonUtils {

  @NonNull
  public static Map<String, Object> bundleToMap(@NonNull Bundle bundle) {
    Map<String, Object> map = new HashMap<String, Object>();

    Set<String> keys = bundle.keySet();
    for (String key : keys) {
      Object value = bundle.get(key);
      // Nested Bundles are converted recursively so that optJsonObject can pass the whole map to
      // the JSONObject constructor. Other values, including arrays of Bundles, are stored as they
      // are.
      if (value instanceof Bundle) {
        value = bundleToMap(((Bundle) value));
      }

      map.put(key, value);
    }

    return map;
  }

  @NonNull
  public static double[] doubleListToArray(@NonNull List<Double> list) {
    double[] array = new double[list.size()];
    for (int i = 0; i < array.length; i++) {
      Double d = list.get(i);
      // A null element becomes 0, so the list [1.5, null] yields {1.5, 0.0}.
      array[i] = (d != null ? d : 0);
    }
    return array;
  }

  @Nullable
  public static String getFirstNotNull(@Nullable String first, @Nullable String second, @Nullable String... others) {
    if (first != null) {
      return first;
    }
    if (second != null) {
      return second;
    }
    // The varargs array itself is null when a caller passes an explicit null, so it is checked
    // before the loop.
    if (others != null) {
      for (String y : others) {
        if (y != null) {
          return y;
        }
      }
    }
    return null;
  }

  @Nullable
  public static String getFirstNotNullOrBlank(@Nullable String first, @Nullable String second, @Nullable String... others) {
    // Candidates for which StringHelper.isNullOrBlank is true are skipped. If every candidate
    // fails that test, the result is null rather than the last candidate.
    if (!StringHelper.isNullOrBlank(first)) {
      return first;
    }
    if (!StringHelper.isNullOrBlank(second)) {
      return second;
    }
    if (others != null) {
      for (String y : others) {
        if (!StringHelper.isNullOrBlank(y)) {
          return y;
        }
      }
    }
    return null;
  }

  public static boolean isEqual(@Nullable Object source, @Nullable Object target) {
    // Identical non-null references short-circuit to true. Two nulls fall through every branch and
    // give false.
    if (source != null && source == target) return true;
    if ((source instanceof String) && (target instanceof String)) {
      return source.equals(target);
    } else if ((source instanceof Boolean) && (target instanceof Boolean)) {
      return source.equals(target);
    } else if ((source instanceof Integer) && (target instanceof Integer)) {
      return source.equals(target);
    } else if ((source instanceof Long) && (target instanceof Long)) {
      return source.equals(target);
    } else if ((source instanceof Float) && (target instanceof Float)) {
      // Floats count as equal within 0.0001, so 1.00001f and 1.00005f match.
      return Math.abs((Float) source - (Float) target) < 0.0001;
    } else if ((source instanceof Double) && (target instanceof Double)) {
      // Doubles use the tighter tolerance of 0.000001.
      return Math.abs((Double) source - (Double) target) < 0.000001;
    } else if ((source instanceof JsonObject) && (target instanceof JsonObject)) {
      return source.equals(target);
    } else if ((source instanceof JsonArrayWrapper) && (target instanceof JsonArrayWrapper)) {
      return source.equals(target);
    } else if ((source instanceof CustomIdentifierValue) && (target instanceof CustomIdentifierValue)) {
      return source.equals(target);
    } else if ((source instanceof Number) && (target instanceof Number)) {
      return Math.abs(((Number) source).doubleValue() - ((Number) target).doubleValue()) < 0.0001;
    } else {
      // Every other pairing is unequal, including a String with a Number, such as "5" with 5.
      return false;
    }
  }

  public static boolean isUriValid(@Nullable Uri uri) {
    // Both null and the Uri.EMPTY constant count as invalid.
    return uri != null && !Uri.EMPTY.equals(uri);
  }

  @NonNull
  public static String[] jsonArrayToStringArray(@NonNull JsonArrayWrapper jsonArray) {
    List<String> values = new ArrayList<>();
    for (int i = 0; i < jsonArray.length(); i++) {
      // Entries for which getString yields null are dropped, so the result can be shorter than the
      // array.
      String stringValue = jsonArray.getString(i, null);
      if (stringValue != null) {
        values.add(stringValue);
      }
    }
    return values.toArray(new String[0]);
  }

  @NonNull
  public static Uri[] jsonArrayToUriArray(@NonNull JsonArrayWrapper jsonArray) {
    List<Uri> uriArray = new ArrayList<>();
    for (int i = 0; i < jsonArray.length(); i++) {
      // Entries that yield no string, or that optUri cannot parse, are dropped.
      Uri uri = optUri(jsonArray.getString(i, null));
      if (uri != null) {
        uriArray.add(uri);
      }
    }
    return uriArray.toArray(new Uri[0]);
  }

  @Nullable
  public static Boolean optBoolean(@Nullable Object value) {
    if (value instanceof Boolean) {
      return ((Boolean) value);
    } else if (value instanceof String) {
      String booleanText = (String) value;
      // Matching ignores case and accepts "true" or "1" and "false" or "0". Any other string gives
      // null, because a String never passes the Number check below.
      if (Boolean.toString(true).equalsIgnoreCase(booleanText) || Integer.toString(1).equalsIgnoreCase(booleanText)) {
        return true;
      } else if (Boolean.toString(false).equalsIgnoreCase(booleanText) || Integer.toString(0).equalsIgnoreCase(booleanText)) {
        return false;
      }
    }

    if (value instanceof Number) {
      // intValue truncates first, so 1.9 gives true, 0.5 gives false and 2 gives null.
      if (1 == ((Number) value).intValue()) {
        return true;
      } else if (0 == ((Number) value).intValue()) {
        return false;
      }
    }
    return null;
  }

  @Nullable
  public static Boolean optBoolean(@Nullable Object value, @Nullable Boolean defValue) {
    // The default applies only when conversion yields null, so a converted false is returned
    // unchanged.
    Boolean result = optBoolean(value);
    if (result != null) {
      return result;
    } else {
      return defValue;
    }
  }

  @Nullable
  public static Double optDouble(@Nullable Object value) {

    // A Double is returned as the same boxed instance, while other Number types are widened with
    // doubleValue.
    if (value instanceof Double) {
      return ((Double) value);
    } else if (value instanceof Number) {
      return ((Number) value).doubleValue();
    } else if (value instanceof String) {
      // Catching Throwable means any malformed text yields null instead of an exception.
      try {
        return Double.parseDouble((String) value);
      } catch (Throwable e) {
      }
    }

    return null;
  }

  @Nullable
  public static Double optDouble(@Nullable Object value, Double defValue) {
    Double result = optDouble(value);
    if (result != null) {
      return result;
    } else {
      return defValue;
    }
  }

  @Nullable
  public static Float optFloat(@Nullable Object value) {

    if (value instanceof Float) {
      return ((Float) value);
    } else if (value instanceof Number) {
      // Other Number types are narrowed with floatValue, so a large Double can lose precision.
      return ((Number) value).floatValue();
    } else if (value instanceof String) {
      try {
        return Float.parseFloat((String) value);
      } catch (Throwable e) {
      }
    }

    return null;
  }

  @Nullable
  public static Float optFloat(@Nullable Object value, Float defValue) {
    Float result = optFloat(value);
    if (result != null) {
      return result;
    } else {
      return defValue;
    }
  }

  @Nullable
  public static Integer optInt(@Nullable Object value) {
    if (value instanceof Number) {
      // Non-integer numbers are truncated, so 3.9 gives 3, and a Long outside the int range wraps.
      // Strings must hold plain integers, so "3.9" gives null.
      return ((Number) value).intValue();
    } else if (value instanceof String) {
      try {
        return Integer.parseInt((String) value);
      } catch (Throwable e) {
      }
    }
    return null;
  }

  @Nullable
  public static Integer optInt(@Nullable Object value, @Nullable Integer defValue) {
    Integer result = optInt(value);
    if (result != null) {
      return result;
    } else {
      return defValue;
    }
  }

  @Nullable
  public static JsonArrayWrapper optJsonArray(@Nullable Object value) {
    // Null is handled first because the getClass call below would throw on it.
    if (value == null) {
      return null;
    } else if (value instanceof JsonArrayWrapper) {
      return (JsonArrayWrapper) value;
    } else if (value instanceof JSONArray) {
      return JsonArrayFactory.buildWithJSONArray((JSONArray) value);
    } else {
      try {
        if (value instanceof Collection) {
          return JsonArrayFactory.buildWithJSONArray(new JSONArray((Collection) value));
        } else if (value instanceof String) {
          return JsonArrayFactory.buildWithJSONArray(new JSONArray((String) value));
        } else if (value.getClass().isArray()) {
          JSONArray jsonArray = new JSONArray();
          int arrayLength = Array.getLength(value);
          for (int i = 0; i < arrayLength; i++) {
            jsonArray.put(Array.get(value, i));
          }
          return JsonArrayFactory.buildWithJSONArray(jsonArray);
        }
      } catch (Throwable e) {
      }
    }
    return null;
  }

  @Nullable
  public static JsonArrayWrapper optJsonArray(@Nullable Object value, @Nullable JsonArrayWrapper defValue) {
    JsonArrayWrapper result = optJsonArray(value);
    if (result != null) {
      return result;
    } else {
      return defValue;
    }
  }

  @Nullable
  public static JsonArrayWrapper optJsonArray(@Nullable Object value, boolean instantiateIfNull) {
    JsonArrayWrapper jsonArray = optJsonArray(value);
    if (jsonArray == null && instantiateIfNull) {
      // The empty array is built only when conversion fails, so a valid empty input is returned as
      // converted.
      jsonArray = JsonArrayFactory.build();
    }
    return jsonArray;
  }

  @Nullable
  public static JsonObject optJsonObject(@Nullable Object value) {
    if (value == null) {
      return null;
    } else if (value instanceof JsonObject) {
      return (JsonObject) value;
    } else if (value instanceof JSONObject) {
      return JsonProperties.buildWithJSONObject((JSONObject) value);
    } else {
      try {
        if (value instanceof String) {
          return JsonProperties.buildWithJSONObject(new JSONObject((String) value));
        } else if (value instanceof Map) {
          return JsonProperties.buildWithJSONObject(new JSONObject((Map) value));
        } else if (value instanceof Bundle) {
          // A Bundle is flattened into a map first, because the JSONObject constructor used here
          // takes a Map.
          Map map = bundleToMap((Bundle) value);
          return JsonProperties.buildWithJSONObject(new JSONObject(map));
        }
      } catch (Throwable e) {
      }
    }
    return null;
  }

  @Nullable
  public static JsonObject optJsonObject(@Nullable Object value, @Nullable JsonObject defValue) {
    JsonObject result = optJsonObject(value);
    if (result != null) {
      return result;
    } else {
      return defValue;
    }
  }

  @Nullable
  public static JsonObject optJsonObject(@Nullable Object value, boolean instantiateIfNull) {
    JsonObject jsonObject = optJsonObject(value);
    if (jsonObject == null && instantiateIfNull) {
      jsonObject = JsonProperties.build();
    }
    return jsonObject;
  }

  @Nullable
  public static Long optLong(@Nullable Object value) {
    if (value instanceof Number) {
      // Decimals are truncated, so 7.8 gives 7, and a String must parse as a whole long.
      return ((Number) value).longValue();
    } else if (value instanceof String) {
      try {
        return Long.parseLong((String) value);
      } catch (Throwable e) {
      }
    }
    return null;
  }

  @Nullable
  public static Long optLong(@Nullable Object value, Long defValue) {
    Long result = optLong(value);
    if (result != null) {
      return result;
    } else {
      return defValue;
    }
  }

  @Nullable
  public static String optString(@Nullable Object value) {
    if (value instanceof String) {
      return ((String) value);
    } else if (value instanceof JsonObject || value instanceof JsonArrayWrapper) {
      return value.toString();
    }
    return null;
  }

  @Nullable
  public static String optString(@Nullable Object value, @Nullable String defValue) {
    String result = optString(value);
    if (result != null) {
      return result;
    } else {
      return defValue;
    }
  }

  @Nullable
  public static Uri optUri(@Nullable Object value) {
    // Only strings are parsed, so passing an existing Uri object gives null.
    if (!(value instanceof String)) {
      return null;
    }
    try {
      return Uri.parse(((String) value));
    } catch (Exception e) {
      return null;
    }
  }

  @Nullable
  public static Uri optUri(@Nullable Object value, @Nullable Uri defValue) {
    Uri uri = optUri(value);
    if (uri != null) {
      return uri;
    } else {
      return defValue;
    }
  }

  @NonNull
  public static JsonArrayWrapper stringArrayToJsonArray(@NonNull String[] stringArray) {
    JsonArrayWrapper jsonArray = JsonArrayFactory.build();
    for (String stringItem : stringArray) {
      // Null entries are skipped, so the JSON array never holds a null string.
      if (stringItem != null) {
        jsonArray.addString(stringItem, true);
      }
    }
    return jsonArray;
  }

  @NonNull
  public static <T> List<T> synchronizedListCopy(@NonNull List<T> list) {
    // The copy is made while holding the list's own monitor, which is the lock
    // Collections.synchronizedList uses by default. Writers that lock the same object therefore
    // cannot change the list mid-copy.
    synchronized (list) {
      return new ArrayList<>(list);
    }
  }

  @NonNull
  public static <T> List<T> synchronizedListCopy(@NonNull List<T> list, @NonNull Object mutex) {
    // For lists guarded by a separate lock, the caller must pass the same mutex that writers use.
    synchronized (mutex) {
      return new ArrayList<>(list);
    }
  }

  @Nullable
  public static String takeIfNotNullOrBlank(@Nullable String value, @Nullable String fallback) {
    // fallback is returned as is, even when it is also null or blank.
    if (StringHelper.isNullOrBlank(value)) {
      return fallback;
    }
    return value;
  }

  @NonNull
  public static Object unwrapValue(@NonNull Object value) {
    // Inverse of wrapValue: wrappers become org.json objects, and anything else passes through
    // unchanged.
    if (value instanceof JsonObject) {
      return ((JsonObject) value).toJSONObject();
    } else if (value instanceof JsonArrayWrapper) {
      return ((JsonArrayWrapper) value).toJSONArray();
    } else {
      return value;
    }
  }

  @NonNull
  public static JsonArrayWrapper uriArrayToJsonArray(@NonNull Uri[] uriArray) {
    JsonArrayWrapper jsonArray = JsonArrayFactory.build();
    for (Uri uriItem : uriArray) {
      // Null URIs are skipped, and each remaining URI is stored as its string form.
      if (uriItem != null) {
        jsonArray.addString(uriItem.toString(), true);
      }
    }
    return jsonArray;
  }

  @NonNull
  public static Object wrapValue(@NonNull Object value) {
    // Only org.json types are wrapped; maps, collections and arrays are returned unchanged.
    if (value instanceof JSONObject) {
      return JsonProperties.buildWithJSONObject((JSONObject) value);
    } else if (value instanceof JSONArray) {
      return JsonArrayFactory.buildWithJSONArray((JSONArray) value);
    } else {
      return value;
    }
  }
}
