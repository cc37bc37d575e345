/*
 * Opens an asset path through the AssetManager as an InputStream; close casts its argument
 * back to InputStream, so it must receive what loadResource returned.
 */
package unnamed;

import android.content.res.AssetManager;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.data.AssetPathFetcher;

import java.io.IOException;
import java.io.InputStream;

public class AssetStreamLoader extends AssetPathFetcher {

    public AssetStreamLoader(AssetManager assetManager, String assetPath) {
        super(assetManager, assetPath);
    }

    @Override
    public void close(Object data) throws IOException {
        closeStream((InputStream) data);
    }

    public void closeStream(InputStream is) throws IOException {
        is.close();
    }

    @Override
    @NonNull
    public Class<InputStream> getDataClass() {
        return InputStream.class;
    }

    @Override
    public InputStream loadResource(AssetManager manager, String path) throws IOException {
        return manager.open(path);
    }

}
