/*
 * Applies results to a host screen from a Handler bound to the main looper, so messages sent from
 * any thread are handled on the UI thread, where adapters may be touched.
 */
package ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.renrevan.love.MainActivity;
import com.renrevan.lovestickerswautils.PackEditActivity;

import java.util.ArrayList;

/** Kind 1: MainActivity's grid shows the items ItemLoader sends; kind 2: PackEditActivity's gallery shows once message 1002 arrives. */
public final class ActivityController extends Handler {
    public final Object host;
    public final int kind;

    public ActivityController(Object host, int kind) {
        super(Looper.getMainLooper());
        this.host = host;
        this.kind = kind;
    }

    @Override
    public void handleMessage(Message msg) {
        if (kind == 1) {
            MainActivity main = (MainActivity) host;
            // Kind 1 ignores what and takes obj as the new list, so the activity and its adapter
            // share the same list object.
            main.items = (ArrayList) msg.obj;
            main.adapter.items = main.items;
            main.adapter.notifyDataSetChanged();
        } else if (msg.what == 1002) {
            ((PackEditActivity) host).allMediaAdapter.notifyDataSetChanged();
        }
    }
}
