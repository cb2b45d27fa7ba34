/*
 * Builds the storage management dialog: one row per storage volume with a used-space bar and
 * free/total text, each listing the downloaded bases found on that volume with a delete button.
 * populate builds the whole view from the constructor. The shared rows list holds the volume rows,
 * each tagged with its volume, so refreshStorageInfo can redraw every bar after a change. Dragging
 * between volumes is wired only when at least two volumes and one downloaded base exist.
 * createDestinationDialog reuses the same row titles and space bar to let the user pick a download
 * volume.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.StatFs;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.catalog.AppMode;
import app.catalog.BaseDownloadManager;
import app.catalog.ProductType;
import app.catalog.StorageVolumes;
import app.catalog.StorageVolumes.StorageVolume;
import app.catalog2.ComponentItem;
import app.catalog2.ComponentItem.ComponentType;
import app.catalog2.Product2;
import app.dictionary.ui2.BrandSpecs;
import app.text.StringUtils;
import app.util.TextFormat;

import com.oup.elt.peu4e.R;
import com.torvibex.container.Utils;

import app.storage.StorageUtils;

import java.io.File;
import java.util.LinkedList;

public class ManageDialog
    extends Dialog {

    /**
     * Returns true when the action succeeded; DeleteConfirmRunnable only removes the row and
     * refreshes when it does.
     */
    public interface ManageAction {
        public Boolean perform(ManageDialog dialog, Product2 baseCollection, StorageVolume[] destinations,
            ComponentItem base);
    }

    /**
     * Passed through populate to each volume row's DragListener, together with a callback.
     */
    public interface DeleteWithConfirmAction {
        public Boolean perform(ManageDialog dialog, Product2 baseCollection, StorageVolume[] selectedBases,
            StorageVolume destination, ComponentItem base, Utils.Transformer<Boolean, Void> callback);
    }

    /**
     * Inflated by populate, so it is ready once a constructor returns; createPreviewView and the
     * delete handling read it to reach the OK button.
     */
    public View contentView;
    /**
     * When false, populate does not install contentView as this dialog's content, and the caller
     * places it instead, as createPreviewView does.
     */
    public final boolean standalone;

    /**
     * Called from both constructors. The order matters: volumes are counted first, so titles know
     * whether to number them and drag knows whether a second volume exists. Downloaded bases are
     * gathered once, before any row is built.
     */
    public final void populate(final Activity activity,
        final Product2 baseCollection,
        final LinkedList<StorageVolume> bases,
        final Runnable onOk,
        final ManageAction onDelete,
        final DeleteWithConfirmAction onDeleteConfirmed) {

        contentView = LayoutInflater.from(activity).inflate(R.layout.manage, null);
        contentView.findViewById(R.id.progress).setOnClickListener(new EmptyClickListener(this));
        final LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        ((ScrollView)contentView.findViewById(R.id.scroll)).addView(layout, new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT));

        // A volume counts as internal if it is the primary internal volume, is emulated or is not
        // removable; all others are external.
        int countExternal = 0;
        int countInternal = 0;
        for (StorageVolume v : bases) {
            if (v == StorageVolumes.internalVolume ||
                v.emulated ||
                !v.removable) {

                countInternal = countInternal + 1;
            } else {
                countExternal = countExternal + 1;
            }
        }

        // Each candidate base in DOWNLOADED state, paired with its file's product type.
        final LinkedList<Pair<ComponentItem, ProductType>> allDownloadedBases = new LinkedList<Pair<ComponentItem, ProductType>>();

        for (final ComponentItem candidate : baseCollection.getItemsByFlagAndType(false,
            ComponentType.DICT,
            ComponentType.PICT,
            ComponentType.SOUND,
            ComponentType.GAME)) {

            if (BaseDownloadManager.getInstance().getBaseState(baseCollection, candidate) ==
                BaseDownloadManager.BaseState.DOWNLOADED) {

                allDownloadedBases.add(new Pair<ComponentItem, ProductType>(candidate,
                    BaseDownloadManager.getInstance().getFileInfo(candidate).type));
            }
        }

        String message = activity.getString(R.string.manage_bases_message_delete);

        // The text is the drag hint, one of two strings picked by AppMode, followed by the delete
        // hint, plus the restore-purchase hint when the brand supports it.
        message = StringUtils.concat(new StringBuilder().append(activity.getString(AppMode.Holder.INSTANCE.pick(R.string.manage_bases_message_drag,
                    R.string.manage_bases_message_drag_standalone))),
                " ",
                message);

        if (BrandSpecs.getInstance().canRestorePurchases()) {
            message = StringUtils.newBuilder(message, " ").append(activity.getString(R.string.manage_bases_message_restore_purchase)).toString();
        }

        // For example, one internal and one external volume with one downloaded base gives 2 > 1
        // and a non-empty list, so drag is on; a single volume never allows it.
        final boolean drag = countInternal + countExternal > 1 && !allDownloadedBases.isEmpty();

        ((TextView)contentView.findViewById(R.id.message)).setText(message);

        // Numbers are added only when a kind has more than one volume: two internal volumes get
        // (1) and (2) after the internal label, while a lone external volume has no number.
        int countExternalToShow = 0;
        int countInternalToShow = 0;
        final LinkedList<View> rows = new LinkedList<View>();
        for (final StorageVolume v : bases) {
            LayoutInflater.from(activity).inflate(R.layout.manage_storage, layout);
            // Inflating with the layout as root attaches the row and returns the root, so the new
            // row is taken as the last child.
            final View s = layout.getChildAt(layout.getChildCount() - 1);
            // refreshStorageInfo reads this volume tag back.
            s.setTag(v);
            rows.add(s);
            ((TextView)s.findViewById(R.id.title)).setText(v == StorageVolumes.internalVolume ||
                v.emulated ||
                !v.removable
                ? activity.getString(R.string.download_destination_internal) +
                (countInternal > 1
                    ? " (" + (++countInternalToShow) + ")": "")
                : activity.getString(R.string.download_destination_external) +
                (countExternal > 1
                    ? " (" + (++countExternalToShow) + ")": ""));
            showStorageInfo(v, s);
            final LinearLayout content = (LinearLayout)s.findViewById(R.id.content);
            // Clears whatever the row layout put in content before the base rows are added.
            content.removeAllViews();

            // An UPDATE item appears only on the volume whose path prefixes its file id; any other
            // base appears where its file on v is exactly size bytes long, apart from the case
            // noted below.
            for (final Pair<ComponentItem, ProductType> b : allDownloadedBases) {
                // A base stays visible on a secondary internal volume when only the internal copy is complete
                if (b.second == ProductType.UPDATE
                    ? !BaseDownloadManager.getInstance().getFileInfo(b.first).id.startsWith(v.path)
                    : BaseDownloadManager.fileFor(b.first, v).length() != b.first.size &&
                    (v == StorageVolumes.internalVolume ||
                        !v.emulated && v.removable ||
                        !StorageVolumes.containsVolume(v, bases) ||
                        BaseDownloadManager.fileFor(b.first, StorageVolumes.internalVolume).length() !=
                        b.first.size)) {

                    continue;
                }

                LayoutInflater.from(activity).inflate(R.layout.manage_base, content);

                // Uses the same last-child lookup as for volume rows; the tag stores the base item
                // on its view.
                final View base = content.getChildAt(content.getChildCount() - 1);
                // The label below gets the on-disk length of an UPDATE's file, and the declared
                // size for other bases.
                base.setTag(b.first);

                ((TextView)base.findViewById(R.id.name)).setText(b.second == ProductType.UPDATE
                        ?
                        BaseDownloadManager.buildDownloadLabel(activity,
                            false,
                            baseCollection,
                            b.first,
                            (TextView)base.findViewById(R.id.name),
                            0.9f,
                            0.7f,
                            true,
                            new File(BaseDownloadManager.getInstance().getFileInfo(b.first).id).length()) :
                        BaseDownloadManager.buildDownloadLabel(activity,
                            false,
                            baseCollection,
                            b.first,
                            (TextView)base.findViewById(R.id.name),
                            0.9f,
                            0.7f,
                            false,
                            b.first.size));

                // UPDATE items never get drag, even when drag is on.
                bindBaseRow(activity,
                    baseCollection,
                    v,
                    bases,
                    b.first,
                    base,
                    content,
                    drag && b.second != ProductType.UPDATE,
                    rows,
                    onDelete);
            }

            // Each volume row acts as a drop target and receives the dialog, its volume and base
            // list, both actions and the shared rows.
            if (drag) {
                s.setOnDragListener(new DragListener(this,
                        v,
                        content,
                        activity,
                        onDeleteConfirmed,
                        baseCollection,
                        bases,
                        rows,
                        onDelete));
            }
        }

        // A non-standalone dialog only builds contentView for the caller to embed.
        if (standalone) {
            setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        // OK runs onOk through RunAndDismissListener; DeleteConfirmRunnable may also click it.
        contentView.findViewById(R.id.ok).setOnClickListener(new RunAndDismissListener(this, onOk));
    }

    /**
     * Wires one base row: delete asks for confirmation before removing the row from content and
     * refreshing rows, and the long-press drag is added only when drag is true.
     */
    public final void bindBaseRow(Activity activity,
        Product2 baseCollection,
        StorageVolume v,
        LinkedList<StorageVolume> bases,
        ComponentItem baseContent,
        View base,
        LinearLayout content,
        boolean drag,
        LinkedList<View> rows,
        ManageAction onDelete) {

        base.findViewById(R.id.delete).setOnClickListener(new DeleteClickListener(this,
                activity,
                onDelete,
                baseCollection,
                v,
                bases,
                baseContent,
                content,
                base,
                rows));
        if (drag) {
            base.setOnLongClickListener(new BaseDragStartListener(this, v, base));
        }
    }

    /**
     * Builds a non-standalone dialog only for its content view, with a no-op OK handler. It then
     * hides OK and removes its listener, and hides the header pencil; the dialog is not shown
     * here.
     */
    public static View createPreviewView(Activity activity,
        final Product2 baseCollection,
        final LinkedList<StorageVolume> bases,
        final ManageAction onDelete,
        final DeleteWithConfirmAction onDeleteConfirmed) {

        final ManageDialog dialog = new ManageDialog(activity,
            baseCollection,
            bases,
            new NoOpRunnable(),
            onDelete,
            onDeleteConfirmed,
            false);

        View contentView = dialog.contentView;

        View ok = contentView.findViewById(R.id.ok);

        ok.setVisibility(View.GONE);
        ok.setOnClickListener(null);

        contentView.findViewById(R.id.header_pencil).setVisibility(View.GONE);

        return contentView;
    }

    /**
     * Fills a volume row: free space comes from StorageUtils for the path, and total from StatFs
     * as block size times block count.
     */
    public static void showStorageInfo(StorageVolume sv, View s) {
        final long free = StorageUtils.getFreeSpace(new File(sv.path));
        File x = new File(sv.path);
        // Walks up from the volume path to the nearest existing directory, which is then given to
        // StatFs.
        while (!x.isDirectory()) {
            x = x.getParentFile();
        }
        final StatFs stat = new StatFs(x.getAbsolutePath());
        final long total = stat.getBlockSizeLong() * stat.getBlockCountLong();
        ((TextView)s.findViewById(R.id.free)).setText(s.getContext().getString(R.string.download_destination_free,
                TextFormat.formatFileSize(free),
                TextFormat.formatFileSize(total)));
        // The percentage used, truncated. For example, total 200 GB with 197 GB free gives 1.5%,
        // which becomes 1 and is raised below to 3 so the bar shows; a fully free volume stays at
        // 0.
        int proportion = (int)(100 * ((total - free) / (double)total));
        // Ensure used part is at least large enough to show something, but only if
        // some room is used
        if (proportion < 3 && free < total) {
            proportion = 3;
        }
        // The used bar and spacer weights always sum to 100, so the bar fills in proportion.
        final LinearLayout.LayoutParams p = (LinearLayout.LayoutParams)s.findViewById(R.id.used).getLayoutParams();
        p.weight = proportion;
        ((View)s.findViewById(R.id.used)).setLayoutParams(p);
        final LinearLayout.LayoutParams p2 = (LinearLayout.LayoutParams)s.findViewById(R.id.used_spacer).getLayoutParams();
        p2.weight = 100 - proportion;
        s.findViewById(R.id.used_spacer).setLayoutParams(p2);
    }

    /**
     * A standalone dialog: populate also sets contentView as its content.
     */
    public ManageDialog(Activity activity,
        final Product2 baseCollection,
        final LinkedList<StorageVolume> bases,
        final Runnable onOk,
        final ManageAction onDelete,
        final DeleteWithConfirmAction onDeleteConfirmed) {

        super(activity, R.style.ContainerDialogTheme);
        standalone = true;
        setCancelable(true);
        // Back cancels the dialog; an outside touch does not.
        setCanceledOnTouchOutside(false);
        populate(activity, baseCollection, bases, onOk, onDelete, onDeleteConfirmed);
    }

    /**
     * Same as above, but standalone comes from the caller; false is used for embedding.
     */
    public ManageDialog(Activity activity,
        final Product2 baseCollection,
        final LinkedList<StorageVolume> bases,
        final Runnable onOk,
        final ManageAction onDelete,
        final DeleteWithConfirmAction onDeleteConfirmed,
        boolean standalone) {

        super(activity, R.style.ContainerDialogTheme);
        this.standalone = standalone;
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        populate(activity, baseCollection, bases, onOk, onDelete, onDeleteConfirmed);
    }

    /**
     * Builds and shows a volume chooser for downloading base: each volume row shows its space, and
     * only volumes with room for the base's remaining bytes there can be selected. OK is handled
     * by DismissOnSuccessListener with handler, the layout holding the selection and the dialog,
     * and the shown dialog is returned.
     */
    public static Dialog createDestinationDialog(Activity activity,
        final ComponentItem base,
        final LinkedList<StorageVolume> destinations,
        final Utils.Transformer<StorageVolume, Boolean> handler) {

        final View contentView = LayoutInflater.from(activity).inflate(R.layout.download_destination, null);
        final LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        ((ScrollView)contentView.findViewById(R.id.scroll)).addView(layout, new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT));

        // The same internal/external counting as in populate, used for title numbering.
        int countExternal = 0;
        int countInternal = 0;
        for (StorageVolume v : destinations) {
            if (v == StorageVolumes.internalVolume ||
                v.emulated ||
                !v.removable) {

                countInternal = countInternal + 1;
            } else {
                countExternal = countExternal + 1;
            }
        }

        int countExternalToShow = 0;
        int countInternalToShow = 0;
        for (final StorageVolume v : destinations) {
            LayoutInflater.from(activity).inflate(R.layout.download_destionation_storage, layout);
            final View s = layout.getChildAt(layout.getChildCount() - 1);
            s.setTag(v);
            ((TextView)s.findViewById(R.id.title)).setText(v == StorageVolumes.internalVolume ||
                v.emulated ||
                !v.removable
                ? activity.getString(R.string.download_destination_internal) +
                (countInternal > 1
                    ? " (" + (++countInternalToShow) + ")": "")
                : activity.getString(R.string.download_destination_external) +
                (countExternal > 1
                    ? " (" + (++countExternalToShow) + ")": ""));
            showStorageInfo(v, s);
            // remainingBytes is computed per volume, so the same base may fit on one volume and
            // not on another.
            boolean enableSelection = StorageUtils.hasFreeSpace(new File(v.path), base.remainingBytes(v));
            // The layout's tag holds the selected row, and the first selectable row becomes the
            // initial choice. For example, a full internal volume followed by an external volume
            // with room preselects the external one.
            if (layout.getTag() == null && enableSelection) {
                s.setSelected(true);
                s.requestFocus();
                layout.setTag(s);
            }
            s.setFocusable(enableSelection);
            s.findViewById(R.id.radio).setEnabled(enableSelection);
            s.setOnClickListener(new ItemSelectListener(enableSelection, activity, layout, s));
        }

        final Dialog dialog = new NoSearchDialog(activity, R.style.ContainerDialogTheme);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        View ok = contentView.findViewById(R.id.ok);
        // With no selectable volume, OK stays disabled and gets no listener.
        ok.setEnabled(layout.getTag() != null);
        if (ok.isEnabled()) {
            ok.setOnClickListener(new DismissOnSuccessListener(handler, layout, dialog));
        }

        dialog.show();
        return dialog;
    }

    /**
     * Returning false means no search is started from this dialog.
     */
    @Override
    public boolean onSearchRequested() {
        return false;
    }

    /**
     * Redraws each volume row's space bar from the volume in its tag.
     */
    public final void refreshStorageInfo(LinkedList<View> rows) {
        for (final View s : rows) {
            showStorageInfo((StorageVolume)s.getTag(), s);
        }
    }

    /**
     * A listed volume that is internal-like but not the primary internal volume also targets the
     * primary internal volume, matching how populate shows bases there. For example, a secondary
     * internal volume gives [sv, internal], while a removable external one gives just [sv].
     */
    public final StorageVolume[] resolveDestinations(StorageVolume sv, LinkedList<StorageVolume> bases) {
        if (sv != StorageVolumes.internalVolume &&
            (sv.emulated || !sv.removable) &&
            StorageVolumes.containsVolume(sv, bases)) {

            return new StorageVolume[]{ sv, StorageVolumes.internalVolume };
        } else {
            return new StorageVolume[]{ sv };
        }
    }
}
