/*
 * Handles the pack editor's two buttons: mode 0 acts as back and any other mode starts a save. A
 * save starts only while activity.saveTask is null and at least one item is selected. It shows the
 * progress view and hands the name, the author, the folder extra and the two change lists from
 * computeChanges to a new PackSaveTask, then logs the event.
 */
package app.stickers;

import android.util.Pair;
import android.view.View;
import android.widget.Toast;

import com.renrevan.love.R;
import com.renrevan.lovestickerswautils.PackEditActivity;

import android.net.Uri;
import utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public final class EditClickListener implements View.OnClickListener {
    public final PackEditActivity activity;
    public final int mode;

    public EditClickListener(PackEditActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0:
                activity.onBackPressed();
                break;
            default:
                // A non-null saveTask means a save is already under way, so repeated taps start
                // nothing new.
                if (activity.saveTask == null) {
                    if (activity.selectedItems.size() == 0) {
                        AppUtils.showToast(activity, R.string.too_few_stickers_selected, Toast.LENGTH_SHORT);
                    } else {
                        activity.progressView.setVisibility(View.VISIBLE);

                        // The two lists from computeChanges go to PackSaveTask in the same order,
                        // first then second.
                        Pair<List<Uri>, List<Uri>> diff = activity.computeChanges();
                        activity.getApplication();

                        String folder;
                        // The target folder comes from the launching intent's folder extra and is
                        // null when that extra was not supplied.
                        folder = activity.getIntent().getStringExtra("folder");


                        // The casts require computeChanges to return ArrayList instances; any
                        // other List type would throw ClassCastException here.
                        activity.saveTask = new PackSaveTask(activity, folder, activity.nameInput.getText()
                                .toString(), activity.authorInput.getText().toString(), (ArrayList<Uri>) diff.first, (ArrayList<Uri>) diff.second);
                        activity.saveTask.execute();
                        AppUtils.logEvent(activity, "s48", "waedit", activity.nameInput.getText().toString());
                    }
                }
                break;
        }

    }
}
