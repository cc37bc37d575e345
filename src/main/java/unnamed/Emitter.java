package unnamed;

public interface Emitter {
    Object emit(Object obj, RequestContext Continuation);
}
