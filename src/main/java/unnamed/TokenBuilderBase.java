/*
 * Builder of an IntegrityTokenWrapper from a token and its IntegrityDialogBase.
 */
package unnamed;

public abstract class TokenBuilderBase {
    public abstract TokenBuilderBase setIntegrityDialogWrapper(IntegrityDialogBase integrityDialogWrapper);

    public abstract TokenBuilderBase setToken(String token);

    public abstract IntegrityTokenWrapper build();
}
