/*
 * Three match modes as plain constants, with no fields or behaviour.
 */
package unnamed;

public enum MatchMode {
  EXACT,
  INEXACT,
  AUTOMATIC;
}
