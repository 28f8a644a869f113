/*
 * Runs MainActivity.loadItems off the UI thread, then posts the result through the controller
 * handler, which delivers it on that handler's own thread.
 */
package actions;

import com.renrevan.love.MainActivity;

/** Loads a menu's items off the main thread and hands them to MainActivity's controller (what = kind, obj = the items). */
public final class ItemLoader implements Runnable {
    public final MainActivity main;
    public final int menu;
    public final int kind;

    public ItemLoader(MainActivity main, int menu, int kind) {
        this.main = main;
        this.menu = menu;
        this.kind = kind;
    }

    @Override
    public void run() {
        // The message's what lets callers choose how the controller treats the list.
        main.controller.obtainMessage(kind, main.loadItems(menu)).sendToTarget();
    }
}
