/*
 * A test-settings action that writes each word list of the current dictionary to its own
 * semicolon-separated CSV file on the first storage volume. It runs only for an IN_APP product
 * whose sounds are all downloaded. Each file is named from the dictionary id, version and the
 * list's source and target language codes. Each row holds every visible variant of a word, then a
 * 1 or 0 flag. The dictionary's saved word list and path are restored afterwards, and the sound
 * output path is shown.
 */
package app.testprefs;

import android.preference.Preference;
import android.widget.Toast;

import app.catalog.ProductFilter;
import app.catalog.StorageVolumes;
import app.catalog2.Product2;
import app.util.DictionaryUtils;
import app.dictionary.Language;

import com.torvibex.dictionary.LaunchApplication;
import com.torvibex.dictionary.fragment.TestModePrefs;
import com.evrivo.core.Dictionary;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.LinkedList;

public class ExportCsvListener implements Preference.OnPreferenceClickListener {

    public final TestModePrefs prefs;

    public ExportCsvListener(TestModePrefs prefs) {
        this.prefs = prefs;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        Dictionary dictionary = LaunchApplication.instance.getDictionaryController().getCurrentDictionary();
        Product2 product = LaunchApplication.getCurrentProduct();
        if (ProductFilter.forProduct(product) == ProductFilter.IN_APP) {
            if (product.hasUndownloadedSound()) {
                Toast.makeText(preference.getContext(), "Download sound base.", Toast.LENGTH_LONG).show();
            } else {
                // The current word list and catalog path are saved before the loop and restored
                // after it.
                int spinnerIndex = dictionary.getCurrentWordlist();
                LinkedList<Integer> lists = dictionary.getCurrentPath();
                for (int wl : LaunchApplication.instance.getDictionaryController().dictionarySet.getDictionaryIndexes()) {
                    try {
                        // The file name takes the form id-version_from-to.csv under the first
                        // volume's path, with the codes taken from list wl's languages.
                        PrintWriter writer = new PrintWriter(
                                new OutputStreamWriter(
                                        new FileOutputStream(
                                                StorageVolumes.getVolumesWithInternal(null)
                                                        .getFirst().path + "/" + DictionaryUtils.intToString(dictionary.getDictId()) + "-" + dictionary.getVersionString() + "_" +
                                                        Language.fromCode(DictionaryUtils.extractLanguage(dictionary.getWordListInfo(wl).getLanguageFrom())).code + "-" +
                                                        Language.fromCode(DictionaryUtils.extractLanguage(dictionary.getWordListInfo(wl).getLanguageTo())).code + ".csv")));
                        // Each row has one field per visible variant, each followed by ";", then
                        // the flag, so two variants give "a;b;1;".
                        for (int i = 0; i < dictionary.getWordCount(); i++) {
                            for (int j = 0; j < dictionary.getVisibleNumberOfVariants(false); j++) {
                                writer.append(dictionary.getEngine().getWordByIndex(i, j)).append(";");
                            }
                            // The flag is 1 when the word has an index other than -1 in list wl,
                            // otherwise 0.
                            writer.append(dictionary.getItemByGlobalIndex(wl, i, true).getIndex() != -1 ? "1" : "0").append(";");
                            writer.println();
                        }
                        writer.close();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        Toast.makeText(preference.getContext(), "Error save file.", Toast.LENGTH_LONG).show();
                    }
                }
                Toast.makeText(preference.getContext(), "Complete.", Toast.LENGTH_LONG).show();
                dictionary.setCurrentWordlist(spinnerIndex);
                dictionary.resetCurrentIndex();
                dictionary.setCatalogPath(lists);
                TestModePrefs.showSoundOutputPath(prefs);
            }
        } else
            Toast.makeText(preference.getContext(), "Product is not bought.", Toast.LENGTH_LONG).show();
        return true;
    }
}
