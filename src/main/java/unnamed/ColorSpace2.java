/*
 * Colour spaces a caller can choose between.
 */
package unnamed;

public enum ColorSpace2 {
    SRGB,
    DISPLAY_P3;
}
