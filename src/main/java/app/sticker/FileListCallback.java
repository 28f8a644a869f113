package app.sticker;

import java.io.File;
import java.util.ArrayList;

/**
 * Callback receiving a directory and a list of loaded items.
 */
public interface FileListCallback {
    /**
     * Delivers the directory the files came from together with the loaded files.
     */
    void onFilesLoaded(File stickersDir, ArrayList<File> files);
}
