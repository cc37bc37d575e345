/*
 * Parses an inline construct at the reader of the given context.
 */
package unnamed;

public interface TokenState {

  ParseResult createTask(ParseContext context);

}
