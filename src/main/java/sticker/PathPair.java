/*
 * Holds a path string and a name string, both set at construction.
 */
package sticker;

public final class PathPair {

    public final String path;
    public final String name;
    public PathPair(String path, String name) {
        this.path = path;
        this.name = name;
    }
}
