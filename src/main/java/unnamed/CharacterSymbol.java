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
  public int process(final DelimiterRun hc1, final DelimiterRun hc2) {
    // Returning 0 means the two runs do not pair. Example: runs of lengths 1 and 2 sum to 3 and
    // are rejected. Runs of 3 and 3 still pass because the closer's own length is a multiple of 3.
    if (hc1.canClose() || hc2.canOpen()) {
      if (hc2.getOriginalLength() % 3 != 0) {
        if ((hc1.getOriginalLength() + hc2.getOriginalLength()) % 3 == 0) {
          return 0;
        }
      }
    }

    final boolean bind2;
    final AstNode ext;
    // Two characters from each run make strong emphasis, and otherwise one makes plain emphasis.
    // The return value tells how many characters each run gave up.
    if (hc1.length() >= 2 && hc2.length() >= 2) {
      ext = new StrongEmphasis(String.valueOf(this.symbol) + this.symbol);
      bind2 = true;
    } else {
      ext = new Emphasis(String.valueOf(this.symbol));
      bind2 = false;
    }

    final SegmentList ed = SegmentList.create();
    ed.addAllNodes(hc1.getOpeners(bind2 ? 2 : 1));

    final AstNode start = hc1.getOpener();

    for (final AstNode atom : (Iterable<AstNode>) NodeIterables.rangeOf(start, hc2.getCloser())) {
      ext.appendChild(atom);
      ed.addSegments(atom.getSourceSpans());
    }

    ed.addAllNodes(hc2.getClosers(bind2 ? 2 : 1));
    ext.setSourceSpans(ed.getSegments());
    // The new node goes right after the opener and takes the nodes between opener and closer as
    // its children.
    start.insertAfter(ext);
    return bind2 ? 2 : 1;
  }
}
