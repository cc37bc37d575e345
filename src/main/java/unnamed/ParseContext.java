/*
 * What an inline parser (TokenState) is given: the reader, positioned at the character that
 * triggered it.
 */
package unnamed;

public interface ParseContext {
    CharacterReader getReader();
}
