/*
 * Helpers for packaged assets: listing a folder, finding a sound file by name, and copying an
 * asset to disk. findAssetPath goes through listAssets, so repeat lookups in one folder reuse the
 * listing kept in a static map shared by all callers.
 */
package app.util;

import android.content.Context;

import com.torvibex.container.Utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.HashMap;

public class AssetUtils {

	public final static HashMap<String, String[]> assetListCache = new HashMap<String, String[]>(10);

	public static String findAssetPath(Context communicationContext, String assetDir, String targetFileName) {

		final String[] entries = listAssets(communicationContext, assetDir);
		for (String entry : entries) {
			// An .mp3 entry is compared as if named .sdc: "Cat.MP3" becomes "cat.sdc" and matches
			// "CAT.SDC", while the returned path keeps the entry's own name, e.g.
			// "sounds/Cat.MP3"; no match gives null.
			String entryName = entry.toLowerCase();
			if (entryName.endsWith(".mp3")) {
				entryName = entryName.substring(0, entryName.length() - 4) + ".sdc";
			}
			if (entryName.equalsIgnoreCase(targetFileName)) {
				return new StringBuilder().append(assetDir).append("/").append(entry).toString();
			}
		}

		return null;
	}

	public static boolean copyAssetToFile(Context context, String assetName, File targetFile, boolean overwrite) {
		if (!overwrite && targetFile.exists()) {
			return false;
		}

		if (overwrite && targetFile.exists()) {
			targetFile.delete();
		}

		InputStream input = null;
		BufferedOutputStream output = null;
		try {
			input = new BufferedInputStream(context.getAssets().open(assetName));
			output = new BufferedOutputStream(new FileOutputStream(targetFile));

			int length;
			byte[] buffer = new byte[8192];
			while ((length = input.read(buffer)) != -1) {
				output.write(buffer, 0, length);
			}

			// Closing inside the try flushes the buffer there, so a failing final write also lands
			// in the catch and removes the partial file.
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
			targetFile.delete();
			return false;
		}
		finally {
			Utils.closeQuietly(input);
			Utils.closeQuietly(output);
		}

		return true;
	}

	public static String[] listAssets(Context context, String dirName) {
		// Only successful listings are cached; a failed one returns an empty array and is tried
		// again on the next call.
		if (assetListCache.containsKey(dirName)) {
			return assetListCache.get(dirName);
		}

		String[] result;
		try {
			result = context.getAssets().list(dirName);
			assetListCache.put(dirName, result);
			return result;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return new String[0];
	}

}
