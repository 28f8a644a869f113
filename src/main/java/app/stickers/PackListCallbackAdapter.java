/*
 * Takes a loaded pack list and hands it to the LoadPacksTask held in task, catching any exception
 * that onPacksLoaded throws. kind tells which kind of host the task carries, and matters only when
 * logging a failure.
 */
package app.stickers;

import android.os.AsyncTask;

import com.renrevan.lovestickerswautils.PacksActivity;

import utils.AppUtils;
import ui.PacksFragment;
import async.LoadPacksTask;

import java.util.List;

public final class PackListCallbackAdapter implements ListCallback {
    public final int kind;
    public final AsyncTask task;

    public PackListCallbackAdapter(AsyncTask asyncTask, int i) {
        this.kind = i;
        this.task = asyncTask;
    }

    public final void onResult(List list) {
        int i = this.kind;
        AsyncTask asyncTask = this.task;
        // Both branches deliver the list the same way. Kind 0 treats the task's host as a
        // PacksActivity and logs the WBException event with it directly; any other value treats
        // the host as a PacksFragment and logs through its context.
        switch (i) {
            case 0:
                try {
                    ((LoadPacksTask) asyncTask).onPacksLoaded(list);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    AppUtils.logEvent((PacksActivity) ((LoadPacksTask) asyncTask).host, "WBException", "SPF", e.getMessage());
                    return;
                }
            default:
                try {
                    ((LoadPacksTask) asyncTask).onPacksLoaded(list);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    AppUtils.logEvent(((PacksFragment) ((LoadPacksTask) asyncTask).host).getContext(), "WBException", "SPF", e.getMessage());
                    return;
                }
        }
    }
}
