package app.sticker;

/**
 * Interface for actions performed after this message dialog.
 */
public interface MessageCallback {
    /**
     * Receives the int stored under the "message" argument of the confirmed dialog.
     */
    void onMessageSelected(int msgId);
}
