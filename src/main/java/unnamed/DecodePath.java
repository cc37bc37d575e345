/*
 * One way to decode data into a resource and transcode it, as LoadPath tries them in turn: decode
 * returns the transcoded resource, or null when this path cannot decode the data, and throws
 * GlideException when decoding fails.
 */
package unnamed;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataRewinder;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.engine.Resource;

public interface DecodePath<Data, ResourceType, Transcode> {
    Resource<Transcode> decode(DataRewinder<Data> rewinder, int width, int height, Options options,
            DecodeCallback<ResourceType> callback) throws GlideException;

    /**
     * Handed through LoadPath to each path with the decoded resource type.
     */
    interface DecodeCallback<ResourceType> {
    }
}
