/*
 * Collects the lines of an indented literal block during block parsing and, on close, joins them
 * into the block's literal text. A nested factory decides where such a block may start.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class ParagraphBlockParser extends NodeFilter {
  public final IndentedBlock block = new IndentedBlock();
  public final List lines = new ArrayList<>();

  @Override
  public Block getBlock() {
    return block;
  }

  @Override
  public void addLine(SpannedText line) {
    lines.add(line.getContent());
  }

  @Override
  public FilterResult tryStart(FilterContext state) {
    // An indented line continues the block with the indent consumed; a blank line also continues
    // it, resuming at its next non-space index.
    if (state.getIndent() >= ParsingUtil.BLOCK_INDENT) return FilterResult.atColumn(state.getColumn() + ParsingUtil.BLOCK_INDENT);
    if (state.isBlank()) return FilterResult.atIndex(state.getNextNonSpaceIndex());
    return FilterResult.none();
  }

  @Override
  public void closeBlock() {
    // trim trailing empty lines
    int lastNonEmpty;
    // Scans back to the last non-blank line; if every line is blank, lastNonEmpty ends at -1 and
    // the literal is empty. For example, lines a, blank, b, blank, blank give a, an empty line and
    // b, each ending in a newline.
    for (lastNonEmpty = lines.size() - 1; lastNonEmpty >= 0; lastNonEmpty--) {
      if (!ParsingUtil.isBlank((CharSequence) lines.get(lastNonEmpty))) break;
    }
    StringBuilder contentBuilder = new StringBuilder();
    for (int i = 0; i < lastNonEmpty + 1; i++) {
      contentBuilder.append((CharSequence) lines.get(i));
      contentBuilder.append('\n');
    }
    String content = contentBuilder.toString();

    this.block.setLiteral(content);
  }

  //==================
  // FACTORY

  public static class ParagraphParserFactory extends AbstractBaseTask {

    @Override
    public BlockStart create(FilterContext state, MatchedParser result) {
      // skip empty lines
      if (state.getIndent() >= ParsingUtil.BLOCK_INDENT && !state.isBlank() && !(state.getActiveBlockParser().getBlock() instanceof NetworkTask)) {
        return BlockStart.of(new ParagraphBlockParser()).atColumn(state.getColumn() + ParsingUtil.BLOCK_INDENT);
      }
      return BlockStart.none();
    }
  }
}
