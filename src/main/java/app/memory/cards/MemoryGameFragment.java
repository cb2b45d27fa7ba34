/*
 * Runs a memory card game in which each question and its answer sit on two cards of a grid.
 * onCreate loads three animations and restores the word lists from saved state or arguments.
 * onCreateView prepares the root layout and screen sizes, and onViewCreated builds rowCount by
 * columnCount cards and binds every text to a card. onClick advances the GameState machine and
 * starts flips. onAnimationStart blocks input, and onAnimationEnd swaps faces, checks a pair once
 * both cards are shown, flies matched cards away and opens WinFragment when every card is matched.
 * The card slots are shared with CardClickListener through static accessors, and
 * onSaveInstanceState stores enough card positions for onViewCreated to rebuild the same board.
 */
package app.memory.cards;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.catalog.AppUtils;
import app.games.GameHostFragment;
import app.games.WinFragment;
import app.games.ui.AlphabetSoupFragment;
import app.game.board.WordPathFragment;
import app.game.menu.WordCombinatorFragment;
import app.pons.game.answer.QuizFragment;

import com.oup.elt.peu4e.R;
import com.torvibex.container.pons_games.GameActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Vector;

public class MemoryGameFragment extends GameHostFragment implements Animation.AnimationListener, View.OnClickListener {
    /**
     * Pixel height subtracted from the screen side in fitText; it is 0 when the theme attribute
     * does not resolve.
     */
    public float actionBarHeight;
    /**
     * Number of question/answer pairs, set from questions.length in restoreState; the board has
     * two cards per pair.
     */
    public int cardCount;
    /**
     * Card that onClick is opening; onAnimationEnd refreshes its face, plays the flip-back on it
     * and then clears it.
     */
    public View cardToFlip;
    /**
     * Card views in row-major order; every saved index refers to a position in this list.
     */
    public final List<View> cardViews = new LinkedList<>();
    public int columnCount;
    /**
     * answerIndexes[i] is the cardViews position of the card showing answers[i]; questionIndexes
     * does the same for questions.
     */
    public int[] answerIndexes;
    public String answer;
    public String[] answers;
    /**
     * Maps each question card to its answer card; the pair test looks the two cards up in both
     * directions.
     */
    public final Map<View, View> cardPairs = new HashMap<>(this.cardCount);
    public Animation flipAnimation;
    public Animation flipBackAnimation;
    public Animation flyAwayAnimation;
    /**
     * Card opened first in the current turn, or null when no turn is in progress.
     */
    public View firstCard;
    public Class[] gameClasses;
    /**
     * Cleared by onAnimationStart and set back to true at the end of onAnimationEnd, so taps are
     * ignored while a card animation runs.
     */
    public boolean inputEnabled = true;
    /**
     * Cards being turned face down; they are animated like cardToFlip and cleared once the flip
     * animation ends.
     */
    public View mismatchedCardA;
    public View mismatchedCardB;
    /**
     * Per-entry text that restoreState appends in parentheses when it is non-empty.
     */
    public ArrayList<String> prefixes;
    public int[] questionIndexes;
    public String question;
    public String[] questions;
    public final Random random = new Random();
    /**
     * Per entry, true puts the prefix on the question rather than on the answer; it is saved under
     * the key waytranslations.
     */
    public ArrayList<Boolean> reversedFlags;
    public int rowCount;
    public View rootView;
    /**
     * Longer and shorter screen side in pixels, set in onCreateView.
     */
    public int screenHeight;
    public int screenWidth;
    public View secondCard;
    public GameState state = GameState.GAME_ALL_CLOSED;

    static {
        MemoryGameFragment.class.getSimpleName();
    }

    /**
     * Puts str on textView with a size taken from the screen, first turning spaces into line
     * breaks when twelve-words mode is on or the orientation is not 2. lineCount is the word
     * count, not the number of lines produced, so the height check assumes one word per line.
     */
    public final void fitText(TextView textView, String str, Configuration configuration) {
        int lineCount;
        if ((AppUtils.twelveWordsMode || configuration.orientation != 2) && str.contains(" ")) {
            String[] words = str.split(" ");
            lineCount = words.length;
            int longestWord = 0;
            for (int i = 0; i < words.length; i++) {
                if (longestWord < words[i].length()) {
                    longestWord = words[i].length();
                }
            }
            // replace spaces by line breaks as long as a suitable break position remains
            while (true) {
                boolean canBreak = false;
                for (int i = 0; i < str.length(); i++) {
                    if (str.charAt(i) == ' ' && isSafeBreak(str, i)) {
                        canBreak = true;
                        break;
                    }
                }
                if (!canBreak) {
                    break;
                }
                // Only the first allowed space is replaced in each pass, because isSafeBreak
                // measures from the last break already written. Example: in "take the bus home"
                // the space at 4 fails the i < 8 test and the space at 8 becomes a break. The
                // space at 12 is then only 4 characters past it, so the loop stops.
                for (int i = 0; i < str.length(); i++) {
                    if (str.charAt(i) == ' ' && isSafeBreak(str, i)) {
                        char[] charArray = str.toCharArray();
                        charArray[i] = '\n';
                        str = String.valueOf(charArray);
                        break;
                    }
                }
            }
        } else {
            lineCount = 1;
        }
        textView.setText(str);
        float availableSize;
        float divisor;
        // Orientation 1 divides the longer side by 40, and any other orientation divides the
        // shorter side by 23. Example: longer side 1920 and bar 112 give 1808 / 40 = 45.2 px;
        // shorter side 1080 gives 968 / 23 ≈ 42.1 px.
        if (configuration.orientation == 1) {
            availableSize = ((float) this.screenHeight) - this.actionBarHeight;
            divisor = 40.0f;
        } else {
            availableSize = ((float) this.screenWidth) - this.actionBarHeight;
            divisor = 23.0f;
        }
        // Unit 0 applies the computed value as it stands.
        textView.setTextSize(0, availableSize / divisor);
        double lineHeight = (double) (textView.getLineHeight() * lineCount);
        // The text wraps only when there are several words, the mode or orientation allows breaks,
        // and words times line height plus 10% fits in a fifth of the available side. Otherwise it
        // stays on one line. Example: 3 words at line height 53 give 174.9, which fits within 1808
        // / 5 = 361.6, so it wraps.
        if (!(lineHeight * 1.1d > (((configuration.orientation == 1 ? this.screenHeight : this.screenWidth) - this.actionBarHeight) / 5.0f))
                && lineCount != 1 && (AppUtils.twelveWordsMode || configuration.orientation != 2)) {
            textView.setSingleLine(false);
        } else {
            textView.setSingleLine(true);
        }
    }

    /**
     * Clicks move ALL_CLOSED to 1_CARD_OPEN to 2_CARDS_OPEN, and closing cards or a finished
     * fly-away returns to ALL_CLOSED. GAME_OVER is set only when every card is matched.
     */
    enum GameState {
        GAME_ALL_CLOSED,
        GAME_1_CARD_OPEN,
        GAME_2_CARDS_OPEN,
        GAME_OVER
    }

    /**
     * All three animations report to this fragment, so onAnimationEnd tells them apart by
     * identity.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.flipAnimation = AnimationUtils.loadAnimation(this.gameActivity, R.anim.memory_flip_animation_1);
        this.flipBackAnimation = AnimationUtils.loadAnimation(this.gameActivity, R.anim.memory_flip_animation_2);
        this.flyAwayAnimation = AnimationUtils.loadAnimation(this.gameActivity, R.anim.memory_fly_away_animation);
        this.flipAnimation.setAnimationListener(this);
        this.flipBackAnimation.setAnimationListener(this);
        this.flyAwayAnimation.setAnimationListener(this);
        // Saved state takes precedence, and arguments are used only on a fresh start. The bundle
        // used must hold questions, answers, prefixes and waytranslations for restoreState to
        // read.
        Bundle args = (bundle == null && getArguments() != null) ? getArguments() : bundle;
        if (args != null) {
            restoreState(args);
        }
        // the first entry is this game
        this.gameClasses = new Class[] {
            MemoryGameFragment.class,
            WordCombinatorFragment.class,
            WordPathFragment.class,
            AlphabetSoupFragment.class,
            QuizFragment.class,
        };
    }

    /**
     * Saves the word lists, the card layout indexes and two lists of cardViews positions: cards
     * that are face up but not matched, and cards that are matched.
     */
    @Override
    public void onSaveInstanceState(Bundle bundle) {
        bundle.putSerializable("questions", this.questions);
        bundle.putSerializable("answers", this.answers);
        bundle.putSerializable("prefixes", this.prefixes);
        bundle.putSerializable("waytranslations", this.reversedFlags);
        bundle.putIntArray("questionIndexes", this.questionIndexes);
        bundle.putIntArray("answerIndexes", this.answerIndexes);
        // Positions of face-up, unmatched cards; onViewCreated reopens these and rebuilds the turn
        // from their count.
        Vector vector = new Vector();
        for (View view : this.cardViews) {
            CardTag tag = (CardTag) view.getTag();
            if (tag.flipped && !tag.matched) {
                vector.add(this.cardViews.indexOf(view));
            }
        }
        int[] openedIndexes = new int[vector.size()];
        for (int i = 0; i < openedIndexes.length; i++) {
            openedIndexes[i] = ((Integer) vector.get(i)).intValue();
        }
        bundle.putIntArray("openedViewsIndexes", openedIndexes);
        // Positions of matched cards, which onViewCreated hides again.
        Vector vector2 = new Vector();
        for (View view2 : this.cardViews) {
            if (((CardTag) view2.getTag()).matched) {
                vector2.add(this.cardViews.indexOf(view2));
            }
        }
        int[] removedIndexes = new int[vector2.size()];
        for (int i = 0; i < removedIndexes.length; i++) {
            removedIndexes[i] = ((Integer) vector2.get(i)).intValue();
        }
        bundle.putIntArray("removedViewsIndexes", removedIndexes);
    }

    /**
     * Reads the word lists and derives the board size; prefixes and reversedFlags need at least
     * answers.length entries.
     */
    public final void restoreState(Bundle bundle) {
        this.questions = (String[]) bundle.getSerializable("questions");
        this.answers = (String[]) bundle.getSerializable("answers");
        this.reversedFlags = (ArrayList) bundle.getSerializable("waytranslations");
        this.prefixes = (ArrayList) bundle.getSerializable("prefixes");
        for (int i = 0; i < this.answers.length; i++) {
            // Prefixes are appended only when openedViewsIndexes is absent, that is, for a bundle
            // not written by onSaveInstanceState, whose saved strings already carry them. Example:
            // with reversed false, an answer "go " and prefix "v" become "go (v)".
            if (!bundle.containsKey("openedViewsIndexes") && !((String) this.prefixes.get(i)).equals("")) {
                if (!((Boolean) this.reversedFlags.get(i)).booleanValue()) {
                    this.answers[i] = new StringBuilder(String.valueOf(this.answers[i].trim())).append(" (").append((String) this.prefixes.get(i)).append(")").toString();
                } else {
                    this.questions[i] = new StringBuilder(String.valueOf(this.questions[i].trim())).append(" (").append((String) this.prefixes.get(i)).append(")").toString();
                }
            }
        }
        this.cardCount = this.questions.length;
        // Twelve-words mode lays out 4 columns and cardCount/2 rows, otherwise 2 columns and
        // cardCount rows. Example: 6 pairs give 3×4 or 6×2, which is 12 slots for 12 cards.
        this.columnCount = AppUtils.twelveWordsMode ? 4 : 2;
        this.rowCount = AppUtils.twelveWordsMode ? this.cardCount / 2 : this.cardCount;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // First half of a flip has ended. Each pending card gets the face that matches its flipped
        // flag, then flipBackAnimation starts on it. Returning here leaves input blocked until
        // that second half ends.
        if (animation == this.flipAnimation) {
            if (this.cardToFlip != null) {
                refreshCard((CardTag) this.cardToFlip.getTag());
                this.cardToFlip.startAnimation(this.flipBackAnimation);
            }
            if (this.mismatchedCardA != null) {
                refreshCard((CardTag) this.mismatchedCardA.getTag());
                this.mismatchedCardA.startAnimation(this.flipBackAnimation);
            }
            if (this.mismatchedCardB != null) {
                refreshCard((CardTag) this.mismatchedCardB.getTag());
                this.mismatchedCardB.startAnimation(this.flipBackAnimation);
            }
            this.mismatchedCardB = null;
            this.mismatchedCardA = null;
            this.cardToFlip = null;
            return;
        } else {
            // Both halves have finished with two cards face up, so decide whether they form a
            // pair.
            if (animation == this.flipBackAnimation && this.state == GameState.GAME_2_CARDS_OPEN) {
                CardTag firstTag = (CardTag) this.firstCard.getTag();
                CardTag secondTag = (CardTag) this.secondCard.getTag();
                if (!(this.firstCard == null || this.secondCard == null)) {
                    // The two cards pair when cardPairs links them in either direction.
                    if (this.firstCard == this.cardPairs.get(this.secondCard) || this.secondCard == this.cardPairs.get(this.firstCard)) {
                        firstTag.matched = true;
                        secondTag.matched = true;
                        // Sets window flag 16 and posts WindowFlagClearer to clear it 1000 ms
                        // later, while the cards fly away.
                        this.gameActivity.getWindow().setFlags(16, 16);
                        new Handler().postDelayed(new WindowFlagClearer(this), 1000);
                        this.firstCard.startAnimation(this.flyAwayAnimation);
                        this.secondCard.startAnimation(this.flyAwayAnimation);
                        return;
                    } else {
                        // cards of different pairs may still show the same question and answer text
                        View first = this.firstCard;
                        View second = this.secondCard;
                        boolean textsMatch = false;
                        // Compares the two front texts with each questions[i]/answers[i] pair in
                        // either order, so equal texts on different cards still count as a pair.
                        for (int i = 0; i < this.answers.length; i++) {
                            if ((((TextView) ((CardTag) first.getTag()).cardView.findViewById(R.id.card_front_view)).getText().equals(this.answers[i]) && ((TextView) ((CardTag) second.getTag()).cardView.findViewById(R.id.card_front_view)).getText().equals(this.questions[i])) || (((TextView) ((CardTag) first.getTag()).cardView.findViewById(R.id.card_front_view)).getText().equals(this.questions[i]) && ((TextView) ((CardTag) second.getTag()).cardView.findViewById(R.id.card_front_view)).getText().equals(this.answers[i]))) {
                                textsMatch = true;
                                break;
                            }
                        }
                        if (textsMatch) {
                            firstTag.matched = true;
                            secondTag.matched = true;
                            this.gameActivity.getWindow().setFlags(16, 16);
                            new Handler().postDelayed(new WindowFlagClearer(this), 1000);
                            this.firstCard.startAnimation(this.flyAwayAnimation);
                            this.secondCard.startAnimation(this.flyAwayAnimation);
                            return;
                        }
                    }
                }
            }
            // Also reached after a flip-back that found no pair. That path only re-enables input
            // and leaves both cards open in GAME_2_CARDS_OPEN until the next tap closes them.
            if (animation == this.flyAwayAnimation) {
                // INVISIBLE keeps each card's layout slot, so the grid does not shift after a pair
                // is removed.
                this.firstCard.setVisibility(View.INVISIBLE);
                this.secondCard.setVisibility(View.INVISIBLE);
                this.firstCard = null;
                this.secondCard = null;
                if (allCardsMatched()) {
                    this.state = GameState.GAME_OVER;
                    // WinFragment replaces this fragment in R.id.fragment_pons_game and receives
                    // game number 0 and this class's canonical name.
                    androidx.fragment.app.Fragment fragment = new WinFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("game_number", 0);
                    bundle.putString("gameClass", this.gameClasses[0].getCanonicalName());
                    fragment.setArguments(bundle);
                    androidx.fragment.app.FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
                    transaction.replace(R.id.fragment_pons_game, fragment, null);
                    transaction.commit();
                } else {
                    this.state = GameState.GAME_ALL_CLOSED;
                }
            }
        }
        this.inputEnabled = true;
    }

    /**
     * Turns a tap into a state change and records which cards to animate: cardToFlip opens and the
     * mismatched slots close. The slots are reset first so leftovers from the last tap are not
     * replayed.
     */
    @Override
    public void onClick(View view) {
        if (this.inputEnabled) {
            this.cardToFlip = null;
            this.mismatchedCardA = null;
            this.mismatchedCardB = null;
            CardTag tag = (CardTag) view.getTag();
            if (this.state == GameState.GAME_ALL_CLOSED) {
                tag.flipped = true;
                this.firstCard = view;
                this.cardToFlip = view;
                this.state = GameState.GAME_1_CARD_OPEN;
            } else if (this.state == GameState.GAME_1_CARD_OPEN) {
                // A card that is not yet flipped becomes the second card; tapping the open first
                // card again closes it and ends the turn.
                if (!tag.flipped) {
                    tag.flipped = true;
                    this.secondCard = view;
                    this.cardToFlip = view;
                    this.state = GameState.GAME_2_CARDS_OPEN;
                } else {
                    tag.flipped = false;
                    this.mismatchedCardA = view;
                    this.firstCard = null;
                    this.state = GameState.GAME_ALL_CLOSED;
                }
            } else if (this.state == GameState.GAME_2_CARDS_OPEN) {
                // With two cards open, any tap closes both and opens nothing new. Tapping a closed
                // card only clears a flag that was already false.
                if (tag.flipped) {
                    ((CardTag) this.firstCard.getTag()).flipped = false;
                    ((CardTag) this.secondCard.getTag()).flipped = false;
                    this.mismatchedCardA = this.firstCard;
                    this.mismatchedCardB = this.secondCard;
                    this.firstCard = null;
                    this.secondCard = null;
                } else {
                    ((CardTag) this.firstCard.getTag()).flipped = false;
                    ((CardTag) this.secondCard.getTag()).flipped = false;
                    this.mismatchedCardA = this.firstCard;
                    this.mismatchedCardB = this.secondCard;
                    this.firstCard = null;
                    this.secondCard = null;
                    tag.flipped = false;
                    this.cardToFlip = null;
                }
                this.state = GameState.GAME_ALL_CLOSED;
            }
            // Each non-null slot gets the shared flipAnimation, and onAnimationEnd finishes the
            // move.
            if (this.cardToFlip != null) {
                this.cardToFlip.startAnimation(this.flipAnimation);
            }
            if (this.mismatchedCardA != null) {
                this.mismatchedCardA.startAnimation(this.flipAnimation);
            }
            if (this.mismatchedCardB != null) {
                this.mismatchedCardB.startAnimation(this.flipAnimation);
            }
        }
    }

    /**
     * Refits every question and answer text for the new configuration, finding each card through
     * questionIndexes and answerIndexes.
     */
    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        for (int i = 0; i < this.cardCount; i++) {
            View questionView = ((View) this.cardViews.get(this.questionIndexes[i])).findViewById(R.id.card_front_view);
            View answerView = ((View) this.cardViews.get(this.answerIndexes[i])).findViewById(R.id.card_front_view);
            fitText((TextView) questionView, this.questions[i], configuration);
            fitText((TextView) answerView, this.answers[i], configuration);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        // rootView is reused across view recreation, so rows from an earlier build are removed
        // first; each card's parent is its row layout.
        for (View oldCard : this.cardViews) {
            ((ViewGroup) this.rootView).removeView((View) oldCard.getParent());
        }
        this.cardViews.clear();
        ViewGroup viewGroup = (ViewGroup) this.rootView;
        viewGroup.setClipChildren(false);
        // Rows and cards use -1 sizes with weight 1, so each row gets an equal share of the
        // height. Splitting is off so a second finger is not sent to another card in the same row.
        for (int row = 0; row < this.rowCount; row++) {
            LinearLayout linearLayout = new LinearLayout(this.gameActivity);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -1, 1.0f));
            linearLayout.setGravity(Gravity.CENTER);
            linearLayout.setMotionEventSplittingEnabled(false);
            for (int column = 0; column < this.columnCount; column++) {
                View cardView = this.gameActivity.getLayoutInflater().inflate(R.layout.memory_card_view, linearLayout, false);
                this.cardViews.add(cardView);
                cardView.setOnClickListener(this);
                linearLayout.addView(cardView);
            }
            viewGroup.addView(linearLayout);
        }
        // Fresh board: each pair i takes two distinct random cards, one for the question and one
        // for the answer. Because cards are never reused, 2*cardCount picks fill each of
        // 2*cardCount slots once.
        if (bundle == null || !bundle.containsKey("questionIndexes")) {
            this.cardPairs.clear();
            this.questionIndexes = new int[this.cardCount];
            this.answerIndexes = new int[this.cardCount];
            LinkedList<View> usedCards = new LinkedList<>();
            for (int i = 0; i < this.cardCount; i++) {
                View questionCard = pickRandomCard(usedCards);
                View answerCard = pickRandomCard(usedCards);
                bindCard(i, questionCard, this.questions[i]);
                bindCard(i, answerCard, this.answers[i]);
                this.questionIndexes[i] = this.cardViews.indexOf(questionCard);
                this.answerIndexes[i] = this.cardViews.indexOf(answerCard);
                this.cardPairs.put(questionCard, answerCard);
            }
        } else {
            // Restored board: the saved indexes put every text back on its old card. Then the
            // saved open cards are reopened and the saved matched cards are hidden.
            this.cardPairs.clear();
            this.questionIndexes = new int[this.cardCount];
            this.answerIndexes = new int[this.cardCount];
            this.questionIndexes = bundle.getIntArray("questionIndexes");
            this.answerIndexes = bundle.getIntArray("answerIndexes");
            for (int i = 0; i < this.cardCount; i++) {
                View questionCard = (View) this.cardViews.get(this.questionIndexes[i]);
                View answerCard = (View) this.cardViews.get(this.answerIndexes[i]);
                bindCard(i, questionCard, this.questions[i]);
                bindCard(i, answerCard, this.answers[i]);
                this.cardPairs.put(questionCard, answerCard);
            }
            // One saved open card resumes GAME_1_CARD_OPEN and two resume GAME_2_CARDS_OPEN; any
            // other count leaves GAME_ALL_CLOSED.
            int[] openedIndexes = bundle.getIntArray("openedViewsIndexes");
            for (int i = 0; i < openedIndexes.length; i++) {
                CardTag tag = (CardTag) ((View) this.cardViews.get(openedIndexes[i])).getTag();
                tag.flipped = true;
                refreshCard(tag);
            }
            this.state = GameState.GAME_ALL_CLOSED;
            if (openedIndexes.length == 1) {
                this.state = GameState.GAME_1_CARD_OPEN;
                this.firstCard = (View) this.cardViews.get(openedIndexes[0]);
            } else if (openedIndexes.length == 2) {
                this.state = GameState.GAME_2_CARDS_OPEN;
                this.firstCard = (View) this.cardViews.get(openedIndexes[0]);
                this.secondCard = (View) this.cardViews.get(openedIndexes[1]);
            }
            int[] removedIndexes = bundle.getIntArray("removedViewsIndexes");
            for (int index : removedIndexes) {
                ((CardTag) ((View) this.cardViews.get(index)).getTag()).matched = true;
                ((View) this.cardViews.get(index)).setVisibility(View.INVISIBLE);
            }
            // A board restored with every card matched goes straight to WinFragment.
            if (allCardsMatched()) {
                this.state = GameState.GAME_OVER;
                androidx.fragment.app.Fragment fragment = new WinFragment();
                Bundle bundle2 = new Bundle();
                bundle2.putString("question", this.question);
                bundle2.putString("answer", this.answer);
                bundle2.putSerializable("questions", this.questions);
                bundle2.putSerializable("answers", this.answers);
                bundle2.putInt("game_number", 0);
                bundle2.putString("gameClass", this.gameClasses[0].getCanonicalName());
                fragment.setArguments(bundle2);
                androidx.fragment.app.FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
                transaction.replace(R.id.fragment_pons_game, fragment, null);
                transaction.commit();
            }
        }
    }

    /**
     * Static accessors let CardClickListener and WindowFlagClearer reach the fragment's fields;
     * each setter returns the value it stored.
     */
    public static View setFirstCard(MemoryGameFragment fragment, View firstCard) {
        fragment.firstCard = firstCard;
        return firstCard;
    }

    public static GameState setState(MemoryGameFragment fragment, GameState state) {
        fragment.state = state;
        return state;
    }

    public static boolean isInputEnabled(MemoryGameFragment fragment) {
        return fragment.inputEnabled;
    }

    public static View setSecondCard(MemoryGameFragment fragment, View secondCard) {
        fragment.secondCard = secondCard;
        return secondCard;
    }

    public static GameState getState(MemoryGameFragment fragment) {
        return fragment.state;
    }

    public static View getFirstCard(MemoryGameFragment fragment) {
        return fragment.firstCard;
    }

    public static View setMismatchedCardA(MemoryGameFragment fragment, View mismatchedCardA) {
        fragment.mismatchedCardA = mismatchedCardA;
        return mismatchedCardA;
    }

    public static View getSecondCard(MemoryGameFragment fragment) {
        return fragment.secondCard;
    }

    public static View setMismatchedCardB(MemoryGameFragment fragment, View mismatchedCardB) {
        fragment.mismatchedCardB = mismatchedCardB;
        return mismatchedCardB;
    }

    public static View getMismatchedCardA(MemoryGameFragment fragment) {
        return fragment.mismatchedCardA;
    }

    public static View setCardToFlip(MemoryGameFragment fragment, View cardToFlip) {
        fragment.cardToFlip = cardToFlip;
        return cardToFlip;
    }

    public static View getMismatchedCardB(MemoryGameFragment fragment) {
        return fragment.mismatchedCardB;
    }

    public static View getCardToFlip(MemoryGameFragment fragment) {
        return fragment.cardToFlip;
    }

    public static Animation getFlipAnimation(MemoryGameFragment fragment) {
        return fragment.flipAnimation;
    }

    public static GameActivity getGameActivity(MemoryGameFragment fragment) {
        return fragment.gameActivity;
    }

    /**
     * Keeps a single rootView: a reused one is detached from its old parent, otherwise a new one
     * is inflated.
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        if (this.rootView != null) {
            ViewParent parent = this.rootView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(this.rootView);
            }
        } else {
            this.rootView = this.gameActivity.getLayoutInflater().inflate(R.layout.memory_layout, viewGroup, false);
        }
        TypedValue typedValue = new TypedValue();
        this.actionBarHeight = 0.0f;
        // Resolves theme attribute 16843499 and converts its dimension to pixels; actionBarHeight
        // stays 0 if the attribute does not resolve.
        if (this.gameActivity.getTheme().resolveAttribute(16843499, typedValue, true)) {
            this.actionBarHeight = (float) TypedValue.complexToDimensionPixelSize(typedValue.data, getResources().getDisplayMetrics());
        }
        // Taps on the background outside any card go to CardClickListener, which closes two open
        // cards.
        this.rootView.setOnClickListener(new CardClickListener(this));
        this.screenHeight = this.gameActivity.getResources().getDisplayMetrics().heightPixels;
        this.screenWidth = this.gameActivity.getResources().getDisplayMetrics().widthPixels;
        int height = this.screenHeight;
        int width = this.screenWidth;
        // screenHeight always holds the longer side
        if (height < width) {
            this.screenHeight = width;
            this.screenWidth = height;
        }
        return this.rootView;
    }

    /**
     * Draws random cards until it finds one that is not in list, then adds it to list and returns
     * it. list must hold fewer cards than cardViews, or the loop never ends.
     */
    public final View pickRandomCard(List<View> list) {
        View view;
        do {
            view = (View) this.cardViews.get(this.random.nextInt(this.cardViews.size()));
        } while (list.contains(view));
        list.add(view);
        return view;
    }

    /**
     * Replaces the card's tag with a new closed, unmatched CardTag and fits str onto its front
     * text view.
     */
    public final void bindCard(int i, View view, String str) {
        view.setTag(new CardTag(i, str, view));
        fitText((TextView) view.findViewById(R.id.card_front_view), str, this.gameActivity.getResources().getConfiguration());
    }

    /**
     * Shows the front when the card is flipped, otherwise the back and its frame; matched cards
     * are not touched.
     */
    public final void refreshCard(CardTag cardTag) {
        if (cardTag.matched) {
            return;
        }
        View backView = cardTag.cardView.findViewById(R.id.card_back_view);
        View backFrameView = cardTag.cardView.findViewById(R.id.card_back_frame_view);
        View frontView = cardTag.cardView.findViewById(R.id.card_front_view);
        if (cardTag.flipped) {
            backView.setVisibility(View.INVISIBLE);
            backFrameView.setVisibility(View.INVISIBLE);
            frontView.setVisibility(View.VISIBLE);
            return;
        }
        backView.setVisibility(View.VISIBLE);
        backFrameView.setVisibility(View.VISIBLE);
        frontView.setVisibility(View.INVISIBLE);
    }

    // a line break at index i is allowed when i >= 8 and the last line break lies more than 9 characters before it
    public final boolean isSafeBreak(String str, int i) {
        if (i < 8) {
            return false;
        }
        if (!str.substring(0, i).contains("\n")) {
            return true;
        }
        // Scans from the end to find the last line break anywhere in str.
        for (int index = str.length() - 1; index > -1; index--) {
            if (str.charAt(index) == '\n') {
                return i - index > 9 && i != index;
            }
        }
        return false;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    /**
     * Runs for each of the three animations, blocking taps until onAnimationEnd releases them.
     */
    @Override
    public void onAnimationStart(Animation animation) {
        this.inputEnabled = false;
    }

    /**
     * True only when every card's tag is matched, and also true when cardViews is empty.
     */
    public final boolean allCardsMatched() {
        boolean allMatched = true;
        for (View view : this.cardViews) {
            allMatched = !((CardTag) view.getTag()).matched ? false : allMatched;
        }
        return allMatched;
    }
}
