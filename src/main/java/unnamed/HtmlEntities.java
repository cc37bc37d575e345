/*
 * Converts a single HTML entity reference into the text it stands for. Named references are looked
 * up in a map read once, at class load, from the entities.properties resource. Numeric references
 * are parsed as decimal, or as hex after an x or X. Input that is not wrapped in & and ;, or that
 * names an unknown entity, is returned unchanged.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public abstract class HtmlEntities {
   public static final Map entities = loadEntities();

   /**
    * 将 HTML 实体 (&name; / &#nnn; / &#xhh;) 转为对应字符
    */
   public static String unescape(String text) {
      //非实体字符直接返回
      if (text.startsWith("&") && text.endsWith(";")) {
         String name = text.substring(1, text.length() - 1);
         if (name.startsWith("#")) {
            String number = name.substring(1);
            // Example: "&#x41;" gives name "#x41" and number "x41", which becomes "41" with radix
            // 16 and parses to 65, returned as "A".
            byte radix = 10;
            if (number.startsWith("x") || number.startsWith("X")) {
               number = number.substring(1);
               radix = 16;
            }

            // Bad digits throw NumberFormatException, and Character.toChars throws
            // IllegalArgumentException for a code point outside the Unicode range; both are caught
            // below and give U+FFFD, the same result as code point zero.
            try {
               int codePoint = Integer.parseInt(number, radix);
               if (codePoint == 0) {
                  return "\uFFFD";
               } else {
                  return new String(Character.toChars(codePoint));
               }
            } catch (IllegalArgumentException e) {
               return "\uFFFD";
            }
         } else {
            //从map中取出映射的常用html转义字符
            name = (String)entities.get(name);
            return name != null ? name : text;
         }
      } else {
         return text;
      }
   }

   public static Map loadEntities() {
      HashMap map = new HashMap();
      InputStream is = HtmlEntities.class.getResourceAsStream("/org/commonmark/internal/util/entities.properties");
      try (BufferedReader reader = new BufferedReader(new InputStreamReader(is, StandardCharsets.UTF_8))) {
         for(String line = reader.readLine(); line != null; line = reader.readLine()) {
            //跳过空行，其余每行为 name=value
            if (line.length() == 0) continue;
            int separator = line.indexOf("=");
            // Each line splits at its first '=', so a value may itself contain '='.
            map.put(line.substring(0, separator), line.substring(separator + 1));
         }
      } catch (IOException e) {
         // An IOException becomes an unchecked exception; because this runs while the static map
         // is initialized, it surfaces as ExceptionInInitializerError.
         throw new IllegalStateException("Failed reading data for HTML named character references", e);
      }
      // Added after the file has been read, so it replaces any NewLine entry loaded from the
      // resource.
      map.put("NewLine", "\n");
      return map;
   }
}
