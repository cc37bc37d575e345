/*
 * Turns a matched opener and closer made of one character into emphasis. If both runs have at
 * least two characters, the result is strong emphasis; otherwise it is plain emphasis. The nodes
 * between them are appended as children, their source spans are gathered with the delimiters' own
 * spans, and the new node is inserted after the opener.
 */
package unnamed;

/**
 * Represents a symbol with just one character.
 */
public abstract class CharacterSymbol implements DelimiterProcessor {

  public final char symbol;

  public CharacterSymbol(final char symbol) {
    this.symbol = symbol;
  }

  @Override
  public char getOpeningCharacter() {
    return this.symbol;
  }

  @Override
  public int getMinLength() {
    return 1;
  }

  @Override
  public char getClosingCharacter() {
    return this.symbol;
  }

  @Override
  public int process(final DelimiterRun opener, final DelimiterRun closer) {
    // Applies the rule of three and returns 0, meaning no match. It does so when the opener can
    // also close or the closer can also open, the closer's original length is not a multiple of 3,
    // and the two lengths sum to one. Example: opener 1 and closer 2 sum to 3, so they are
    // rejected.
    if (opener.canClose() || closer.canOpen()) {
      if (closer.getOriginalLength() % 3 != 0) {
        if ((opener.getOriginalLength() + closer.getOriginalLength()) % 3 == 0) {
          return 0;
        }
      }
    }

    final boolean strong;
    final AstNode emphasis;
    if (opener.length() >= 2 && closer.length() >= 2) {
      emphasis = new StrongEmphasis(String.valueOf(this.symbol) + this.symbol);
      strong = true;
    } else {
      emphasis = new Emphasis(String.valueOf(this.symbol));
      strong = false;
    }

    final SegmentList sourceSpans = SegmentList.create();
    sourceSpans.addAllNodes(opener.getOpeners(strong ? 2 : 1));

    final AstNode start = opener.getOpener();

    for (final AstNode atom : (Iterable<AstNode>) NodeIterables.rangeOf(start, closer.getCloser())) {
      emphasis.appendChild(atom);
      sourceSpans.addSegments(atom.getSourceSpans());
    }

    sourceSpans.addAllNodes(closer.getClosers(strong ? 2 : 1));
    emphasis.setSourceSpans(sourceSpans.getSegments());
    start.insertAfter(emphasis);
    // Reports how many delimiter characters were used from each side.
    return strong ? 2 : 1;
  }
}
