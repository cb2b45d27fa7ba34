/*
 * Runs one hangman round. onCreate reads the question number, earlier answers and their
 * correctness flags from the intent, opens the word engine on an asset inside the APK, and draws a
 * random word from wordlist 2. It then lays out one letter cell and one underline per character.
 * Characters that need no guessing are filled in and dropped from the lists, so letterCells,
 * underlineCells and hiddenLetters stay aligned index for index. Typing goes through testEdit to
 * the app.game.dialog listeners, which reach this activity's state through the static accessors.
 */
package com.torvibex.container.games;

import android.content.pm.ActivityInfo;
import android.content.res.AssetFileDescriptor;
import android.os.Bundle;
import android.text.InputType;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.game.dialog.HangManExitClickListener;
import app.game.dialog.HangManInputClickListener;
import app.game.dialog.HangManKeyboardListener;
import app.game.dialog.HangManLayoutListener;
import app.game.dialog.HangManTextWatcher;
import app.util.AppUtils;

import com.oup.elt.peu4e.R;
import com.torvibex.ActionBarActivity;
import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.wrappers.engine.JNIEngine;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class HangManActivity extends ActionBarActivity {
	/**
	 * Shorter side of the display in pixels; every cell, text and icon size is derived from it.
	 */
	public int screenSize;
	/**
	 * screenSize / 13, for example 1080 / 13 = 83 px.
	 */
	public int cellSize;

	public GameLayout questionLayout;
	public GameLayout subItemsLayout;

    public final ArrayList<Boolean> correctFlags = new ArrayList<Boolean>();

    public int questionNumber = 1;

    public final ArrayList<String> answers = new ArrayList<String>();

    public ArrayList<Integer> frameResIds;

	/**
	 * Raised only through nextAttempt.
	 */
	public int attempts = 0;

    public ArrayList<Character> guessedLetters;

	public EditText testEdit;

    /**
     * Characters of answerWord still to be guessed, in word order; character k belongs to
     * letterCells.get(k).
     */
    public StringBuffer hiddenLetters;
	public String answerWord;

    public boolean completed = false;

	/**
	 * After onCreate, these hold only the cells of letters still to guess; cells for letters shown
	 * at once stay on screen but are no longer in this list.
	 */
	public final List<View> letterCells = new LinkedList<View>();
	public final List<View> underlineCells = new LinkedList<View>();


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hangman);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		((TextView)findViewById(R.id.title)).setText(getResources().getString(R.string.drawer_hangman).toUpperCase());
		screenSize = getResources().getDisplayMetrics().heightPixels > getResources().getDisplayMetrics().widthPixels
				? getResources().getDisplayMetrics().widthPixels : getResources().getDisplayMetrics().heightPixels;

        questionLayout = findViewById(R.id.question_layout);
        subItemsLayout = findViewById(R.id.subitems);

        TextView usedChars = findViewById(R.id.usedchars);

        // If an extra is missing, addAll(null) throws and the exception is swallowed. Fields set
        // before the failure keep their values, and the lists after it stay empty.
        try{
            questionNumber = getIntent().getIntExtra("numberofquestion", 1);
            answers.addAll((ArrayList<String>) getIntent().getSerializableExtra("answers"));
            correctFlags.addAll((ArrayList<Boolean>) getIntent().getSerializableExtra("correctornotanswers"));
        }catch (Exception ignore){}

        frameResIds = new ArrayList<Integer>();
        frameResIds.add(R.drawable.hangman_frame_1);
        frameResIds.add(R.drawable.hangman_frame_2);
        frameResIds.add(R.drawable.hangman_frame_3);
        frameResIds.add(R.drawable.hangman_frame_4);
        frameResIds.add(R.drawable.hangman_frame_5);
        frameResIds.add(R.drawable.hangman_frame_6);
        frameResIds.add(R.drawable.hangman_frame_7);
        frameResIds.add(R.drawable.hangman_frame_8);
        frameResIds.add(R.drawable.hangman_frame_9);


        guessedLetters = new ArrayList<Character>();

		JNIEngine mEngine = new JNIEngine();

		long tmpOff = 0;

		try {
			// The asset is opened only to learn where its bytes start inside the APK, and the
			// engine then opens the APK file at that offset; openFd works only for assets stored
			// uncompressed.
			AssetFileDescriptor tmpAfd = getBaseContext().getAssets().openFd("games/54A7.mp3");
			tmpOff = tmpAfd.getStartOffset();
			mEngine.open(AppUtils.getApkPath(LaunchApplication.instance), tmpOff, 0L);
		} catch (Exception e) {
			// A failure is only logged; the engine calls below run regardless.
			e.printStackTrace();
		}

		int currentWordlistIndex = 2;
		mEngine.setCurrentWordlist(currentWordlistIndex);
		int allWords  = mEngine.getNumberOfWords();
		// Math.random() * allWords lies in [0, allWords), and the cast truncates it, so 500 words
		// give an index from 0 to 499.
		answerWord = mEngine.getWordByIndex((int) (Math.random() * allWords), 0);
		// The engine is closed once the word is read; nothing later in the activity uses it.
		mEngine.close();


		cellSize = screenSize / 13;
        FrameLayout ll = questionLayout;
        ll.removeAllViews();
		letterCells.clear();

        List<View> questionViews = new LinkedList<View>();
		for (int i2 = 0; i2< answerWord.length(); i2++) {
			LayoutInflater inflater = getLayoutInflater();
			// attachToRoot is false because each cell is positioned and added in the second loop.
			View qv = inflater.inflate(R.layout.cell_white,ll, false);
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) qv.findViewById(R.id.cell_text_view).getLayoutParams();
			layoutParams.width = cellSize;
			layoutParams.height = cellSize;
			((TextView)qv.findViewById(R.id.cell_text_view)).setTextSize(TypedValue.COMPLEX_UNIT_PX,cellSize*3/4);
			questionViews.add(qv);
		}
		letterCells.addAll(questionViews);
		for (int i2 = 0; i2< letterCells.size(); i2++){
			View qv = letterCells.get(i2);
			// All cells share one FrameLayout and are spaced by left padding of i*(cellSize+5);
			// with 83 px cells, cell 2 starts at 176 px.
			qv.setPadding(i2*(cellSize+5), 0,0,0);
			ll.addView(qv);
		}
		FrameLayout ll1 = subItemsLayout;
		ll1.removeAllViews();

        for (int i2 = 0; i2< answerWord.length(); i2++) {
			LayoutInflater inflater = getLayoutInflater();
			View qv = inflater.inflate(R.layout.cell_sub_white,ll1,false);
			underlineCells.add(qv);
		}
		for (int i = 0; i< underlineCells.size(); i++){
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) underlineCells.get(i).findViewById(R.id.cell_text_view).getLayoutParams();
			layoutParams.width = (int)((double)cellSize*0.8);
			layoutParams.height = 10;

			View qv = underlineCells.get(i);
			// Underlines are 80% of a cell (66 px for 83) and centred under it: (83-66)/2 = 8 px
			// plus i*88.
			qv.setPadding((cellSize-layoutParams.width)/2+ i *(cellSize+5), 0,0,0);
			ll1.addView(underlineCells.get(i));
		}


        char[] test = answerWord.toCharArray();
        StringBuffer sb = new StringBuffer();

        // Characters with a non-zero comparison result have to be guessed; the others are shown right away
        for (int i = test.length - 1; i > -1; i--) {
			// The loop runs from the last character down so that remove(i) shifts only entries
			// already visited. The StringBuffer is therefore built backwards and reversed
			// afterwards.
			int index = LaunchApplication.instance.getDictionaryController().getMainDictionary().compareIgnoreCase(Character.toString(test[i]), "");
			if (index != 0) {
				sb.append(Character.toString(test[i]));
			} else {
				//Теневые подсказки для нужных букв
                ((TextView) letterCells.get(i).findViewById(R.id.cell_text_view)).setText(Character.toString(test[i]));
                // The filled cell stays in questionLayout, but without this entry it gets no click
                // listener and is skipped by allCellsFilled.
                letterCells.remove(i);
                subItemsLayout.removeView(underlineCells.get(i));
                underlineCells.remove(i);
            }
        }
        // Reversal restores word order. In a four-letter word whose third character compares to
        // zero, hiddenLetters and both lists end with three aligned entries each.
        hiddenLetters  = sb.reverse();

        usedChars = findViewById(R.id.usedchars);
        // Sixteenth of the short side, e.g. 1080 / 16 = 67 px.
        usedChars.setTextSize(TypedValue.COMPLEX_UNIT_PX,screenSize/16);


		RelativeLayout allEdit = findViewById(R.id.total);
		testEdit = findViewById(R.id.testedit);
		((InputMethodManager) getSystemService(this.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED | InputMethodManager.SHOW_IMPLICIT,InputMethodManager.HIDE_NOT_ALWAYS);
		testEdit.requestFocus();
		allEdit.setOnClickListener(new HangManKeyboardListener(this));
		// The container stays invisible until resizeViews sizes the hang view and exit icon and
		// makes it visible.
		allEdit.setVisibility(View.INVISIBLE);
		testEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		testEdit.addTextChangedListener(new HangManTextWatcher(this, usedChars));

		ImageView exit = findViewById(R.id.exit);
		exit.setOnClickListener(new HangManExitClickListener(this, exit));

		Window mWindow = getWindow();
        ViewGroup mContainer = mWindow.getDecorView().findViewById(android.R.id.content);
        // Registered on the content view, the listener fires on every layout pass of the window,
        // including when the keyboard changes the visible area.
        mContainer.getViewTreeObserver().addOnGlobalLayoutListener(new HangManLayoutListener(this, mWindow));

		for (int i = 0; i<letterCells.size();i++){
			// Only cells still to guess get a click listener.
			letterCells.get(i).setOnClickListener(new HangManInputClickListener(this));
		}
	}




	/**
	 * Makes the hang view a square of side eighth/2. The exit icon is sized from (eighth/3 -
	 * cellSize): divided by 6 when eighth exceeds three quarters of the screen height, else by 3.
	 * For example, eighth 1200 on a 1920 px screen gives (400-83)/3 = 105 px.
	 */
	public static void resizeViews(HangManActivity hangManActivity, int eighth) {
		ViewGroup.LayoutParams lp = hangManActivity.findViewById(R.id.hangview).getLayoutParams();
		lp.width = lp.height = eighth / 2;
		hangManActivity.findViewById(R.id.hangview).setLayoutParams(lp);
		RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) ((ImageView)hangManActivity.findViewById(R.id.exit)).getLayoutParams();
		if (eighth>(((double)hangManActivity.getResources().getDisplayMetrics().heightPixels)*3/4)){
			params1.height = (eighth / 3 - hangManActivity.cellSize) / 6;
		}else
			params1.height = (eighth / 3 - hangManActivity.cellSize) / 3;
		params1.width = params1.height;
		((ImageView)hangManActivity.findViewById(R.id.exit)).setLayoutParams(params1);
		hangManActivity.findViewById(R.id.total).setVisibility(View.VISIBLE);
	}

	/**
	 * Returns false as soon as any remaining cell's text equals the empty string. With no cells
	 * left to guess, it returns true.
	 */
	public static boolean allCellsFilled(HangManActivity hangManActivity) {
		boolean allFilled = true;
		for (int i = 0; i<hangManActivity.letterCells.size(); i++){
					CharSequence t2 =((TextView)hangManActivity.letterCells.get(i).findViewById(R.id.cell_text_view)).getText();
					if (t2.equals(""))
						allFilled = false;
				}
		return allFilled;
	}

    @Override
	public void onPause() {
		// The keyboard is hidden before pausing; any failure, such as a missing view, is ignored
		// so onPause still completes.
		try{
			((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).
					hideSoftInputFromWindow(((EditText)findViewById(R.id.testedit)).
							getWindowToken(), 0);
		}catch(Exception ignored){}
		super.onPause();
	}

	public static EditText getTestEdit(HangManActivity hangManActivity) {
        return hangManActivity.testEdit;
    }

    /**
     * Returns the value it stores so a caller can set and test the flag in one expression.
     */
    public static boolean setCompleted(HangManActivity hangManActivity, boolean b) {
        hangManActivity.completed = b;
        return b;
    }

    public static int getAttempts(HangManActivity hangManActivity) {
        return hangManActivity.attempts;
    }

    /**
     * Returns the activity's own list, so changes made by a caller change this activity's state.
     */
    public static ArrayList getCorrectFlags(HangManActivity hangManActivity) {
        return hangManActivity.correctFlags;
    }

    /**
     * Post-increment returns the count before the increment: with attempts at 0 it returns 0 and
     * leaves 1.
     */
    public static int nextAttempt(HangManActivity hangManActivity) {
        return hangManActivity.attempts++;
    }

    public static boolean isCompleted(HangManActivity hangManActivity) {
        return hangManActivity.completed;
    }

    public static ArrayList<Integer> getFrameResIds(HangManActivity hangManActivity) {
        return hangManActivity.frameResIds;
    }

    public static ArrayList getGuessedLetters(HangManActivity hangManActivity) {
        return hangManActivity.guessedLetters;
    }

    public static StringBuffer getHiddenLetters(HangManActivity hangManActivity) {
        return hangManActivity.hiddenLetters;
    }

    public static List<View> getLetterCells(HangManActivity hangManActivity) {
        return hangManActivity.letterCells;
    }

    public static String getAnswerWord(HangManActivity hangManActivity) {
        return hangManActivity.answerWord;
    }

    public static int getQuestionNumber(HangManActivity hangManActivity) {
        return hangManActivity.questionNumber;
    }

    public static ArrayList getAnswers(HangManActivity hangManActivity) {
        return hangManActivity.answers;
    }
}
