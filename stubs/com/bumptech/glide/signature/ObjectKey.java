// Stand-in for Glide's ObjectKey: a cache signature made from an object.
package com.bumptech.glide.signature;

public final class ObjectKey {
    private final Object object;

    public ObjectKey(Object object) {
        this.object = object;
    }

    @Override
    public String toString() {
        return "ObjectKey{object=" + object + "}";
    }
}
