package app.catalog;

import android.content.ContextWrapper;
import android.os.Build;
import android.os.Environment;

import app.text.StringUtils;

import com.torvibex.dictionary.LaunchApplication;

import java.io.File;
import java.util.Iterator;
import java.util.LinkedList;

public class StorageVolumes {

    public static final StorageVolume internalVolume = new StorageVolume(LaunchApplication.instance.getFilesDir().getAbsolutePath(), false, false);

    // Cached list of external volumes
    public static LinkedList<StorageVolume> cachedVolumes;

    public static LinkedList<StorageVolume> getVolumes(String type) {
        if (cachedVolumes != null) {
            return new LinkedList<StorageVolume>(cachedVolumes);
        }
        ContextWrapper context = LaunchApplication.instance;
        LinkedList<StorageVolume> result = new LinkedList<StorageVolume>();

        if (Build.VERSION.SDK_INT >= 21) {
            for (File volumeDir : context.getExternalFilesDirs(type)) {
                if (volumeDir != null && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState(volumeDir)) && !StorageVolume.isDuplicate(volumeDir, result)) {
                    result.add(new StorageVolume(volumeDir.getAbsolutePath(), Environment.isExternalStorageEmulated(volumeDir), Environment.isExternalStorageRemovable(volumeDir)));
                }
            }
        } else {
            for (File volumeDir : context.getExternalFilesDirs(null)) {
                if (volumeDir != null && Environment.MEDIA_MOUNTED.equals(Environment.getStorageState(volumeDir)) && !StorageVolume.isDuplicate(volumeDir, result)) {
                    result.add(new StorageVolume(
                            volumeDir.getAbsolutePath(),
                            volumeDir.equals(LaunchApplication.getPrimaryExternalDir(type)) && Environment.isExternalStorageEmulated(),
                            !volumeDir.equals(LaunchApplication.getPrimaryExternalDir(type)) || Environment.isExternalStorageRemovable()));
                }
            }
        }

        if (result.size() > 1) {
            // move emulated or non-removable volumes to the end
            LinkedList<StorageVolume> extVolumes = new LinkedList<StorageVolume>();

            for (StorageVolume v : result) {
                if (v.emulated || !v.removable) {
                    extVolumes.add(v);
                }
            }
            result.removeAll(extVolumes);
            result.addAll(extVolumes);
        }
        cachedVolumes = result;
        return getVolumes(type);
    }

    // Compares the volume with the first emulated or non-removable volume of the list only
    public static boolean containsVolume(StorageVolume volume, LinkedList<StorageVolume> extVolumes) {
        for (StorageVolume internalVolume : extVolumes) {
            if (!internalVolume.emulated && internalVolume.removable) {
                continue;
            }

            return volume instanceof StorageVolume && internalVolume.path.equals(volume.path);
        }
        return false;
    }

    public static boolean hasEmulatedVolume(LinkedList<StorageVolume> extVolumes) {
        for (StorageVolume volume : extVolumes) {
            if (volume.emulated) {
                return true;
            }
        }
        return false;
    }

    public static boolean containsAll(StorageVolume... volumes) {
        LinkedList<StorageVolume> all = StorageVolumes.getVolumesWithInternal(null);

        for (StorageVolume volume : volumes) {
            if (!all.contains(volume)) {
                return false;
            }
        }
        return true;
    }

    public static LinkedList<StorageVolume> getVolumesWithInternal(String type) {
        LinkedList<StorageVolume> volumes = StorageVolumes.getVolumes(type);
        volumes.add(internalVolume);
        return volumes;
    }

    public static boolean hasNonRemovable(LinkedList<StorageVolume> volumes) {
        for (StorageVolume volume : volumes) {
            if (!volume.removable) {
                return true;
            }
        }
        return false;
    }

    public static boolean isInVolume(String path) {
        for (StorageVolume volume : getVolumesWithInternal(null)) {
            if (path.startsWith(volume.path)) {
                return true;
            }
        }
        return false;
    }

    public static class StorageVolume {

        public final String path;
        public final boolean emulated;
        public final boolean removable;

        public StorageVolume(String path, boolean emulated, boolean removable) {
            this.path = path;
            this.emulated = emulated;
            this.removable = removable;
        }

        public static boolean isDuplicate(File volumeDir, LinkedList result) {
            return result.contains(new StorageVolume(volumeDir.getAbsolutePath(), false, false));
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof StorageVolume && this.path.equals(((StorageVolume) o).path);
        }

        @Override
        public int hashCode() {
            return path.hashCode();
        }

        @Override
        public String toString() {
            return StringUtils.newBuilder("path: ").append(path)
                    .append("; emulated: ").append(emulated)
                    .append("; removable: ").append(removable).toString();
        }
    }
}
