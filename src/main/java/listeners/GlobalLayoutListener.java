package listeners;

import android.app.Activity;
import android.view.View;
import android.view.ViewTreeObserver;

import com.renrevan.love.R;
import com.renrevan.love.activities.SPStickerPackListActivity;
import com.renrevan.love.fb.StickerPackListActivity;

/** Works out how many sticker previews fit a row of the pack list (kind 0: SPStickerPackListActivity, 1: StickerPackListActivity). */
public final class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final Activity host;
    public final int kind;

    public GlobalLayoutListener(Activity host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public void onGlobalLayout() {
        View list = kind == 0 ? ((SPStickerPackListActivity) host).recyclerView : ((StickerPackListActivity) host).packList;
        int cell = host.getResources().getDimensionPixelSize(R.dimen.sticker_item_in_pack_list)
                + host.getResources().getDimensionPixelSize(R.dimen.sticker_item_padding_in_pack_list);
        StickerPackListActivity.numInColumn = Math.max(1, list.getWidth() / cell);
    }
}
