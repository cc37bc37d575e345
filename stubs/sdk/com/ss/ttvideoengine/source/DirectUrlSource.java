// Stand-in for the video engine SDK's DirectUrlSource (com.ss.ttvideoengine), which Maven Central does not serve.
package com.ss.ttvideoengine.source;

import java.util.ArrayList;
import java.util.List;

/** A video played straight from URLs (or local file paths), each with the key of its cache entry. */
public class DirectUrlSource extends StrategySource {
    private final List<UrlItem> items = new ArrayList<>();

    public List<UrlItem> items() {
        return items;
    }

    public static class Builder {
        private final DirectUrlSource source = new DirectUrlSource();

        public Builder setVid(String vid) {
            source.vid = vid;
            return this;
        }

        public Builder addItem(UrlItem item) {
            source.items.add(item);
            return this;
        }

        public DirectUrlSource build() {
            return source;
        }
    }

    public static class UrlItem {
        private String url;
        private String cacheKey;

        public String url() {
            return url;
        }

        public static class Builder {
            private final UrlItem item = new UrlItem();

            public Builder setUrl(String url) {
                item.url = url;
                return this;
            }

            public Builder setCacheKey(String cacheKey) {
                item.cacheKey = cacheKey;
                return this;
            }

            public UrlItem build() {
                return item;
            }
        }
    }
}
