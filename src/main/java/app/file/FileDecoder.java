package app.file;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;

import o2.g_2;
import o2.i_2;

import q2.v_2;

/**
 * Accepts every File model whatever the options, and wraps it unchanged; width and height are
 * ignored.
 */
public class FileDecoder implements i_2<File, File> {
    @Override
    public boolean a(@NonNull File model, @NonNull g_2 options) {
        return true;
    }

    @Nullable
    @Override
    public v_2<File> b(@NonNull File model, int width, int height, @NonNull g_2 options) {
        return new FileResource(model);
    }
}
