package unnamed;

import java.util.Map;

public final class MapHolder {
	public volatile Map cache;
}
