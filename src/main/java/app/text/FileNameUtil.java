/*
 * Builds names and paths by plain concatenation, so an extension must bring its own dot:
 * numbered("img", 3, ".png") gives img3.png, and only join adds a separator.
 */
package app.text;

/** File names built from parts. */
public final class FileNameUtil {

    public static String withExtension(String name, String extension) {
        return name + extension;
    }

    public static String numbered(String prefix, int number, String extension) {
        return prefix + number + extension;
    }

    public static String join(String folder, String name) {
        return folder + "/" + name;
    }
}
