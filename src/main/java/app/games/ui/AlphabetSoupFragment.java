/*
 * Runs a spelling game: each letter of the answer sits on its own tile, the tiles are scattered
 * over balanced rows, and the player taps them in order to spell the answer into a text field
 * before checking it. onCreate restores the question and answer from saved state or arguments,
 * onViewCreated builds the tiles either from saved letters or freshly, and layoutCells places them
 * using the cellOrder permutation. onClick drives play, with selectedCells keeping the tap order
 * that updateAnswerText turns into text. Showing the solution marks the game over, replays tile
 * clicks 200 ms apart and locks the screen orientation until the replay ends.
 */
package app.games.ui;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.games.GameHostFragment;
import app.game.menu.WordCombinatorFragment;
import app.memory.cards.MemoryGameFragment;
import app.game.board.WordPathFragment;
import app.pons.game.answer.QuizFragment;

import com.oup.elt.peu4e.R;
import com.torvibex.container.pons_games.GameActivity;
import com.torvibex.container.pons_games.GameLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

public class AlphabetSoupFragment extends GameHostFragment implements View.OnClickListener {

	/**
	 * Side of one tile in pixels, set by computeCellSize as one seventh of boardSize.
	 */
	public int cellSize;
	public View rootView;
	public View checkButton;
	public View solutionButton;
	public View restartButton;

	/**
	 * Each level is passed to the tile background's setLevel, so the background drawable picks its
	 * look from the state.
	 */
	private enum CellState {
		CELL_UNSELECTED(0), //
		CELL_SELECTED(1), //
		CELL_FAILED(2), //
		CELL_WIN(3);

		public final int level;

		CellState(int level) {
			this.level = level;
		}
	}

	/**
	 * Set when the solution is requested; it is saved and restored, and makes updateAnswerText
	 * show the answer's own letters and keep check and backspace off.
	 */
	public boolean isGameOver;

	/**
	 * Tiles in the order they were tapped; the last entry is the one backspace deselects.
	 */
	public final List<View> selectedCells = new LinkedList<View>();
	/**
	 * In a fresh game, entry i is the tile carrying letter i of the answer; after restore, entry i
	 * carries character i of the saved tile text.
	 */
	public final List<View> cells = new LinkedList<View>();

	public String langTo;
	public String langFrom;
	public Class[] fragmentClasses;

	public String question;
	public String answer;
	public EditText answerField;
	public ImageView stateImage;
	/**
	 * Bundle key under which cellOrder is saved and read back.
	 */
	public String indexesKey;
	/**
	 * Permutation of tile indexes: layout slot i shows cells.get(cellOrder.get(i)), which
	 * scrambles the letters on screen.
	 */
	public ArrayList<Integer> cellOrder;

    /**
     * Per-question flags indexed like questions; a false flag lets restoreState drop a leading "to
     * " from English answers.
     */
    public ArrayList<Boolean> wayTranslations = new ArrayList<Boolean>();
    /**
     * 90 % of the screen width in portrait, or of its height otherwise, in pixels.
     */
    public int boardSize;
    public final Random random = new Random();
    public String[] answers;
    public String[] questions;
    /**
     * Position of the current question in questions, or -1 when it is not found.
     */
    public int randomIndex;

    /**
	 * Finds a view inside the fragment's root view
	 */
	public static View findChildView(final AlphabetSoupFragment fragment, int id) {

		// Depends on rootView, so it works only once onCreateView has run.
		return fragment.rootView.findViewById(id);
	}

	public static GameActivity getParentActivity(AlphabetSoupFragment fragment) {
		return fragment.gameActivity;
	}

	public static GameActivity getHostActivity(AlphabetSoupFragment fragment) {
		return fragment.gameActivity;
	}

	public static Class[] getFragmentClasses(AlphabetSoupFragment fragment) {
		return fragment.fragmentClasses;
	}

	public static GameActivity getGameActivity(AlphabetSoupFragment fragment) {
		return fragment.gameActivity;
	}

	/**
	 * Clicks every selected tile once, which through onClick deselects each of them.
	 */
	public static void revealSolution(AlphabetSoupFragment fragment) {
		fragment.clickSelectedCells();
	}

	public static ImageView getStateImage(AlphabetSoupFragment fragment) {
		return fragment.stateImage;
	}

	public static EditText getAnswerField(AlphabetSoupFragment fragment) {
		return fragment.answerField;
	}

	public static List<View> getCellList(AlphabetSoupFragment fragment) {
		return fragment.cells;
	}

	public static View getRestartButton(AlphabetSoupFragment fragment) {
		return fragment.restartButton;
	}

	public static GameActivity getOwnerActivity(AlphabetSoupFragment fragment) {
		return fragment.gameActivity;
	}

	/**
	 * Create method
	 */
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Restore activity state
		Bundle finalState = savedInstanceState;
		// Saved state wins over arguments, so arguments are only read on first creation.
		if (finalState == null) {
			finalState = getArguments();
		}
		if (finalState != null) {
			restoreState(finalState);
		}

		// Both strings must come from one of the two bundles through restoreState.
		if (question == null || answer == null) {
			throw new IllegalArgumentException("Fragment arguments are not set.");
		} else {
			// Fill fragment classes list
			fragmentClasses = new Class[5];
			fragmentClasses[0] = MemoryGameFragment.class;
			fragmentClasses[1] = WordCombinatorFragment.class;
			fragmentClasses[2] = WordPathFragment.class;
			fragmentClasses[3] = AlphabetSoupFragment.class;
			fragmentClasses[4] = QuizFragment.class;
		}
	}

	/**
	 * On Resume method
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Re-shows the restart button after the fragment comes back while a game is over.
		if (isGameOver) {
			findView(R.id.button_restart_profi).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Click Event Method.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.cell_text_view:
			CellState newCellState;
			// A tap toggles the tile: a selected tile leaves the list, any other tile is appended
			// to it.
			if (selectedCells.contains(v)) {
				// cell is already selected
				selectedCells.remove(v);
				newCellState = CellState.CELL_UNSELECTED;
			} else {
				selectedCells.add(v);
				newCellState = CellState.CELL_SELECTED;
			}
			setCellState(v, newCellState);
			// Rebuilds the answer field from the new selection order.
			updateAnswerText();
			break;
		case R.id.check_button:
			checkAnswer(v);
			break;
		case R.id.solution_button:
			// The game is marked over first, so the text rebuilt during the replay shows the
			// answer's letters and check stays disabled.
			isGameOver = true;
			disableControls();
			// Clears the player's current selection so the replay starts from an empty answer.
			clickSelectedCells();
			// Posts one runnable per tile index at 200 ms steps; with 5 tiles they run at 0, 200,
			// 400, 600 and 800 ms, and the buttons return at 1000 ms.
			for (int i = 0; i < cells.size(); i++)
				v.postDelayed(new TileClickRunnable(AlphabetSoupFragment.this, i), 200 * i);
			v.postDelayed(new ShowButtonRunnable(AlphabetSoupFragment.this), 200 * cells.size());
			gameActivity.findViewById(R.id.action_new_game).setVisibility(View.INVISIBLE);
			gameActivity.findViewById(R.id.action_new_game).postDelayed(new ShowNewGameButtonRunnable(AlphabetSoupFragment.this),
					200 * cells.size());
			// Keep the current screen orientation while the solution is played back
			Activity activity = gameActivity;
			// Pins the orientation the user is holding so a rotation cannot recreate the fragment
			// mid-replay.
			int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
			int orientation = activity.getResources().getConfiguration().orientation;
			// Portrait at ROTATION_90 or ROTATION_180 maps to reverse portrait; landscape at
			// ROTATION_180 or ROTATION_270 maps to reverse landscape.
			if (orientation == Configuration.ORIENTATION_PORTRAIT) {
				activity.setRequestedOrientation(rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_180
						? ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			} else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
				activity.setRequestedOrientation(rotation != Surface.ROTATION_0 && rotation != Surface.ROTATION_90
						? ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
			// Posted with the same delay as the last replay step, so rotation is freed once
			// playback has run.
			v.postDelayed(new UnlockOrientationRunnable(AlphabetSoupFragment.this), 200 * cells.size());

			break;

		case R.id.backspace_button:
			// Nothing to remove when no tile is selected.
			if (selectedCells.size() == 0) {
				return;
			}
			// Re-clicking the last selected tile deselects it through the tile branch above.
			selectedCells.get(selectedCells.size() - 1).performClick();
			break;
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {

		outState.putString("question", question);
		outState.putString("answer", answer);
		outState.putBoolean("isGameOver", isGameOver);
		outState.putSerializable("answers", answers);
		outState.putSerializable("questions", questions);
		outState.putSerializable("waytranslations", wayTranslations);

		// Saves the scrambled placement so restored tiles land in the same slots.
		outState.putSerializable(indexesKey, cellOrder);
		// Stores the first character of each tile's text in cells order, so each tile is expected
		// to hold at least one character.
		char[] initText = new char[cells.size()];
		for (int i = 0; i < cells.size(); i++) {
			initText[i] = ((TextView) cells.get(i)).getText().charAt(0);
		}
		// Converts the selection into indexes into cells, keeping tap order so restore can
		// reselect in the same sequence.
		ArrayList<Integer> activatedCellsIndexes = new ArrayList<Integer>();
		for (int i = 0; i < selectedCells.size(); i++) {
			activatedCellsIndexes.add(cells.indexOf(selectedCells.get(i)));
		}

		outState.putSerializable("cellsText", initText);
		outState.putSerializable("activatedCellsIndexes", activatedCellsIndexes);

	}

	/**
	 * Create View method
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A retained rootView is reused; it is detached from its old parent first because a view
		// may have only one parent.
		if (rootView != null) {
			ViewParent parent = rootView.getParent();
			if (parent instanceof ViewGroup) {
				ViewGroup group = (ViewGroup) parent;
				group.removeView(rootView);
			}

		} else {
			rootView = inflater.inflate(R.layout.alphabet_soup, container, false);
		}

		return rootView;
	}

	@Override
	public void onConfigurationChanged(Configuration configuration) {
		super.onConfigurationChanged(configuration);
		// Sizes are recomputed for the new orientation before the tiles are repositioned.
		computeCellSize(configuration);
		layoutCells();
	}

	/**
	 * Layout Cells method
	 */
	private void layoutCells() {

		// Pitch from one tile to the next: tile side (integer boardSize / 7) plus the spacing
		// dimension.
		final float cellTotalSize = boardSize / 7 + getResources().getDimension(R.dimen.alphabet_soup_cell_spacing);

		int n = answer.length();
		ArrayList<Integer> rowcolumnsList = new ArrayList<Integer>();

		// Rows hold at most 6 tiles in portrait and 10 otherwise.
		int MaxCellsInRow = 10;
		if (gameActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
			MaxCellsInRow = 6;

		// Splits the answer length into full rows plus a remainder; 13 letters in portrait give
		// rows of 6, 6 and 1.
		while (n > MaxCellsInRow) {
			n = n - MaxCellsInRow;
			rowcolumnsList.add(MaxCellsInRow);
		}
		rowcolumnsList.add(n);
		ArrayList<Integer> rowsColumnsList1 = new ArrayList<Integer>();
		int[] q = new int[rowcolumnsList.size()];
		for (int i = 0; i < rowcolumnsList.size(); i++) {
			q[i] = rowcolumnsList.get(i);
		}
		int maxCellsRow = 0;
		for (int i = 0; i < q.length; i++) {
			if (maxCellsRow < q[i])
				maxCellsRow = q[i];
		}
		int minCellsRow = maxCellsRow;
		int minCellsRowIndex = 0;
		for (int i = 0; i < q.length; i++) {
			if (minCellsRow > rowcolumnsList.get(i)) {
				minCellsRow = q[i];
				minCellsRowIndex = i;
			}
		}

		// Balance the rows so that their lengths differ by at most one cell
		while (maxCellsRow - minCellsRow > 1) {

			for (int i = q.length - 1; i > -1; i--) {
				if (q[i] == maxCellsRow) {
					q[i] = q[i] - 1;
					q[minCellsRowIndex] = q[minCellsRowIndex] + 1;
					break;
				}
			}
			maxCellsRow = 0;
			for (int i = 0; i < q.length; i++) {
				if (maxCellsRow < q[i])
					maxCellsRow = q[i];

			}
			minCellsRow = maxCellsRow;
			for (int i = 0; i < q.length; i++) {
				if (minCellsRow > rowcolumnsList.get(i)) {
					minCellsRow = q[i];
					minCellsRowIndex = i;
				}
			}

		}

		ArrayList<Integer> rowsColumnsList2 = new ArrayList<Integer>();
		for (int i = 0; i < q.length; i++) {
			rowsColumnsList2.add(q[i]);
		}
		rowsColumnsList1.addAll(rowsColumnsList2);

		int maxCellsInRow = 0;

		for (int i = 0; i < rowsColumnsList1.size(); i++) {
			if (maxCellsInRow < rowsColumnsList1.get(i)) {
				maxCellsInRow = rowsColumnsList1.get(i);
			}
		}
		// For slot i, row lengths are summed until they pass i; the count of rows summed minus one
		// is i's row.
		for (int i = 0; i < cells.size(); i++) {
			int lastCellCount = 0;
			int count = 0;
			while (i > lastCellCount - 1) {
				try {
					lastCellCount = lastCellCount + rowsColumnsList1.get(count);
				} catch (Exception e) {
					e.printStackTrace();
					break;
				}
				count = count + 1;

			}
			count = count - 1;

			// Column within the row; with rows 5, 4, 4 and i = 7, the sums reach 9 at row 1, so
			// the column is 7 - (9 - 4) = 2.
			int tempColumnIndex = (i - (lastCellCount - rowsColumnsList1.get(count))) % rowsColumnsList1.get(count);
			// The slot is filled by the tile cellOrder names, not by tile i.
			final View cellView = cells.get(cellOrder.get(i));
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) cellView.getLayoutParams();

			// Rows are centred by half the width difference to the widest row; when all rows are
			// full, each odd row is also shifted half a tile right, giving a staggered grid.
			if (answer.length() % maxCellsInRow == 0) {
				params.leftMargin = tempColumnIndex * (int) cellTotalSize + (maxCellsInRow * (int) cellTotalSize
						- (int) rowsColumnsList1.get(count) * (int) (cellTotalSize) + (int) getResources().getDimension(R.dimen.alphabet_soup_cell_spacing)) / 2
						+ ((count % 2 * (int) cellTotalSize) / 2);
			} else
				params.leftMargin = tempColumnIndex * (int) cellTotalSize + (maxCellsInRow * (int) cellTotalSize
						- (int) rowsColumnsList1.get(count) * (int) (cellTotalSize) + (int) getResources().getDimension(R.dimen.alphabet_soup_cell_spacing)) / 2;

			// Each row sits one pitch below the previous one.
			params.topMargin = count * (int) cellTotalSize;
		}

	}

	/**
	 * Set Cell State method
	 */
	private void setCellState(View v, CellState state) {
		if (null == v) {
			return;
		}
		// Alpha is reset to full, since a tile's look is driven only by its background level and
		// text colour.
		v.setAlpha(1);
		v.getBackground().setLevel(state.level);
		if (v instanceof TextView) {
			((TextView) v).setTextColor(state == CellState.CELL_UNSELECTED ? Color.WHITE : Color.BLACK);
		}
	}

	/**
	 * Check Answer method
	 */
	private void checkAnswer(final View checkButton) {

		// The field is used here; the parameter with the same name is the clicked view, used only
		// to post the delayed runnables.
		this.checkButton.setEnabled(false);

		// Get user answer
		final String delimiter = "\t";
		final String text = answerField.getText().toString() + delimiter + answer;

		boolean rightAnswer;
		// Comparison ignores case.
		rightAnswer = answerField.getText().toString().toLowerCase().equals(answer.toLowerCase());

		stateImage = (ImageView) findView(R.id.stateanswer);
		if (rightAnswer) {
			// On success the field is rewritten with the answer's own capitalisation.
			answerField.setText(answer);
			answerField.setBackgroundResource(R.drawable.alphabet_soup_input_correct);
			stateImage.setBackgroundResource(R.drawable.alphabet_soup_correct_mark);
		} else {
			answerField.setBackgroundResource(R.drawable.alphabet_soup_input_incorrect);
			stateImage.setBackgroundResource(R.drawable.alphabet_soup_incorrect_mark);
		}

		// A right answer freezes all tiles and hides the new-game action before ShowGameRunnable
		// runs one second later; a wrong one schedules ResetBoardRunnable after one second.
		if (rightAnswer) {
			for (int iPaints = 0; iPaints < cells.size(); iPaints++) {
				View v = cells.get(iPaints);
				v.setEnabled(false);
			}
			this.checkButton.setEnabled(false);
			solutionButton.setEnabled(false);
			gameActivity.findViewById(R.id.action_new_game).setVisibility(View.INVISIBLE);

			checkButton.postDelayed(new ShowGameRunnable(AlphabetSoupFragment.this), 1000);

		} else {
			solutionButton.setEnabled(false);
			checkButton.postDelayed(new ResetBoardRunnable(AlphabetSoupFragment.this), 1000);
		}
	}

	/**
	 * Compute Cell Size method
	 */
	private void computeCellSize(Configuration configuration) {
		final DisplayMetrics metrics = gameActivity.getResources().getDisplayMetrics();
		final int boardSizeBaseValue = 7;
		// For a portrait screen 1080 px wide, boardSize is 972 and cellSize is 138.
		boardSize = (int) (0.9 * (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? (float) metrics.widthPixels : metrics.heightPixels));
		cellSize = boardSize / boardSizeBaseValue;
	}

	/**
	 * Find View method
	 */
	private View findView(int id) {
		// findViewById isn't avaible until onCreateView()
		return rootView.findViewById(id);
	}

	/**
	 * Create View method
	 */
	@Override
	public void onViewCreated(final View view, Bundle savedInstanceState) {
		solutionButton = findView(R.id.solution_button);
		solutionButton.setOnClickListener(this);

		checkButton = findView(R.id.check_button);
		checkButton.setOnClickListener(this);
		// Check starts disabled; updateAnswerText enables it once any tile is selected.
		checkButton.setEnabled(false);

		// Backspace stays hidden until a selection exists.
		findView(R.id.backspace_button).setVisibility(View.INVISIBLE);
		findView(R.id.backspace_button).setOnClickListener(this);

		restartButton = findView(R.id.button_restart_profi);
		restartButton.setOnClickListener(this);

		((TextView) findView(R.id.question_text_view)).setText(question);
		answerField = (EditText) findView(R.id.answer_text_field);
		answerField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);

		// Saved tile text means the board is rebuilt from it; otherwise a new board is made from
		// the answer.
		if (savedInstanceState != null && savedInstanceState.containsKey("cellsText")) {
			char[] initText = (char[]) savedInstanceState.getSerializable("cellsText");
			ArrayList<Integer> initSelectedCells = (ArrayList<Integer>) savedInstanceState.getSerializable("activatedCellsIndexes");
			FrameLayout layout = (FrameLayout) findView(R.id.answer_layout);
			layout.removeAllViews();
			cells.clear();
			selectedCells.clear();
			computeCellSize(gameActivity.getResources().getConfiguration());
			float cellTotalSize = boardSize / 7 + getResources().getDimension(R.dimen.alphabet_soup_cell_spacing);

			// Tiles are recreated in saved order, so the saved selection indexes and cellOrder
			// still point at the same letters.
			for (char c : initText) {
				TextView cell = (TextView) gameActivity.getLayoutInflater().inflate(R.layout.cell, layout, false);
				FrameLayout.LayoutParams cellParams = (FrameLayout.LayoutParams) cell.getLayoutParams();
				cellParams.width = cellParams.height = cellSize;
				cellTotalSize = boardSize / 7 + getResources().getDimension(R.dimen.alphabet_soup_cell_spacing);
				cell.setOnClickListener(this);
				// Letter height is half the tile pitch, in pixels.
				cell.setTextSize(TypedValue.COMPLEX_UNIT_PX, cellTotalSize / 2);
				cells.add(cell);
				cell.setOnClickListener(this);
				layout.addView(cell);
				cell.setText(c + "");
			}
			// Reselects tiles in their saved tap order, so updateAnswerText rebuilds the same
			// text.
			for (int i = 0; i < initSelectedCells.size(); i++) {
				final View cell = cells.get(initSelectedCells.get(i));
				selectedCells.add(cell);
				setCellState(cell, CellState.CELL_SELECTED);
			}
			updateAnswerText();
			layoutCells();

		} else {
			GameLayout layout = (GameLayout) findView(R.id.answer_layout);
			layout.removeAllViews();
			cells.clear();
			selectedCells.clear();
			computeCellSize(gameActivity.getResources().getConfiguration());

			final List<View> letterCells = new LinkedList<View>();

			// One tile per character of the answer.
			for (int i = 0; i < answer.length(); i++) {
				final View cell = gameActivity.getLayoutInflater().inflate(R.layout.cell, layout, false);
				FrameLayout.LayoutParams cellParams = (FrameLayout.LayoutParams) cell.getLayoutParams();
				cellParams.width = cellParams.height = cellSize;
				cell.setOnClickListener(this);
				setCellState(cell, CellState.CELL_UNSELECTED);
				layout.addView(cell);
				letterCells.add(cell);
			}

			final float cellTotalSize = boardSize / 7 + getResources().getDimension(R.dimen.alphabet_soup_cell_spacing);

			// Put the answer's letters on randomly chosen cells
			for (int i = 0; i < answer.length(); i++) {
				final int listIndex = letterCells.size() > 0 ? random.nextInt(letterCells.size()) : 0;
				final View cell = letterCells.get(listIndex);
				letterCells.remove(cell);

				TextView cellText = (TextView) cell;
				// Letters are shown lower-case; updateAnswerText restores the answer's capitals
				// for correctly placed letters.
				cellText.setText(answer.substring(i, i + 1).toLowerCase());

				cellText.setTextSize(TypedValue.COMPLEX_UNIT_PX, cellTotalSize / 2);
				cells.add(cell);

			}

			// Builds a random permutation by drawing indexes below count and keeping only unseen
			// ones until every index is present.
			int count = cells.size();
			cellOrder = new ArrayList<Integer>();
			while (cellOrder.size() != cells.size()) {
				int index = (int) (Math.random() * (double) count);
				if (!cellOrder.contains(index)) {
					cellOrder.add(index);
				}
			}

			layoutCells();

		}
		if (isGameOver) {
			disableControls();
		}

		// Replaces the onClick listener set on the restart button earlier in this method.
		restartButton.setOnClickListener(new NewGameClickListener(this));

	}

	private void disableControls() {

		// Hides and disables check, solution and backspace, and tells the board the game is over.
		solutionButton.setEnabled(false);
		checkButton.setEnabled(false);
		findView(R.id.backspace_button).setEnabled(false);
		findView(R.id.backspace_button).setVisibility(View.GONE);
		solutionButton.setVisibility(View.GONE);
		checkButton.setVisibility(View.GONE);
		((GameLayout) findView(R.id.answer_layout)).setGameOver(true);
	}

	/**
	 * Click Selected Cells method
	 */
	private void clickSelectedCells() {
		// Iterates a copy because each performClick removes the tile from selectedCells, which
		// would break iteration over the live list.
		LinkedList<View> tempList = new LinkedList<View>();
		tempList.addAll(selectedCells);
		for (View cell : tempList) {
			cell.performClick();
		}
	}

	/**
	 * Update Answer Text method
	 */
	private void updateAnswerText() {
		final StringBuilder text = new StringBuilder();
		// While over, the field shows the answer's first n characters for n selected tiles, so the
		// replay reveals it letter by letter; the catch covers n past the answer length.
		if (isGameOver) {
			for (int i = 0; i < selectedCells.size(); i++) {
				try {
					text.append(answer.charAt(i));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			// Otherwise the text is the tapped tiles' letters in tap order.
			for (int i = 0; i < selectedCells.size(); i++) {
				text.append(((TextView) selectedCells.get(i)).getText());
			}
			// Where a tapped letter matches the answer's letter at that position, ignoring case,
			// the answer's own character replaces it; answer "Paris" tapped p, a shows "Pa".
			for (int i = 0; i < selectedCells.size(); i++) {
				if (((TextView) selectedCells.get(i)).getText().charAt(0) == answer.toLowerCase().charAt(i)) {

					text.replace(i, i + 1, answer.charAt(i) + "");
				}

			}
		}

		answerField.setText(text);
		Button backspaceButton = (Button) findView(R.id.backspace_button);

		// Check and backspace are active only for non-empty text in a running game.
		boolean enableButton = text.length() > 0 && !isGameOver;
		checkButton.setEnabled(enableButton);
		backspaceButton.setVisibility(enableButton ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * Restore state method
	 */
	private void restoreState(Bundle savedInstanceState) {

		isGameOver = savedInstanceState.getBoolean("isGameOver");
		this.answers = (String[]) savedInstanceState.getSerializable("answers");
		this.questions = (String[]) savedInstanceState.getSerializable("questions");
		this.wayTranslations = (ArrayList<Boolean>) savedInstanceState.getSerializable("waytranslations");
		// Language codes come from the host activity's intent extras, not from the bundle.
		langTo = gameActivity.getIntent().getExtras().getString("changedLangTo");
		langFrom = gameActivity.getIntent().getExtras().getString("changedLangFrom");
		question = savedInstanceState.getString("question");
		answer = savedInstanceState.getString("answer");
		// The flag lookup below is guarded against -1 when the question is absent.
		randomIndex = Arrays.asList(questions).indexOf(question);
		// Drop the leading "to " of English verbs
		if (langFrom.equals("en") || langTo.equals("en")) {
			if (randomIndex >= 0 && !wayTranslations.get(randomIndex)) {
				if (answer.startsWith("to ")) {
					answer = answer.substring("to ".length());
				}
			}

		}
		// If reading the saved order throws, a fresh random permutation sized to the current cells
		// list is built instead.
		try {
			cellOrder = (ArrayList<Integer>) savedInstanceState.getSerializable(indexesKey);
		} catch (Exception e) {
			int count = cells.size();
			cellOrder = new ArrayList<Integer>();
			while (cellOrder.size() != cells.size()) {
				int index = (int) (Math.random() * (double) count);
				if (!cellOrder.contains(index)) {
					cellOrder.add(index);
				}
			}
		}

	}

}
