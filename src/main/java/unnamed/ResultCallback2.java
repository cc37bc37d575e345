/*
 * Callback that receives a ResultOwner together with an AstNode result.
 */
package unnamed;

public interface ResultCallback2 {
	void onResult(ResultOwner owner, AstNode node);
}
