/*
 * Runs a word-matching game inside a fragment: question cells sit in one column and shuffled
 * answer cells in the other, the player joins them by dragging a cell onto a cell of the opposite
 * column, and a check button scores the joined pairs. onCreate reads the word lists and the screen
 * size, onViewCreated builds the question, connector and answer views and deals the answers at
 * random, and each join or break of a pair calls relayout, which redraws joined pairs at the top.
 * The free and connected vectors, the matches map and the cellStates map are shared by the drag,
 * click and save paths. onSaveInstanceState writes indexes that onViewCreated reads back to
 * rebuild the same board. In landscape with twelveWordsMode set, the cells are split into two
 * blocks of six rows, tracked by the left and right lists.
 */
package app.game.menu;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.catalog.AppUtils;
import app.games.GameHostFragment;
import app.games.ui.AlphabetSoupFragment;
import app.memory.cards.MemoryGameFragment;
import app.pons.game.answer.QuizFragment;
import app.game.board.MoveAnimation;
import app.game.board.WordPathFragment;

import com.torvibex.container.pons_games.GameActivity;
import com.torvibex.container.pons_games.GameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.Vector;

/**
 * Implements the touch, drag and click listeners itself, so one instance handles the events of
 * every cell and of the check and solution buttons. The restart button gets a separate
 * NewGameClickListener.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class WordCombinatorFragment extends GameHostFragment implements
		View.OnTouchListener, View.OnDragListener, View.OnClickListener {
	/**
	 * Lists five game fragment classes in a fixed order, this class among them; getClasses exposes
	 * the array.
	 */
	public final Class[] classes = new Class[] {
			MemoryGameFragment.class,
			WordCombinatorFragment.class,
			WordPathFragment.class,
			AlphabetSoupFragment.class,
			QuizFragment.class };
	/**
	 * Number of question/answer pairs. Only restoreState sets it, from the length of the questions
	 * array, so it stays zero when onCreate finds no bundle.
	 */
	public int pairCount;
	/**
	 * Cell size in pixels, recomputed by updateSizes from the screen size and the mode. Every
	 * layout helper derives its positions from these two values.
	 */
	public int cellWidth;
	public int cellHeight;
	/**
	 * Screen size with screenWidth always the shorter side; onCreate swaps the two if needed, so
	 * these base values do not depend on the current orientation.
	 */
	public int screenWidth;
	public int screenHeight;
	/**
	 * Set when the solution is shown, or restored from the bundle. It changes how relayout orders
	 * the landscape blocks and how onConfigurationChanged rebuilds the view.
	 */
	public boolean gameOver = false;

	/**
	 * Word texts paired by index: answers[i] is the correct answer for questions[i]. restoreState
	 * may have appended a bracketed prefix to one side of a pair.
	 */
	public String[] questions;
	public String[] answers;
	/**
	 * Parallel to the word arrays. prefixes[i] is the text added to pair i, and wayTranslations[i]
	 * chooses whether it goes on the question (true) or on the answer (false).
	 */
	public ArrayList<String> prefixes;
	public ArrayList<Boolean> wayTranslations;

	public final Random random = new Random();

	/**
	 * Cell states whose values double as background drawable levels. setCellState writes the value
	 * as the level, and the rest of the code reads level 2 as failed, 1 as selected and 0 as
	 * unselected.
	 */
	enum CellState {
		CELL_UNSELECTED(0),
		CELL_SELECTED(1),
		CELL_FAILED(2),
		CELL_WIN(3);

		/**
		 * Same result as getValue; used when the states are written to the bundle.
		 */
		public static int toInt(CellState cellState) {
			return cellState.value;
		}

		public final int value;

		private CellState(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}
	/**
	 * Loaded once in onCreate and started on both cells of each wrongly joined pair during a
	 * check.
	 */
	public Animation failAnimation;

	public View restartButton;
	public View solutionButton;
	public View checkButton;

	/**
	 * The cell under the finger. onTouch sets it and a drop or drag end clears it; drag-ended
	 * calls that find it null return early.
	 */
	public View draggedView;
	/**
	 * Row positions within the left and right block lists. A drop in twelveWordsMode finds them
	 * and uses them to swap cells into a shared row.
	 */
	public int draggedIndex;
	public int targetIndex;

	/**
	 * Maps each question cell to its correct answer cell. It is filled only when the views are
	 * built in onViewCreated and play never changes it. pairCount is still zero when these field
	 * initializers run, so every capacity hint here is zero and the collections grow as cells are
	 * added.
	 */
	public final Map<View, View> matches = new HashMap<View, View>(pairCount);
	/**
	 * Cells not yet joined, in display order. connect and disconnectCell move cells between these
	 * and the connected vectors, always appending to the end.
	 */
	public final Vector<View> freeQuestionCells = new Vector<View>(pairCount);
	public final Vector<View> freeAnswerCells = new Vector<View>(pairCount);
	/**
	 * Joined pairs: connectedQuestions[i] is joined to connectedAnswers[i], and outside the
	 * two-block layout the pair is drawn in row i with connectors[i]. Code that changes one vector
	 * must keep the other at the same index.
	 */
	public final Vector<View> connectedQuestions = new Vector<View>(pairCount);
	public final Vector<View> connectedAnswers = new Vector<View>(pairCount);
	/**
	 * One connector view per row, indexed by row; getConnector maps a joined cell to its entry by
	 * pair index.
	 */
	public final Vector<View> connectors = new Vector<View>(pairCount);
	/**
	 * Question cells in the order of the questions array, so a cell's index here is the index of
	 * its word. onSaveInstanceState uses it to record the board.
	 */
	public final Vector<View> questionCells = new Vector<View>(pairCount);
	/**
	 * Last recorded state of each question and answer cell. A drag exit redraws from it, and the
	 * check treats any entry other than win as not yet solved. Connectors are not stored here.
	 */
	public final Map<View, CellState> cellStates = new HashMap<View, CellState>(pairCount * 2);

	/**
	 * Pixel sizes read from dimension resources in onCreate. connectorLength is also the
	 * horizontal gap between the question column and the answer column.
	 */
	public int connectorLength;
	public int connectorThickness;

	public int rowSpacing;

	/**
	 * Two-block landscape layout: position j in a left list is row j of the left block, and
	 * position j in a right list is row j of the right block, which is drawn at index j + 6.
	 */
	public final Vector<View> leftQuestions = new Vector<View>(pairCount);
	public final Vector<View> leftAnswers = new Vector<View>(pairCount);

	/**
	 * Connectors of rows 0 to 5 and of rows 6 and up, in creation order. In landscape, onTouch
	 * hides a cell's connector by the cell's row in these lists.
	 */
	public final Vector<View> leftConnectors = new Vector<View>(pairCount);
	public final Vector<View> rightQuestions = new Vector<View>(pairCount);

	public final Vector<View> rightAnswers = new Vector<View>(pairCount);

	public final Vector<View> rightConnectors = new Vector<View>(pairCount);
	/**
	 * Cells and connectors added only while a fresh board is built. A win removes the touch
	 * listeners of answerViews and questionViews.
	 */
	public final ArrayList<View> answerViews = new ArrayList();
	public final ArrayList<View> connectorViews = new ArrayList();
	public final ArrayList<View> questionViews = new ArrayList();

	/**
	 * Frame holding every cell and connector. layoutGameLayout sets its size and each child is
	 * placed through its margins.
	 */
	public GameLayout gameLayout;
	/**
	 * Inflated once and kept, so a recreated view reuses the same tree.
	 */
	public View rootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// On a later call the kept view may still be attached to an old container. It is removed
		// first because a view that has a parent cannot be added to another.
		if (rootView != null) {
			ViewParent parent = rootView.getParent();
			if (parent instanceof ViewGroup) {
				((ViewGroup) parent).removeView(rootView);
			}
		} else {
			rootView = gameActivity.getLayoutInflater().inflate(
					com.oup.elt.peu4e.R.layout.wordcombinator, container, false);
		}
		return rootView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Outside twelveWordsMode the activity is held in portrait.
		if (!AppUtils.twelveWordsMode) {
			gameActivity.setRequestedOrientation(
					ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		connectorLength = getResources().getDimensionPixelSize(
				com.oup.elt.peu4e.R.dimen.wordcombinator_connector_len);
		connectorThickness = getResources().getDimensionPixelSize(
				com.oup.elt.peu4e.R.dimen.wordcombinator_connector_thick);
		rowSpacing = getResources().getDimensionPixelSize(
				com.oup.elt.peu4e.R.dimen.wordcombinator_rows_spacing);
		failAnimation = AnimationUtils.loadAnimation(gameActivity,
				com.oup.elt.peu4e.R.anim.fail_animation);

		// getMetrics gives the size for the current orientation; the swap below keeps screenWidth
		// as the shorter side. For example, 1920x1080 in landscape becomes screenWidth 1080 and
		// screenHeight 1920.
		Display display = ((WindowManager) gameActivity.getSystemService(
				Context.WINDOW_SERVICE)).getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);
		screenWidth = outMetrics.widthPixels;
		screenHeight = outMetrics.heightPixels;
		if (screenHeight < screenWidth) {
			int buffer = screenHeight;
			screenHeight = screenWidth;
			screenWidth = buffer;
		}
		// A saved state takes precedence over the fragment arguments. restoreState checks the
		// identity of this bundle to tell the two apart, and when there is neither, the fields
		// keep their defaults.
		Bundle stateToRestore = savedInstanceState == null ? getArguments()
				: savedInstanceState;
		if (stateToRestore == null) {
			return;
		}

		restoreState(stateToRestore);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// The buttons are looked up before any cell is built, because connect, which the restore
		// path calls, enables checkButton.
		gameLayout = (GameLayout) findView(com.oup.elt.peu4e.R.id.game_layout);
		solutionButton = findView(com.oup.elt.peu4e.R.id.solution_button);
		solutionButton.setOnClickListener(this);
		checkButton = findView(com.oup.elt.peu4e.R.id.check_button);
		checkButton.setOnClickListener(this);
		restartButton = findView(com.oup.elt.peu4e.R.id.button_restart_profi);
		restartButton.setOnClickListener(new NewGameClickListener(this));

		// Sizes and the game layout's own size must be known before any cell is placed, because
		// the layout helpers read cellWidth and cellHeight.
		updateSizes(getResources().getConfiguration());

		// The restore branch runs only when the bundle carries connectedNum, which
		// onSaveInstanceState always writes.
		if (savedInstanceState != null
				&& savedInstanceState.containsKey("connectedNum")) {
			ViewGroup gameLayout = this.gameLayout;
			updateSizes(getResources().getConfiguration());
			// Cells are created in the same order as on a fresh board; their text and pairing come
			// afterwards from the saved index arrays. An orientation value of 1 is
			// Configuration.ORIENTATION_PORTRAIT.
			for (int i = 0; i < pairCount; i++) {
				TextView question = (TextView) gameActivity
						.getLayoutInflater().inflate(
								com.oup.elt.peu4e.R.layout.wordcombinator_cell, gameLayout, false);
				if (getResources().getConfiguration().orientation == 1) {
					layoutCell(question, i);
				} else {
					layoutGridCell(question, i);
				}
				gameLayout.addView(question);
				freeQuestionCells.add(question);
				// Rows 0 to 5 go to the left block lists and rows 6 and up to the right ones.
				if (i < 6) {
					leftQuestions.add(question);
				} else {
					rightQuestions.add(question);
				}
				cellStates.put(question, CellState.CELL_UNSELECTED);
				question.setOnTouchListener(this);
				question.setOnDragListener(this);

				View connector = gameActivity.getLayoutInflater().inflate(
						com.oup.elt.peu4e.R.layout.wordcombinator_horizontal_connector,
						gameLayout, false);
				if (getResources().getConfiguration().orientation == 1) {
					layoutConnector(connector, i);
				} else {
					layoutConnectorGrid(connector, i);
				}
				gameLayout.addView(connector);
				connectors.add(connector);
				if (i < 6) {
					leftConnectors.add(connector);
				} else {
					rightConnectors.add(connector);
				}

				TextView answer = (TextView) gameActivity
						.getLayoutInflater().inflate(
								com.oup.elt.peu4e.R.layout.wordcombinator_cell, gameLayout, false);
				if (getResources().getConfiguration().orientation == 1) {
					layoutColumnCell(answer, i);
				} else {
					layoutSideCell(answer, i);
				}
				gameLayout.addView(answer);
				freeAnswerCells.add(answer);
				if (i < 6) {
					leftAnswers.add(answer);
				} else {
					rightAnswers.add(answer);
				}
				cellStates.put(answer, CellState.CELL_UNSELECTED);
				answer.setOnTouchListener(this);
				answer.setOnDragListener(this);
			}

			// questionIndexes[p] is the word index of the question saved at position p;
			// answerIndexes[p] is the word index whose correct answer was saved at position p.
			int[] questionsId = (int[]) savedInstanceState
					.getSerializable("questionIndexes");
			int[] answersId = (int[]) savedInstanceState
					.getSerializable("answerIndexes");

			for (int i = 0; i < pairCount; i++) {
				TextView freeCellQuestion = (TextView) freeQuestionCells
						.get(i);
				TextView freeCellAnswer = (TextView) freeAnswerCells.get(i);
				// Position i gets its saved text. The inner loop rebuilds questionCells in word
				// order, so questionCells[k] is the cell whose word index is k; with questionsId
				// {2, 0, 1}, k = 0 picks cell 1.
				freeCellQuestion.setText(questions[questionsId[i]]);
				freeCellAnswer.setText(answers[answersId[i]]);
				for (int j = 0; j < pairCount; j++) {
					if (i == questionsId[j]) {
						questionCells.add(freeQuestionCells.get(j));
					}
				}
			}
			// A question cell and an answer cell belong together when they carry the same word
			// index. For example, questionsId[0] = 2 and answersId[4] = 2 map question cell 0 to
			// answer cell 4.
			for (int i = 0; i < pairCount; i++) {
				for (int j = 0; j < pairCount; j++) {
					if (questionsId[i] == answersId[j]) {
						matches.put(freeQuestionCells.get(i),
								freeAnswerCells.get(j));
					}
				}
			}
			// Built before the reconnect loop below reorders the free vectors, so its order
			// matches the saved cellStates array: the saved positions of all questions, then those
			// of all answers.
			Vector<View> cells = new Vector<View>(pairCount * 2);
			cells.addAll(freeQuestionCells);
			cells.addAll(freeAnswerCells);

			int con = savedInstanceState.getInt("connectedNum");

			// saved order puts connected pairs first, so reconnect the head of the free lists
			for (int i = 0; i < con; i++) {
				connect(freeQuestionCells.get(0),
						freeAnswerCells.get(0));
			}

			// Each saved int is turned back into the CellState with the same value, then drawn and
			// recorded.
			int[] serializableStates = (int[]) savedInstanceState
					.getSerializable("cellStates");
			for (int i = 0; i < serializableStates.length; i++) {
				int state = serializableStates[i];
				CellState cellState = null;
				for (CellState s : CellState.values()) {
					if (s.getValue() == state) {
						cellState = s;
						break;
					}
				}

				View cell = cells.get(i);
				setCellState(cell, cellState);
				cellStates.put(cell, cellState);
			}
		} else {
			// A fresh board starts from an empty layout, and each row then gets a question, a
			// connector and an answer.
			FrameLayout gameLayout = this.gameLayout;
			gameLayout.removeAllViews();
			for (int i = 0; i < pairCount; i++) {
				TextView question = (TextView) gameActivity
						.getLayoutInflater().inflate(
								com.oup.elt.peu4e.R.layout.wordcombinator_cell, gameLayout, false);
				if (getResources().getConfiguration().orientation == 1) {
					layoutCell(question, i);
				} else {
					layoutGridCell(question, i);
				}
				gameLayout.addView(question);
				questionViews.add(question);
				freeQuestionCells.add(question);
				if (i < 6) {
					leftQuestions.add(question);
				} else {
					rightQuestions.add(question);
				}
				// On a fresh board, cell i holds word i, so questionCells is simply the creation
				// order.
				questionCells.add(question);
				cellStates.put(question, CellState.CELL_UNSELECTED);
				question.setOnTouchListener(this);
				question.setOnDragListener(this);

				View connector = gameActivity.getLayoutInflater().inflate(
						com.oup.elt.peu4e.R.layout.wordcombinator_horizontal_connector,
						gameLayout, false);
				if (getResources().getConfiguration().orientation == 1) {
					layoutConnector(connector, i);
				} else {
					layoutConnectorGrid(connector, i);
				}
				gameLayout.addView(connector);
				connectors.add(connector);
				connectorViews.add(connector);
				if (i < 6) {
					leftConnectors.add(connector);
				} else {
					rightConnectors.add(connector);
				}

				TextView answer = (TextView) gameActivity
						.getLayoutInflater().inflate(
								com.oup.elt.peu4e.R.layout.wordcombinator_cell, gameLayout, false);
				if (getResources().getConfiguration().orientation == 1) {
					layoutColumnCell(answer, i);
				} else {
					layoutSideCell(answer, i);
				}
				gameLayout.addView(answer);
				freeAnswerCells.add(answer);
				cellStates.put(answer, CellState.CELL_UNSELECTED);
				answer.setOnTouchListener(this);
				answer.setOnDragListener(this);
				answerViews.add(answer);
				if (i < 6) {
					leftAnswers.add(answer);
				} else {
					rightAnswers.add(answer);
				}
			}
			if (gameActivity.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT
					&& AppUtils.twelveWordsMode) {
				// first half of the answers goes to the left block, the rest to the right block
				for (int i = 0; i < pairCount / 2; i++) {
					// Question i takes word i. Its answer text goes to a random answer cell, drawn
					// again until a cell not yet used in matches comes up.
					TextView freeCellQuestion = (TextView) freeQuestionCells
							.get(i);
					freeCellQuestion.setText(questions[i]);
					boolean found = false;
					// Draws outside 0 to 5 are discarded. With 12 pairs, question 3 can land in
					// answer cell 4 but never in cell 8, which keeps each pair inside one block.
					while (!found) {
						int r = random.nextInt(pairCount);
						if (r < 6) {
							TextView freeCellAnswer = (TextView) freeAnswerCells
									.get(r);
							if (!matches.containsValue(freeCellAnswer)) {
								found = true;
								freeCellAnswer.setText(answers[i]);
								matches.put(freeCellQuestion,
										freeCellAnswer);
							}
						}
					}
				}

				// Second half: only answer cells 6 and up are accepted, so these pairs stay in the
				// right block.
				for (int i = pairCount / 2; i < pairCount; i++) {
					TextView freeCellQuestion = (TextView) freeQuestionCells
							.get(i);
					freeCellQuestion.setText(questions[i]);
					boolean found = false;
					while (!found) {
						int r = random.nextInt(pairCount);
						if (r > 5) {
							TextView freeCellAnswer = (TextView) freeAnswerCells
									.get(r);
							if (!matches.containsValue(freeCellAnswer)) {
								found = true;
								freeCellAnswer.setText(answers[i]);
								matches.put(freeCellQuestion,
										freeCellAnswer);
							}
						}
					}
				}
			} else {
				// Any question may take any unused answer cell. A draw that hits a used cell is
				// repeated, so the last question waits for the single remaining cell with a chance
				// of 1/pairCount per draw.
				for (int i = 0; i < pairCount; i++) {
					TextView freeCellQuestion = (TextView) freeQuestionCells
							.get(i);
					freeCellQuestion.setText(questions[i]);
					boolean found = false;
					while (!found) {
						int r = random.nextInt(pairCount);
						TextView freeCellAnswer = (TextView) freeAnswerCells
								.get(r);
						if (!matches.containsValue(freeCellAnswer)) {
							found = true;
							freeCellAnswer.setText(answers[i]);
							matches.put(freeCellQuestion, freeCellAnswer);
						}
					}
				}
			}
		}

		// Places the cells according to the connections now known, and re-applies a restored
		// game-over flag to the buttons.
		relayout(gameActivity.getResources().getConfiguration());
		setGameOver(gameOver);
		// Runs after any restored connect calls, so on both paths the check button starts disabled
		// until the next join.
		checkButton.setEnabled(false);
		((TextView) restartButton
				.findViewById(com.oup.elt.peu4e.R.id.pons_restart_textview))
				.setText(getResources().getString(com.oup.elt.peu4e.R.string.restart_pons_game));
	}

	/**
	 * In twelveWordsMode a cell is a quarter of the short side wide and 5% (portrait) or 6%
	 * (landscape) of the long side high; otherwise it is a third wide and 9% high. On a 1080x1920
	 * screen that gives 270x96, 270x115 or 360x172. The game layout is sized next, then every
	 * question and answer cell is resized; connectors keep their size.
	 */
	private void updateSizes(Configuration configuration) {
		if (AppUtils.twelveWordsMode) {
			if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
				cellWidth = (int) (screenWidth * 0.25D);
				cellHeight = (int) (screenHeight * 0.05D);
			} else {
				cellWidth = (int) (screenWidth * 0.25D);
				cellHeight = (int) (screenHeight * 0.06D);
			}
		} else {
			cellWidth = (screenWidth / 3);
			cellHeight = (int) (screenHeight * 0.09D);
		}
		layoutGameLayout(configuration);

		// Covers both the connected and the free vectors, so every question and answer cell gets
		// the new size whatever its state.
		for (int i = 0; i < connectedAnswers.size(); i++) {
			View cell = connectedAnswers.get(i);
			setSize(cell, cellWidth, cellHeight);
		}
		for (int i = 0; i < freeAnswerCells.size(); i++) {
			View cell = freeAnswerCells.get(i);
			setSize(cell, cellWidth, cellHeight);
		}
		for (int i = 0; i < connectedQuestions.size(); i++) {
			View cell = connectedQuestions.get(i);
			setSize(cell, cellWidth, cellHeight);
		}
		for (int i = 0; i < freeQuestionCells.size(); i++) {
			View cell = freeQuestionCells.get(i);
			setSize(cell, cellWidth, cellHeight);
		}
	}

	/**
	 * Places every cell from the current connection lists. In landscape twelveWordsMode it
	 * reorders each block so joined cells fill its top rows, and copies answer states to the row
	 * connectors. Otherwise joined pairs take rows 0 onward and free cells follow below them.
	 */
	private void relayout(Configuration configuration) {
		layoutGameLayout(configuration);
		if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
				&& AppUtils.twelveWordsMode) {
			// Once the solution has been shown, each answer is put in the row of its question,
			// taken from matches, so the blocks show the correct pairs.
			if (gameOver) {
				leftAnswers.clear();
				rightAnswers.clear();
				for (int i = 0; i < leftQuestions.size(); i++) {
					leftAnswers.add(matches.get(leftQuestions.get(i)));
					rightAnswers.add(matches.get(rightQuestions.get(i)));
				}
			}
			// collect the positions of connected cells so they are moved to the top of each block
			ArrayList<Integer> leftAnRat = new ArrayList();
			// Indexes follow the order of connectedAnswers and skip repeats. With connectedAnswers
			// [A7, A2] and leftAnswers [A0..A5], only A2 is in the left block, so leftAnRat
			// becomes [2].
			for (int i = 0; i < connectedAnswers.size(); i++) {
				for (int j = 0; j < leftAnswers.size(); j++) {
					if ((connectedAnswers.get(i).hashCode() == leftAnswers
							.get(j).hashCode())
							&& (!leftAnRat.contains(Integer.valueOf(j)))) {
						leftAnRat.add(Integer.valueOf(j));
					}
				}
			}
			ArrayList<Integer> rightAnRat = new ArrayList();
			for (int i = 0; i < connectedAnswers.size(); i++) {
				for (int j = 0; j < rightAnswers.size(); j++) {
					if ((connectedAnswers.get(i).hashCode() == rightAnswers
							.get(j).hashCode())
							&& (!rightAnRat.contains(Integer.valueOf(j)))) {
						rightAnRat.add(Integer.valueOf(j));
					}
				}
			}
			ArrayList<Integer> leftQuestRat = new ArrayList();
			for (int i = 0; i < connectedQuestions.size(); i++) {
				for (int j = 0; j < leftQuestions.size(); j++) {
					if ((connectedQuestions.get(i).hashCode() == leftQuestions
							.get(j).hashCode())
							&& (!leftQuestRat.contains(Integer.valueOf(j)))) {
						leftQuestRat.add(Integer.valueOf(j));
					}
				}
			}
			ArrayList<Integer> rightQuestRat = new ArrayList();
			for (int i = 0; i < connectedQuestions.size(); i++) {
				for (int j = 0; j < rightQuestions.size(); j++) {
					if ((connectedQuestions.get(i).hashCode() == rightQuestions
							.get(j).hashCode())
							&& (!rightQuestRat.contains(Integer.valueOf(j)))) {
						rightQuestRat.add(Integer.valueOf(j));
					}
				}
			}
			// Joined cells come first in the order found, then the rest in their previous order;
			// the example above gives [A2, A0, A1, A3, A4, A5]. The block list is replaced by this
			// order, so positions in it stay in step with the rows drawn.
			ArrayList<View> leftAn2 = new ArrayList();
			for (int i = 0; i < leftAnRat.size(); i++) {
				leftAn2.add(leftAnswers.get(leftAnRat.get(i)));
			}
			for (int i = 0; i < leftAnswers.size(); i++) {
				if (!leftAn2.contains(leftAnswers.get(i))) {
					leftAn2.add(leftAnswers.get(i));
				}
			}
			leftAnswers.removeAllElements();
			leftAnswers.addAll(leftAn2);
			for (int i = 0; i < leftAn2.size(); i++) {
				View cell = leftAn2.get(i);
				layoutSideCell(cell, i);
			}
			ArrayList<View> leftQuest2 = new ArrayList();
			for (int i = 0; i < leftQuestRat.size(); i++) {
				leftQuest2.add(leftQuestions.get(leftQuestRat.get(i)));
			}
			for (int i = 0; i < leftQuestions.size(); i++) {
				if (!leftQuest2.contains(leftQuestions.get(i))) {
					leftQuest2.add(leftQuestions.get(i));
				}
			}
			leftQuestions.removeAllElements();
			leftQuestions.addAll(leftQuest2);
			for (int i = 0; i < leftQuest2.size(); i++) {
				View cell = leftQuest2.get(i);
				layoutGridCell(cell, i);
			}
			ArrayList<View> rightAn2 = new ArrayList();
			for (int i = 0; i < rightAnRat.size(); i++) {
				rightAn2.add(rightAnswers.get(rightAnRat.get(i)));
			}
			for (int i = 0; i < rightAnswers.size(); i++) {
				if (!rightAn2.contains(rightAnswers.get(i))) {
					rightAn2.add(rightAnswers.get(i));
				}
			}
			rightAnswers.removeAllElements();
			rightAnswers.addAll(rightAn2);
			for (int i = 0; i < rightAn2.size(); i++) {
				View cell = rightAn2.get(i);
				// Right-block rows are laid out at i + 6, which layoutSideCell turns into the
				// second column pair.
				layoutSideCell(cell, i + 6);
			}
			ArrayList<View> rightQuest2 = new ArrayList();
			for (int i = 0; i < rightQuestRat.size(); i++) {
				rightQuest2.add(rightQuestions.get(rightQuestRat.get(i)));
			}
			for (int i = 0; i < rightQuestions.size(); i++) {
				if (!rightQuest2.contains(rightQuestions.get(i))) {
					rightQuest2.add(rightQuestions.get(i));
				}
			}
			rightQuestions.removeAllElements();
			rightQuestions.addAll(rightQuest2);
			for (int i = 0; i < rightQuest2.size(); i++) {
				View cell = rightQuest2.get(i);
				layoutGridCell(cell, i + 6);
			}
			// Connector i serves left row i and connector i + 6 serves right row i. Each takes its
			// answer's background level and shows only for a joined answer that is not failed
			// (level 2).
			for (int i = 0; i < leftAnswers.size(); i++) {
				connectors.get(i).getBackground()
						.setLevel(leftAnswers.get(i).getBackground().getLevel());
				if ((connectedAnswers.contains(leftAnswers.get(i)))
						&& (leftAnswers.get(i).getBackground().getLevel() != 2)) {
					connectors.get(i).setAlpha(1.0F);
				} else {
					connectors.get(i).setAlpha(0.0F);
				}
			}
			for (int i = 0; i < rightAnswers.size(); i++) {
				connectors.get(i + 6).getBackground()
						.setLevel(rightAnswers.get(i).getBackground().getLevel());
				if ((connectedAnswers.contains(rightAnswers.get(i)))
						&& (rightAnswers.get(i).getBackground().getLevel() != 2)) {
					connectors.get(i + 6).setAlpha(1.0F);
				} else {
					connectors.get(i + 6).setAlpha(0.0F);
				}
			}
			// Connectors are repositioned by index, matching the rows just assigned.
			for (int i = 0; i < connectors.size(); i++) {
				View cell = connectors.get(i);
				layoutConnectorGrid(cell, i);
			}
		} else {
			// Pair i goes to row i: question on the left, connector between, answer beside it. A
			// failed question (level 2) leaves its connector's alpha unchanged here; such
			// connectors are hidden at the end.
			for (int i = 0; i < connectedQuestions.size(); i++) {
				View cell = connectedQuestions.get(i);
				if ((configuration.orientation == Configuration.ORIENTATION_PORTRAIT)
						|| (!AppUtils.twelveWordsMode)) {
					layoutCell(cell, i);
				} else {
					layoutGridCell(cell, i);
				}

				View connector = connectors.get(i);
				if (cell.getBackground().getLevel() != 2) {
					connector.setAlpha(1.0F);
					connector.getBackground().setLevel(
							cell.getBackground().getLevel());
				}
				// Uses grid placement when there are more than five pairs and the orientation is
				// not portrait, and single-column placement otherwise.
				if ((configuration.orientation != Configuration.ORIENTATION_PORTRAIT)
						&& (pairCount > 5)) {
					layoutConnectorGrid(connector, i);
				} else {
					layoutConnector(connector, i);
				}

				View answer = connectedAnswers.get(i);
				if ((configuration.orientation == Configuration.ORIENTATION_PORTRAIT)
						|| (pairCount <= 5)) {
					layoutColumnCell(answer, i);
				} else {
					layoutSideCell(answer, i);
				}
			}
			// Free cells start below the joined rows. With 2 joined pairs, cellHeight 96 and
			// rowSpacing 10, offset is 212, so the free rows begin at tops 212, 318 and so on.
			int offset = connectedQuestions.size()
					* (cellHeight + rowSpacing);
			for (int i = 0; i < freeQuestionCells.size(); i++) {
				View cell = freeQuestionCells.get(i);
				if ((configuration.orientation == Configuration.ORIENTATION_PORTRAIT)
						|| (pairCount <= 5)) {
					setMargins(
							cell,
							0,
							offset + i * (cellHeight + rowSpacing),
							0,
							0);
				} else {
					layoutGridCell(cell, i + connectedQuestions.size());
				}
				// The connector of each free row is hidden, since that row holds no pair.
				connectors.get(i + connectedQuestions.size()).setAlpha(0.0F);
				cell = freeAnswerCells.get(i);
				if ((configuration.orientation == Configuration.ORIENTATION_PORTRAIT)
						|| (pairCount <= 5)) {
					setMargins(
							cell,
							cellWidth + connectorLength,
							offset + i
									* (cellHeight + rowSpacing),
							0,
							0);
				} else {
					layoutSideCell(cell, i + connectedQuestions.size());
				}
			}
			// setSize and setMargins only change layout params in place, so a layout pass is
			// requested here to apply the new positions.
			connectors.get(0).requestLayout();
			// Runs after the alpha changes above, so failed pairs end up with their connectors
			// hidden.
			for (int i = 0; i < connectedQuestions.size(); i++) {
				if (connectedQuestions.get(i).getBackground().getLevel() == 2) {
					hideConnector(connectedQuestions.get(i));
				}
			}
		}
	}

	private View findView(int resId) {
		return rootView.findViewById(resId);
	}

	/**
	 * When done, the check and solution buttons are removed from the layout (GONE), while restart
	 * is only made invisible and keeps its space. The flag is also handed to the GameLayout.
	 * Passing false re-enables the buttons but does not make them visible again.
	 */
	private void setGameOver(boolean done) {
		checkButton.setEnabled(!done);
		solutionButton.setEnabled(!done);
		if (done) {
			solutionButton.setVisibility(View.GONE);
			checkButton.setVisibility(View.GONE);
			restartButton.setVisibility(View.INVISIBLE);
		}
		gameLayout.gameOver = done;
	}

	/**
	 * Acts only on joined cells; a free cell has no connector and is ignored.
	 */
	private void hideConnector(View cell) {
		View connector = getConnector(cell);
		if (connector == null) {
			return;
		}
		connector.setAlpha(0.0f);
	}

	/**
	 * A joined cell's connector is the one at its pair index in the connected vectors; free cells
	 * give null.
	 */
	private View getConnector(View cell) {
		if (connectedQuestions.contains(cell)) {
			return connectors.get(connectedQuestions.indexOf(cell));
		}
		if (connectedAnswers.contains(cell)) {
			return connectors.get(connectedAnswers.indexOf(cell));
		}
		return null;
	}

	/**
	 * Changes the params object in place without calling setLayoutParams, so the change shows only
	 * on the next layout pass.
	 */
	private void setSize(View view, int width, int height) {
		ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
		layoutParams.height = height;
		layoutParams.width = width;
	}

	/**
	 * Does nothing when the params are not margin params. Positioning therefore depends on the
	 * cells being children of a layout that gives MarginLayoutParams, as the FrameLayout game
	 * layout does.
	 */
	private void setMargins(View view, int left, int top, int right, int bottom) {
		if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
			((ViewGroup.MarginLayoutParams) view.getLayoutParams()).setMargins(left, top, right, bottom);
		}
	}

	/**
	 * Question column: the row index times the row pitch from the top, flush left. Row 3 with
	 * cellHeight 96 and rowSpacing 10 sits at top 318.
	 */
	private void layoutCell(View cell, int index) {
		setSize(cell, cellWidth, cellHeight);
		int top = index * (cellHeight + rowSpacing);
		setMargins(cell, 0, top, 0, 0);
	}

	/**
	 * Answer column in the single-block layout: the same rows as layoutCell, shifted right by one
	 * cell width plus the connector gap.
	 */
	private void layoutColumnCell(View cell, int index) {
		setSize(cell, cellWidth, cellHeight);
		int top = index * (cellHeight + rowSpacing);
		setMargins(cell, cellWidth + connectorLength, top, 0, 0);
	}

	/**
	 * Answer cell of the two-block layout: index / 6 picks the block and index % 6 the row, and
	 * each block is two cells plus three connector lengths wide. With cellWidth 270,
	 * connectorLength 40 and a row pitch of 106, index 8 lands at left 970, top 212.
	 */
	private void layoutSideCell(View cell, int index) {
		setSize(cell, cellWidth, cellHeight);
		int left = cellWidth + connectorLength + (index / 6)
				* (cellWidth * 2 + connectorLength + connectorLength * 2);
		int top = index % 6 * (cellHeight + rowSpacing);
		setMargins(cell, left, top, 0, 0);
	}

	/**
	 * Question cell of the two-block layout, at the left edge of its block; with the same numbers,
	 * index 8 gives left 660, top 212.
	 */
	private void layoutGridCell(View cell, int index) {
		setSize(cell, cellWidth, cellHeight);
		int left = index / 6 * (cellWidth * 2 + connectorLength + connectorLength * 2);
		int top = index % 6 * (cellHeight + rowSpacing);
		setMargins(cell, left, top, 0, 0);
	}

	/**
	 * Connector to the right of the question column, centred on its row: with cellHeight 96,
	 * rowSpacing 10 and thickness 4, row 2 gets top 106 * 2 + 48 - 2 = 258.
	 */
	private void layoutConnector(View connector, int index) {
		setSize(connector, connectorLength, connectorThickness);
		int left = cellWidth;
		int top = (cellHeight + rowSpacing) * index + cellHeight / 2
				- connectorThickness / 2;
		setMargins(connector, left, top, 0, 0);
	}

	/**
	 * Same vertical centring as layoutConnector, with the block offset of layoutGridCell added to
	 * the left edge.
	 */
	private void layoutConnectorGrid(View connector, int index) {
		setSize(connector, connectorLength, connectorThickness);
		int left = cellWidth + index / 6
				* (cellWidth * 2 + connectorLength + connectorLength * 2);
		int top = (cellHeight + rowSpacing) * (index % 6) + cellHeight / 2
				- connectorThickness / 2;
		setMargins(connector, left, top, 0, 0);
	}

	/**
	 * Sizes the game layout to fit its rows; the cast assumes its parent is a LinearLayout.
	 * Portrait is two cells plus one connector wide, with one row per answer. Landscape with more
	 * than five answers is four cells plus four connector lengths wide and half as many rows
	 * rounded up, so 7 answers take 4 rows. Five or fewer use two cells plus two connector lengths
	 * and one row each.
	 */
	private void layoutGameLayout(Configuration configuration) {
		if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
			LinearLayout.LayoutParams gameLayoutParams = (LinearLayout.LayoutParams) gameLayout
					.getLayoutParams();
			gameLayoutParams.width = (cellWidth * 2 + connectorLength);
			gameLayoutParams.height = answers.length
					* (cellHeight + rowSpacing);
			gameLayout.setLayoutParams(gameLayoutParams);
		} else {
			LinearLayout.LayoutParams gameLayoutParams = (LinearLayout.LayoutParams) gameLayout
					.getLayoutParams();
			gameLayoutParams.width = (cellWidth * 4 + connectorLength * 2 + connectorLength * 2);
			gameLayout.setLayoutParams(gameLayoutParams);
			if (answers.length > 5) {
				if (answers.length % 2 == 0) {
					gameLayoutParams.height = answers.length
							* (cellHeight + rowSpacing) / 2;
				} else {
					gameLayoutParams.height = (answers.length + 1)
							*
							(cellHeight + rowSpacing) / 2;
				}
			} else {
				gameLayoutParams.height = answers.length
						* (cellHeight + rowSpacing);
				gameLayoutParams.width = (cellWidth * 2 + connectorLength
						+ connectorLength);
			}
		}
	}

	/**
	 * Saves the word arrays as they now stand, with any prefixes already added, which is why
	 * restoreState must not add them again. The board is stored in position order with joined
	 * cells first; connectedNum tells how many leading positions were joined.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putBoolean("isGameOver", gameOver);
		outState.putSerializable("questions", questions);
		outState.putSerializable("answers", answers);
		outState.putInt("connectedNum", connectedQuestions.size());
		outState.putSerializable("prefixes", prefixes);
		outState.putSerializable("waytranslations", wayTranslations);

		// Questions in position order, joined ones then free ones. Each is written as its index in
		// questionCells, which is its word index.
		Vector questions = new Vector(pairCount);
		questions.addAll(connectedQuestions);
		questions.addAll(freeQuestionCells);

		int[] questionsIndexesSerializable = new int[questions.size()];
		for (int i = 0; i < questionsIndexesSerializable.length; i++) {
			questionsIndexesSerializable[i] = questionCells
					.indexOf(questions.get(i));
		}
		outState.putSerializable("questionIndexes",
				questionsIndexesSerializable);

		Vector answers = new Vector(pairCount);
		answers.addAll(connectedAnswers);
		answers.addAll(freeAnswerCells);

		// For each word i, the position p of its correct answer cell gets the value i: if
		// questionCells[0]'s answer cell is at position 3, answerIndexes[3] = 0. Since each
		// question has its own answer cell, each position is written once.
		int[] answersIndexesSerializable = new int[questionCells.size()];
		for (int i = 0; i < answersIndexesSerializable.length; i++) {
			View anQueue = questionCells.get(i);
			answersIndexesSerializable[answers.indexOf(matches.get(anQueue))] = i;
		}
		outState.putSerializable("answerIndexes", answersIndexesSerializable);

		// States are listed in the same position order, all questions then all answers, and the
		// restore loop reads them back by index.
		Vector cells = new Vector(pairCount * 2);
		cells.addAll(questions);
		cells.addAll(answers);

		int[] cellStatesSerializable = new int[cells.size()];
		for (int i = 0; i < cellStatesSerializable.length; i++) {
			CellState state = cellStates.get(cells.get(i));
			cellStatesSerializable[i] = CellState.toInt(state);
		}
		outState.putSerializable("cellStates", cellStatesSerializable);
	}

	/**
	 * Called from onCreate before any view exists, so only data fields are set here; pairCount
	 * comes from the question count.
	 */
	private void restoreState(Bundle savedInstanceState) {
		gameOver = savedInstanceState.getBoolean("isGameOver");
		answers = (String[]) savedInstanceState.getSerializable("answers");
		questions = (String[]) savedInstanceState.getSerializable("questions");
		pairCount = questions.length;
		wayTranslations = (ArrayList) savedInstanceState
				.getSerializable("waytranslations");
		prefixes = (ArrayList) savedInstanceState.getSerializable("prefixes");
		// Prefixes are appended only when reading the fragment arguments, tested by identity,
		// because a saved state already holds suffixed words. For a pair with prefix n and
		// wayTranslations false, the answer house becomes house (n); with true, the question gets
		// the suffix instead. An empty prefix adds nothing.
		for (int i = 0; i < answers.length; i++) {
			if (savedInstanceState == getArguments() && !((String) prefixes.get(i)).equals("")) {
				if (!((Boolean) wayTranslations.get(i)).booleanValue()) {
					answers[i] = (answers[i] + " (" + (String) prefixes
							.get(i) + ")");
				} else {
					questions[i] = (questions[i] + " (" + (String) prefixes
							.get(i) + ")");
				}
			}
		}
	}

	/**
	 * Draws a state by setting the background drawable level to the state's value and making the
	 * view fully opaque, which also undoes the alpha 0 set on a dragged cell. A null view is
	 * skipped.
	 */
	private void setCellState(View cell, CellState state) {
		if (cell == null) {
			return;
		}

		cell.setAlpha(1.0f);
		cell.getBackground().setLevel(state.value);
	}

	/**
	 * Handles drag events for the cells that onTouch armed as drop targets. It always returns
	 * true, so the view keeps receiving events for the current drag.
	 */
	@Override
	public boolean onDrag(View target, DragEvent event) {
		switch (event.getAction()) {
			case DragEvent.ACTION_DRAG_ENTERED:
				// Hovering over the dragged cell itself does not highlight it.
				if (target == draggedView) {
					return true;
				}
				setCellState(target, CellState.CELL_SELECTED);
				break;

			case DragEvent.ACTION_DROP:
				setCellState(target, CellState.CELL_UNSELECTED);
				setCellState(draggedView, CellState.CELL_UNSELECTED);
				// In twelveWordsMode the drop also moves cells so the joined pair shares a row.
				// The row of each view is found by scanning all four block lists at the same
				// position, and the last match wins.
				if (AppUtils.twelveWordsMode) {
					boolean isJumped = false;
					for (int i = 0; i < leftAnswers.size(); i++) {
						if ((draggedView.hashCode() == leftAnswers.get(i)
								.hashCode())
								|| (draggedView.hashCode() == leftQuestions
								.get(i).hashCode())
								|| (draggedView.hashCode() == rightAnswers
								.get(i).hashCode())
								|| (draggedView.hashCode() == rightQuestions
								.get(i).hashCode())) {
							draggedIndex = i;
						}
					}
					for (int i = 0; i < leftAnswers.size(); i++) {
						if ((target.hashCode() == leftAnswers.get(i).hashCode())
								|| (target.hashCode() == leftQuestions.get(i)
								.hashCode())
								|| (target.hashCode() == rightAnswers.get(i)
								.hashCode())
								|| (target.hashCode() == rightQuestions.get(i)
								.hashCode())) {
							targetIndex = i;
						}
					}
					// drop across the left and right blocks swaps rows between them
					if ((leftAnswers.contains(draggedView))
							&& (rightQuestions.contains(target))) {
						// Dropping a left answer on a right question puts that question in the
						// answer's row of the left block, and moves the question that was there to
						// the target's old slot in the right block. The other three branches
						// mirror this.
						View q = leftQuestions.get(draggedIndex);
						leftQuestions.set(draggedIndex, target);
						rightQuestions.set(targetIndex, q);
						isJumped = true;
					} else if ((rightAnswers.contains(draggedView))
							&& (leftQuestions.contains(target))) {
						View q = rightQuestions.get(draggedIndex);
						rightQuestions.set(draggedIndex, target);
						leftQuestions.set(targetIndex, q);
						isJumped = true;
					} else if ((leftQuestions.contains(draggedView))
							&& (rightAnswers.contains(target))) {
						View a = leftAnswers.get(draggedIndex);
						leftAnswers.set(draggedIndex, target);
						rightAnswers.set(targetIndex, a);
						isJumped = true;
					} else if ((rightQuestions.contains(draggedView))
							&& (leftAnswers.contains(target))) {
						View a = rightAnswers.get(draggedIndex);
						rightAnswers.set(draggedIndex, target);
						leftAnswers.set(targetIndex, a);
						isJumped = true;
					}
					// Inside one block, when the rows differ, the target swaps places with the
					// cell of its own column in the dragged row. For a left answer in row 1
					// dropped on a left question in row 4, the questions at rows 1 and 4 trade
					// places.
					if ((draggedIndex != targetIndex) && (!isJumped)) {
						if ((leftAnswers.contains(draggedView))
								&& (leftQuestions.contains(target))) {
							View a = leftQuestions.get(draggedIndex);
							leftQuestions.set(draggedIndex, target);
							leftQuestions.set(targetIndex, a);
						} else if ((rightAnswers.contains(draggedView))
								&& (rightQuestions.contains(target))) {
							View a = rightQuestions.get(draggedIndex);
							rightQuestions.set(draggedIndex, target);
							rightQuestions.set(targetIndex, a);
						} else if ((leftQuestions.contains(draggedView))
								&& (leftAnswers.contains(target))) {
							View a = leftAnswers.get(draggedIndex);
							leftAnswers.set(draggedIndex, target);
							leftAnswers.set(targetIndex, a);
						} else if ((rightQuestions.contains(draggedView))
								&& (rightAnswers.contains(target))) {
							View a = rightAnswers.get(draggedIndex);
							rightAnswers.set(draggedIndex, target);
							rightAnswers.set(targetIndex, a);
						}
					}
				}
				// connect accepts the question and the answer in either order, and first breaks
				// any earlier pair of both cells.
				connect(target, draggedView);
				draggedView = null;

				// Clears highlights: free cells are reset, but joined cells only at level 0, so
				// win and failed colours stay. Connectors left at level 1 are reset, which also
				// makes them opaque.
				for (int i = 0; i < freeAnswerCells.size(); i++) {
					setCellState((View) freeAnswerCells.get(i),
							CellState.CELL_UNSELECTED);
				}
				for (int i = 0; i < freeQuestionCells.size(); i++) {
					setCellState((View) freeQuestionCells.get(i),
							CellState.CELL_UNSELECTED);
				}

				for (int i = 0; i < connectedAnswers.size(); i++) {
					if (((View) connectedAnswers.get(i)).getBackground()
							.getLevel() == 0) {
						setCellState((View) connectedAnswers.get(i),
								CellState.CELL_UNSELECTED);
					}
				}

				for (int i = 0; i < connectedQuestions.size(); i++) {
					if (((View) connectedAnswers.get(i)).getBackground()
							.getLevel() == 0) {
						setCellState((View) connectedQuestions.get(i),
								CellState.CELL_UNSELECTED);
					}
				}

				for (int i = 0; i < connectors.size(); i++) {
					if (((View) connectors.get(i)).getBackground().getLevel() == 1) {
						setCellState((View) connectors.get(i),
								CellState.CELL_UNSELECTED);
					}
				}
				break;

			// On leaving a target, its recorded state from cellStates is redrawn, and the other
			// free cells apart from the dragged one are cleared so no stale highlight remains.
			case DragEvent.ACTION_DRAG_EXITED:
				setCellState(target, cellStates.get(target));
				for (int i = 0; i < freeAnswerCells.size(); i++) {
					if (freeAnswerCells.get(i) != draggedView) {
						setCellState((View) freeAnswerCells.get(i),
								CellState.CELL_UNSELECTED);
					}
				}
				for (int i = 0; i < freeQuestionCells.size(); i++) {
					if (freeQuestionCells.get(i) != draggedView) {
						setCellState((View) freeQuestionCells.get(i),
								CellState.CELL_UNSELECTED);
					}
				}

				for (int i = 0; i < connectedAnswers.size(); i++) {
					if (((View) connectedAnswers.get(i)).getBackground()
							.getLevel() == 0) {
						setCellState((View) connectedAnswers.get(i),
								CellState.CELL_UNSELECTED);
					}
				}
				for (int i = 0; i < connectedQuestions.size(); i++) {
					if (((View) connectedQuestions.get(i)).getBackground()
							.getLevel() == 0) {
						setCellState((View) connectedQuestions.get(i),
								CellState.CELL_UNSELECTED);
					}
				}
				for (int i = 0; i < connectors.size(); i++) {
					if (((View) connectors.get(i)).getBackground().getLevel() == 1) {
						setCellState((View) connectors.get(i),
								CellState.CELL_UNSELECTED);
					}
				}
				break;

			// Drag end reaches each listening view. The first call that finds a dragged cell
			// handles it and clears draggedView, so later calls return early; after a drop it is
			// already null. A ViewRunnable for the dragged cell is posted to the target's queue,
			// and the dragged cell is shown again.
			case DragEvent.ACTION_DRAG_ENDED:
				View dragged = draggedView;
				if (dragged == null) {
					return true;
				}
				target.post(new ViewRunnable(this, dragged));
				draggedView.setAlpha(1.0f);
				draggedView = null;

				for (int i = 0; i < freeAnswerCells.size(); i++) {
					setCellState((View) freeAnswerCells.get(i),
							CellState.CELL_UNSELECTED);
				}
				for (int i = 0; i < freeQuestionCells.size(); i++) {
					setCellState((View) freeQuestionCells.get(i),
							CellState.CELL_UNSELECTED);
				}
				// Joined cells still at the selected level 1 are reset; joined questions are
				// tested through the answer at the same pair index.
				for (int i = 0; i < connectedAnswers.size(); i++) {
					if (((View) connectedAnswers.get(i)).getBackground()
							.getLevel() == 1) {
						setCellState((View) connectedAnswers.get(i),
								CellState.CELL_UNSELECTED);
					}
				}
				for (int i = 0; i < connectedQuestions.size(); i++) {
					if (((View) connectedAnswers.get(i)).getBackground()
							.getLevel() == 1) {
						setCellState((View) connectedQuestions.get(i),
								CellState.CELL_UNSELECTED);
					}
				}
		}
		return true;
	}

	/**
	 * Joins a free question with a free answer after disconnecting both, appending them to the
	 * connected vectors so they take the next row. Passing the same view twice throws
	 * IllegalArgumentException, a null argument does nothing, and two cells of one column are only
	 * disconnected. Each successful join enables the check button and lays the board out again.
	 */
	private void connect(View newCell, View oldCell) {
		if (newCell == oldCell) {
			throw new IllegalArgumentException();
		}
		if (newCell != null && oldCell != null) {
			disconnectCell(newCell);
			disconnectCell(oldCell);
			if (freeQuestionCells.contains(newCell) && freeAnswerCells.contains(oldCell)) {
				freeQuestionCells.remove(newCell);
				freeAnswerCells.remove(oldCell);
				connectedQuestions.add(newCell);
				connectedAnswers.add(oldCell);
				checkButton.setEnabled(true);
				relayout(gameActivity.getResources().getConfiguration());
				return;
			}
			if (freeQuestionCells.contains(oldCell) && freeAnswerCells.contains(newCell)) {
				freeQuestionCells.remove(oldCell);
				freeAnswerCells.remove(newCell);
				connectedQuestions.add(oldCell);
				connectedAnswers.add(newCell);
				checkButton.setEnabled(true);
				relayout(gameActivity.getResources().getConfiguration());
			}
		}
	}

	/**
	 * Breaks the pair that contains the cell: both cells return to unselected, on screen and in
	 * cellStates, and are appended to the free vectors. The connector is looked up first because
	 * getConnector needs the pair index that the removals below destroy. A cell that was not
	 * joined only gets its state reset, with no relayout.
	 */
	private void disconnectCell(View cell) {
		setCellState(cell, CellState.CELL_UNSELECTED);
		cellStates.put(cell, CellState.CELL_UNSELECTED);
		View connector = getConnector(cell);
		if (connector != null) {
			connector.setAlpha(0.0f);
		}

		if (connectedQuestions.contains(cell)) {
			View oldAcell = connectedAnswers.elementAt(connectedQuestions
					.indexOf(cell));
			setCellState(oldAcell, CellState.CELL_UNSELECTED);
			cellStates.put(oldAcell, CellState.CELL_UNSELECTED);
			connectedAnswers.remove(oldAcell);
			freeAnswerCells.add(oldAcell);
			connectedQuestions.remove(cell);
			freeQuestionCells.add(cell);
			// With no pairs left there is nothing to check.
			if (connectedQuestions.size() == 0) {
				checkButton.setEnabled(false);
			}
		} else if (connectedAnswers.contains(cell)) {
			View oldQcell = connectedQuestions.elementAt(connectedAnswers
					.indexOf(cell));
			setCellState(oldQcell, CellState.CELL_UNSELECTED);
			cellStates.put(oldQcell, CellState.CELL_UNSELECTED);
			connectedAnswers.remove(cell);
			freeAnswerCells.add(cell);
			connectedQuestions.remove(oldQcell);
			freeQuestionCells.add(oldQcell);
			if (connectedQuestions.size() == 0) {
				checkButton.setEnabled(false);
			}
		} else {
			return;
		}

		relayout(gameActivity.getResources().getConfiguration());
	}

	/**
	 * Slides the view from its current position to the destination's over 1000 ms, the same delay
	 * the solution path waits before its runnables. The two LayoutParams carry the left and top
	 * coordinates in their width and height fields.
	 */
	private void animateTo(View view, View destination) {
		FrameLayout.LayoutParams from = new FrameLayout.LayoutParams(view.getLeft(), view.getTop());
		FrameLayout.LayoutParams to = new FrameLayout.LayoutParams(destination.getLeft(), destination.getTop());
		Animation animation = new MoveViewAnimation(this, view, from, to);
		animation.setDuration(1000L);
		view.startAnimation(animation);
	}

	/**
	 * Handles the solution and check buttons; the restart button has its own listener.
	 */
	@Override
	public void onClick(View v) {

			switch (v.getId()) {
				case com.oup.elt.peu4e.R.id.solution_button:
					Activity parent = gameActivity;
					int rotation = parent.getWindowManager().getDefaultDisplay()
							.getRotation();

					int orientation = parent.getResources().getConfiguration().orientation;

					// lock the current orientation while the solution is shown
					switch (orientation) {
						// Landscape rotations 0 and 90 map to normal landscape and the others to
						// reverse landscape; in portrait, rotations 90 and 180 map to reverse
						// portrait.
						case Configuration.ORIENTATION_LANDSCAPE:
							parent.setRequestedOrientation((rotation == Surface.ROTATION_0)
									|| (rotation == Surface.ROTATION_90) ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
									: ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);

							break;

						case Configuration.ORIENTATION_PORTRAIT:
							parent.setRequestedOrientation((rotation == Surface.ROTATION_90)
									|| (rotation == Surface.ROTATION_180) ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
									: ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					}

					parent.findViewById(com.oup.elt.peu4e.R.id.action_new_game).setVisibility(View.INVISIBLE);
					// The game is marked over before cells move, so later relayout calls and
					// configuration changes use the solved layout.
					gameOver = true;

					setGameOver(true);

					// Free cells are appended after the joined ones in both vectors, which keeps
					// pair indexes aligned; every cell now counts as joined.
					connectedQuestions.addAll(freeQuestionCells);
					freeQuestionCells.clear();
					connectedAnswers.addAll(freeAnswerCells);
					freeAnswerCells.clear();
					for (View connector : connectors) {
						connector.setAlpha(0.0f);
					}
					View rightAnswer;

					// Each question's correct answer slides to the slot of the answer now shown
					// beside it: in the two-block layout, the answer in the same block row;
					// otherwise, the answer at the same pair index.
					if ((gameActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
							&& (AppUtils.twelveWordsMode)) {
						View answer = null;
						for (int i = 0; i < connectedQuestions.size(); i++) {
							rightAnswer = matches.get(connectedQuestions
									.get(i));
							if (leftQuestions.contains(connectedQuestions.get(i))) {
								answer = leftAnswers
										.get(leftQuestions.indexOf(connectedQuestions
												.get(i)));
							} else {
								if (rightQuestions.contains(connectedQuestions
										.get(i))) {
									answer =
											rightAnswers
													.get(rightQuestions
															.indexOf(connectedQuestions
																	.get(i)));
								}
							}
							animateTo(rightAnswer, answer);
						}
					} else {
						for (int i = 0; i < connectedQuestions.size(); i++) {
							rightAnswer = matches.get(connectedQuestions
									.get(i));
							animateTo(rightAnswer, connectedAnswers.get(i));
						}
					}

					// Once the animations have started, the pairs are rewritten so pair i holds
					// each question with its correct answer.
					connectedAnswers.clear();
					for (View cell : connectedQuestions) {
						rightAnswer = matches.get(cell);
						connectedAnswers.add(rightAnswer);
					}
					// Both runnables fire after 1000 ms, the length of the animation; the Handler
					// is created on the thread handling the click.
					new Handler().postDelayed(new ResetGameRunnable(this), 1000L);

					v.postDelayed(new ShowButtonsRunnable(this), 1000L);

					break;
				case com.oup.elt.peu4e.R.id.check_button:
					// Each joined pair is compared with matches. Right pairs get the win state on
					// both cells and on the connector; wrong pairs get the failed state, lose
					// their connector and shake.
					boolean win = true;
					for (int i = 0; i < connectedQuestions.size(); i++) {
						View qCell = connectedQuestions.elementAt(i);
						View aCell = connectedAnswers.elementAt(i);
						if (aCell == matches.get(qCell)) {
							setCellState(qCell, CellState.CELL_WIN);
							cellStates.put(qCell, CellState.CELL_WIN);
							View connector = getConnector(qCell);
							setCellState(connector, CellState.CELL_WIN);
							setCellState(aCell, CellState.CELL_WIN);
							cellStates.put(aCell, CellState.CELL_WIN);
						} else {
							setCellState(qCell, CellState.CELL_FAILED);
							cellStates.put(qCell, CellState.CELL_FAILED);
							setCellState(aCell, CellState.CELL_FAILED);
							cellStates.put(aCell, CellState.CELL_FAILED);
							// Both calls return the same connector, since the two cells share a
							// pair index.
							getConnector(qCell).setAlpha(0.0f);
							getConnector(aCell).setAlpha(0.0f);
							qCell.startAnimation(failAnimation);
							aCell.startAnimation(failAnimation);
						}
					}
					// A win needs every question and answer cell in the win state, so unjoined
					// cells also block it. With 5 pairs and 4 correct joins, the two free cells
					// are still unselected and win stays false.
					if ((cellStates.containsValue(CellState.CELL_FAILED))
							|| (cellStates.containsValue(CellState.CELL_SELECTED))
							|| (cellStates.containsValue(CellState.CELL_UNSELECTED))) {
						win = false;
					}

					// Connectors are then matched to the answers' levels, by block rows in
					// landscape and by pair index otherwise, and hidden where the answer failed.
					if (gameActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
						for (int i = 0; i < leftAnswers.size(); i++) {
							connectors.get(i)
									.getBackground()
									.setLevel(leftAnswers.get(i).getBackground().getLevel());
							if ((connectedAnswers.contains(leftAnswers.get(i))) &&
									(leftAnswers.get(i).getBackground().getLevel() != 2)) {
								connectors.get(i).setAlpha(1.0F);
							} else {
								connectors.get(i).setAlpha(0.0F);
							}
						}
						for (int i = 0; i < rightAnswers.size(); i++) {
							connectors.get(i + 6)
									.getBackground()
									.setLevel(rightAnswers.get(i).getBackground().getLevel());
							if ((connectedAnswers.contains(rightAnswers.get(i))) &&
									(rightAnswers.get(i).getBackground().getLevel() != 2)) {
								connectors.get(i + 6).setAlpha(1.0F);
							} else {
								connectors.get(i + 6).setAlpha(0.0F);
							}
						}
					} else {
						for (int i = 0; i < connectedAnswers.size(); i++) {
							connectors.get(i).getBackground()
									.setLevel(connectedAnswers.get(i).getBackground().getLevel());
							if (connectedAnswers.get(i).getBackground().getLevel() != 2) {
								connectors.get(i).setAlpha(1.0F);
							} else {
								connectors.get(i).setAlpha(0.0F);
							}
						}
					}
					// On a win, further moves are blocked by removing the touch listeners, and a
					// new game starts after 1000 ms.
					if (win) {
						gameActivity.findViewById(com.oup.elt.peu4e.R.id.action_new_game)
								.setVisibility(View.INVISIBLE);
						solutionButton.setEnabled(false);
						checkButton.setEnabled(false);
						for (int i = 0; i < answerViews.size(); i++) {
							answerViews.get(i).setOnTouchListener(null);
							questionViews.get(i).setOnTouchListener(null);
						}
						v.postDelayed(new StartNewGameRunnable(this), 1000L);
						}
					break;


			}
	}

	/**
	 * Starts a drag on finger down; every other action returns false and is not consumed.
	 */
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() != MotionEvent.ACTION_DOWN) {
			return false;
		}
		View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);
		draggedView = view;
		// The cell is highlighted, then hidden with alpha 0 so only the drag shadow is seen;
		// setCellState on drop or drag end makes it opaque again.
		setCellState(draggedView, CellState.CELL_SELECTED);
		draggedView.setAlpha(0.0f);
		// Its connector is hidden: in portrait through its pair index, otherwise through its block
		// row in the left or right connector lists.
		if (gameActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			View connector = getConnector(view);
			if (connector != null) {
				connector.setAlpha(0.0F);
			}
		} else {
			View connector = null;
			if (leftQuestions.contains(view)) {
				connector = leftConnectors.get(leftQuestions.indexOf(view));
			} else if (leftAnswers.contains(view)) {
				connector = leftConnectors.get(leftAnswers.indexOf(view));
			} else if (rightAnswers.contains(view)) {
				connector = rightConnectors.get(rightAnswers.indexOf(view));
			} else if (rightQuestions.contains(view)) {
				connector = rightConnectors.get(rightQuestions.indexOf(view));
			}
			if (connector != null) {
				connector.setAlpha(0.0f);
			}
		}

		// Listeners are first cleared on every cell so no cell stays armed from an earlier drag;
		// the dragged cell's own column gets none back.
		for (View cell : freeQuestionCells) {
			cell.setOnDragListener(null);
		}
		for (View cell : freeAnswerCells) {
			cell.setOnDragListener(null);
		}
		for (View cell : connectedQuestions) {
			cell.setOnDragListener(null);
		}
		for (View cell : connectedAnswers) {
			cell.setOnDragListener(null);
		}
			// only cells of the opposite column accept the drop
			if ((freeQuestionCells.contains(draggedView))
					|| (connectedQuestions.contains(draggedView))) {
				for (View cell : freeAnswerCells) {
					cell.setOnDragListener(this);
				}
				for (View cell : connectedAnswers) {
					cell.setOnDragListener(this);
				}
			} else {
				if ((freeAnswerCells.contains(draggedView))
						|| (connectedAnswers.contains(draggedView))) {
					for (View cell : freeQuestionCells) {
						cell.setOnDragListener(this);
					}
					for (View cell : connectedQuestions) {
						cell.setOnDragListener(this);
					}
				}
			}

		// No clip data or local state is passed; the drop handler uses draggedView instead.
		view.startDrag(null, shadowBuilder, null, 0);
		return true;
	}

	/**
	 * Runs for a configuration change delivered to the running fragment. After the solution, the
	 * board is cleared and RestoreLayoutRunnable is posted 500 ms later with the new
	 * configuration; during play, sizes and positions are recomputed in place.
	 */
	@Override
	public void onConfigurationChanged(Configuration configuration) {
		if (gameOver) {
			gameLayout.removeAllViews();
			restartButton.setVisibility(View.INVISIBLE);
			new Handler().postDelayed(new RestoreLayoutRunnable(this, configuration), 500L);
		} else {
			updateSizes(configuration);
			relayout(configuration);
		}
	}

	/**
	 * Static bridges that give code outside the class access to the fragment's fields and private
	 * methods. Four of them (getActivity, getHostActivity, getParentActivity and
	 * getContainerActivity) return the same gameActivity field.
	 */
	public static GameActivity getActivity(WordCombinatorFragment paramWordCombinatorFragment) {
		return paramWordCombinatorFragment.gameActivity;
	}

	/**
	 * Runs relayout with the given configuration.
	 */
	public static void applyConfiguration(WordCombinatorFragment paramWordCombinatorFragment, Configuration orientation) {
		paramWordCombinatorFragment.relayout(orientation);
	}

	/**
	 * Runs disconnectCell, which also lays the board out again when the cell was joined.
	 */
	public static void disconnect(WordCombinatorFragment paramWordCombinatorFragment, View paramView) {
		paramWordCombinatorFragment.disconnectCell(paramView);
	}

	/**
	 * Applies one state to every question (the keys of matches) and every answer (the values),
	 * drawing and recording it. It also draws the state on all connectors without recording them.
	 * setCellState makes all of these views opaque.
	 */
	public static void setAllCellStates(WordCombinatorFragment paramWordCombinatorFragment, CellState state) {
		Iterator<View> iterator = paramWordCombinatorFragment.matches.keySet().iterator();
		while (iterator.hasNext()) {
			View view = iterator.next();
			paramWordCombinatorFragment.setCellState(view, state);
			paramWordCombinatorFragment.cellStates.put(view, state);
		}

		iterator = paramWordCombinatorFragment.matches.values().iterator();
		while (iterator.hasNext()) {
			View view = iterator.next();
			paramWordCombinatorFragment.setCellState(view, state);
			paramWordCombinatorFragment.cellStates.put(view, state);
		}

		iterator = paramWordCombinatorFragment.connectors.iterator();
		while (iterator.hasNext()) {
			View view = (View) iterator.next();
			paramWordCombinatorFragment.setCellState(view, state);
		}
	}

	/**
	 * Returns the fragment's live vector rather than a copy, so changes made through it alter the
	 * game state directly; getConnectedQuestions does the same.
	 */
	public static Vector<View> getConnectedAnswers(WordCombinatorFragment paramWordCombinatorFragment) {
		return paramWordCombinatorFragment.connectedAnswers;
	}

	public static GameLayout getGameLayout(WordCombinatorFragment paramWordCombinatorFragment) {
		return paramWordCombinatorFragment.gameLayout;
	}

	public static Vector<View> getConnectedQuestions(WordCombinatorFragment paramWordCombinatorFragment) {
		return paramWordCombinatorFragment.connectedQuestions;
	}

	/**
	 * Filled only while a fresh board is built.
	 */
	public static ArrayList<View> getConnectorViews(WordCombinatorFragment paramWordCombinatorFragment) {
		return paramWordCombinatorFragment.connectorViews;
	}

	public static Class[] getClasses(WordCombinatorFragment paramWordCombinatorFragment) {
		return paramWordCombinatorFragment.classes;
	}

	public static GameActivity getHostActivity(WordCombinatorFragment paramWordCombinatorFragment) {
		return paramWordCombinatorFragment.gameActivity;
	}

	/**
	 * Makes every connector fully visible, whatever its pair or state.
	 */
	public static void showConnectors(WordCombinatorFragment paramWordCombinatorFragment) {
		for (View connector : paramWordCombinatorFragment.connectors) {
			connector.setAlpha(1.0F);
		}
	}

	public static GameActivity getParentActivity(WordCombinatorFragment paramWordCombinatorFragment) {
		return paramWordCombinatorFragment.gameActivity;
	}

	public static View getRestartButton(WordCombinatorFragment paramWordCombinatorFragment) {
		return paramWordCombinatorFragment.restartButton;
	}

	public static GameActivity getContainerActivity(WordCombinatorFragment paramWordCombinatorFragment) {
		return paramWordCombinatorFragment.gameActivity;
	}
}
