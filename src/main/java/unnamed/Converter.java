/*
 * Transforms a TransformTarget and creates a ServiceHandler for a client-to-service channel.
 */
package unnamed;

public interface Converter {
    TransformTarget transform(TransformTarget source);

    ServiceHandler createHandler(ClientChannel clientToService);
}
