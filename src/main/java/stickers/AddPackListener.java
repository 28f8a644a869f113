/*
 * Carries a host object and a kind number, so one listener type can send a pack's add to either of
 * two screens; both fields are fixed at construction.
 */
package stickers;

/**
 * Tells StickerPackClickListener where a pack's add goes: kind 3 to target, a
 * StickerPackListActivity; other kinds to target, a PackListFragment.
 */
public final class AddPackListener {
    public final Object target;
    public final int kind;

    public AddPackListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }
}
