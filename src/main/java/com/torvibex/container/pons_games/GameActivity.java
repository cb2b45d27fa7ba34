/*
 * Hosts one vocabulary game screen: it draws a random set of word and translation question pairs
 * from the current dictionary and hands them to a game fragment whose class name comes from the
 * launching intent. fillQuestions builds four parallel lists (questionPairs, translations,
 * wayTranslations, prefixes) that share one index per question, and showGameFragment packs them
 * into the fragment's arguments. onCreate reads the languages, game index and sample type from the
 * intent extras and allocates the lists before the first fillQuestions call. The New game menu
 * item repeats fillQuestions and then showGameFragment. Several handlers hide the soft keyboard
 * and ignore any failure in doing so.
 */
package com.torvibex.container.pons_games;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

import androidx.appcompat.app.ActionBar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.catalog.AppUtils;
import app.dialog.ContainerDialog;
import app.dialog.DescriptionDialog;
import app.dialog.DialogTag;
import app.dictionary.search.TranslatedWordEntry;
import app.dictionary.search.WordEntry;

import com.oup.elt.peu4e.R;
import com.torvibex.ActionBarActivity;
import com.torvibex.container.pons_games.game_settings.SettingsGamesActivity;
import com.torvibex.dictionary.LaunchApplication;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;

public class GameActivity extends ActionBarActivity implements AdapterView.OnItemSelectedListener {

  private static final String TAG = GameActivity.class.getSimpleName();

  /**
   * Question pairs as (first, second); showGameFragment sends second as the question and first as
   * the answer. Index i here matches index i of translations, wayTranslations and prefixes.
   */
  public final List<Pair<String, String>> questionPairs = new LinkedList<Pair<String, String>>();
  public final Random random = new Random();
  /**
   * Full translation list of the entry behind each question, filled in step with questionPairs.
   */
  public ArrayList<ArrayList<String>> translations;
  /**
   * Per question, false when the pair is (word, translation) and true when it is reversed to
   * (translation, word).
   */
  public ArrayList<Boolean> wayTranslations;
  /**
   * The tertiaryWord of the entry behind each question; addListener joins it with a pair's text to
   * spot an entry that is already used.
   */
  public ArrayList<String> prefixes;
  public String dictionaryName, targetLanguage, sourceLanguage;
  /**
   * Picks the question direction in fillQuestions: 0 gives word then translation, 1 picks at
   * random per question, any other value gives translation then word.
   */
  public int sampleType;
  /**
   * Loaded on the first fillQuestions call and reused by later rounds; every element is cast to
   * TranslatedWordEntry.
   */
  public List<WordEntry> entries;

  /**
   * Fill the list of questions
   */
  public final void fillQuestions() {

    // Only the first call loads and builds the word list; later rounds draw from the cached
    // entries.
    if (entries == null) {
      Pair<JSONArray, JSONArray> pairJsons = AppUtils.syncAndLoadFiles(dictionaryName, targetLanguage, sourceLanguage);
      entries = AppUtils.buildWordTree(pairJsons.first, pairJsons.second, targetLanguage, sourceLanguage);
    }
    // The four lists are cleared together so they stay index-aligned; onCreate must allocate them
    // before this runs.
    questionPairs.clear();
    wayTranslations.clear();
    translations.clear();
    prefixes.clear();
    int size;
    // A round has 6 questions, or 12 when AppUtils.twelveWordsMode is set.
    if (!AppUtils.twelveWordsMode) {
      size = 6;
    } else {
      size = 12;
    }
    // With more entries than the round size, entries are drawn at random until the round is full;
    // otherwise every entry is used once in list order, so a round may hold fewer questions, e.g.
    // 4 entries give 4 questions.
    if (entries.size() > size) {
      while (questionPairs.size() < size) {
        // Example: with 10 entries rand falls in 0..9. The same entry can be drawn again, and the
        // check below rejects it.
        int rand = (int) (Math.random() * entries.size());
        if (sampleType == 0) {
          // The entry is rejected when a pair of its word and one of its translations is already
          // present and addListener also finds its word plus tertiaryWord among earlier questions;
          // a rejected draw just retries, so the loop ends only once enough distinct entries have
          // turned up.
          boolean pass = false;
          for (int i = 0; i < ((TranslatedWordEntry) entries.get(rand)).translations.size(); i++) {
            if ((questionPairs.contains(new Pair<String, String>(entries.get(rand).word,
                ((TranslatedWordEntry) entries.get(rand)).translations.get(i))) && addListener((TranslatedWordEntry) entries
                .get(rand)))) {
              pass = true;
            }
          }
          if (pass) {
            continue;
          }
          // Picks one translation at random, e.g. 3 translations give index 0, 1 or 2.
          int index = (int) (Math.random() * ((TranslatedWordEntry) entries.get(rand)).translations.size());
          questionPairs.add(new Pair<String, String>(entries.get(rand).word,
              ((TranslatedWordEntry) entries.get(rand)).translations.get(index)));
          translations.add((ArrayList<String>) ((TranslatedWordEntry) entries.get(rand)).translations);
          wayTranslations.add(false);

          prefixes.add(((TranslatedWordEntry) entries.get(rand)).tertiaryWord);
        } else if (sampleType == 1) {
          // Sample type 1 flips a coin per question; both branches test the pair in both orders
          // because earlier questions may have gone either way.
          if (random.nextInt(2) == 0) {
            boolean pass = false;
            for (int i = 0; i < ((TranslatedWordEntry) entries.get(rand)).translations.size(); i++) {
              if ((questionPairs.contains(new Pair<String, String>(entries.get(rand).word,
                  ((TranslatedWordEntry) entries.get(rand)).translations.get(i))) &&
                  addListener((TranslatedWordEntry) entries.get(rand))) || (questionPairs.contains(new Pair<String, String>(((TranslatedWordEntry) entries.get(rand)).translations.get(i),
                  entries.get(rand).word)) && addListener((TranslatedWordEntry) entries.get(rand)))) {
                pass = true;
              }
            }
            if (pass) {
              continue;
            }
            int index = (int) (Math.random() * ((TranslatedWordEntry) entries.get(rand)).translations.size());
            questionPairs.add(new Pair<String, String>(entries.get(rand).word,
                ((TranslatedWordEntry) entries.get(rand)).translations.get(index)));
            translations.add((ArrayList<String>) ((TranslatedWordEntry) entries.get(rand)).translations);
            wayTranslations.add(false);
            prefixes.add(((TranslatedWordEntry) entries.get(rand)).tertiaryWord);
          } else {
            boolean pass = false;
            for (int i = 0; i < ((TranslatedWordEntry) entries.get(rand)).translations.size(); i++) {
              if ((questionPairs.contains(new Pair<String, String>(entries
                  .get(rand).word, ((TranslatedWordEntry) entries.get(rand)).translations.get(i))) && addListener((TranslatedWordEntry) entries
                  .get(rand))) || (questionPairs.contains(new Pair<String, String>(((TranslatedWordEntry) entries
                  .get(rand)).translations.get(i), entries.get(rand).word)) && addListener((TranslatedWordEntry) entries
                  .get(rand)))) {
                pass = true;
              }
            }
            if (pass) {
              continue;
            }
            int index = (int) (Math.random() * ((TranslatedWordEntry) entries.get(rand)).translations.size());
            // Reversed order: showGameFragment then shows the source word as the question and
            // expects the translation as the answer.
            questionPairs.add(new Pair<String, String>(((TranslatedWordEntry) entries.get(rand)).translations.get(index),
                entries.get(rand).word));
            translations.add((ArrayList<String>) ((TranslatedWordEntry) entries.get(rand)).translations);
            wayTranslations.add(true);
            prefixes.add(((TranslatedWordEntry) entries.get(rand)).tertiaryWord);
          }
        } else {
          // Any other sample type always builds reversed pairs.
          boolean pass = false;
          for (int i = 0; i < ((TranslatedWordEntry) entries.get(rand)).translations.size(); i++) {
            if ((questionPairs.contains(new Pair<String, String>(entries
                .get(rand).word, ((TranslatedWordEntry) entries.get(rand)).translations.get(i))) && addListener((TranslatedWordEntry) entries
                .get(rand))) || (questionPairs.contains(new Pair<String, String>(((TranslatedWordEntry) entries
                .get(rand)).translations.get(i), entries.get(rand).word)) && addListener((TranslatedWordEntry) entries
                .get(rand)))) {
              pass = true;
            }
          }
          if (pass) {
            continue;
          }
          int index = (int) (Math.random() * ((TranslatedWordEntry) entries.get(rand)).translations.size());
          questionPairs.add(new Pair<String, String>(((TranslatedWordEntry) entries.get(rand)).
              translations.get(index), entries.get(rand).word));
          translations.add((ArrayList<String>) ((TranslatedWordEntry) entries.get(rand)).translations);
          wayTranslations.add(true);
          prefixes.add(((TranslatedWordEntry) entries.get(rand)).tertiaryWord);
        }
      }
    } else {
      // No random entry choice and no duplicate check here: each entry gives exactly one question
      // with one random translation.
      for (WordEntry entry: entries) {
        if (sampleType == 0) {
          int rand = (int) (Math.random() * ((TranslatedWordEntry) entry).translations.size());
          questionPairs.add(new Pair<String, String>(entry.word, ((TranslatedWordEntry) entry).translations.get(rand)));
          translations.add((ArrayList<String>) ((TranslatedWordEntry) entry).translations);
          wayTranslations.add(false);
          prefixes.add(((TranslatedWordEntry) entry).tertiaryWord);
        } else if (sampleType == 1) {
          int rand = (int) (Math.random() * ((TranslatedWordEntry) entry).translations.size());
          if (random.nextInt(2) == 0) {
            questionPairs.add(new Pair<String, String>(entry.word,
                ((TranslatedWordEntry) entry).translations.get(rand)));
            translations.add((ArrayList<String>) ((TranslatedWordEntry) entry).translations);
            wayTranslations.add(false);
            prefixes.add(((TranslatedWordEntry) entry).tertiaryWord);
          } else {
            questionPairs.add(new Pair<String, String>(((TranslatedWordEntry) entry).translations.get(rand), entry.word));
            new ArrayList<String>().add(entry.word);
            translations.add((ArrayList<String>) ((TranslatedWordEntry) entry).translations);
            wayTranslations.add(true);
            prefixes.add(((TranslatedWordEntry) entry).tertiaryWord);
          }
        } else {
          int rand = (int) (Math.random() * ((TranslatedWordEntry) entry).translations.size());
          questionPairs.add(new Pair<String, String>(((TranslatedWordEntry) entry).translations.get(rand), entry.word));
          translations.add((ArrayList<String>) ((TranslatedWordEntry) entry).translations);
          wayTranslations.add(true);
          prefixes.add(((TranslatedWordEntry) entry).tertiaryWord);
        }
      }
    }
  }

  /**
   * Show fragment to answer
   */
  @SuppressWarnings("deprecation")
  public final void showGameFragment() {
    // Needs a non-empty questionPairs, since Random.nextInt rejects a bound of zero. The picked
    // pair becomes the current question: its second element is shown and its first is the expected
    // answer.
    final Pair<String, String> nextQuestionPair = questionPairs.get(random.nextInt(questionPairs.size()));
    final Bundle args = new Bundle();
    args.putString("question", nextQuestionPair.second);
    args.putString("answer", nextQuestionPair.first);
    // Every question and answer in questionPairs order, so index i still lines up with translates,
    // prefixes and waytranslations.
    final String[] questions = new String[questionPairs.size()];
    final String[] answers = new String[questionPairs.size()];
    for (int i = 0; i < questionPairs.size(); i++) {
      questions[i] = questionPairs.get(i).second;
      answers[i] = questionPairs.get(i).first;
    }
    args.putSerializable("questions", questions);
    args.putSerializable("answers", answers);
    args.putSerializable("translates", translations);
    args.putSerializable("prefixes", prefixes);
    args.putSerializable("waytranslations", wayTranslations);
    // The concrete fragment class comes from the gameClass extra and is built through its
    // no-argument constructor.
    String name = getIntent().getExtras().getString("gameClass");
    Fragment fragment = null;
    // Reflection failures are only printed; each one leaves fragment null and so ends in the
    // IllegalArgumentException below.
    try {
      fragment = (Fragment) Class.forName(name).newInstance();
    } catch (ClassCastException e) {
      e.printStackTrace();
    } catch (InstantiationException e) {
      e.printStackTrace();
    } catch (IllegalAccessException e) {
      e.printStackTrace();
    } catch (ClassNotFoundException e) {
      e.printStackTrace();
    }

    if (fragment == null) {
      throw new IllegalArgumentException("fragment class name not found");
    }
    fragment.setArguments(args);

    // Replacing rather than adding keeps a single game fragment in the container when New game
    // runs again.
    final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
    transaction.setTransition(4099);
    transaction.replace(R.id.fragment_pons_game, fragment, null);      
    transaction.commit();
  }

  /**
   * Returns true when the word plus tertiaryWord of we equals either side of an earlier question
   * joined with that question's prefix. Since each question holds its entry's word on one side and
   * that entry's tertiaryWord as prefix, this matches an entry already used in either direction.
   * It loops over prefixes and reads questionPairs at the same index, so both lists must have
   * equal length.
   */
  public final boolean addListener(TranslatedWordEntry we) {
    for (int i = 0; i < prefixes.size(); ++i) {
      if (((questionPairs.get(i).first + prefixes.get(i)).equals(we.word + we.tertiaryWord))
          || ((questionPairs.get(i).second + prefixes.get(i))
              .equals(we.word + we.tertiaryWord))) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.fragment_layout_spell);
    getSupportActionBar().setDisplayUseLogoEnabled(false);
    getSupportActionBar().setHomeButtonEnabled(true);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    // The lists must exist before fillQuestions, which clears them.
    dictionaryName = LaunchApplication.getCurrentProduct().key;
    wayTranslations = new ArrayList<Boolean>();
    translations = new ArrayList<ArrayList<String>>();
    prefixes = new ArrayList<String>();

    // Show the Up button in the action bar.
    String[] cnames = {getResources().getString(R.string.memory),
            getResources().getString(R.string.word_combinator),
            getResources().getString(R.string.snake),
            getResources().getString(R.string.alphabet_soup),
            getResources().getString(R.string.profi_test)};
    // curgamenum indexes the five titles above, so it must be 0 to 4.
    int curCli = getIntent().getExtras().getInt("curgamenum");
    ActionBar ab = getSupportActionBar();
    ab.setTitle(cnames[curCli]);
    ab.setHomeButtonEnabled(true);
    ab.setDisplayUseLogoEnabled(false);
    ab
        .setIcon(R.drawable.ic_arrow_back_white);

    // The language pair and sample type must be set before fillQuestions, which uses them for the
    // first load.
    String targetll = getIntent().getExtras().getString("changedLangTo");
    String searchll = getIntent().getExtras().getString("changedLangFrom");
    targetLanguage = targetll;
    sourceLanguage = searchll;
    sampleType = getIntent().getExtras().getInt("typeofsample");
    fillQuestions();
    // Questions are rebuilt on every creation, but the fragment is added only on a fresh start; on
    // recreation the fragment manager restores the earlier one.
    if (savedInstanceState == null) {
      showGameFragment();
    }
  }

  @Override
  public boolean onCreateOptionsMenu(final Menu menu) {
    getMenuInflater().inflate(R.menu.main_activity_actions, menu);
    menu.findItem(R.id.action_new_game);
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onOptionsItemSelected(final MenuItem item) {
    switch (item.getItemId()) {
    // On menu Home/back click
    case android.R.id.home:
      onBackPressed();
      return true;

    case R.id.action_new_game:
      // On New game menu click
      fillQuestions();
      // A new round reuses the cached entries and replaces the current fragment with a fresh
      // instance.
      showGameFragment();
      return true;

    case R.id.action_help:
      // Hiding the keyboard fails when no view has focus; the exception is swallowed so the help
      // dialog still opens.
      try {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
      } catch (Exception e) {
      }
      // On Help menu click
      DescriptionDialog.DescriptionArgs args = new DescriptionDialog.DescriptionArgs();
      // The help dialog gets the same game index that chose the title.
      args.selectedIndex = getIntent().getExtras().getInt("curgamenum");
      args.setMessage(getString(R.string.help_games_title));
      args.setButtons(new ContainerDialog.DialogButton[]{ContainerDialog.DialogButton.OK});
      new DescriptionDialog()
          .show(this, args, DialogTag.GAMES_HELP, null);
      return true;

    default:
      return super.onOptionsItemSelected(item);
    }
  }

  @Override
  public void onBackPressed() {
    finish();

    try {
      InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
      imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
    } catch (Exception e) {
    }

    SettingsGamesActivity.Transition trans = SettingsGamesActivity.Transition.SlideLeft;
    // Runs after finish so the closing activity leaves with these slide animations.
    overridePendingTransition(R.anim.settings_slide_right_in, R.anim.settings_slide_right_out);

  }

  @Override
  public void onItemSelected(final AdapterView<?> parent, final View view,
      final int position, final long id) {
  }

  @Override
  public boolean onMenuOpened(final int featureId, final Menu menu) {
    try {
      // Hides the soft keyboard before the menu shows; with no focused view the call fails and is
      // ignored.
      InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
      imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
    } catch (Exception e) {
    }
    return super.onMenuOpened(featureId, menu);
  }

  @Override
  public void onNothingSelected(final AdapterView<?> parent) {
  }
}
