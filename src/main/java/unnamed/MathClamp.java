/*
 * Limits a value to [min, max] for int, double and long by taking the larger of value and min,
 * then the smaller of that and max. Example: clampInt(15, 0, 10) gives 10 and clampInt(-3, 0, 10)
 * gives 0. If min is greater than max, the result is always max.
 */
package unnamed;

public abstract class MathClamp {
   /**
    * 将 value 限制在 [min, max] 内
    */
   public static int clampInt(int value, int min, int max) {
      return Math.min(max, Math.max(min, value));
   }

   public static double clampDouble(double value, double min, double max) {
      // A NaN value passes through both Math calls and comes back as NaN.
      return Math.min(max, Math.max(min, value));
   }

   public static long clampLong(long value, long min, long max) {
      return Math.min(max, Math.max(min, value));
   }
}
