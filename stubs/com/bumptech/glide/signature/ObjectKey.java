// Stand-in for Glide's ObjectKey: a cache signature made from an object (no cache is kept, so it holds nothing).
package com.bumptech.glide.signature;

public final class ObjectKey {
    public ObjectKey(Object object) {
    }
}
