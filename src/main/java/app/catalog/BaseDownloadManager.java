/*
 * Tracks and drives downloads of product components through one shared Downloader. The constructor
 * wires in a StatusTextProvider for notification texts, a TaskEventHandler for downloader events
 * and a broadcast receiver for the download action, which sendStatusBroadcast also sends for STATE
 * events. getBaseState works out a component's state from bundled assets, the downloader queue,
 * the stateCache, files on each storage volume and a saved path preference, then caches the
 * answer. enqueue and deleteBaseFrom drop the cache entry, so the next lookup recomputes it.
 * Static helpers pick a storage volume, show dialogs and start downloads through getInstance.
 */
package app.catalog;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.util.Pair;
import android.widget.TextView;

import app.catalog.StorageVolumes.StorageVolume;
import app.download.DownloadListener;
import app.download.DownloadState;
import app.catalog2.ComponentItem;
import app.catalog2.ComponentItem.ComponentType;
import app.catalog2.Product2;
import app.dialog.ManageDialog;
import app.dictionary.Language;
import app.dictionary.ui2.BrandSpecs;
import app.download2.DownloadResult;
import app.download2.DownloadStatus;
import app.download2.DownloadTask;
import app.download2.Downloader;
import app.download2.NotificationProvider;
import app.license.LicenseManager;
import app.storage.StorageUtils;
import app.util.AssetUtils;
import app.util.ResourceUtils;
import app.util.TextFormat;

import com.oup.elt.peu4e.R;
import com.torvibex.container.Utils;
import com.torvibex.dictionary.LaunchApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class BaseDownloadManager {
	
	/**
	 * Process-wide instance, created on the first getInstance call from
	 * LaunchApplication.instance.
	 */
	public static BaseDownloadManager instance = null;
	
	/**
	 * Supplies the downloader with the notification text for each stage and with the
	 * NotificationProvider that shows it.
	 */
	public interface NotificationTextProvider {
		public String getStatusText(DownloadStatus status, Stage stage);
		public NotificationProvider createNotificationProvider();
	}

	/**
	 * Builds texts from the product and base that startDownload stores in the task extras, so
	 * every task it handles must carry both keys.
	 */
	public static class StatusTextProvider implements NotificationTextProvider {

		public final Context context;
		
		public StatusTextProvider(Context context) {
			this.context = context;
		}
		
		@Override
		public String getStatusText(DownloadStatus status, Stage stage) {

			final Product2 product = (Product2) status.task.extras.get("product");
			final ComponentItem base = (ComponentItem) status.task.extras.get("base");

			switch (stage) {
			case STARTED:
				// DownloadResult ordinals
				switch (status.result.ordinal()) {
				// Ordinals 0 and 1 both read as downloading and 4 as success; every other result
				// gives the error text.
				case 0:
				case 1:
					return ResourceUtils.getStringById(R.string.downloading);
				case 4:
					return ResourceUtils.getStringById(R.string.download_success);
				default:
					return ResourceUtils.getStringById(R.string.download_error);
				}

			case RUNNING:
				// Only DICT, PICT and SOUND have a running text; any other component type throws
				// at this stage.
				switch (base.type) {
				case DICT:
					return product.getSummaryWithSeparator(" ", true);
				case PICT:
					return ResourceUtils.getStringByName("download_pict_notification");
				case SOUND:
					String tts = BrandSpecs.getInstance().getSoundLabel(base);
					return ResourceUtils.getStringById(R.string.download_sound_notification).replace("%lang%", tts);
				default:
					throw new IllegalArgumentException();
				}

			case FINISHED:
				// Only a successful DICT download gets a finish text; every other case returns
				// null.
				if (ComponentType.DICT == base.type && DownloadResult.SUCCESSFULL.equals(status.result)) {
					return ResourceUtils.getStringById(R.string.app_ready_for_use);
				}

				return null;
			case PROGRESS:
				return ResourceUtils.getFormattedString(R.string.download_size_of, TextFormat.formatFileSize(status.downloaded), TextFormat.formatFileSize(status.task.size));
			case STATISTIC_REMAIN:
				// Remaining time in milliseconds comes from bytes left and bytes per second:
				// 6,000,000 bytes left at 200,000 B/s gives 6,000,000 * 1000 / 200,000 = 30,000
				// ms.
				long remainSize = status.task.size - status.downloaded;
				long remainTime = remainSize * 1000L / status.speed;
				return ResourceUtils.getFormattedString(R.string.download_remaining, TextFormat.formatDuration(remainTime));

			case STATISTIC_SPEED:
				return TextFormat.formatFileSize(status.speed) + "/s";

			default:
				throw new IllegalArgumentException();
			}
		}
		
		public NotificationProvider createNotificationProvider() {
			return new NotificationFactory(this);
		}
	}
	
	
	/**
	 * Listeners of this type also receive setActive and refresh from setActiveForListeners and
	 * notifyListeners; plain downloader listeners are skipped there.
	 */
	public interface DownloadListener extends app.download2.DownloadListener {
		public void setActive(boolean isActive);
		public void refresh();
	}

	public final List<app.download.DownloadListener> listeners = new ArrayList<app.download.DownloadListener>();
	
	/**
	 * ASSETS marks a bundled copy, DOWNLOADED a complete file on disk, DOWNLOADING a key the
	 * downloader accepts in enqueue, and MISSED anything else.
	 */
	public static enum BaseState {
		MISSED, 
		ASSETS, 
		DOWNLOADED, 
		DOWNLOADING;
		
		public boolean isOneOf(BaseState ... states) {
			for (BaseState state : states) {
				if (this == state) return true;
			}
			return false;
		}
	}
	
	public final Downloader downloader;
	public final Context context;
	
	/**
	 * Download statuses keyed by component url, added by enqueue when a status is given;
	 * hasPendingDownloads and deleteBaseFrom treat an entry as a pending download.
	 */
	public final HashMap<String, DownloadStatus> pendingCallbacks;

	/**
	 * Per-url result of the bundled-asset check: only ASSETS short-circuits getBaseState, while
	 * MISSED just records that the check has run.
	 */
	public final HashMap<String, BaseState> baseStates;
	/**
	 * Per-url disk state cached by getBaseState; enqueue and deleteBaseFrom drop entries and
	 * clearFileCache empties it.
	 */
	public final HashMap<String, FileState> stateCache;

	public static BaseDownloadManager getInstance() {
		if (instance == null) {
			instance = new BaseDownloadManager(LaunchApplication.instance);
		}
		return instance;
	}

	/**
	 * Notification texts use the application context, and the receiver is registered on the given
	 * context for the action that sendStatusBroadcast sends.
	 */
	public BaseDownloadManager(Context context) {
		this.context = context;
		this.downloader = new Downloader(context, new StatusTextProvider(context.getApplicationContext()));
		downloader.eventHandler = new TaskEventHandler(this);
		
		final IntentFilter filter = new IntentFilter(app.download.DownloadListener.downloadAction);
		final BroadcastReceiver downloadReceiver = new DownloadEventReceiver(this);
		context.registerReceiver(downloadReceiver, filter);

		baseStates = new HashMap<String, BaseDownloadManager.BaseState>(50);
		stateCache = new HashMap<String, BaseDownloadManager.FileState>(50);
		pendingCallbacks = new HashMap<String, DownloadStatus>(50);
	}
	
	/**
	 * Creates the target directory and builds a resumable task keyed by base.url that names the
	 * versioned file in that directory. It hands the task to the downloader, then refreshes
	 * listeners and runs a license check.
	 */
	public void startDownload(Product2 product, ComponentItem base, StorageVolume storage) {
		final File dir = new File(storage.path);
		if (!dir.exists()) dir.mkdirs();

        BrandSpecs.getInstance().prepareDownload(product, base);

		final DownloadTask task = new DownloadTask();
		task.extras.put("product", product);
		task.extras.put("base", base);
		
		task.key = base.url;
		task.file = dir;
		task.fileName = base.versionedFileName();
		task.size = base.size;
		task.resumable = true;
		// A task starts paused unless its component is WORDFORM, GAME or a demo: a non-demo DICT
		// starts paused, while a GAME or any demo starts unpaused.
		task.paused = !Arrays.asList(ComponentType.WORDFORM, ComponentType.GAME).contains(base.type) && !base.demo;
		
        task.headers = new LinkedList<Pair<String,String>>();
        String versionName;
        try {
        	versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        }
        catch (PackageManager.NameNotFoundException e) {
        	e.printStackTrace();
        	versionName = "unknown";
        }
        // Gives a header like Android/<release>; <manufacturer>/<model>; <package>/<version>, with
        // the version set to "unknown" when the package lookup fails.
        final String userAgent = String.format(Locale.US, "Android/%s; %s/%s; %s/%s", Build.VERSION.RELEASE, Build.MANUFACTURER, Build.MODEL, context.getPackageName(), versionName);
        task.headers.add(Pair.create("User-Agent", userAgent));
        
		downloader.start(task);

		notifyListeners();
		LicenseManager.verify(context, true);
	}
	
	public void downloadInBackground(Product2 product, boolean downloadOnlyMissed) {
		final BaseStatusTask baseStatusTask = new BaseStatusTask(this, product, downloadOnlyMissed);
		baseStatusTask.execute();
	}
	
	/**
	 * Pauses every given non-null component whose state is DOWNLOADING and returns true if any was
	 * paused; getBaseState may itself try to start the key through enqueue.
	 */
	public boolean downloadIfNeeded(Product2 product, ComponentItem ... components) {
		boolean isDownloading = false;
		for (ComponentItem component : components) {
			if (component != null && getBaseState(product, component) == BaseState.DOWNLOADING) {
				// Reuses the shared DownloadTask.EMPTY and fills in only the key for the pause
				// call.
				final DownloadTask task = DownloadTask.EMPTY;
				task.key = component.url;
				downloader.pause(task);
				notifyListeners();
				
				isDownloading = true;
			}
		}
		return isDownloading;
	}

	/**
	 * Picks a template for the component type, replaces %size% with the formatted size and styles
	 * the size part and, optionally, the whole label. The size spans start at the index of %size%
	 * in the template, which is also its index in the label because the text before it is
	 * unchanged. Templates must contain %size% whenever sizeAlpha or sizeScale is given.
	 */
	public static SpannableStringBuilder buildDownloadLabel(Context context, boolean forDownload, Product2 product, ComponentItem base, TextView view,
			Float sizeScale, Float sizeAlpha, boolean strikethrough, Long size) {
		String text;
		switch (base.type) {
		case DICT:
			text = context.getString(BrandSpecs.getInstance().getDownloadTitleId(context, forDownload, product));
			break;
		case PICT:
			text = ResourceUtils.getStringByName(forDownload ? "download_pict" : "downloaded_pict");
			break;
		case SOUND:
			String soundLabel = BrandSpecs.getInstance().getSoundLabel(base);
			text = context.getString(forDownload ? R.string.download_sound : R.string.downloaded_sound).replace("%lang%", soundLabel);
			break;
		case GAME:
			// A language code that Language does not recognise is shown as the raw code.
			Language gameLanguage = Language.fromCode(base.getLang());
			text = context.getString(forDownload ? R.string.download_game : R.string.downloaded_game)
					.replace("%lang%", gameLanguage == null ? base.getLang() : context.getString(ResourceUtils.getStringId(gameLanguage.nameKey)));
			break;
		default:
			throw new IllegalArgumentException();
		}
		
		final int sizeStart = text.indexOf("%size%");
		final String sizeText = TextFormat.formatFileSize(size);
		final String label = text.replace("%size%", sizeText);
		final SpannableStringBuilder builder = new SpannableStringBuilder(label);
		// A null or out-of-range factor skips the span. With text color 0xFF336699 and sizeAlpha
		// 0.5, baseAlpha is 255, alphaBits is 127 << 24 and the size color becomes 0x7F336699.
		if (sizeAlpha != null && sizeAlpha <= 1.0F && sizeAlpha >= 0.0F) {
			// scale the alpha channel of the view's text color for the size part
			float baseAlpha = view.getCurrentTextColor() >>> 24 & 0xff;
			int alphaBits = (int) (sizeAlpha * baseAlpha) << 24;
			int color = view.getCurrentTextColor() & 0xffffff | alphaBits;
			builder.setSpan(new ForegroundColorSpan(color), sizeStart, sizeText.length() + sizeStart, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		// The scale must also lie in 0..1, so this span can only shrink the size part.
		if (sizeScale != null && sizeScale <= 1.0F && sizeScale >= 0.0F) {
			builder.setSpan(new RelativeSizeSpan(sizeScale), sizeStart, sizeText.length() + sizeStart, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		if (strikethrough) {
			// Strikethrough covers the whole label, not just the size.
			builder.setSpan(new StrikethroughSpan(), 0, label.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return builder;
	}

	public final void setActiveForListeners(boolean isActive) {
		for (app.download2.DownloadListener listener : downloader.getListeners()) {
			if (listener instanceof DownloadListener) {
				((DownloadListener)listener).setActive(isActive);
			}
		}
	}
	
	/**
	 * Used after starting or pausing a download so that views of the nested listener type redraw
	 * their state.
	 */
	public final void notifyListeners() {
		for (app.download2.DownloadListener listener : downloader.getListeners()) {
			if (listener instanceof DownloadListener) {
				((DownloadListener)listener).refresh();
			}
		}
	}
	
    /**
     * Asks the downloader to start the key. If it accepts, the cached disk state is dropped and a
     * non-null status is kept as a pending callback; if it refuses, any pending callback for the
     * key is removed. getBaseState calls it with null to find out whether the key is in progress.
     */
    public final boolean enqueue(String key, DownloadStatus status) {
        final DownloadTask task = DownloadTask.EMPTY;
        task.key = key;
        if (downloader.tryStart(task)) {
        	stateCache.remove(key);
        	if (status != null) {
        		pendingCallbacks.put(key, status);
        	}
        	return true;
        }
        else {
        	pendingCallbacks.remove(key);
        }
        return false;
    }
	
	public static File fileFor(ComponentItem base, StorageVolume volume) {
		return new File(volume.path, base.versionedFileName());
	}
	
 	/**
 	 * Checks in order: bundled asset, active download, cached disk state, a versioned file of
 	 * matching size on any volume, an unversioned sound file, then a saved DICT path. The first
 	 * hit is cached in stateCache, except ASSETS, which lives in baseStates, and DOWNLOADING,
 	 * which is never cached.
 	 */
 	public BaseState getBaseState(Product2 product, ComponentItem base) {
		if (base == null) {
			return null;
		}
		String key = base.url;

		// The asset lookup runs only once per url; after that, only an ASSETS entry
		// short-circuits.
		if (baseStates.containsKey(key)) {
			if (BaseState.ASSETS == baseStates.get(key)) {
				return BaseState.ASSETS;
			}
		}
		else {
			final String variant = base.assetName();
			// A null or empty asset name means no bundled copy.
			if (variant != null && !"".equals(variant) && AssetUtils.findAssetPath(LaunchApplication.instance, variant, base.fileName()) != null) {
	    		baseStates.put(key, BaseState.ASSETS);
	    		return BaseState.ASSETS;
	    	}
	    	baseStates.put(key, BaseState.MISSED);
		}
		
        // Runs before the cache check so an active download wins over a stale DOWNLOADED or MISSED
        // entry.
        if (enqueue(key, null)) {
        	return BaseState.DOWNLOADING;
        }
        
        if (stateCache.containsKey(key)) {
        	return stateCache.get(key).state;
        }

	    for (StorageVolume volume : StorageVolumes.getVolumesWithInternal(null)) {
	    	final File file = fileFor(base, volume);
	    	// Only a size match counts as complete: a missing file has length 0 and a partial one
	    	// is shorter, so neither matches a non-zero size.
	    	if (file.length() == base.size) {
	    		stateCache.put(key, new FileState(BaseState.DOWNLOADED, new ProductEntry(ProductType.NORMAL, file.getAbsolutePath()), null));
	    		return BaseState.DOWNLOADED;
	    	}
    		
	    	if (base.type == ComponentType.SOUND) {
	    		File file2 = new File(volume.path, base.fileName());
	    		if (file2.exists() && file2.length() == base.size) {
	    			// Renames the file to its versioned name; if the rename fails, the unversioned
	    			// path is cached instead.
	    			file2 = file2.renameTo(file) ? file : file2;
	    			stateCache.put(key, new FileState(BaseState.DOWNLOADED, new ProductEntry(ProductType.NORMAL, file2.getAbsolutePath()), null));
	    			return BaseState.DOWNLOADED;
	    		}
	    		else {
	    			// An unversioned sound file of the wrong size is removed; delete on an absent
	    			// file does nothing.
	    			file2.delete();
	    		}
	    	}
	    }
	    
	    // Non-demo DICT bases can also live at a path saved by savePath.
	    if (base.type == ComponentType.DICT && !base.demo) {
	    	String path = PrefStore.getPreferences(LaunchApplication.instance, PrefStore.Bases).getString("llbf_" + product.key, null);
    		if (!TextUtils.isEmpty(path)) {
    			File file3 = new File(path);
    			// Saved names that contain demo or are exactly 8 characters long are discarded,
    			// along with their file and preference entry.
    			if (file3.getName().contains("demo") || file3.getName().length() == 8) {
    				deleteSavedFile(product);
    				path = null;
    			}
    		}
    		// The path is accepted only if it lies in a known volume and is a file, and it is
    		// recorded as ProductType.UPDATE rather than NORMAL.
    		if (!TextUtils.isEmpty(path) && StorageVolumes.isInVolume(path)) {
    			File file3 = new File(path);
    			if (file3.isFile()) {
    				stateCache.put(key, new FileState(BaseState.DOWNLOADED, new ProductEntry(ProductType.UPDATE, file3.getAbsolutePath()), null));
    				return BaseState.DOWNLOADED;
    			}
    		}
	    }
	    
		// The negative result is cached too, so later calls skip the disk scan until the entry is
		// dropped.
		stateCache.put(key, new FileState(BaseState.MISSED, null, null));
		return BaseState.MISSED;
	}
	
	public boolean deleteBase(Product2 product, ComponentItem base) {
		return deleteBaseNotify(product, base, false);
	}
 	
	/**
	 * With onlyFile true, listeners stay active even when files are deleted.
	 */
	public boolean deleteBaseNotify(Product2 product, ComponentItem base, boolean onlyFile) {
		return deleteBaseFrom(product, base, StorageVolumes.getVolumesWithInternal(null), onlyFile);
	}
	
	/**
	 * Cancels a pending download, deletes the versioned file from each given volume and clears the
	 * cache entry; for non-demo DICT bases it also removes the saved path and its file. Returns
	 * true if any file was deleted, and only then, with onlyFile false, deactivates listeners.
	 * baseStates is left unchanged.
	 */
	public final boolean deleteBaseFrom(Product2 product, ComponentItem base, List<StorageVolume> volumes, boolean onlyFile) {
		if (base == null) return false;
		
		String key = base.url;
		if (pendingCallbacks.containsKey(key)) {
			final DownloadTask task = DownloadTask.EMPTY;
			task.key = key;
			downloader.cancel(task);
			pendingCallbacks.remove(key);
		}
		
		boolean deleted = false;
		for (StorageVolume volume : volumes) {
			// The |= keeps deleting on the remaining volumes after the first success.
			deleted |= fileFor(base, volume).delete();
		}
    	stateCache.remove(key);

        if (base.type == ComponentType.DICT && !base.demo) {
        	deleted |= deleteSavedFile(product);
        }
        
		if (deleted && !onlyFile) {
			setActiveForListeners(false);
		}
		
		return deleted;
	}
	
	public boolean deleteProducts(List<Product2> products) {
		boolean hasDeleted = false;
		for (Product2 product : products) {
			for (ComponentItem base : product.getItems()) {
				// The non-short-circuit |= attempts every item of every product, not just those up
				// to the first deletion.
				hasDeleted |= deleteBase(product, base);
			}
		}
		return hasDeleted;
	}
	
	/**
	 * Any existing versioned file counts, whether complete or not; hasAnyCompleteFile requires a
	 * size match.
	 */
	public boolean hasAnyFile(List<ComponentItem> bases) {
		for (ComponentItem base : bases) {
			for (StorageVolume volume : StorageVolumes.getVolumesWithInternal(null)) {		
				if (fileFor(base, volume).isFile()) return true;
			}
		}
		return false;
	}
	
	public boolean hasStoredFiles() {
		for (StorageVolume volume : StorageVolumes.getVolumesWithInternal(null)) {
	    	// listFiles returns null for a missing or unreadable directory, which counts as no
	    	// files.
	    	final File[] list = new File(volume.path).listFiles(new SdcFileFilter2(this));
	    	if (list != null && list.length > 0) return true;
		}		
		return false;
	}	

	public boolean hasAnyCompleteFile(List<ComponentItem> bases) {
		for (ComponentItem base : bases) {
		    for (StorageVolume volume : StorageVolumes.getVolumesWithInternal(null)) {
		    	if (fileFor(base, volume).length() == base.size) {
		    		return true;
		    	}
		    }
		}
	    return false;
	}
	
	/**
	 * Static, so it reads the shared instance's pending callbacks.
	 */
	public static boolean hasPendingDownloads(List<ComponentItem> bases) {
	    for (ComponentItem base : bases) {
	        if (getInstance().pendingCallbacks.containsKey(base.url)) {
	        	return true;
	        }
	    }
	    return false;
	}
	
	public static interface ProductConfirmer {
		public Boolean confirm(Product2 product, StorageVolume[] volumes, ComponentItem compItem);
	}
	
	public static boolean isCompleteIn(StorageVolume[] volumes, ComponentItem base) {
		boolean completeIn = false;
		for (StorageVolume volume : volumes) {
			if (fileFor(base, volume).length() == base.size) {
				completeIn = true;
				break;
			}
		}
		return completeIn;
	}
	
	/**
	 * Shows the destination dialog when there are several volumes, or when the only one is
	 * removable and not emulated. Otherwise it downloads straight to the sole volume, or to the
	 * internal one when none is listed. The network is checked before the dialog; on the direct
	 * path the file is verified first, and retryHandler runs only if both checks pass.
	 */
	public static void downloadToFolderOrStorage(Activity activity, ComponentItem compItem, final Utils.Transformer<StorageVolume, Void> retryHandler) {
		LinkedList<StorageVolume> storages = StorageVolumes.getVolumes(null);
		if (!storages.isEmpty() && (storages.size() != 1 || (!storages.getFirst().emulated && storages.getFirst().removable))) {
			if (!Utils.checkNetworkAvailable(activity)) {
				return;
			}
	    	// Adds the internal volume as a choice when no listed volume is emulated or
	    	// non-removable.
	    	if (!StorageVolumes.hasEmulatedVolume(storages) && !StorageVolumes.hasNonRemovable(storages)) {
	    		storages.add(StorageVolumes.internalVolume);
	    	}
	    	ManageDialog.createDestinationDialog(activity, compItem, storages, new ContinueCallback(compItem, activity, retryHandler));
		}
	    else {
	    	StorageVolume volume;
	    	if (storages.isEmpty()) {
	    		volume = StorageVolumes.internalVolume;
	    	}
	    	else {
	    		volume = storages.getFirst();
	    	}
	    	if (Utils.verifyDownloadedFile(activity, volume, compItem) && Utils.checkNetworkAvailable(activity)) {
	    		retryHandler.apply(volume);
	    	}
	    }
	}
	
	public static void showDownloadDialog(Activity activity, Product2 product, ProductConfirmer confirmer, Runnable retryHandler) {
		final LinkedList<StorageVolume> volumes = StorageVolumes.getVolumes(null);
		// Applies the same rule for adding the internal volume before building the manage dialog.
		if (!StorageVolumes.hasEmulatedVolume(volumes) && !StorageVolumes.hasNonRemovable(volumes)) {
    		volumes.add(StorageVolumes.internalVolume);
    	}
		
		final PurchaseConfirmCallback confirmCallback = new PurchaseConfirmCallback(confirmer, activity, retryHandler);
		final ConfirmDownloadCallback downloadCallback = new ConfirmDownloadCallback(activity, confirmer, retryHandler);
		final Dialog manageDialog = new ManageDialog(activity, product, volumes, retryHandler, confirmCallback, downloadCallback);
		manageDialog.show();
	}
	
    /**
     * Uses the first volume with room for the remaining bytes. If the network is down at that
     * point, it returns false without trying other volumes; the space toast appears only when no
     * volume has room.
     */
    public static boolean downloadToFolder(Activity activity, Product2 product, ComponentItem base) {
        for (StorageVolume volume : StorageVolumes.getVolumesWithInternal(null)) {
        	final long remainBytes = base.remainingBytes(volume);
        	if (!StorageUtils.hasFreeSpace(new File(volume.path), remainBytes)) continue;
        	
        	if (Utils.checkNetworkAvailable(activity)) {
            	BaseDownloadManager.getInstance().startDownload(product, base, volume);
	            return true;
        	}
        	return false;
        }
        Utils.showInsufficientSpaceToast(activity);
        return false;   
    }  
	
    public static boolean downloadDictionary(Activity activity, Product2 product) {
        boolean anyVerified = false;
        for (ComponentItem base : product.getItemsByFlagAndType(true, ComponentType.DICT)) {
            // Each flagged DICT item is attempted, and the product is cached in AppUtils only when
            // at least one download started.
            anyVerified |= downloadToFolder(activity, product, base);
        }
        if (anyVerified) {
        	AppUtils.cachedProduct = product;
        }
    	return anyVerified;
    }

    /**
     * Returns only what getBaseState cached: null until a lookup has run or after the entry is
     * dropped.
     */
    public ProductEntry getFileInfo(ComponentItem compItem) {
    	FileState fileState = stateCache.get(compItem.url);
		return fileState == null ? null : fileState.path;
	}
    
    /**
     * Shares the preference key llbf_ plus product.key with takeSavedPath and getBaseState.
     */
    public static void savePath(Product2 product, String localFilePath) {
		PrefStore.getPreferences(LaunchApplication.instance, PrefStore.Bases).edit().putString("llbf_" + product.key, localFilePath).apply();
	}

	public static void clearFileCache() {
		getInstance().stateCache.clear();
	}

	/**
	 * Reads and then clears a non-empty saved path, so a second call returns null.
	 */
	public static String takeSavedPath(Product2 product) {
		String path = PrefStore.getPreferences(LaunchApplication.instance, PrefStore.Bases).getString("llbf_" + product.key, null);
    	if (!TextUtils.isEmpty(path)) {
    		PrefStore.getPreferences(LaunchApplication.instance, PrefStore.Bases).edit().remove("llbf_" + product.key).apply();
    	}
    	return path;
	}

	public static boolean deleteSavedFile(Product2 product) {
	    final String path = takeSavedPath(product);
		// True only if a saved path existed and that file was deleted; the preference entry is
		// cleared even when the delete fails.
		return !TextUtils.isEmpty(path) && new File(path).delete();
	}
	
	/**
	 * Forwards only STATE events, as broadcasts of the download action carrying DownloadState
	 * extras; any exception is printed and swallowed.
	 */
	public final void sendStatusBroadcast(DownloadStatus status, app.download2.DownloadListener.EventType event) {
		if (event != app.download2.DownloadListener.EventType.STATE) return;
		
    	try {	    		
    		final Intent intent = new Intent(app.download.DownloadListener.downloadAction);
			intent.putExtras(new DownloadState(status, event).extras);
			
			context.sendBroadcast(intent);
		} 
    	catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Cache entry for getBaseState: path holds the found file and is null for MISSED.
	 */
	public static final class FileState {
    	public final BaseState state;
    	public final ProductEntry path;
    	
    	public FileState(BaseState state, ProductEntry path, TaskEventHandler checker) {
			super();
			this.state = state;
			this.path = path;
		}
	}
	
	public static boolean isSuccessful(Intent data) {
		// An intent without an info_status extra counts as success.
		return !data.hasExtra("info_status") || DownloadResult.SUCCESSFULL == data.getSerializableExtra("info_status");
	}
}
