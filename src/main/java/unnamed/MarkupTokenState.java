package unnamed;

public class MarkupTokenState implements TokenState {
    public static final CharacterSet LETTERS = CharacterSet.builder().range('A', 'Z').range('a', 'z').build();
    public static final CharacterSet TAG_START = LETTERS;
    public static final CharacterSet TAG_NAME = TAG_START.newBuilder().range('0', '9').add('-').build();
    public static final CharacterSet ATTR_START = TAG_START.newBuilder().add('_').add(':').build();
    public static final CharacterSet ATTR_NAME = ATTR_START.newBuilder().range('0', '9').add('.').add('-').build();
    public static final CharacterSet ATTR_TERMINATORS = CharacterSet.builder().add(' ').add('\t').add('\n').add('\u000b').add('\f').add('\r').add('\"').add('\'').add('=').add('<').add('>').add('`').build();

    public static ParseResult buildToken(Position startPosition, CharacterReader characterReader) {
        TextBuilder tb = new TextBuilder();
        tb.setText(characterReader.getSource(startPosition, characterReader.position()).getContent());
        return ParseResult.of(tb, characterReader.position());
    }

    public static boolean readCdata(CharacterReader characterReader) {
        characterReader.advance();
        if (!characterReader.consumeString("CDATA[")) {
            return false;
        }
        while (characterReader.find(']') >= 0) {
            if (characterReader.consumeString("]]>")) {
                return true;
            }
            characterReader.advance();
        }
        return false;
    }

    public static boolean readEndTag(CharacterReader characterReader) {
        characterReader.advance();
        if (characterReader.skipMatching(TAG_START) >= 1) {
            characterReader.skipMatching(TAG_NAME);
            characterReader.skipWhitespace();
            return characterReader.consume('>');
        }
        return false;
    }

    public static boolean readComment(CharacterReader characterReader) {
        characterReader.advance();
        if (!characterReader.consume('-')) {
            return false;
        }
        if (characterReader.consume('>')) {
            return false;
        }
        if (characterReader.consumeString("->")) {
            return false;
        }
        while (characterReader.find('-') >= 0) {
            if (characterReader.consumeString("--")) {
                return characterReader.consume('>');
            }
            characterReader.advance();
        }
        return false;
    }

    public static boolean readDoctype(CharacterReader characterReader) {
        characterReader.skipMatching(LETTERS);
        if (characterReader.skipWhitespace() <= 0) {
            return false;
        }
        if (characterReader.find('>') < 0) {
            return false;
        }
        characterReader.advance();
        return true;
    }

    public static boolean readStartTag(CharacterReader characterReader) {
        characterReader.advance();
        characterReader.skipMatching(TAG_NAME);
        // Attributes are only read while each one is preceded by whitespace.
        boolean still_looping = characterReader.skipWhitespace() >= 1;
        while (still_looping && characterReader.skipMatching(ATTR_START) >= 1) {
            characterReader.skipMatching(ATTR_NAME);
            still_looping = characterReader.skipWhitespace() >= 1;
            if (characterReader.consume('=')) {
                characterReader.skipWhitespace();
                char peek = characterReader.peek();
                if (peek == '\'') {
                    characterReader.advance();
                    if (characterReader.find('\'') < 0) {
                        return false;
                    }
                    characterReader.advance();
                } else if (peek == '\"') {
                    characterReader.advance();
                    if (characterReader.find('\"') < 0) {
                        return false;
                    }
                    characterReader.advance();
                } else if (characterReader.findAny(ATTR_TERMINATORS) <= 0) {
                    return false;
                }
                still_looping = characterReader.skipWhitespace() >= 1;
            }
        }
        characterReader.consume('/');
        return characterReader.consume('>');
    }

    public static boolean readProcessingInstruction(CharacterReader characterReader) {
        characterReader.advance();
        while (characterReader.find('?') > 0) {
            characterReader.advance();
            if (characterReader.consume('>')) {
                return true;
            }
        }
        return false;
    }

    @Override // unnamed.TokenState
    public ParseResult createTask(ParseContext context) {
        boolean valid;
        CharacterReader characterReader = context.getReader();
        Position startPosition = characterReader.position();
        characterReader.advance();
        char peek = characterReader.peek();
        if (TAG_START.matches(peek)) {
            valid = readStartTag(characterReader);
        } else if (peek == '/') {
            valid = readEndTag(characterReader);
        } else if (peek == '?') {
            valid = readProcessingInstruction(characterReader);
        } else if (peek == '!') {
            characterReader.advance();
            char peek2 = characterReader.peek();
            if (peek2 == '-') {
                valid = readComment(characterReader);
            } else if (peek2 == '[') {
                valid = readCdata(characterReader);
            } else {
                valid = LETTERS.matches(peek2) && readDoctype(characterReader);
            }
        } else {
            valid = false;
        }
        if (valid) {
            return buildToken(startPosition, characterReader);
        }
        return ParseResult.none();
    }
}
