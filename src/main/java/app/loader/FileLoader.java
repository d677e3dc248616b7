/*
 * Decoder that claims every File and wraps it, unchanged, in a new FileFetcher; the requested
 * width, height and decode options are never read.
 */
package app.loader;

import androidx.annotation.NonNull;

import app.decode.DecodeOptions;
import app.decode.SourceDecoder;

import app.resource.DecodedResource;

import java.io.File;

public class FileLoader implements SourceDecoder<File,File> {

    @Override
    public boolean canDecode(@NonNull File file, @NonNull DecodeOptions options) {
        return true;
    }

    @Override
    public DecodedResource<File> decode(@NonNull File file, int width, int height, @NonNull DecodeOptions options) {
        return new FileFetcher(file);
    }

}
