/*
 * Builds a DiskLruCacheWrapper with the given size limit, in a directory fetched from the provider on
 * every build; subclasses supply the rest of DiskCache.Factory.
 */
package unnamed;

import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;

import java.io.File;

/**
 * Creates file backed stores in a directory supplied by a DirectoryProvider.
 */
public abstract class FileStoreFactory implements DiskCache.Factory {
	public final long sizeLimit;
	public final DirectoryProvider directoryProvider;
	
	public FileStoreFactory( DirectoryProvider directory, long sizeLimit ) {
		this.sizeLimit = sizeLimit;
		this.directoryProvider = directory;
	}
	
	@Override
	public DiskCache build() {
		final File directory = directoryProvider.getDirectory();
		// The provider is asked on each call, so a null directory at that moment yields no store.
		if ( directory == null ) {
			return null;
		}
		// An existing directory is used as is; otherwise mkdirs must succeed, and if it fails the
		// method returns null instead of opening a store.
		if ( !directory.isDirectory() && !directory.mkdirs() ) {
			// Failed to create the directory
			return null;
		}
		
		return DiskLruCacheWrapper.create( directory, sizeLimit );
	}
	
	public interface DirectoryProvider {
		File getDirectory();
	}
}
