/*
 * Handles broadcasts whose sendaction extra starts with the app's package name and rewrites the
 * two dictionary files of the current product. Two actions open the product's language pair, load
 * the entries at a probed position list and write the JSON of six entries or one entry into the
 * first file; a third action only clears the files. Each handled action writes an empty JSON array
 * to the second file.
 */
package com.torvibex.container.pons_games;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Pair;

import app.text.StringUtils;
import app.catalog.AppUtils;
import app.dictionary.search.DictionaryEngine;
import app.dictionary.search.DictionaryOpener;
import app.dictionary.search.WordEntry;

import com.torvibex.dictionary.LaunchApplication;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class ReceiverForHideCalls extends BroadcastReceiver {
  /**
   * These three are set from the current product on each handled broadcast: its key, langFrom and
   * langTo, in that order.
   */
  public String jsonDirectory;
  public String dictionaryPath; 
  public String languageCode;  
  @Override
  public void onReceive(final Context context, final Intent intent) {
    String action = intent.getExtras().getString("sendaction");
    String sampleActions = LaunchApplication.instance.getPackageName();
    // A broadcast without sendaction, or with one not starting with the package name, is ignored.
    if ((action != null) && (action.startsWith(sampleActions))) {      
      jsonDirectory = LaunchApplication.getCurrentProduct().key;
      dictionaryPath = LaunchApplication.getCurrentProduct().langFrom;
      languageCode = LaunchApplication.getCurrentProduct().langTo;      
      // The three action names are derived from the package name with StringUtils.concat; any
      // other prefixed action does nothing.
      String setSeveralWords = StringUtils.concat(sampleActions, "setseveralwords");
      String setOneWord = StringUtils.concat(sampleActions, "setoneword");
      String clearJsons = StringUtils.concat(sampleActions, "clearjsons");
      
      if (action.equals(setSeveralWords)) {
        DictionaryEngine dictionary = DictionaryOpener
            .openLanguagePair(dictionaryPath, languageCode);
        List<WordEntry> entries = new ArrayList<WordEntry>();
        // Entries at the empty position must load; this also means the loop below adds at least
        // one position, so the later remove has an element to drop.
        if (dictionary != null && dictionary.loadEntries(new ArrayList<Integer>()) != null) {
          ArrayList<Integer> positions = new ArrayList<Integer>();
          // Appends 0 until loadEntries returns null, then drops the last 0. Example: [] and [0]
          // load but [0, 0] does not, leaving positions [0].
          while (dictionary.loadEntries(positions) != null) {
            positions.add(0);
          }
          positions.remove(positions.size() - 1);
          entries.addAll(dictionary.loadEntries(positions));
          dictionary.close();
          JSONArray  jsonEntries = new JSONArray();
          JSONArray locationEntries = new JSONArray();
          Pair<String, String> pairJsonPaths = AppUtils.getDictionaryFiles(jsonDirectory);
          // Needs at least six loaded entries, or get throws.
          for (int i = 0; i < 6; i++) {
            jsonEntries.put(entries.get(i).toJson(dictionaryPath,
                languageCode));
          }
          AppUtils.writeTextFile(jsonEntries.toString(), pairJsonPaths.first);
          AppUtils.writeTextFile(locationEntries.toString(),
              pairJsonPaths.second);
        }
      } else if (action.equals(setOneWord)) {
        DictionaryEngine dictionary = DictionaryOpener
            .openLanguagePair(dictionaryPath, languageCode);
        List<WordEntry> entries = new ArrayList<WordEntry>();
        if (dictionary != null && dictionary.loadEntries(new ArrayList<Integer>()) != null) {
          ArrayList<Integer> positions = new ArrayList<Integer>();
          while (dictionary.loadEntries(positions) != null) {
            positions.add(0);
          }
          positions.remove(positions.size() - 1);
          entries.addAll(dictionary.loadEntries(positions));
          dictionary.close();
          JSONArray  jsonEntries = new JSONArray();
          JSONArray locationEntries = new JSONArray();
          Pair<String, String> pairJsonPaths = AppUtils.getDictionaryFiles(jsonDirectory);
          // Needs at least one loaded entry.
          jsonEntries.put(entries.get(0).toJson(dictionaryPath,
                languageCode));
          AppUtils.writeTextFile(jsonEntries.toString(), pairJsonPaths.first);
          AppUtils.writeTextFile(locationEntries.toString(),
              pairJsonPaths.second);
        }
      } else if (action.equals(clearJsons)) {
        // Writes empty arrays to both files without opening the dictionary.
        JSONArray  jsonEntries = new JSONArray();
        JSONArray locationEntries = new JSONArray();
        Pair<String, String> pairJsonPaths = AppUtils.getDictionaryFiles(jsonDirectory);  
        AppUtils.writeTextFile(jsonEntries.toString(), pairJsonPaths.first);
        AppUtils.writeTextFile(locationEntries.toString(),
            pairJsonPaths.second);
      }
    }
  }
}
