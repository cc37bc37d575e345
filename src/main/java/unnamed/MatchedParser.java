/*
 * The block parser that matched the line before a block parser factory (SessionFactory2) is asked.
 */
package unnamed;

public interface MatchedParser {
}
