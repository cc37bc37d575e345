/*
 * Opens an asset path through the AssetManager as an InputStream; closeData casts its argument
 * back to InputStream, so it must receive what openStream returned.
 */
package unnamed;

import android.content.res.AssetManager;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.io.InputStream;

public class AssetStreamLoader extends AssetLoader {

    public AssetStreamLoader(AssetManager assetManager, String str) {
        super(assetManager, str);
    }

    @Override
    public void closeData(Object data) throws IOException {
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
    public InputStream openStream(AssetManager manager, String str) throws IOException {
        return manager.open(str);
    }

}
