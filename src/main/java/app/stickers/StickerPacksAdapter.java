/*
 * Feeds a RecyclerView with one row per sticker pack plus a trailing footer row, for either a
 * PacksActivity host (mode 0) or a PacksFragment host (mode 1), chosen by the constructor. Each
 * override switches on mode; the two branches do the same work but cast host differently and build
 * different holder classes and click listeners. setPacks installs the first list and marks it
 * loaded, which turns the footer from a progress bar into an optional tip. updatePacks later
 * merges a fresh list into packs by identifier, prunes downloaded packs the fresh list lacks,
 * saves the result through AppUtils.savePacks and redraws every row.
 */
package app.stickers;

import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrevan.love.R;
import com.renrevan.lovestickerswautils.PacksActivity;
import com.bumptech.glide.Glide;

import utils.AppUtils;
import text.StickerHelper;
import ui.PackClickListener;
import ui.PacksFragment;
import ui.StickerPackViewHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class StickerPacksAdapter extends RecyclerView.Adapter {
    /**
     * False until setPacks runs. While false, an empty list still yields the footer row with its
     * progress bar; once true, the progress bar is hidden and an empty list yields no rows.
     * updatePacks never changes it.
     */
    public boolean loaded;
    /**
     * 0 for a PacksActivity host and 1 for a PacksFragment host. Every switch tests only 0 versus
     * anything else and casts host to match, so mode and the type of host must agree.
     */
    public int mode;
    /**
     * The PacksActivity or PacksFragment that owns the list. It supplies the layout inflater, the
     * context for download checks and Glide, and the target for saving.
     */
    public final Object host;
    /**
     * Holds StickerPack items. setPacks replaces it and updatePacks edits it in place.
     */
    public List packs = new ArrayList();

    public StickerPacksAdapter(PacksActivity packsActivity) {
        this.mode = 0;
        this.host = packsActivity;
    }

    @Override
    public final int getItemCount() {
        // The packs and, after them, the footer row; before the first setPacks the footer alone
        // shows its progress, and a loaded empty list gives no rows.
        switch (this.mode) {
            case 0:
                if (this.packs.size() != 0) {
                    return this.packs.size() + 1;
                }
                return this.loaded ? 0 : 1;
            default:
                if (this.packs.size() != 0) {
                    return this.packs.size() + 1;
                }
                return this.loaded ? 0 : 1;
        }
    }

    /**
     * Pack rows take the hash of their identifier string, so a replacing pack object with the same
     * identifier keeps the same id. The footer row reports 0.
     */
    @Override
    public final long getItemId(int i) {
        switch (this.mode) {
            case 0:
                if (i < this.packs.size()) {
                    return ((StickerPack) this.packs.get(i)).getIdentifier(null).hashCode();
                }
                return 0;
            default:
                if (i < this.packs.size()) {
                    return ((StickerPack) this.packs.get(i)).getIdentifier(null).hashCode();
                }
                return 0;
        }
    }

    /**
     * Type 0 is a pack row and type 1 the footer, which sits at position packs.size(). With three
     * packs, positions 0 to 2 give 0 and position 3 gives 1. Before any packs load, position 0 is
     * the footer.
     */
    @Override
    public final int getItemViewType(int i) {
        switch (this.mode) {
            case 0:
                return i < this.packs.size() ? 0 : 1;
            default:
                return i < this.packs.size() ? 0 : 1;
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        // Both branches use these. index walks the preview slots, and tipVisibility starts at 8
        // (GONE) so the tip stays hidden unless the single-large-pack case below applies.
        int index = 0;
        int tipVisibility = 8;
        switch (this.mode) {
            case 0:
                int viewType = holder.getItemViewType();
                int badgeVisibility = 0;
                if (viewType == 0) {
                    PackViewHolder packViewHolder = (PackViewHolder) holder;
                    final StickerPack pack = (StickerPack) this.packs.get(i);
                    PacksActivity packsActivity = packViewHolder.activity;
                    if (pack.isDownloaded(packsActivity.getBaseContext())) {
                        badgeVisibility = 8;
                    }
                    packViewHolder.icon.setVisibility(badgeVisibility);
                    final String name = pack.getName(packsActivity.getBaseContext());
                    packViewHolder.title.setText(name);
                    TextView textView = packViewHolder.info;
                    textView.setText(textView.getResources().getQuantityString(R.plurals.stickers_count, pack.getCount(), pack.getCount()));
                    // Fills the preview slots. Each child of iconsLayout is a RelativeLayout whose
                    // first child is the ImageView. Slots below the pack's count load the matching
                    // file through Glide and the rest are hidden. With five slots and a count of
                    // 3, slots 0 to 2 show files and slots 3 and 4 are GONE. pack.files must hold
                    // an entry for every slot that gets filled.
                    while (true) {
                        ViewGroup viewGroup = packViewHolder.iconsLayout;
                        if (index < viewGroup.getChildCount()) {
                            ImageView imageView = (ImageView) ((RelativeLayout) viewGroup.getChildAt(index)).getChildAt(0);
                            if (index < pack.getCount()) {
                                imageView.setVisibility(0);
                                Glide.with(packsActivity.getBaseContext()).load(Uri.fromFile(new File(pack.files[index].getAbsolutePath()))).into(imageView);
                            } else {
                                imageView.setVisibility(8);
                            }
                            index++;
                        } else {
                            // The loop ends here once every slot is handled. The add button gets
                            // the add action and the whole row gets action 1.
                            packViewHolder.addButton.setOnClickListener(new PackItemClickListener(packViewHolder, pack, PackItemClickListener.ACTION_ADD));
                            // Any versionState other than 0 hides both the button and the added
                            // marker. The button uses INVISIBLE so its layout space is kept.
                            if (packsActivity.versionState != 0) {
                                packViewHolder.addButton.setVisibility(4);
                                packViewHolder.addedIndicator.setVisibility(8);
                            } else if (pack.added) {
                                packViewHolder.addButton.setVisibility(4);
                                packViewHolder.addedIndicator.setVisibility(0);
                            } else {
                                packViewHolder.addButton.setVisibility(0);
                                packViewHolder.addedIndicator.setVisibility(8);
                            }
                            packViewHolder.itemView.setOnClickListener(new PackItemClickListener(packViewHolder, pack, 1));
                            return;
                        }
                    }
                } else if (viewType != 1) {
                    throw new IllegalArgumentException("StickerPacksAdapter.onBindViewHolder: wrong view type " + holder.getItemViewType());
                } else {
                    TipViewHolder tipViewHolder = (TipViewHolder) holder;
                    // The footer shows progress until setPacks marks the data loaded. After that
                    // the tip appears only with exactly one pack holding more than 30 stickers.
                    // One pack of 31 shows it; one pack of 30, or two packs of any size, do not.
                    if (this.loaded) {
                        tipViewHolder.progressBar.setVisibility(8);
                        if (this.packs.size() == 1 && ((StickerPack) this.packs.get(0)).getCount() > 30) {
                            tipVisibility = 0;
                        }
                    } else {
                        tipViewHolder.progressBar.setVisibility(0);
                    }
                    tipViewHolder.tip.setVisibility(tipVisibility);
                    return;
                }
            default:
                // Same steps as case 0 for a fragment host. The context comes from
                // packsFragment.getContext(), the holder is a StickerPackViewHolder with its own
                // view names, and the add listener is a PackClickListener with action 0.
                int fragmentViewType = holder.getItemViewType();
                int fragmentBadgeVisibility = 0;
                if (fragmentViewType == 0) {
                    StickerPackViewHolder stickerPackViewHolder = (StickerPackViewHolder) holder;
                    final StickerPack pack = (StickerPack) this.packs.get(i);
                    final PacksFragment packsFragment = stickerPackViewHolder.fragment;
                    if (pack.isDownloaded(packsFragment.getContext())) {
                        fragmentBadgeVisibility = 8;
                    }
                    stickerPackViewHolder.badgeView.setVisibility(fragmentBadgeVisibility);
                    final String name2 = pack.getName(packsFragment.getContext());
                    stickerPackViewHolder.titleView.setText(name2);
                    TextView textView2 = stickerPackViewHolder.countView;
                    textView2.setText(textView2.getResources().getQuantityString(R.plurals.stickers_count, pack.getCount(), pack.getCount()));
                    while (true) {
                        ViewGroup viewGroup2 = stickerPackViewHolder.previewRow;
                        if (index < viewGroup2.getChildCount()) {
                            ImageView imageView2 = (ImageView) ((RelativeLayout) viewGroup2.getChildAt(index)).getChildAt(0);
                            if (index < pack.getCount()) {
                                imageView2.setVisibility(0);
                                Glide.with(packsFragment.getContext()).load(Uri.fromFile(new File(pack.files[index].getAbsolutePath()))).into(imageView2);
                            } else {
                                imageView2.setVisibility(8);
                            }
                            index++;
                        } else {
                            stickerPackViewHolder.addButton.setOnClickListener(new PackClickListener(stickerPackViewHolder, pack, 0));
                            // displayMode takes the place of versionState in case 0. Any nonzero
                            // value hides both the add button (INVISIBLE) and the added marker.
                            if (packsFragment.displayMode != 0) {
                                stickerPackViewHolder.addButton.setVisibility(4);
                                stickerPackViewHolder.addedView.setVisibility(8);
                            } else if (pack.added) {
                                stickerPackViewHolder.addButton.setVisibility(4);
                                stickerPackViewHolder.addedView.setVisibility(0);
                            } else {
                                stickerPackViewHolder.addButton.setVisibility(0);
                                stickerPackViewHolder.addedView.setVisibility(8);
                            }
                            stickerPackViewHolder.itemView.setOnClickListener(new PackClickListener(stickerPackViewHolder, pack, 1));
                            return;
                        }
                    }
                } else if (fragmentViewType != 1) {
                    throw new IllegalArgumentException("Yradapter.2: wrong view type " + holder.getItemViewType());
                } else {
                    TipViewHolder footerViewHolder = (TipViewHolder) holder;
                    if (this.loaded) {
                        footerViewHolder.progressBar.setVisibility(8);
                        if (this.packs.size() == 1 && ((StickerPack) this.packs.get(0)).getCount() > 30) {
                            tipVisibility = 0;
                        }
                    } else {
                        footerViewHolder.progressBar.setVisibility(0);
                    }
                    footerViewHolder.tip.setVisibility(tipVisibility);
                    return;
                }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // Both modes inflate the same two layouts and differ only in the holder class and the cast
        // of host. attachToRoot is false because RecyclerView attaches the view itself; passing
        // parent still gives the inflated root its layout params.
        Object owner = this.host;
        switch (this.mode) {
            case 0:
                if (i == 0) {
                    return new PackViewHolder((PacksActivity) owner, ((PacksActivity) owner).getLayoutInflater().inflate(R.layout.sticker_pack_list_item, parent, false));
                }
                if (i == 1) {
                    return new TipViewHolder(((PacksActivity) owner).getLayoutInflater().inflate(R.layout.sticker_pack_list_footer, parent, false));
                }
                throw new IllegalArgumentException(StickerHelper.concat("StickerPacksAdapter.onCreateViewHolder: wrong view type ", i));
            default:
                if (i == 0) {
                    return new StickerPackViewHolder((PacksFragment) owner, ((PacksFragment) owner).getLayoutInflater().inflate(R.layout.sticker_pack_list_item, parent, false));
                }
                if (i == 1) {
                    return new TipViewHolder(((PacksFragment) owner).getLayoutInflater().inflate(R.layout.sticker_pack_list_footer, parent, false));
                }
                throw new IllegalArgumentException(StickerHelper.concat("Yradapter.1: wrong view type ", i));
        }
    }

    /**
     * Stores the caller's list itself, so later updatePacks calls edit that same list, and it must
     * support set, add and removeAll. Setting loaded here turns the footer from progress to tip
     * and lets an empty list show no rows.
     */
    public final void setPacks(List list) {
        switch (this.mode) {
            case 0:
                this.packs = list;
                this.loaded = true;
                notifyDataSetChanged();
                return;
            default:
                this.packs = list;
                this.loaded = true;
                notifyDataSetChanged();
                return;
        }
    }

    public final void updatePacks(List list) {
        Object owner = this.host;
        switch (this.mode) {
            case 0:
                // Merge step: each incoming pack replaces, in the same position, the existing
                // entry with an equal identifier, or is appended when none matches. With packs [A,
                // B] and list [B2, C], where B2 shares B's identifier, the result is [A, B2, C].
                for (int i = 0; i < list.size(); i++) {
                    StickerPack pack = (StickerPack) list.get(i);
                    boolean isNew = true;
                    for (int i2 = 0; i2 < this.packs.size(); i2++) {
                        if (pack.getIdentifier(null).equals(((StickerPack) this.packs.get(i2)).getIdentifier(null))) {
                            this.packs.set(i2, pack);
                            isNew = false;
                            break;
                        }
                    }
                    if (isNew) {
                        this.packs.add(pack);
                    }
                }
                // Drop downloaded packs that are no longer in the new list
                if (!list.isEmpty() && ((StickerPack) list.get(0)).isDownloaded(((PacksActivity) owner).getBaseContext())) {
                    // Pruning runs only when the first incoming pack is downloaded. It then
                    // removes each downloaded pack whose identifier the incoming list lacks; packs
                    // not downloaded stay. In the example above, if B2 and A are downloaded, A is
                    // dropped, leaving [B2, C]. Matches are collected first and removed after the
                    // loop, because removing from packs inside the for-each would break its
                    // iterator.
                    ArrayList arrayList = new ArrayList();
                    for (StickerPack pack : (List<StickerPack>) this.packs) {
                        if (pack.isDownloaded(((PacksActivity) owner).getBaseContext())) {
                            boolean found = false;
                            Iterator it = list.iterator();
                            while (true) {
                                if (!it.hasNext()) {
                                    break;
                                } else if (((StickerPack) it.next()).getIdentifier(null).equals(pack.getIdentifier(null))) {
                                    found = true;
                                    break;
                                }
                            }
                            if (!found) {
                                arrayList.add(pack);
                            }
                        }
                    }
                    this.packs.removeAll(arrayList);
                }
                // Saves the whole list and redraws every row even when the incoming list was
                // empty, which merges nothing and skips pruning. loaded is left unchanged, so a
                // call before setPacks keeps the footer's progress showing.
                AppUtils.savePacks((PacksActivity) owner, this.packs);
                notifyDataSetChanged();
                return;
            // Same merge, prune and save as case 0. Download checks use the fragment's context,
            // and saving uses its activity.
            default:
                for (int i3 = 0; i3 < list.size(); i3++) {
                    StickerPack pack = (StickerPack) list.get(i3);
                    boolean isNew2 = true;
                    for (int i4 = 0; i4 < this.packs.size(); i4++) {
                        if (pack.getIdentifier(null).equals(((StickerPack) this.packs.get(i4)).getIdentifier(null))) {
                            this.packs.set(i4, pack);
                            isNew2 = false;
                            break;
                        }
                    }
                    if (isNew2) {
                        this.packs.add(pack);
                    }
                }
                // Drop downloaded packs that are no longer in the new list
                if (!list.isEmpty() && ((StickerPack) list.get(0)).isDownloaded(((PacksFragment) owner).getContext())) {
                    ArrayList arrayList2 = new ArrayList();
                    for (StickerPack pack : (List<StickerPack>) this.packs) {
                        if (pack.isDownloaded(((PacksFragment) owner).getContext())) {
                            boolean found2 = false;
                            Iterator it2 = list.iterator();
                            while (true) {
                                if (!it2.hasNext()) {
                                    break;
                                } else if (((StickerPack) it2.next()).getIdentifier(null).equals(pack.getIdentifier(null))) {
                                    found2 = true;
                                    break;
                                }
                            }
                            if (!found2) {
                                arrayList2.add(pack);
                            }
                        }
                    }
                    this.packs.removeAll(arrayList2);
                }
                AppUtils.savePacks(((PacksFragment) owner).getActivity(), this.packs);
                notifyDataSetChanged();
                return;
        }
    }

    // The int argument is not used.
    public StickerPacksAdapter(PacksActivity packsActivity, int i) {
        this(packsActivity);
    }

    /**
     * Selects mode 1, so every override treats host as a PacksFragment.
     */
    public StickerPacksAdapter(PacksFragment packsFragment) {
        this.mode = 1;
        this.host = packsFragment;
    }

    // The int argument is not used.
    public StickerPacksAdapter(PacksFragment packsFragment, int i) {
        this(packsFragment);
    }
}
