/*
 * Glide resource that holds a File as is: get returns it, its size is always 1 and recycle does
 * nothing.
 */
package app.file;

import androidx.annotation.NonNull;

import java.io.File;
import java.util.Objects;

import com.bumptech.glide.load.engine.Resource;

public class FileResource implements Resource<File> {
    public final File file;

    public FileResource(@NonNull File file) {
        // A null file throws NullPointerException with this message.
        this.file = Objects.requireNonNull(file, "Argument must not be null");
    }

    @NonNull
    @Override
    public Class<File> getResourceClass() {
        // Returns the runtime class of the held file, which may be a subclass of File.
        return (Class<File>) file.getClass();
    }

    @NonNull
    @Override
    public final File get() {
        return file;
    }

    @Override
    public final int getSize() {
        return 1;
    }

    @Override
    public void recycle() {
    }
}
