package unnamed;

public interface SessionFactory2 {
	CallSession create(FilterContext filterContext, InstrumentationConfig instrumentation);
}
