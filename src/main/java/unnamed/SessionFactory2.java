package unnamed;

public interface SessionFactory2 {
	BlockStart create(FilterContext filterContext, MatchedParser matchedParser);
}
