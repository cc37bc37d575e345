/*
 * HTTP method of a payload.
 */
package unnamed;

public enum PayloadMethod {
    Get,
    Post
}
