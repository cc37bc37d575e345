/*
 * Stores a tree as doubly linked sibling lists, with each parent keeping its first and last child,
 * plus optional source spans. Every insertion first unlinks the moved node, so a node sits in at
 * most one list and the parent's end pointers stay consistent.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class AstNode {
  public AstNode parent = null;
  public AstNode firstChild = null;
  public AstNode lastChild = null;
  public AstNode previous = null;
  public AstNode next = null;

  /**
   * Null stands for no spans, which avoids an empty list per node.
   */
  public List sourceSpans = null;

  /**
   * @return the parent node
   */
  public AstNode getParent() {
    return parent;
  }

  /**
   * @param parent
   *     the parent node
   */
  public void setParent(AstNode parent) {
    this.parent = parent;
  }

  /**
   * @return the first child node
   */
  public AstNode getFirstChild() {
    return firstChild;
  }

  /**
   * @return the last child node
   */
  public AstNode getLastChild() {
    return lastChild;
  }

  /**
   * @return the next node
   */
  public AstNode getNext() {
    return next;
  }

  public void appendChild(AstNode child) {
    // Detaching first lets a node move from another parent, or within this one, without corrupting
    // either list.
    child.unlink();
    child.setParent(this);
    if (lastChild != null) {
      lastChild.next = child;
      child.previous = lastChild;
      lastChild = child;
    } else {
      firstChild = child;
      lastChild = child;
    }
  }

  /**
   * This node must have a parent whenever it is the last child, since the sibling then becomes
   * that parent's lastChild.
   */
  public void insertAfter(AstNode sibling) {
    sibling.unlink();
    sibling.next = next;
    if (sibling.next != null) {
      sibling.next.previous = sibling;
    }
    sibling.previous = this;
    next = sibling;
    sibling.parent = parent;
    if (sibling.next == null) {
      sibling.parent.lastChild = sibling;
    }
  }

  /**
   * This mirrors insertAfter: when this node is the first child it must have a parent, because the
   * sibling then becomes firstChild.
   */
  public void insertBefore(AstNode sibling) {
    sibling.unlink();
    sibling.previous = previous;
    if (sibling.previous != null) {
      sibling.previous.next = sibling;
    }
    sibling.next = this;
    previous = sibling;
    sibling.parent = parent;
    if (sibling.previous == null) {
      sibling.parent.firstChild = sibling;
    }
  }

  /**
   * Unlink this node from its current location.
   */
  public void unlink() {
    // The neighbors are joined around this node, and the parent's first or last pointer moves when
    // this node was at an end; this node's own children stay attached.
    if (previous != null) {
      previous.next = next;
    } else if (parent != null) {
      parent.firstChild = next;
    }
    if (next != null) {
      next.previous = previous;
    } else if (parent != null) {
      parent.lastChild = previous;
    }
    parent = null;
    next = null;
    previous = null;
  }

  public List getSourceSpans() {
    // Callers get a read-only view, or an empty list when no spans were set.
    return sourceSpans != null ? Collections.unmodifiableList(sourceSpans) : Collections.emptyList();
  }

  public void setSourceSpans(List sourceSpans) {
    // An empty list is stored as null; otherwise it is copied, so later changes to the argument do
    // not affect this node.
    if (sourceSpans.isEmpty()) {
      this.sourceSpans = null;
    } else {
      this.sourceSpans = new ArrayList<>(sourceSpans);
    }
  }

  public void addSourceSpan(Segment sourceSpan) {
    if (sourceSpans == null) {
      sourceSpans = new ArrayList<>();
    }
    sourceSpans.add(sourceSpan);
  }

  /**
   * @return the literal content of this node; empty by default
   */
  public String getLiteral() {
    return "";
  }

  @Override
  public String toString() {
    return this.getClass().getSimpleName() + "{" + getLiteral() + "}";
  }
}
