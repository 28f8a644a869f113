package dialogs;

/** Marks the activity (PackActivity) that hosts a sticker preview and acts on its delete and send buttons. */
public interface StickerImageViewHolder {
}
