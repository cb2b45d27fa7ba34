/*
 * Runs a word-path puzzle on a 5x5 board of letter cells. onViewCreated builds the cell and
 * connector views, PathFinder lays the answer's letters along a random chain of orthogonally
 * adjacent cells, and the other cells get random letters from an alphabet chosen by the
 * dictionary's language pair. Touching a cell starts a drag, and onDrag grows selectedCells and
 * typedText one neighbour at a time and lets the player step back one cell. When the drag ends,
 * the typed text is compared with the answer and the win or fail animation starts; onAnimationEnd
 * then clears the board or shows a WinFragment. The cells, connector arrays and connectorMap are
 * shared state that buildGrid and then buildConnectorMap rebuild together, and
 * onConfigurationChanged repeats that pair while carrying cell texts and answer coordinates over
 * to the new views.
 */
package app.game.board;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.AssetFileDescriptor;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Pair;
import android.view.Display;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.dictionary.Language;
import app.catalog.AppUtils;
import app.games.GameHostFragment;
import app.games.WinFragment;
import app.pons.game.answer.QuizFragment;
import app.memory.cards.MemoryGameFragment;
import app.game.menu.WordCombinatorFragment;
import app.games.ui.AlphabetSoupFragment;
import app.dictionary.search.DictionaryOpener;
import app.util.DictionaryUtils;

import com.oup.elt.peu4e.R;
import com.torvibex.container.pons_games.GameActivity;
import com.torvibex.container.pons_games.GameLayout;
import com.evrivo.wrappers.engine.JNIEngine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Random;

/**
 * Word path game: the answer is hidden as a chain of adjacent cells on a 5x5
 * board, the player drags over the cells to spell it.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class WordPathFragment extends GameHostFragment implements View.OnDragListener, View.OnTouchListener, Animation.AnimationListener, View.OnClickListener {
    public static final String TAG = "l";
    /**
     * Cell states
     */
    enum CellState {
        CELL_UNSELECTED(0),
        CELL_SELECTED(1),
        CELL_FAILED(2),
        CELL_WIN(3);
        /**
         * Passed to Drawable.setLevel on cell and connector backgrounds, so the background
         * drawable chooses its look from these values 0 to 3.
         */
        public final int level;


        CellState(int level) {
            this.level = level;
        }
    }

    /**
     * Inflated once in onCreateView and kept for the fragment's life; findViewById and the static
     * helper both search inside it, so they return null until onCreateView has run.
     */
    public View rootView;

    /**
     * Size of a cell in pixels.
     */
    public int cellSize;

    /**
     * Length of connector between cells in pixels.
     */
    public int connectorLength;

    /**
     * Thickness of connector between cells
     */
    public int connectorThickness;

    /**
     * Long and short sides of the screen in pixels.
     */
    public int screenLong;
    /**
     * After computeScreenSize, screenShort is never larger than screenLong, so both are
     * independent of the current orientation.
     */
    public int screenShort;
    /**
     * the width of the screen allocated to the game
     */
    public int screenWidth;

    /**
     * Space between game border and screen border in pixels
     */
    public int winMargin;

    /**
     * Left margin of the board.
     */
    public int gridOffset;

    /**
     * Animation for failed attempt
     */
    public Animation failAnimation;
    /**
     * Animation for win of the game
     */
    public Animation winAnimation;
    /**
     * Indicates that cell word animation is active
     */
    public boolean animating;

    /**
     * Array of game cells.
     */
    public final View[][] cells = new View[5][5];
    /**
     * Maps a pair of adjacent cells to the connector between them.
     */
    public final HashMap<Pair<View, View>, View> connectorMap = new HashMap<Pair<View, View>, View>(25);
    /**
     * Array of horizontal connectors between cells
     */
    public final View[][] horizontalConnectors = new View[5][4];
    /**
     * Array of vertical connectors between cells
     */
    public final View[][] verticalConnectors = new View[4][5];
    /**
     * Typed word text buffer.
     */
    public final StringBuffer typedText = new StringBuffer(20);
    /**
     * List-based stack of touched cells.
     */
    public final LinkedList<View> selectedCells = new LinkedList<View>();
    /**
     * Cells of the answer path.
     */
    public LinkedList<View> answerCells;
    /**
     * Rows of answer cells
     */
    public int[] answerRows;
    /**
     * Columns of answer cells
     */
    public int[] answerColumns;
    /**
     * Current question text.
     */
    public String question;
    /**
     * Current answer text.
     */
    public String answer;
    /**
     * List of all questions texts.
     */
    public String[] questions;
    /**
     * List of all answers texts.
     */
    public String[] answers;

    /**
     * Indicates the game over state
     */
    public boolean isGameOver = false;

    /**
     * language alphabets
     */
    public char[] alphabetEn, alphabetDe, alphabetFr, alphabetEs;

    /**
     * languages to and from
     */
    public String toLang, fromLang;

    /**
     * Translation direction flags of the questions
     */
    public ArrayList<Boolean> wayTranslations = new ArrayList<Boolean>();
    /**
     * Number of current question
     */
    public int questionIndex;

    /**
     * Solution menu item
     */
    public MenuItem solutionItem;
    /**
     * New game menu item
     */
    public MenuItem newGameItem;

    /**
     * Entry 2 is this class; onAnimationEnd passes its canonical name to WinFragment together with
     * game number 2.
     */
    public final Class[] fragmentClasses = new Class[]{MemoryGameFragment.class, WordCombinatorFragment.class, WordPathFragment.class, AlphabetSoupFragment.class, QuizFragment.class};

    /**
     * Solution button.
     */
    public View solutionButton;

    /**
     * Held so that onDetach and the game-over branch of onConfigurationChanged can remove the
     * exact instance earlier added to the activity content view's tree observer.
     */
    public ViewTreeObserver.OnScrollChangedListener scrollListener;

    /**
     * Restart button shown after game over.
     */
    public View restartButton;

    /**
     * Board panel which contains all board's cells, connectors etc
     */
    public GameLayout gameLayout;
    /**
     * Dictionary info used to open the game asset
     */
    public DictionaryOpener puzzleInfo;

    /**
     * One generator is shared by the start-cell choice, PathFinder's direction shuffle and the
     * filler letters.
     */
    public final Random random = new Random();

    public WordPathFragment() {
    }

    /**
     * Fades out every cell not on the answer path, delayed by the given offset in milliseconds,
     * and posts HideUnusedCellsRunnable 500 ms after the call regardless of that offset.
     * answerCells must already be set.
     */
    public static void fadeOutBoard(WordPathFragment f, int i) {

        Animation boardFadeOutAnimation = AnimationUtils.loadAnimation(f.gameActivity, R.anim.snake_fadeout_animation);
        boardFadeOutAnimation.setStartOffset(i);
        boardFadeOutAnimation.setDuration(500);
        for (View[] row : f.cells) {
            for (View cell : row) {
                if (!f.answerCells.contains(cell))
                    cell.startAnimation(boardFadeOutAnimation);
            }
        }
        // A Handler built with no arguments binds to the calling thread's Looper, so this must run
        // on a thread that has one, such as the UI thread.
        Handler h = new Handler();
        h.postDelayed(new HideUnusedCellsRunnable(f), 500);
    }

    /**
     * These static accessors and setters let code holding a fragment reference reach its fields
     * and methods.
     */
    public static View findViewByIdOf(WordPathFragment f, int id) {
        return f.rootView.findViewById(id);
    }

    public static MenuItem getNewGameItem(WordPathFragment f) {
        return f.newGameItem;
    }

    /**
     * Returns the value just stored, so a caller can assign and use it in one expression.
     */
    public static String setAnswer(WordPathFragment f, String answer) {
        f.answer = answer;
        return answer;
    }

    public static void setCellStateOf(WordPathFragment f, View view, CellState state) {
        f.setCellState(view, state);
    }

    public static void setRestartVisibleOf(WordPathFragment f, boolean visible) {
        f.setRestartVisible(visible);
    }

    public static void hideAllConnectorsOf(WordPathFragment f) {
        f.hideAllConnectors();
    }

    public static void hideEmptyCellViewsOf(WordPathFragment f) {
        f.hideEmptyCellViews();
    }

    public static GameActivity getGameActivity(WordPathFragment f) {
        return f.gameActivity;
    }

    public static int getScreenWidth(WordPathFragment f) {
        return f.screenWidth;
    }

    public static View[][] getCells(WordPathFragment f) {
        return f.cells;
    }

    public static LinkedList getAnswerCells(WordPathFragment f) {
        return f.answerCells;
    }

    public static String getAnswer(WordPathFragment f) {
        return f.answer;
    }

    public static Random getRandom(WordPathFragment f) {
        return f.random;
    }

    public static int[] getAnswerRows(WordPathFragment f) {
        return f.answerRows;
    }

    public static int[] getAnswerColumns(WordPathFragment f) {
        return f.answerColumns;
    }

    public static GameActivity getHostActivity(WordPathFragment f) {
        return f.gameActivity;
    }

    public static int getScreenShort(WordPathFragment f) {
        return f.screenShort;
    }

    public static int getScreenLong(WordPathFragment f) {
        return f.screenLong;
    }

    public static int getWinMargin(WordPathFragment f) {
        return f.winMargin;
    }

    public static GameLayout getGameLayout(WordPathFragment f) {
        return f.gameLayout;
    }

    /**
     * Loads animations, reads the question and measures the screen.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both animations report to this fragment; onAnimationEnd tells them apart by identity.
        failAnimation = AnimationUtils.loadAnimation(gameActivity, R.anim.snake_fail_animation);
        failAnimation.setAnimationListener(this);
        winAnimation = AnimationUtils.loadAnimation(gameActivity, R.anim.snake_win_animation);
        winAnimation.setAnimationListener(this);

        // Saved state takes priority over arguments: with restore true the question index comes
        // from the bundle, with false a random one is picked.
        if (savedInstanceState != null) {
            restoreState(savedInstanceState, true);
        } else if (getArguments() != null) {
            restoreState(getArguments(), false);
        }
        // When neither bundle was supplied, question and answer are still null and creation stops
        // here.
        if (this.question == null || this.answer == null)
            throw new IllegalArgumentException("Fragment arguments are not set.");
        // gameActivity is already set because onAttach runs before onCreate, and computeScreenSize
        // depends on it.
        winMargin = (int) gameActivity.getResources().getDimension(R.dimen.game_snake_winmargin);
        computeScreenSize();
    }

    /**
     * Does nothing until onCreateOptionsMenu has stored solutionItem. In twelveWordsMode the panel
     * always shows and the menu item is hidden; otherwise landscape hides the panel and offers the
     * solution through the menu item instead, unless the game is over.
     */
    public final void updateBottomPanel(int orientation) {
        if (solutionItem == null) {
            return;
        }
        if (AppUtils.twelveWordsMode) {
            findViewById(R.id.bottom_panel).setVisibility(View.VISIBLE);
            solutionItem.setVisible(false);
        } else {
            boolean isLandscape = orientation == Configuration.ORIENTATION_LANDSCAPE;
            findViewById(R.id.bottom_panel).setVisibility(isLandscape ? View.GONE : View.VISIBLE);
            solutionItem.setVisible(isLandscape && !isGameOver);
        }

    }

    /**
     * Removes the scroll listener from the activity content view.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        // Removal needs the same listener instance that onViewCreated or onConfigurationChanged
        // registered.
        final View activityRootView = gameActivity.getWindow().getDecorView().findViewById(android.R.id.content);
        activityRootView.getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // The solution button stays hidden while a win or fail animation plays.
        solutionButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        solutionButton.setVisibility(View.VISIBLE);
        // Clearing the flag lets onTouch and showSolution act again.
        animating = false;

        // After a fail every cell returns to the unselected level and every connector is hidden,
        // so the next drag starts on a clean board.
        if (failAnimation == animation) {
            for (View[] cellsRow : cells) {
                for (View cell : cellsRow) {
                    setCellState(cell, CellState.CELL_UNSELECTED);
                }
            }
            hideAllConnectors();
        } else if (winAnimation == animation) {
            //show Congrats fragment
            androidx.fragment.app.Fragment winFragment = new WinFragment();
            Bundle bundle = new Bundle();
            // Game number 2 matches the index used into fragmentClasses on the next line.
            bundle.putInt("game_number", 2);
            bundle.putString("gameClass", fragmentClasses[2].getCanonicalName());

            setRestartVisible(false);

            winFragment.setArguments(bundle);
            // The parent fragment manager swaps the fragment in the R.id.fragment_pons_game
            // container for the win screen.
            androidx.fragment.app.FragmentTransaction transAct = getParentFragmentManager().beginTransaction();
            transAct.replace(R.id.fragment_pons_game, winFragment, null);
            transAct.commit();
        }
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        computeScreenSize();

        // Example: in portrait with screenShort 1080 and winMargin 20, screenWidth becomes 1080 -
        // 40 = 1040.
        int diagonal = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT ? screenShort : screenLong;
        screenWidth = diagonal - 2 * winMargin;

        // Cell and connector sizes must be set before computeGridOffset, which reads cellSize and
        // connectorLength.
        computeCellSizes(newConfig);
        gridOffset = computeGridOffset(newConfig);

        if (!AppUtils.twelveWordsMode) {
            updateBotPanel(newConfig);
        }
        updateBottomPanel(newConfig.orientation);
        solutionButton.setOnClickListener(this);

        // The rebuilt views start blank, so cell letters are copied out first and written back
        // after buildGrid and buildConnectorMap.
        gameLayout.removeAllViews();

        //save cells texts
        String[][] cellTextArray = new String[5][5];
        for (int i = 0; i < 5; i++) {
            for (int j = 0; j < 5; j++) {
                cellTextArray[i][j] = ((TextView) cells[i][j]).getText().toString();
            }
        }
        buildGrid();
        buildConnectorMap();
        //restore cells texts
        for (int i = 0; i < 5; i++) {
            for (int j = 0; j < 5; j++) {
                ((TextView) cells[i][j]).setText(cellTextArray[i][j]);
            }
        }
        // The old answer views were discarded with the grid, so the path is rebuilt from the saved
        // row and column arrays.
        answerCells.clear();
        for (int i = 0; i < answerRows.length; i++) {
            TextView newCell = (TextView) cells[answerRows[i]][answerColumns[i]];
            answerCells.add(newCell);
        }

        // Unit 0 is pixels, so the text is two thirds of the cell size; a 166 px cell gives about
        // 110.7 px text.
        for (int i = 0; i < 5; i++) {
            for (int j = 0; j < 5; j++) {
                ((TextView) cells[i][j]).setTextSize(0, cellSize * 0.666666667f);
            }
        }
        // With false this only re-enables the solution button; the other game-over changes happen
        // only for true.
        setGameOverMode(isGameOver);
        if (isGameOver) {
            //hide extra cells from previous screen
            for (View[] cellRow : cells) {
                for (View cellV : cellRow) {
                    if (!answerCells.contains(cellV)) {
                        cellV.setVisibility(View.INVISIBLE);
                    }
                }
            }

            // cellLayoutParams returns the target left margin in width and the top margin in
            // height, so they are copied into the cell's own params, which keeps its size.
            for (int i = 0; i < answerCells.size(); i++) {
                FrameLayout.LayoutParams sli = (FrameLayout.LayoutParams) answerCells.get(i).getLayoutParams();
                FrameLayout.LayoutParams lpn = cellLayoutParams(i);
                ((FrameLayout.LayoutParams) sli).leftMargin = lpn.width;
                ((FrameLayout.LayoutParams) sli).topMargin = lpn.height;

                answerCells.get(i).setLayoutParams(sli);
                setCellState(answerCells.get(i), CellState.CELL_WIN);
            }
            setRestartVisible(true);
            hideEmptyCellViews();
            final View activityRootView = gameActivity.getWindow().getDecorView().findViewById(android.R.id.content);
            //for correct scroll view width
            final HorizontalScrollView scrollView = (HorizontalScrollView) findViewById(R.id.game_scroll);
            // When the answer has spaces, each word gets its own row, so the widest row is the
            // longest word; "ice cream" gives 5.
            int ansLength = 0;
            if (answer.contains(" ")) {
                String[] split = answer.split(" ");
                int maxlength = 0;
                for (int y = 0; y < split.length; y++) {
                    if (maxlength < split[y].length()) {
                        maxlength = split[y].length();
                    }
                }
                ansLength = maxlength;
            } else {
                ansLength = answer.length();
            }
            // Example: cellSize 100, connectorLength 20, five letters gives 5*100 + 4*20 = 580 px.
            int gameWidth = ((cellSize * ansLength) + (ansLength - 1) * connectorLength);

            // The right arrow appears only when the widest row does not fit inside screenWidth
            // minus both margins.
            if (gameWidth < (screenWidth - 2 * winMargin)) {
                findViewById(R.id.goRight).setVisibility(View.INVISIBLE);
            } else findViewById(R.id.goRight).setVisibility(View.VISIBLE);

            findViewById(R.id.goLeft).setVisibility(View.INVISIBLE);

            // The listener from onViewCreated is replaced by a ScrollArrowListener, so only the
            // newest one stays registered.
            activityRootView.getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
            scrollListener = new ScrollArrowListener(this, scrollView);
            activityRootView.getViewTreeObserver().addOnScrollChangedListener(scrollListener);
        }
    }

    /**
     * Computes the size of cell view in pixels.
     */
    public final void computeCellSizes(Configuration newConfig) {
        // Portrait uses 16% of screenWidth (1040 gives 166), landscape about 6.33% (1900 gives
        // 120) and twelve-words landscape 6% (1900 gives 114), each truncated to an int.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            cellSize = (screenWidth * 8) / 50;
        } else if (!AppUtils.twelveWordsMode) {
            cellSize = (int) (screenWidth * 0.38 / 6.0);
        } else {
            cellSize = (screenWidth * 3) / 50;
        }
        // Connector sizes come from dimension resources rounded to whole pixels.
        connectorLength = getResources().getDimensionPixelSize(R.dimen.snake_connector_len);
        connectorThickness = getResources().getDimensionPixelSize(R.dimen.snake_connector_thick);
        //set question size
        TextView questionV = (TextView) findViewById(R.id.question_text_view);
        questionV.setTextSize(0, cellSize * 0.666666667f);
        // Questions longer than 15 characters get three quarters of the normal size, for example
        // 110.7 px becomes about 83 px.
        if (question.length() > 15) {
            questionV.setTextSize(0, (float) ((cellSize * 0.666666667f) * 0.75));

        }
        questionV.setText(question);
    }

    /**
     * Inflates the options menu and sets up the restart button.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // restartButton must already be set, which onCreateView does before the menu is created.
        inflater.inflate(R.menu.snake_actions, menu);
        solutionItem = menu.findItem(R.id.action_solution);
        newGameItem = menu.findItem(R.id.action_new_game);
        // The new-game item is forced into the action bar.
        newGameItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        restartButton.setOnClickListener(new OptionsClickListener(WordPathFragment.this));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    /**
     * Fills all cells with words chain from pre-defined answer.
     *
     * @param view the solution button
     */
    public final void showSolution(View view) {
        // Ignored while an animation runs or before onViewCreated has built the answer path.
        if (animating)
            return;
        if (answerCells == null) {
            return;
        }
        // answerCells holds one cell per answer character in order, so index i matches charAt(i);
        // this writes the letters in the answer's own case.
        for (int i = 0; i < answerCells.size(); i++) {
            TextView wordcell = (TextView) answerCells.get(i);
            wordcell.setText(answer.charAt(i) + "");
        }
        if (solutionItem != null)
            solutionItem.setVisible(false);
        for (int i = 0; i < answerCells.size(); i++) {
            View view1 = answerCells.get(i);
            // The current left and top are stored in the width and height slots, the same
            // convention cellLayoutParams uses for the target position.
            FrameLayout.LayoutParams initiL = new FrameLayout.LayoutParams(view1.getLeft(), view1.getTop());
            FrameLayout.LayoutParams destinationL = cellLayoutParams(i);
            TextView img2 = (TextView) answerCells.get(i);
            // Cells are marked 200 ms apart and, from the second on, together with the connector
            // from the previous cell; five cells are marked at 0, 200, 400, 600 and 800 ms.
            if (i > 0) {


                TextView img1 = (TextView) answerCells.get(i - 1);
                View connector = connectorMap.get(new Pair<View, View>(img1, img2));
                new Handler().postDelayed(new MarkWinCellsRunnable(this, img2, connector), i * 200);
            } else {
                new Handler().postDelayed(new MarkWinCellRunnable(this, img2), i * 200);
            }
            // Cells holding a space are not moved into the word rows.
            if (!img2.getText().equals(" ")) {
                // All moves start together after the last mark; five cells start moving at 1000
                // ms, the same moment RefreshBoardRunnable runs.
                new Handler().postDelayed(new StartMoveRunnable(this, img2, initiL, destinationL), answerCells.size() * 200);
            }
        }
        new Handler().postDelayed(new RefreshBoardRunnable(this), answerCells.size() * 200);

        Activity activity = gameActivity;
        //changing device orientation to locked mode
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        int deviceOrientation = activity.getResources().getConfiguration().orientation;
        if (deviceOrientation == Configuration.ORIENTATION_PORTRAIT) {
            switch (rotation) {
                case Surface.ROTATION_90:
                case Surface.ROTATION_180:
                    activity.setRequestedOrientation(
                            ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                    break;
                default:
                    activity.setRequestedOrientation(
                            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } else if (deviceOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            switch (rotation) {
                case Surface.ROTATION_0:
                case Surface.ROTATION_90:
                    activity.setRequestedOrientation(
                            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    break;
                default:
                    activity.setRequestedOrientation(
                            ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
            }
        }


        //hiding new game item
        newGameItem.setVisible(false);
        // after all cells showed the solution, turn on device rotation
        view.postDelayed(new UnlockOrientationRunnable(WordPathFragment.this), (answerCells.size() + 6) * 200);


        // The game-over flag is set at once, so a state save or rotation during the animation
        // restores the finished layout.
        isGameOver = true;
        setGameOverMode(true);
    }


    /**
     * Builds the board, places the answer and fills the other cells with random letters.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // gameLayout must be found before buildGrid, which adds every cell and connector to it.
        gameLayout = (GameLayout) findViewById(R.id.game_layout);
        solutionButton.setOnClickListener(this);
        // screenWidth was filled by computeScreenSize in onCreate.
        computeCellSizes(getResources().getConfiguration());

        //set string als char[]
        alphabetEn = gameActivity.getResources().getString(R.string.alphabetEn).toCharArray();
        alphabetDe = gameActivity.getResources().getString(R.string.alphabetDe).toCharArray();
        alphabetFr = gameActivity.getResources().getString(R.string.alphabetFr).toCharArray();
        alphabetEs = gameActivity.getResources().getString(R.string.alphabetEs).toCharArray();
        buildGrid();
        buildConnectorMap();
        // text size of the cells
        for (int i = 0; i < 5; i++) {
            for (int j = 0; j < 5; j++) {
                ((TextView) cells[i][j]).setTextSize(0, cellSize * 0.666666667f);
            }
        }
        // A fresh board is made unless the saved state holds isGameOver, which onSaveInstanceState
        // always writes.
        if (savedInstanceState == null || !savedInstanceState.containsKey("isGameOver")) {
            // The arrays are sized to the capped length so they match the answer after the cut
            // below.
            this.answerRows = new int[Math.min(answer.length(), 25)];
            this.answerColumns = new int[Math.min(answer.length(), 25)];
            PathFinder finder = new PathFinder();
            //word cant be more than 25 symbols
            if (answer.length() > 25) {
                answer = answer.substring(0, 25);
            }
            // Retries from random start cells until a full path is found; a failed attempt removes
            // every cell it added, so path starts empty each time.
            while (!finder.findPath(random.nextInt(5), random.nextInt(5), answer, 0)) {
            }
            answerCells = finder.path;

            // puzzleInfo supplies the asset name of the dictionary engine for this language pair.
            puzzleInfo = DictionaryOpener.openLanguagePair(toLang, fromLang);

            // create JNI Engine
            JNIEngine engine = new JNIEngine();
            AssetFileDescriptor dictionaryFileDescriptor = null;
            try {
                // The engine is opened on the app package path at the asset's start offset, so it
                // reads the asset inside the package directly.
                dictionaryFileDescriptor = gameActivity.getAssets().openFd("games/" + puzzleInfo.currentEngineName);
                engine.open(app.util.AppUtils.getApkPath(gameActivity), dictionaryFileDescriptor.getStartOffset(), 0);
                dictionaryFileDescriptor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

            Language primaryLanguage = Language.fromId(DictionaryUtils.reverseBytes(engine.getLanguageFrom()));

            Language secondaryLanguage = Language.fromId(DictionaryUtils.reverseBytes(engine.nativeEngine.getLanguageTo(engine.getId())));
            engine.close();

            String currentDictLang;

            //алфавит в зависимости от направления слова
            if (wayTranslations.get(0))
                currentDictLang = primaryLanguage.code;
            else
                currentDictLang = secondaryLanguage.code;

            char[] alphabet;
            // The default label shares the English branch, so any unknown code gets the English
            // alphabet.
            switch (currentDictLang) {
                default:
                case "en":
                    alphabet = alphabetEn;
                    break;
                case "de":
                    alphabet = alphabetDe;
                    break;
                case "fr":
                    alphabet = alphabetFr;
                    break;
                case "es":
                    alphabet = alphabetEs;
                    break;
            }
            // Each cell off the answer path gets one random letter; cells on the path keep the
            // letters PathFinder wrote.
            for (int i = 0; i < 5; i++) {
                for (int j = 0; j < 5; j++) {
                    TextView cellView = (TextView) cells[i][j];
                    if (!answerCells.contains(cellView)) {
                        int index = random.nextInt(alphabet.length);
                        cellView.setText(new String(alphabet, index, 1));
                    }
                }
            }
        } else {
            // Views cannot go into a bundle, so the letters come from the saved 5x5 array and the
            // path is rebuilt from the saved coordinates.
            String[][] cellTextArray = (String[][]) savedInstanceState.getSerializable("cellsText");
            for (int i = 0; i < 5; i++)
                for (int j = 0; j < 5; j++)
                    ((TextView) cells[i][j]).setText(cellTextArray[i][j]);
            answerCells = new LinkedList<View>();
            this.answerRows = savedInstanceState.getIntArray("answerRows");
            this.answerColumns = savedInstanceState.getIntArray("answerColumns");
            for (int i = 0; i < answerRows.length; i++) {
                TextView newCell = (TextView) cells[answerRows[i]][answerColumns[i]];
                answerCells.add(newCell);
            }
        }
        // Same game-over layout as in onConfigurationChanged: non-answer cells are hidden and
        // answer cells are moved into their word rows.
        setGameOverMode(isGameOver);
        if (isGameOver) {
            //hide extra cells from previous screen
            for (View[] cellRow : cells) {
                for (View cellV : cellRow) {
                    if (!answerCells.contains(cellV)) {
                        cellV.setVisibility(View.INVISIBLE);
                    }
                }
            }

            for (int i = 0; i < answerCells.size(); i++) {
                FrameLayout.LayoutParams sli = (FrameLayout.LayoutParams) answerCells.get(i).getLayoutParams();
                FrameLayout.LayoutParams lpn = cellLayoutParams(i);
                ((FrameLayout.LayoutParams) sli).leftMargin = lpn.width;
                ((FrameLayout.LayoutParams) sli).topMargin = lpn.height;

                answerCells.get(i).setLayoutParams(sli);
                setCellState(answerCells.get(i), CellState.CELL_WIN);
            }
            setRestartVisible(true);
        }
        final View activityRootView = gameActivity.getWindow().getDecorView().findViewById(android.R.id.content);
        //for correct scroll view width
        final HorizontalScrollView scrollView = (HorizontalScrollView) findViewById(R.id.game_scroll);
        // The right arrow is shown only when the board is at least as wide as screenWidth; the
        // left arrow starts hidden.
        if (gameLayout.getWidth() < screenWidth) {
            findViewById(R.id.goRight).setVisibility(View.INVISIBLE);
        } else findViewById(R.id.goRight).setVisibility(View.VISIBLE);
        findViewById(R.id.goLeft).setVisibility(View.INVISIBLE);
        // The listener is kept in scrollListener so it can be removed later.
        activityRootView.getViewTreeObserver().addOnScrollChangedListener(scrollListener = new OrientedArrowListener(this, scrollView));
        ((TextView) view.findViewById(R.id.pons_restart_textview)).setText(getResources().getString(R.string.restart_pons_game));

        // Outside twelveWordsMode, bot_pan is shown only in portrait.
        if (!AppUtils.twelveWordsMode) {
            updateBotPanel(getActivity().getResources().getConfiguration());
        }
    }


    /**
     * Computes correct left margin to center the cell grid.
     */
    public final int computeGridOffset(Configuration newConfig) {
        // Centers the board, whose width is 5 cells plus 4 connectors. Example: 1080 - 40 -
        // (166+20)*5 + 20 = 130, halved to an offset of 65 px.
        return ((newConfig.orientation == Configuration.ORIENTATION_PORTRAIT ? screenShort : screenLong) - 2 * winMargin - (cellSize + connectorLength) * 5 + connectorLength) / 2;
    }

    /**
     * Creates 25 cells, 20 horizontal and 20 vertical connectors. Cell (i, j) sits at left
     * (cellSize+connectorLength)*j + gridOffset and top (cellSize+connectorLength)*i. Each
     * connector fills the gap before its cell and is centered on the cell's midline.
     */
    public final View buildGrid() {
        gameLayout.removeAllViews();

        String cell = "cellSize" + cellSize;
        String name = TAG + " " + this;
        int gridOffset;
        Configuration configuration = gameActivity.getResources().getConfiguration();
        gridOffset = computeGridOffset(configuration);
        // The field is also updated, because cellLayoutParams callers and later rebuilds expect it
        // to match the current grid.
        this.gridOffset = gridOffset;
        for (int i = 0; i < 5; i++) {
            for (int j = 0; j < 5; j++) {
                TextView cellView = (TextView) gameActivity.getLayoutInflater().inflate(R.layout.snake_cell, gameLayout, false);
                // setCellState also makes the cell visible, so every new cell starts visible and
                // unselected.
                setCellState(cellView, CellState.CELL_UNSELECTED);
                cellView.setOnTouchListener(this);
                cellView.setOnDragListener(this);
                cells[i][j] = cellView;
                setViewSize(cellView, cellSize, cellSize);
                // Each cell is inflated with gameLayout as its parent, which gives it
                // margin-capable params, so these margins place it; the same holds for the
                // connectors.
                setViewMargins(cellView, (cellSize + connectorLength) * j + gridOffset, (cellSize + connectorLength) * i, 0, 0);

                if (j > 0) // not first column
                {
                    View horizontalConnector = gameActivity.getLayoutInflater().inflate(R.layout.snake_horizontal_connector, gameLayout, false);
                    horizontalConnectors[i][j - 1] = horizontalConnector;
                    gameLayout.addView(horizontalConnector);
                    setViewSize(horizontalConnector, connectorLength, connectorThickness);
                    setViewMargins(horizontalConnector, (cellSize + connectorLength) * j - connectorLength + gridOffset, (cellSize + connectorLength) * i + cellSize / 2 - connectorThickness / 2, 0, 0);

                }
                gameLayout.addView(cellView);
            }
            if (i > 0) // all but first row
            {
                for (int j = 0; j < 5; j++) {
                    View verticalConnector = gameActivity.getLayoutInflater().inflate(R.layout.snake_vertical_connector, gameLayout, false);
                    gameLayout.addView(verticalConnector);
                    setViewSize(verticalConnector, connectorThickness, connectorLength);
                    setViewMargins(verticalConnector, (cellSize + connectorLength) * j + cellSize / 2 - connectorThickness / 2 + gridOffset, (cellSize + connectorLength) * i - connectorLength, 0, 0);
                    verticalConnectors[i - 1][j] = verticalConnector;
                }
            }
        }
        // Returns the root view, not the game layout.
        return rootView;
    }

    public final void computeScreenSize() {
        final WindowManager windowManager = (WindowManager) gameActivity.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point result = new Point();
        int currentApiVersion = android.os.Build.VERSION.SDK_INT;

        // getRealSize includes system bars, while widthPixels below excludes them, so the two
        // sides are measured differently.
        display.getRealSize(result);

        screenLong = result.y;
        screenShort = gameActivity.getResources().getDisplayMetrics().widthPixels;

        // Swapping guarantees screenLong >= screenShort whatever the current orientation.
        if (screenLong < screenShort) {
            int x = screenLong;
            screenLong = screenShort;
            screenShort = x;
        }

        // screenWidth is the current width, which onConfigurationChanged replaces with a
        // margin-reduced value.
        screenWidth = gameActivity.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Keeps the hosting game activity.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast requires the host to be a GameActivity; every later step reads gameActivity.
        gameActivity = (GameActivity) activity;
    }

    /**
     * Inflates the board layout once and reuses it afterwards.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A kept rootView is detached from its old parent first, because a view can have only one
        // parent.
        if (rootView != null) {
            ViewParent parent = rootView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.snake_main, container, false);
        }
        solutionButton = (View) findViewById(R.id.solution_button);
        restartButton = findViewById(R.id.button_restart_profi);
        // This makes the framework call onCreateOptionsMenu and onPrepareOptionsMenu.
        setHasOptionsMenu(true);
        return rootView;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Only ACTION_DOWN starts a new drag; it clears the previous selection and text, and later
        // movement arrives as drag events on the cells.
        if (animating)
            return false;
        if (event.getAction() != MotionEvent.ACTION_DOWN) {
            return false;
        }

        EmptyDragShadowBuilder shadow = new EmptyDragShadowBuilder(this, view);
        typedText.setLength(0);
        selectedCells.clear();
        // No clip data and no flags; cells recognise the drag only through their onDrag listener.
        view.startDrag(null, shadow, null, 0);
        return true;
    }

    @Override
    public boolean onDrag(View view, DragEvent event) {
        switch (event.getAction()) {
            case DragEvent.ACTION_DRAG_ENTERED:
                // Entering the next-to-last cell undoes the last one. With A, B, C selected,
                // entering B unselects C, hides its connector and drops its letter. The lookup
                // below then asks for pair (B, B), finds no connector and stops, so B is not added
                // twice.
                if (selectedCells.contains(view)) // cell already in list, dragging back?
                {
                    if (selectedCells.size() <= 1)
                        break;
                    // Entering any other selected cell is ignored, so the path cannot cross
                    // itself.
                    if (view != selectedCells.get(selectedCells.size() - 2))
                        break; // not the next-to-last cell, ignore
                    setCellState(selectedCells.get(selectedCells.size() - 1), CellState.CELL_UNSELECTED);
                    connectorMap.get(new Pair<View, View>(view, selectedCells.get(selectedCells.size() - 1))).setVisibility(View.INVISIBLE);
                    selectedCells.remove(selectedCells.size() - 1);
                    typedText.deleteCharAt(typedText.length() - 1);
                }

                if (selectedCells.size() > 0) {
                    // A null connector means the cell is not orthogonally next to the last one, so
                    // diagonal or distant cells are ignored.
                    View connector = connectorMap.get(new Pair<View, View>(selectedCells.getLast(), view));
                    // show connector
                    if (connector == null)
                        break;
                    connector.setVisibility(View.VISIBLE);
                    // Connectors use the same level-based backgrounds as cells.
                    setCellState(connector, CellState.CELL_SELECTED);

                }
                // add cell to selection list
                setCellState(view, CellState.CELL_SELECTED);
                // The cell's visible letter is appended, so typedText always mirrors selectedCells
                // in order.
                typedText.append(((TextView) view).getText());
                selectedCells.add(view);
                break;


            case DragEvent.ACTION_DROP:
                break;

            case DragEvent.ACTION_DRAG_EXITED:
                break;


            case DragEvent.ACTION_DRAG_STARTED:
                break;

            case DragEvent.ACTION_DRAG_ENDED:
                Animation animation;
                // The comparison ignores case, so "Haus" matches a typed "haus". On a win the path
                // cells are rewritten in the answer's own case, because PathFinder stored
                // lowercase.
                if (answer.toLowerCase().equals(typedText.toString().toLowerCase())) {
                    animation = winAnimation;
                    highlightSelectedPath(CellState.CELL_WIN);
                    for (int i = 0; i < answerCells.size(); i++) {
                        TextView wordcell = (TextView) answerCells.get(i);
                        wordcell.setText(
                                answer.charAt(i) + "");
                    }
                } else {
                    animation = failAnimation;
                    highlightSelectedPath(CellState.CELL_FAILED);
                }
                // animating stays true until onAnimationEnd, which blocks new touches and
                // showSolution meanwhile.
                for (View cell : selectedCells) {
                    animating = true;
                    cell.startAnimation(animation);

                }
                break;
            default:
                // other actions are ignored
        }
        // Returning true keeps the cells receiving the later events of the drag.
        return true;
    }

    /**
     * Sets cell backgound by changing background level.
     *
     * @param cellView specified cell to change state
     * @param state    one of {@linkplain WordPathFragment.CellState}
     */
    public final void setCellState(View cellView, CellState state) {
        // Cells hidden earlier become visible again whenever their state is set.
        cellView.setVisibility(View.VISIBLE);
        cellView.getBackground().setLevel(state.level);
    }

    /**
     * Highlights cells and connectors of selected path with specified color.
     *
     * @param state level from cell_text_view_cell_selected, cell_text_view_cell_win, cell_text_view_cell_fail
     */
    public final void highlightSelectedPath(CellState state) {
        // paint cells in solution color
        int c = selectedCells.size();

        // One selected cell is painted alone. Longer paths are walked pair by pair, painting both
        // cells and the connector between them, so inner cells are painted twice. An empty list
        // paints nothing, because the loop bound is -1.
        if (c == 1) {
            View singleCell = selectedCells.getLast();
            singleCell.setVisibility(View.VISIBLE);
            singleCell.getBackground().setLevel(state.level);
        } else
            for (int i = 0; i < selectedCells.size() - 1; i++) {
                View cell1 = selectedCells.get(i);
                View cell2 = selectedCells.get(i + 1);

                cell1.setVisibility(View.VISIBLE);
                cell1.getBackground().setLevel(state.level);

                cell2.setVisibility(View.VISIBLE);
                cell2.getBackground().setLevel(state.level);

                View connector = connectorMap.get(new Pair<View, View>(cell1, cell2));
                // A pair with no connector is skipped and its cells stay painted.
                if (connector == null)
                    continue;

                connector.setVisibility(View.VISIBLE);
                connector.getBackground().setLevel(state.level);
            }
    }

    /**
     * Updates the menu items and the bottom panel for the current orientation.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Runs each time the menu is prepared, so solutionItem visibility follows the current
        // orientation and game state.
        updateBottomPanel(getResources().getConfiguration().orientation);
    }

    /**
     * Shows the solution when the solution item is chosen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns false even after handling the item.
        if (item.getItemId() == R.id.action_solution) {
            showSolution(solutionButton);
        }
        return false;
    }

    /**
     * Searches inside rootView, so it returns null before onCreateView.
     */
    public final View findViewById(int id_) {
        return rootView.findViewById(id_);
    }

    /**
     * Shows the bottom panel in portrait orientation only.
     *
     * @param orientation current screen configuration
     */
    public final void updateBotPanel(Configuration orientation) {
        ((LinearLayout) findViewById(R.id.bot_pan)).setVisibility(orientation.orientation == Configuration.ORIENTATION_PORTRAIT ? View.VISIBLE : View.GONE);
    }

    /**
     * Create new layout params for view, based on its position
     *
     * @param position of view in cell's list
     * @return new FrameLayout.LayoutParams holding left margin as width and top margin as height
     */
    public final FrameLayout.LayoutParams cellLayoutParams(int position) {
        // Positions count characters of the whole answer, spaces included. For "ice cream" and
        // position 5 the loop raises f to 4 and then 10, so the word starts at 10 - 5 - 1 = 4,
        // soughtWord is 1 and the column is 1. A space at position 3 gets column 3, just right of
        // its word.
        String[] Words = answer.split(" ");
        int words = 0;
        int f = 0;
        int height;

        while (position > f - 1) {
            f += Words[words].length() + 1;
            words++;
        }
        int currentWord = f - Words[words - 1].length() - 1;
        int soughtWord = words - 1;

        int left = (position - currentWord) % (Words[soughtWord].length() + 1);


        // The base top offset centers up to four word rows in about five rows of height; five or
        // more words start at the top.
        switch (Words.length) {
            case 1:
                height = 2 * (connectorLength + cellSize);
                break;
            case 2:
                height = (3 * (connectorLength + cellSize)) / 2;
                break;
            case 3:
                height = connectorLength + cellSize;
                break;
            case 4:
                height = ((connectorLength + cellSize) / 2);
                break;
            default:
                height = 0;
        }

        int len = Words[soughtWord].length();

        // Rows that fit are centered. With cellSize 100, connectorLength 20 and screenWidth 1040,
        // a 5-letter row is 580 px wide, starts at 230 px, and column 1 lands at 350 px.
        if (((connectorLength + cellSize) * len - connectorLength) < screenWidth) {
            int c = (screenWidth - (len * (connectorLength + cellSize) - connectorLength)) / 2;
            left = c + (left * (connectorLength + cellSize));
        } else {
            // Rows too wide to fit start at one twentieth of screenWidth and extend past the edge.
            left = (screenWidth / 20) + (left * (connectorLength + cellSize));
        }

        // Each later word goes one row lower; "cream" in "ice cream" gets top 180 + 120 = 300 px.
        height += soughtWord * (cellSize + connectorLength);
        return new FrameLayout.LayoutParams(left, height);
    }

    public final void restoreState(Bundle savedInstanceState, boolean restore) {
        // Reads the question arrays and direction flags from the bundle, and the language pair
        // from the activity's intent extras, which must be present.
        isGameOver = savedInstanceState.getBoolean("isGameOver");
        answers = (String[]) savedInstanceState.getSerializable("answers");
        questions = (String[]) savedInstanceState.getSerializable("questions");
        wayTranslations = (ArrayList<Boolean>) savedInstanceState.getSerializable("waytranslations");
        toLang = gameActivity.getIntent().getExtras().getString("changedLangTo");
        fromLang = gameActivity.getIntent().getExtras().getString("changedLangFrom");

        int quest_num;

        // Math.random() * length truncated gives an index from 0 to length - 1.
        if (restore)
            quest_num = savedInstanceState.getInt("quest_num");
        else quest_num = (int) (Math.random() * answers.length);

        questionIndex = quest_num;
        question = questions[quest_num];
        answer = answers[quest_num];
        // When English is one of the pair and this question's flag is false, a leading "to " is
        // stripped, so "to go" becomes "go".
        if ((fromLang.equals("en") || toLang.equals("en")) && !wayTranslations.get(questionIndex) && answer.startsWith("to ")) {
            answer = answer.substring("to ".length());

        }
    }

    /**
     * Saves the game state.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        //bundle trebuet specialnyh tipov polei
        outState.putString("question", question);
        // Views cannot be saved, so cell letters go in as a 5x5 String array and the answer path
        // as row and column arrays; onViewCreated and onCreate read these keys back.
        outState.putString("answer", answer);
        outState.putSerializable("questions", questions);
        outState.putSerializable("answers", answers);
        outState.putBoolean("isGameOver", isGameOver);
        outState.putIntArray("answerColumns", answerColumns);
        outState.putIntArray("answerRows", answerRows);
        outState.putSerializable("waytranslations", wayTranslations);
        outState.putSerializable("quest_num",questionIndex);
        String[][] cellTextArray = new String[5][5];
        for (int i = 0; i < 5; i++) {
            for (int j = 0; j < 5; j++) {
                cellTextArray[i][j] = ((TextView) cells[i][j]).getText().toString();
            }
        }
        outState.putSerializable("cellsText", cellTextArray);
    }


    /**
     * Hides/ shows solution button, restart button
     *
     * @param gameOver true for game over mode
     */
    public final void setGameOverMode(boolean gameOver) {
        // The solution button is disabled once the game is over; when not over only its enabled
        // state changes.
        solutionButton.setEnabled(!gameOver);
        if (gameOver) {
            solutionButton.setVisibility(View.GONE);
            // The restart button is hidden here, and callers that want it shown call
            // setRestartVisible(true) afterwards.
            setRestartVisible(false);
            gameLayout.gameOver = gameOver;
        }
    }

    /**
     * Hides/ shows restart button
     *
     * @param visible true for restart visibility
     */
    public final void setRestartVisible(boolean visible) {
        // INVISIBLE keeps the button's layout space, and disabling it stops clicks while hidden.
        restartButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        restartButton.setEnabled(visible);
    }

    /**
     * Creates linked map of cell pairs and connectors.
     */
    public final void buildConnectorMap() {
        // Every adjacent pair is stored in both orders, so lookups work in either drag direction.
        // That gives 80 entries: 20 horizontal and 20 vertical adjacencies, each stored twice.
        // Pair compares its members with equals, so a new Pair of the same views finds the entry.
        connectorMap.clear();
        for (int i = 0; i < 5; i++)
            for (int j = 0; j < 5; j++) {
                if (j < 4) {
                    connectorMap.put(new Pair<View, View>(cells[i][j], cells[i][j + 1]), horizontalConnectors[i][j]);
                    connectorMap.put(new Pair<View, View>(cells[i][j + 1], cells[i][j]), horizontalConnectors[i][j]);
                }
                if (i < 4) {
                    connectorMap.put(new Pair<View, View>(cells[i][j], cells[i + 1][j]), verticalConnectors[i][j]);
                    connectorMap.put(new Pair<View, View>(cells[i + 1][j], cells[i][j]), verticalConnectors[i][j]);
                }
            }
    }

    /**
     * Sets connectors to be invisible.
     */
    public final void hideAllConnectors() {
        // Each connector appears twice among the values; hiding it twice has no further effect.
        for (View connector : connectorMap.values()) {
            connector.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Hides cells with space after game over.
     */
    public final void hideEmptyCellViews() {
        // Answer cells holding a single space are removed from layout with GONE, so gaps between
        // words take no visible cell.
        for (View cell : answerCells) {
            TextView cellText = (TextView) cell.findViewById(R.id.cell_text_view);
            if (cellText.getText().equals(" ")) {
                cell.setVisibility(View.GONE);
            }
        }
    }

    public final void setViewMargins(View view, int left, int top, int right,
                                int bottom) {
        // Views whose params lack margins are left unchanged.
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            p.setMargins(left, top, right, bottom);
        }
    }

    /**
     * The params are changed in place, so the new size takes effect on the next layout pass.
     */
    public final void setViewSize(View view, int width, int height) {
        ViewGroup.LayoutParams p = view.getLayoutParams();
        p.height = height;
        p.width = width;
    }

    @Override
    public void onClick(View view) {
        // Only the solution button is handled; other clicks do nothing.
        switch (view.getId()) {
            case R.id.solution_button:
                showSolution(view);
                break;
        }
    }


    /**
     * Algorithm finds a way of connected cells on game board with specified
     * string, trying the four directions in random order.
     */
    private class PathFinder {
        /**
         * Holds the cells of the current attempt in answer order; on success it becomes
         * answerCells.
         */
        public final LinkedList<View> path = new LinkedList<>();

        /**
         * Recursive method to reach the end of word.
         * <p/>
         * Finds a path in cells grid to specified word.
         *
         * @param x      column of cell
         * @param y      row of cell
         * @param substr search word substring
         * @param index  word answerCells index
         * @return true is there is a path, otherwise false.
         */
        public final boolean findPath(int x, int y, String substr, int index) {
            ((TextView) cells[y][x]).setText(substr.substring(0, 1).toLowerCase());
            // The cell joins the path before its neighbours are tried, so the contains check below
            // stops the word from revisiting it.
            path.add(cells[y][x]);
            answerRows[index] = y;
            answerColumns[index] = x;
            // The last character ends the recursion successfully.
            if (substr.length() == 1)
                return true;

            // Builds a random order of the four directions: each slot draws 0 to 3 and redraws on
            // a repeat by stepping j back. For example, draws 2, 2, 0 keep slot 1 until a value
            // other than 2 comes up.
            int[] directions = new int[4];
            for (int j = 0; j < directions.length; j++) {
                directions[j] = random.nextInt(directions.length);
                for (int i = 0; i < j; i++) {
                    if (directions[j] == directions[i]) {
                        j--;
                        break;
                    }
                }
            }
            // Index 0 steps right, 1 left, 2 one row down and 3 one row up.
            int[] offsetsX = new int[]{1, -1, 0, 0};
            int[] offsetsY = new int[]{0, 0, 1, -1};
            for (int j = 0; j < directions.length; j++) {
                int dir = directions[j];
                int offsetX = offsetsX[dir];
                int offsetY = offsetsY[dir];
                int nextX = x + offsetX;
                int nextY = y + offsetY;
                // Neighbours off the 5x5 board are skipped.
                if (nextX >= 0 && nextX < 5 && nextY >= 0
                        && nextY < 5) {

                    // The recursion passes the rest of the word and the next index, so each level
                    // fills one entry of answerRows and answerColumns.
                    if (!path.contains(cells[nextY][nextX])
                            && findPath(nextX, nextY,
                            substr.substring(1, substr.length()), index + 1)) {
                        return true;
                    }
                }
            }
            // On backtrack the cell leaves the path so other branches may use it; its written
            // letter and coordinate entries are overwritten later by a successful branch or by the
            // filler letters.
            path.remove(cells[y][x]);
            return false;
        }
    }

}
