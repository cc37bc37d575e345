/*
 * Adapts a MediaInfo to MediaDataSource, reading through an InfoSeekableSource and keeping live
 * instances in a static map keyed by the info's getSns value. Instances made by create are added
 * to that map, and close resets the reader and removes the entry; the constructor alone never
 * registers.
 */
package unnamed;

import android.content.Context;
import android.media.MediaDataSource;
import android.text.TextUtils;

import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;

public class ContentMediaDataSource extends MediaDataSource {
   public static final ConcurrentHashMap sources = new ConcurrentHashMap();
   public final Context context;
   public long cachedSize;
   public final MediaInfo info;
   public final SeekableSource reader;

   public ContentMediaDataSource(Context context, MediaInfo info) {
      // Integer.MIN_VALUE marks the size as not yet fetched; getSize replaces it on its first call
      // that reaches the reader.
      this.cachedSize = (long)Integer.MIN_VALUE;
      this.context = context;
      this.info = info;
      this.reader = new InfoSeekableSource(info);
   }

   public static ContentMediaDataSource create(Context context, MediaInfo info) {
      ContentMediaDataSource source = new ContentMediaDataSource(context, info);
      // A second source with the same getSns key replaces the first in the map.
      sources.put(info.getSns(), source);
      return source;
   }

   @Override
   public void close() {
      this.info.getPath();
      SeekableSource reader = this.reader;
      if (reader != null) {
         reader.reset();
      }

      sources.remove(this.info.getSns());
   }

   public MediaInfo getInfo() {
      return this.info;
   }

   @Override
   public long getSize() throws IOException {
      if (this.cachedSize == (long)Integer.MIN_VALUE) {
         // an unknown size is reported without being cached
         if (this.context == null || TextUtils.isEmpty(this.info.getPath())) {
            return -1L;
         }
         this.cachedSize = this.reader.size();
      }

      return this.cachedSize;
   }

   @Override
   public int readAt(long position, byte[] buffer, int offset, int size) throws IOException {
      int read = this.reader.read(position, buffer, offset, size);
      int length = buffer.length;
      return read;
   }
}
