/*
 * The kinds of events the crash SDK transforms.
 */
package unnamed;

public enum Platform {
    JAVA,
    ENSURE
}
