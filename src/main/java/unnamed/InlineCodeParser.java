/*
 * Parses an inline code span that starts at the reader's current position. The opening run of
 * backticks is counted, and the reader then scans for a closing run of exactly that length. If one
 * is found, it yields an InlineCode node. Otherwise it yields only the opening backticks as plain
 * text, and parsing resumes after them.
 */
package unnamed;

/**
 * A {@link TokenState} for parsing inline code.
 */
@SuppressWarnings("unused")
public class InlineCodeParser implements TokenState {
    @Override
    public ParseResult createTask(ParseContext parseContext) {

        CharacterReader reader = parseContext.getReader();

        Position start = reader.position();

        //  1. count the number of opening backticks
        int backticks = reader.consumeAll('`');

        Position first = reader.position();

        while (reader.find('`') > 0) {
            Position last = reader.position();

            // 2. if amount of backticks == to first, we found the last
            //    else, this is part of the code so we continue scanning for more
            if (reader.consumeAll('`') == backticks) {

                InlineCode literal = new InlineCode();

                // The span runs from just after the opening run to just before the closing run, so
                // neither delimiter is included.
                String code = reader.getSource(first, last).getContent();

                // Remove one leading and one trailing space if the content is not made of spaces only.
                code = code.replace('\n', ' ');

                // " a " becomes "a", while " a" is kept because both ends must be spaces, and an
                // all-space string is kept whole.
                if (code.length() >= 3
                        && code.charAt(0) == ' ' && code.charAt(code.length() - 1) == ' '
                        && WhitespaceUtil.hasNonSpace(code)) {
                    code = code.substring(1, code.length() - 1);
                }

                // 3. Return the content
                literal.setLiteral(code);
                // consumeAll has already moved past the closing run, so parsing resumes after it.
                return ParseResult.of(literal, reader.position());
            }
        }

        // Only the opening backticks become text, and the returned position is just after them.
        SourceText span = reader.getSource(start, first);

        // 2*. If we couldn't find anything, we bail out. Return string with these chars only.
        return ParseResult.of(new LiteralString(span.getContent()), first);
    }
}
