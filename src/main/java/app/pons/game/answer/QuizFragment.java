/*
 * Runs one translation quiz question. It picks an entry from parallel collections passed as
 * arguments or saved state, shows a question, and checks the typed answer against the accepted
 * answers using the main dictionary's comparators. onCreate must load the question before
 * onViewCreated binds the views, because the views read questions and answers. A check posts
 * delayed runnables from this package that either open a win screen or reset the field and
 * re-enable the solution button. The solution button ends the game and lists every accepted
 * answer. The collections, the entry index and gameOver are saved so a recreated fragment rebuilds
 * the same question and outcome.
 */
package app.pons.game.answer;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.catalog.AppUtils;
import app.games.GameHostFragment;
import app.game.board.WordPathFragment;
import app.memory.cards.MemoryGameFragment;
import app.game.menu.WordCombinatorFragment;
import app.games.ui.AlphabetSoupFragment;

import app.text.StringUtils;

import com.oup.elt.peu4e.R;
import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.core.Dictionary;

import java.util.ArrayList;

public class QuizFragment extends GameHostFragment implements TextWatcher, View.OnClickListener {
	/**
	 * Bundle keys shared by the fragment arguments and the saved instance state.
	 */
	private static final String ANSWERS = "answer";
	private static final String QUESTIONS = "question";
	private static final String WAYS = "waytranslations";
	private static final String ANSWERS_LIST = "answers";
	private static final String QUESTIONS_LIST = "questions";
	private static final String GAME_OVER = "isGameOver";
	private static final String TRANSLATES = "translates";
	private static final String QUEST_NUMB = "quest_num";

	/**
	 * Looked up on each check click and later read by ResetInputRunnable to clear the result mark.
	 */
	public ImageView stateImage;
	public EditText answerField;
	/**
	 * Shorter and longer display side in pixels, set in onViewCreated regardless of orientation;
	 * screenShort sizes the text of the empty field.
	 */
	public int screenShort;
	public int screenLong;
	public LinearLayout solutionButton;
	public LinearLayout checkButton;
	public LinearLayout restartButton;
	public Button clearButton;
	/**
	 * Direction flag per entry, indexed like the arrays: true takes the question from
	 * questionsArray and the answers from translates, false does the reverse.
	 */
	public ArrayList<Boolean> wayTranslations;
	public ArrayList<String> questions;
	public ArrayList<String> answers;
	public boolean gameOver;
	/**
	 * Translation lists per entry index; they serve as accepted answers or as candidate questions
	 * depending on the direction flag.
	 */
	public ArrayList<ArrayList<String>> translates;
	public String[] answersArray;
	public String[] questionsArray;
	public String changedLangFrom;
	public String changedLangTo;

	/**
	 * Index of the chosen entry into all the parallel collections; it is saved so recreation keeps
	 * the same entry.
	 */
	public int questionNum;

	/**
	 * Inflated once and then reused across view recreation; see onCreateView.
	 */
	public View rootView;

	/**
	 * Slot 4 holds this class; ShowGameRunnable reads that slot when it builds the win screen.
	 */
	public Class[] gameClasses;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Saved state takes priority over arguments, so a recreated fragment keeps its entry
		// instead of drawing a new random one.
		if (savedInstanceState != null) {
			loadQuestion(savedInstanceState, true);
		} else if (getArguments() != null) {
			loadQuestion(getArguments(), false);
		}

		// Neither bundle was available, so no question can be shown.
		if (questions == null || answers == null)
			throw new IllegalArgumentException("Fragment arguments are not set.");

		gameClasses = new Class[5];
		gameClasses[0] = MemoryGameFragment.class;
		gameClasses[1] = WordCombinatorFragment.class;
		gameClasses[2] = WordPathFragment.class;
		gameClasses[3] = AlphabetSoupFragment.class;
		gameClasses[4] = QuizFragment.class;
	}

	/**
	 * Requires an attached activity whose intent carries extras, and changedLangFrom is
	 * dereferenced below, so it must be present. The four collections are parallel and must share
	 * indices.
	 */
	public final void loadQuestion(Bundle fragmentData, boolean isRecreate) {
		// Both lists are rebuilt from scratch, so each call discards earlier content.
		answers = new ArrayList<String>();
		questions = new ArrayList<String>();

		gameOver = fragmentData.getBoolean(GAME_OVER);
		wayTranslations = (ArrayList<Boolean>) fragmentData.getSerializable(WAYS);

		Activity activity = getActivity();
		changedLangTo = activity.getIntent().getExtras().getString("changedLangTo");
		changedLangFrom = activity.getIntent().getExtras().getString("changedLangFrom");

		answersArray = (String[]) fragmentData.getSerializable(ANSWERS_LIST);
		questionsArray = (String[]) fragmentData.getSerializable(QUESTIONS_LIST);
		translates = (ArrayList<ArrayList<String>>) fragmentData.getSerializable(TRANSLATES);

		if (isRecreate) {
			questionNum = fragmentData.getInt(QUEST_NUMB);
		} else {
			// Draws uniformly from 0 to length - 1; for example, a length of 10 and a
			// Math.random() value of 0.37 give index 3.
			questionNum = (int) (Math.random() * answersArray.length);
		}

		// True: one question and several accepted answers. False: one accepted answer and several
		// candidate questions.
		if (wayTranslations.get(questionNum)) {
			answers.addAll(translates.get(questionNum));
			questions.add(questionsArray[questionNum]);
		} else {
			answers.add(answersArray[questionNum]);
			questions.addAll(translates.get(questionNum));
		}

		// For entries in the false direction where either language is English, a leading "to " is
		// stripped, so the accepted answer "to run" becomes "run".
		if ((changedLangFrom.equals("en") || changedLangTo.equals("en")) && !wayTranslations.get(questionNum)) {
			// Walks backwards because each match is removed and re-appended at the end, at an
			// index already visited, so a stripped answer is not processed twice; the order of the
			// answers changes.
			for (int i = answers.size() - 1; i > -1; i--) {
				String answer = answers.get(i);
				if (answer.startsWith("to ")) {
					String infinitiveVerbAnswer = answer.substring("to ".length());
					answers.remove(i);
					answers.add(infinitiveVerbAnswer);
				}
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// answerField is bound in onViewCreated, which runs before onResume, so it is set here.
		answerField.requestFocus();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// A view can have only one parent, so the reused hierarchy is detached from its old
		// container before it is returned again.
		if (rootView != null) {
			ViewParent parent = rootView.getParent();
			if (parent instanceof ViewGroup) {
				((ViewGroup) parent).removeView(rootView);
			}
		} else {
			rootView = inflater.inflate(R.layout.profitest, container, false);
		}
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {

		// Sorted so that screenShort is the smaller side in either orientation; for example,
		// 1080x1920 and 1920x1080 both give screenShort 1080 and screenLong 1920.
		screenLong = getActivity().getResources().getDisplayMetrics().heightPixels;
		screenShort = getActivity().getResources().getDisplayMetrics().widthPixels;
		int height = screenLong;
		int width = screenShort;
		if (height < width) {
			screenLong = width;
			screenShort = height;
		}

		solutionButton = (LinearLayout) findView(R.id.solution_button);
		checkButton = (LinearLayout) findView(R.id.check_button);
		restartButton = (LinearLayout) findView(R.id.button_restart_profi);
		clearButton = (Button) findView(R.id.clear_button);

		solutionButton.setOnClickListener(this);
		checkButton.setOnClickListener(this);
		restartButton.setOnClickListener(this);
		clearButton.setOnClickListener(this);

		answerField = (EditText) findView(R.id.answer_text_field);
		answerField.requestFocus();
		answerField.setFocusable(true);
		answerField.setFocusableInTouchMode(true);

		TextView questionView = (TextView) findView(R.id.question_text_view);
		// When several translations are candidate questions, one of them is shown at random.
		questionView.setText(questions.get((int) (Math.random() * questions.size())));

		// The watcher is added before the text is cleared, so setText runs onTextChanged and
		// afterTextChanged, which size the empty field and disable check and clear.
		answerField.addTextChangedListener(this);
		answerField.setText("");
		setKeyboardVisible(true);

		// The field is two answer_text_size units tall, and showSolution multiplies this by the
		// answer count; the cast requires a FrameLayout parent.
		ViewGroup.LayoutParams lp = answerField.getLayoutParams();
		((FrameLayout.LayoutParams) lp).height = (int) getActivity().getResources().getDimension(R.dimen.answer_text_size) * 2;

		answerField.setOnKeyListener(new EnterKeyListener(this));

		// A restored finished game goes straight to the solution view.
		if (gameOver) {
			showSolution();
		}

		// Replaces the listener set above, so restart clicks go to RestartClickListener rather
		// than onClick.
		restartButton.setOnClickListener(new RestartClickListener(this));

		TextView textView = (TextView) view.findViewById(R.id.pons_restart_textview);
		textView.setText(getResources().getString(R.string.restart_pons_game));
	}

	/**
	 * Searches rootView, so it works as soon as onCreateView has inflated it.
	 */
	public final View findView(int id) {
		return rootView.findViewById(id);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Stores what loadQuestion reads back with isRecreate true, so the same entry and
		// direction are rebuilt.
		outState.putStringArrayList(QUESTIONS, questions);
		outState.putStringArrayList(ANSWERS, answers);
		outState.putStringArray(ANSWERS_LIST, answersArray);
		outState.putBoolean(GAME_OVER, gameOver);
		outState.putSerializable(WAYS, wayTranslations);
		outState.putSerializable(TRANSLATES, translates);
		outState.putSerializable(QUESTIONS_LIST, questionsArray);
		// The index is stored as a boxed Integer; getInt in loadQuestion still reads it.
		outState.putSerializable(QUEST_NUMB, questionNum);

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The keyboard is shown only in portrait while the game is running; landscape or a
		// finished game hides it.
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT && !gameOver) {
			setKeyboardVisible(true);
		} else {
			setKeyboardVisible(false);
		}
	}

	/**
	 * Both branches use the decor view's window token; hiding also clears the field's focus, and
	 * showing requests it.
	 */
	public final void setKeyboardVisible(boolean visible) {
		if (!visible) {
			((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getActivity()
					.getWindow()
					.getDecorView()
					.getWindowToken(), 0);
			answerField.clearFocus();
		} else {
			((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInputFromInputMethod(getActivity()
					.getWindow()
					.getDecorView()
					.getWindowToken(), 0);
			answerField.requestFocus();
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		return;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// An empty field gets a size derived from the short side: 1080 px gives 43 px (1080/25),
		// or 30 px (1080/35) in twelveWordsMode. Typed text uses the answer_text_size dimension.
		if (TextUtils.isEmpty(s)) {
			answerField.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppUtils.twelveWordsMode ? screenShort / 35
					: screenShort / 25);
		} else {
			answerField.setTextSize(TypedValue.COMPLEX_UNIT_PX, getActivity().getResources().getDimension(R.dimen.answer_text_size));
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Check and clear are active only when the field has text and the game is not over, which
		// keeps them off when showSolution fills the field.
		if (!(answerField.getText().length() > 0) || gameOver) {
			clearButton.setVisibility(View.INVISIBLE);
			checkButton.setEnabled(false);
		} else {
			clearButton.setVisibility(View.VISIBLE);
			checkButton.setEnabled(true);
		}
		answerField.requestFocus();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.solution_button: {
				// gameOver is set before showSolution so that the text change it causes keeps
				// check and clear disabled.
				gameOver = true;
				setKeyboardVisible(false);
				showSolution();
				Handler handler = new Handler();
				// 300 ms later the keyboard is hidden again if the field has regained focus, for
				// example through afterTextChanged requesting it.
				handler.postDelayed(new HideKeyboardRunnable(this), 300);
				break;
			}

			case R.id.clear_button: {
				answerField.setText("");
				break;
			}

			// A guess matches if any accepted answer compares as 0. Answers that start with an
			// uppercase letter need a case-sensitive match, the others ignore case. With no main
			// dictionary, no guess is accepted.
			case R.id.check_button: {
				boolean userGuess = false;
				final Dictionary currentDictionary = LaunchApplication.instance.getDictionaryController().getMainDictionary();
				if (currentDictionary != null) {
					for (int i = 0; i < answers.size(); i++) {
						// Each answer must be non-blank, because charAt(0) of an empty trimmed
						// string throws.
						if (Character.isUpperCase(answers.get(i).trim().charAt(0))) {
							if (currentDictionary.compareCaseSensitive(answerField.getText().toString(), answers.get(i)) == 0) {
								userGuess = true;
							}
						} else {
							if (currentDictionary.compareIgnoreCase(answerField.getText().toString(), answers.get(i)) == 0) {
								userGuess = true;
							}
						}
					}
				}

				stateImage = (ImageView) findView(R.id.imagewinstate);
				if (userGuess) {
					// Padding is read before the background is changed and applied again
					// afterwards, because a new background drawable can replace it; vertical
					// padding becomes 0.
					int paddingRightDP = answerField.getPaddingRight();
					int paddingLeftDP = answerField.getPaddingLeft();
					answerField.setBackgroundResource(R.drawable.alphabet_soup_input_correct);
					answerField.setPadding(paddingLeftDP, 0, paddingRightDP, 0);
					stateImage.setBackgroundResource(R.drawable.alphabet_soup_correct_mark);
				} else {
					int paddingRightDP = answerField.getPaddingRight();
					int paddingLeftDP = answerField.getPaddingLeft();
					answerField.setBackgroundResource(R.drawable.alphabet_soup_input_incorrect);
					answerField.setPadding(paddingLeftDP, 0, paddingRightDP, 0);
					stateImage.setBackgroundResource(R.drawable.alphabet_soup_incorrect_mark);
				}

				// Hidden during the one-second result display; ShowGameRunnable or
				// EnableButtonRunnable shows it again.
				getActivity().findViewById(R.id.action_new_game).setVisibility(View.INVISIBLE);
				// A correct guess removes the check listener so it cannot fire again before the
				// win screen replaces this fragment 1000 ms later.
				if (userGuess) {
					solutionButton.setEnabled(false);
					view.setOnClickListener(null);
					view.postDelayed(new ShowGameRunnable(this), 1000);
				} else {
					// A wrong guess resets the field and re-enables the solution button after 1000
					// ms, so the player can try again.
					view.postDelayed(new ResetInputRunnable(this), 1000);
					solutionButton.setEnabled(false);
					solutionButton.postDelayed(new EnableButtonRunnable(this), 1000);
				}
				// Disabled in both cases; typing into the reset field enables it again through
				// afterTextChanged.
				checkButton.setEnabled(false);
				break;
			}
		}
	}

	/**
	 * Hides the play buttons, shows restart and writes the accepted answers into the field, which
	 * then becomes read-only. With several answers, each is appended after a bullet string and all
	 * but the last end in a newline. A single answer is shown bare, and at least one answer must
	 * exist.
	 */
	public final void showSolution() {
		solutionButton.setEnabled(false);
		solutionButton.setVisibility(View.GONE);
		checkButton.setEnabled(false);
		checkButton.setVisibility(View.GONE);
		clearButton.setEnabled(false);
		clearButton.setVisibility(View.GONE);
		restartButton.setVisibility(View.VISIBLE);
		// A multi-line input type lets the list of answers occupy several lines.
		answerField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
		String rightAnswer = "";
		if (answers.size() > 1) {
			for (int i = 0; i < answers.size(); i++) {
				if (i != answers.size() - 1) {
					rightAnswer = StringUtils.newBuilder(rightAnswer, "\u2022 ").append(answers.get(i)).append("\n").toString();
				} else {
					rightAnswer = StringUtils.newBuilder(rightAnswer, "\u2022 ").append(answers.get(i)).toString();
				}
			}
		} else {
			rightAnswer = answers.get(0);
		}
		answerField.setText(rightAnswer);

		ViewGroup.LayoutParams lp = findView(R.id.answer_text_field).getLayoutParams();
		// The height is the answer count times two answer_text_size units; for example, three
		// answers give six units. A FrameLayout parent is again required.
		int newHeight = (int) getActivity().getResources().getDimension(R.dimen.answer_text_size) * 2;
		((FrameLayout.LayoutParams) lp).height = answers.size() * newHeight;

		answerField.setEnabled(false);
	}

	/**
	 * Static accessors let the runnables and listeners in this package reach the fragment's views
	 * and state.
	 */
	public static EditText getAnswerField(QuizFragment fragment) {
		return fragment.answerField;
	}

	public static void setKeyboardVisibleOf(QuizFragment fragment, boolean visible) {
		fragment.setKeyboardVisible(visible);
	}

	public static LinearLayout getCheckButton(QuizFragment fragment) {
		return fragment.checkButton;
	}

	public static Class[] getGameClasses(QuizFragment fragment) {
		return fragment.gameClasses;
	}

	public static ImageView getStateImage(QuizFragment fragment) {
		return fragment.stateImage;
	}

	public static LinearLayout getSolutionButton(QuizFragment fragment) {
		return fragment.solutionButton;
	}
}
