/*
 * Glide decoder that accepts every File model and wraps it unchanged in a FileResource, ignoring
 * the requested width, height and options.
 */
package app.file;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;

public class FileDecoder implements ResourceDecoder<File, File> {
    @Override
    public boolean handles(@NonNull File model, @NonNull Options options) {
        return true;
    }

    @Nullable
    @Override
    public Resource<File> decode(@NonNull File model, int width, int height, @NonNull Options options) {
        return new FileResource(model);
    }
}
