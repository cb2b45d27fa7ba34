/*
 * Runs a flashcard quiz screen that deals the cards of a deck one at a time, showing each card's
 * front HTML in the first WebView and its back in the second, with a two-stage 3D rotation between
 * them. Card content arrives asynchronously through onContent and BackSideClient, which reveals
 * the back and the answer panel only after three independent events have all happened. Answers
 * update the card's counters, save through the translator engine and call advanceCard, which
 * finally renders a statistics page. Deck, current card, HTML and flags live in fields shared with
 * helper classes through the static accessors, and are saved to and rebuilt from the
 * instance-state Bundle.
 */
package com.torvibex.container.flashcard.ui;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.collection.SparseArrayCompat;
import androidx.fragment.app.Fragment;

import app.common.anim.Rotate3dAnimation;
import app.catalog.AppSettings;
import app.html.TranslationView;
import app.catalog.ThemeSelector;
import app.flashcards.FlashcardLoader;
import app.trainer.sync.model.ArticleRef;
import app.trainer.sync.model.CardGroup;
import app.trainer.sync.model.FlashCard;
import app.flashcard.quiz.CardDeck;
import app.flashcard.quiz.DeckSnapshot;
import app.flashcard.quiz.QuizCard;
import app.flashcard.quiz.QuizCard.ShowState;
import app.flashcard.quiz.QuizCard.Side;
import app.flashcard.quiz.ContentListener;
import app.flashcard.ui.CardContentListener;
import app.flashcard.ui.BulletsView;
import app.flashcard.ui.NextCardRunnable;
import app.flashcard.ui.FlipToBackListener;
import app.flashcard.ui.PanelsController;
import app.flashcard.ui.ShowCardAnimationRunnable;
import app.flashcard.ui.RefreshQuizTask;
import app.flashcard.ui.QuizAnimationListener;
import app.flashcard.ui.ScrollHighlightTask;
import app.util.ResourceUtils;

import com.oup.elt.peu4e.R;
import com.torvibex.ActionBarActivity;
import com.torvibex.MainNavDrawerActivity;
import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.core.WordItem;

public class FCQuizFragment extends Fragment implements View.OnClickListener,
		ContentListener {
	/**
	 * Holds one local box id per quiz card, in card order, so the boxes can be looked up again
	 * when the deck is rebuilt.
	 */
	private static final String STATE_KEY_CARD_BOX_IDS = "STATE_KEY_CARD_BOX_IDS";

	private static final String STATE_KEY_FRAGMENT_STATE = "STATE_KEY_FRAGMENT_STATE";

	private static final String STATE_KEY_QUIZ = "STATE_KEY_QUIZ";

	/**
	 * Second half of the card flip: at 90 degrees the card is edge-on, so the visible WebView can
	 * be swapped without the switch being seen before rotating on to 180.
	 */
	private final class FlipSecondHalfRunnable implements Runnable {

		@Override
		public void run() {
			// The rotation pivots about the frame's centre, and its depth is 0.7 of the frame
			// width, matching the first half started in onClick.
			final float centerX = getCardFrame(FCQuizFragment.this).getWidth() / 2.0f;
			final float centerY = getCardFrame(FCQuizFragment.this).getHeight() / 2.0f;

			// Turn to the opposite side
			getWebViewOne(FCQuizFragment.this).setVisibility(View.INVISIBLE);
			getWebViewTwo(FCQuizFragment.this).setVisibility(View.VISIBLE);
			getWebViewTwo(FCQuizFragment.this).requestFocus();

			// Create a new-halfer rotation animation
			final Animation rotation = new Rotate3dAnimation(90, 180, centerX,
					centerY, 0.7f * getCardFrame(FCQuizFragment.this).getWidth(), false);
			rotation.setDuration(300);
			// Fill-after keeps the frame at 180 degrees when the animation ends, instead of
			// snapping back to its unrotated pose.
			rotation.setFillAfter(true);
			rotation.setInterpolator(new DecelerateInterpolator());
			rotation.setAnimationListener(getFlipEndListener(FCQuizFragment.this));

			// Animate the frame
			getCardFrame(FCQuizFragment.this).startAnimation(rotation);
		}
	}

	/**
	 * Listener called when animation of turning card is ended. We should start
	 * the next half of 'variation' animation.
	 */
	private final class TurnCardListener implements Animation.AnimationListener {

		@Override
		public void onAnimationEnd(final Animation animation) {
			// Posting defers the second half to the frame's next message-loop pass rather than
			// starting a new animation from inside the end callback of the old one.
			getCardFrame(FCQuizFragment.this).post(new FlipSecondHalfRunnable());
		}

		@Override
		public void onAnimationRepeat(final Animation animation) {
		}

		@Override
		public void onAnimationStart(final Animation animation) {
		}

	}

	/**
	 * WebViewClient which can play sounds from Dictionary
	 * 
	 */
	private class SoundLinkWebViewClient extends WebViewClient {

		/**
		 * Handles links inside the card HTML: the first path segment is read as the dictionary id,
		 * left at 0 if it is missing or not a number, and the scheme picks internal or external
		 * sound playback.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(final WebView view,
				final String url) {
			final Uri uri = Uri.parse(url);
			final String scheme = uri.getScheme();

			int dictId = 0;
			try {
				dictId = Integer.parseInt(uri.getPathSegments().get(0));
			} catch (Exception e) {
			}
			if (scheme.equals("sound")) {
				TranslationView.playSound((ActionBarActivity) FCQuizFragment.this.getActivity(),
						LaunchApplication.instance.getDictionaryController(), dictId,
						Integer.valueOf(uri.getQueryParameter("id")), uri
								.getQueryParameter("lang"));
			} else if (scheme.equals("extsnd")) {
				TranslationView.showExternalSound((ActionBarActivity) FCQuizFragment.this.getActivity(),
						LaunchApplication.instance.getDictionaryController(), uri, dictId, uri
								.getQueryParameter("extDixtId"));
			}
			// Returning true for every URL means the WebView never navigates away from the card
			// itself, including for links with other schemes.
			return true;
		}

	}

	/**
	 * Listener called when animation of showing front side card is ended. We
	 * should load back side in WebView and show 'tick' panel
	 */
	private class BackSideClient extends SoundLinkWebViewClient implements
			Animation.AnimationListener, ContentListener {
		/**
		 * The three flags can be set in any order; whichever event comes last triggers checkReady
		 * to do the work.
		 */
		public boolean pageLoaded = false;

		public boolean animationDone = false;

		public boolean backHtmlReceived = false;

		/**
		 * Fires once the front page has finished loading, the bullets animation has ended and the
		 * back HTML has arrived; the back is then loaded into the second WebView and the panel
		 * matching the card's state fades in.
		 */
		public final void checkReady() {
			if (pageLoaded && animationDone && backHtmlReceived) {
				getWebViewTwo(FCQuizFragment.this).loadDataWithBaseURL("shdd:/card", getBackHtml(FCQuizFragment.this),
						"text/html", "utf-8", null);
				// Show an appropriate panel
				getCardController(FCQuizFragment.this).showPanel(getCurrentCard(FCQuizFragment.this).state,
						getLongFadeInAnimation(FCQuizFragment.this));
				setDeleteEnabled(true);
			}
		}

		@Override
		public void onAnimationEnd(final Animation animation) {
			animationDone = true;
			checkReady();
		}

		@Override
		public void onAnimationRepeat(final Animation animation) {
		}

		@Override
		public void onAnimationStart(final Animation animation) {
			// Delete stays disabled while the bullets animation runs and is re-enabled only in
			// checkReady.
			setDeleteEnabled(false);
		}

		@Override
		public void onPageFinished(final WebView view, final String url) {
			pageLoaded = true;
			checkReady();
		}

		@Override
		public void onContent(final String html, final Side side,
				final QuizCard card, final boolean playFlashcardSound) {
			// This client is passed only to requestBack, so front-side content reaching it is
			// treated as a broken contract.
			if (side != Side.BACK) {
				throw new IllegalStateException(
						"This method may listen for Back side html");
			} else {
				setBackHtml(FCQuizFragment.this, html);
				backHtmlReceived = true;
				checkReady();
			}

		}

	}

	/**
	 * Exposed to page JavaScript; its methods run off the UI thread, so each one posts its work to
	 * the Handler, which is bound to the thread that built the bridge (onCreateView, on the UI
	 * thread).
	 */
	public class ScriptBridge {

		public final WebView webView;
		public final FCQuizFragment quizFragment = FCQuizFragment.this;
		public final Handler handler = new Handler();

		public ScriptBridge(final WebView webView) {
			this.webView = webView;
		}

		@JavascriptInterface
		public void pronounce() {
			handler.post(new RefreshQuizTask(this));
		}

		@JavascriptInterface
		@SuppressWarnings("unused")
		public void scrollToFirstHighLight(final int top, final int bottom) {
			// The top and bottom arguments are not used; the posted task gets only the bridge.
			handler.post(new ScrollHighlightTask(this));
		}
	}

	/**
	 * COMPLETE is set once the last card is passed, and then onConfigurationChanged does nothing.
	 */
	public enum FragmentState {
		IN_PROGRESS, COMPLETE
	}

	public View rootView;

	public CardDeck quiz;

	public WordItem currentWord;

	public View bulletsPanel;

	public Animation fadeInAnimation;

	public Animation longFadeInAnimation;

	public Animation fadeOutAnimation;

	public PanelsController cardController;

	public FragmentState state;

	public QuizCard currentCard;

	public WebView webViewOne;

	public WebView webViewTwo;

	public View cardFrame;

	public FlashcardLoader quizSession;

	public MenuItem soundItem;

	public MenuItem deleteItem;

	public boolean deleteEnabled;

	/**
	 * Last HTML loaded by the fragment: the front or back of a card, or the statistics page.
	 */
	public String backHtml;

	/**
	 * Null both for a fresh start and after a repeat, which tells restoreQuizState to deal from
	 * the start instead of resuming.
	 */
	public Bundle savedState;

	public View progressBar;

	/**
	 * True only while the progress bar is shown, so hideProgressBar plays the fade-out once and
	 * not on every call.
	 */
	public boolean progressShown;

	public boolean waitingForBack;

	public BulletsView quizView;

	public final Handler handler = new Handler();

	public final Runnable hideProgressRunnable = new ShowCardAnimationRunnable(this);

	public final Animation.AnimationListener turnListener = new QuizAnimationListener(this);

	/**
	 * Bridges keyed by WebView hash code, so attaching the same WebView again reuses its bridge.
	 */
	public final SparseArrayCompat<ScriptBridge> bridgeCache = new SparseArrayCompat<FCQuizFragment.ScriptBridge>(
			10);

	public final Animation.AnimationListener flipEndListener = new FlipToBackListener(this);

	/**
	 * Advances quiz to next card.
	 */
	public final void advanceCard() {
		// Clears any flip left at 180 degrees and puts the front WebView back on top before the
		// next card is shown.
		cardFrame.clearAnimation();
		webViewTwo.setVisibility(View.INVISIBLE);
		webViewOne.setVisibility(View.VISIBLE);
		// If quiz was not complete - process next card
		if (quiz.index < quiz.quizCards.size()) {
			// Post-increment leaves quiz.index pointing past the card just dealt; restoreQuizState
			// relies on this by reading index - 1.
			currentCard = quiz.quizCards.get(quiz.index++);
			currentWord = loadWordForCard();
			updateSoundItem(true);
			// Show next card
			showCard(currentCard);
		}
		// Otherwise show statistics page and stop quiz.
		else {
			quizView.animateBullets(null);
			currentCard = null;
			currentWord = null;
			updateSoundItem(false);
			if (quiz.quizCards.isEmpty()) {
				cardController.panelComplete.setVisibility(View.INVISIBLE);
			} else {
				cardController.showPanel(ShowState.COMPLETE, fadeInAnimation);
			}
			setDeleteEnabled(false);
			// Stop quiz
			state = FragmentState.COMPLETE;
			final CardDeck myQuiz = quiz;
			// Check if there was good results
			webViewOne.setWebViewClient(null);
			int countOfRight = 0;
			for (final QuizCard card : myQuiz.quizCards) {
				if (card.answer) {
					countOfRight++;
				}
			}

			// With 10 cards and 6 right, wrong is 4 and 4 <= 6, so the statistics template is
			// used; with 4 right, wrong is 6 > 4, and an empty deck (size 0) also gets the other
			// template.
			webViewOne.loadDataWithBaseURL("shdd:/card", backHtml = LaunchApplication.instance
					.getResources()
					.getString(
							(myQuiz.quizCards.size() != 0 && myQuiz.quizCards.size()
									- (countOfRight) <= countOfRight) ? R.string.flashcard_quiz_statistic_html
									: R.string.flashcard_quiz_statistic_html_empty_quiz)
					.replace("%RIGHT_ANSWER_COUNT%", String.valueOf(countOfRight))
					.replace("%WRONG_ANSWER_COUNT%",String.valueOf(myQuiz.quizCards.size() - (countOfRight))),
					"text/html", "utf-8", null);
			webViewOne.startAnimation(longFadeInAnimation);
		}
	}

	/**
	 * Saves previous answer and advances quiz to next card.
	 * 
	 * @param result
	 *            true if card is answered right, false otherwise.
	 */
	public final void answerCard(final boolean result) {
		// Records the answer on both the quiz card and its stored flashcard (last show time, try
		// count, right-answer count) and saves them before moving on.
		currentCard.answer = result;
		currentCard.card.lastShowTime = System.currentTimeMillis();
		final FlashCard flashCard = currentCard.card;
		flashCard.tryCount++;
		if (result) {
			flashCard.rightAnsCount++;
		}
		currentCard.state = ShowState.COMPLETE;
		cardController.panelComplete.setVisibility(View.INVISIBLE);
		setDeleteEnabled(false);
		// Saved before advancing, so the counters are stored even if no further card is shown.
		LaunchApplication.instance.getDictionaryController().getTranslatorEngine().save();
		advanceCard();
	}

	/**
	 * JavaScript must be on for the bridge; the object is then visible to page scripts as the
	 * global named "Android".
	 */
	@SuppressLint({ "SetJavaScriptEnabled", "AddJavascriptInterface" })
	public final void attachBridge(final WebView wv) {
		WebSettings s = wv.getSettings();
		s.setJavaScriptEnabled(true);

		if (bridgeCache.get(wv.hashCode()) == null) {
			bridgeCache.put(wv.hashCode(), new ScriptBridge(wv));
		}
		wv.addJavascriptInterface(bridgeCache.get(wv.hashCode()), "Android");
	}

	public FragmentState getState() {
		return state;
	}

	/**
	 * Also cancels a pending delayed runnable, so a progress bar scheduled by showCard cannot
	 * appear after content has arrived.
	 */
	public final void hideProgressBar() {
		handler.removeCallbacks(hideProgressRunnable);
		progressBar.setVisibility(View.INVISIBLE);
		if (progressShown) {
			progressShown = false;
			progressBar.startAnimation(fadeOutAnimation);
		}
	}

	/**
	 * The article comes from the card's front side for groups with many cards per article,
	 * otherwise from the group's parent article.
	 */
	public final WordItem loadCurrentWord() {
		WordItem wi = null;
		try {
			final ArticleRef front = CardGroup.GroupType.MANY_CARDS_FOR_ARTICLE == currentCard.deck.type
					? currentCard.card.frontSide : currentCard.deck.parentArticle;
			wi = LaunchApplication.instance.getDictionaryController()
					.getMainDictionary()
					.getItemByGlobalIndex(front.listId, front.globalArticleId, true);
		} catch (final Exception e) {
			// If the lookup throws, the assignment never happened, so the previously loaded word
			// is returned, possibly null.
			if (wi == null) {
				wi = currentWord;
			}
		}
		return wi;
	}

	/**
	 * Same lookup as loadCurrentWord but without the fallback: any exception from the dictionary
	 * reaches the caller.
	 */
	public final WordItem loadWordForCard() {
		ArticleRef front;
		if (CardGroup.GroupType.MANY_CARDS_FOR_ARTICLE == currentCard.deck
				.type) {
			front = currentCard.card.frontSide;
		} else {
			front = currentCard.deck
					.parentArticle;
		}
		final WordItem wi = LaunchApplication.instance.getDictionaryController()
				.getMainDictionary()
				.getItemByGlobalIndex(front.listId, front.globalArticleId, true);
		return wi;
	}

	public final void showBackSide() {
		quizView.animateBullets(null);
		// The back content is routed to a CardContentListener, not to a BackSideClient, so the
		// checkReady gating does not apply here.
		currentCard.requestBack(new CardContentListener(this));
	}

	public final void showCard(final QuizCard card) {
		// requestFront receives this fragment as its listener, so front content comes back through
		// onContent.
		waitingForBack = card.requestFront(this);
		if (!waitingForBack) {
			// Only one delayed runnable can be pending: the old one is removed before a new one is
			// posted 500 ms later.
			handler.removeCallbacks(hideProgressRunnable);
			progressShown = false;
			handler.postDelayed(hideProgressRunnable, 500);
			setDeleteEnabled(false);
		}
	}

	@Override
	public void onClick(final View v) {
		// If the activity consumes the click for navigation, quiz buttons do nothing.
		if (((ActionBarActivity) getActivity()).handleNavigation()) {
			return;
		}
		switch (v.getId()) {
		case R.id.btn_positive_quiz:
			answerCard(true);
			break;

		case R.id.btn_negative_quiz:
			answerCard(false);
			break;

		// First half of the flip rotates 0 to 90 degrees with acceleration; TurnCardListener then
		// starts the second half, which decelerates to 180.
		case R.id.btn_turn_card_quiz:
			final float centerX = cardFrame.getWidth() / 2.0f;
			final float centerY = cardFrame.getHeight() / 2.0f;

			// Create a new-halfer rotation animation
			final Animation rotation = new Rotate3dAnimation(0, 90, centerX, centerY,
					0.7f * cardFrame.getWidth(), true);
			rotation.setDuration(300);
			rotation.setFillAfter(true);
			rotation.setInterpolator(new AccelerateInterpolator());
			rotation.setAnimationListener(new TurnCardListener());

			// Animate the frame
			cardFrame.startAnimation(rotation);

			setDeleteEnabled(false);
			break;
		case R.id.btn_repeat_quiz:
			// Repeating clears saved state and rebuilds the deck from the old one, a new panel
			// controller and a new bullets view, then restarts loading exactly as onCreateView
			// does.
			savedState = null;
			cardController = new PanelsController(this, rootView);
			cardController.showPanel(ShowState.WAIT_FOR_SHOW);
			cardController.panelComplete.setVisibility(View.INVISIBLE);

			quiz = new CardDeck(quiz);
			state = FragmentState.IN_PROGRESS;
			quizView = new BulletsView(rootView, quiz);

			webViewOne.loadDataWithBaseURL("shdd:/card", "", "text/html", "utf-8", null);

			// Marks the previous loader as cancelled before resetInstance supplies the one that
			// loads the new deck's cards.
			if (quizSession != null) {
				quizSession.cancelled = true;
			}
			quizSession = FlashcardLoader.resetInstance();
			quizSession.loadAll(quiz.quizCards);

			cardFrame.setVisibility(View.INVISIBLE);
			// When the fade-in ends, turnListener takes over and starts the rebuilt quiz.
			fadeInAnimation.setAnimationListener(turnListener);

			bulletsPanel.setVisibility(View.INVISIBLE);
			bulletsPanel.startAnimation(fadeInAnimation);
			cardFrame.startAnimation(fadeInAnimation);

			break;
		}
	}

	@Override
	public void onConfigurationChanged(final Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (state == FragmentState.COMPLETE) {
			return;
		}
		// No card has been dealt yet, so the start step is replayed by calling the fade-in end
		// listener directly.
		if (currentCard == null) {
			turnListener.onAnimationEnd(fadeInAnimation);
		} else {
			// A card showing its back is reset to the front WebView and its back content is
			// requested again, dropping any flip left half done.
			if (currentCard.state == ShowState.SHOWING_BACK_SIDE) {
				webViewOne.setVisibility(View.VISIBLE);
				webViewTwo.setVisibility(View.INVISIBLE);
				cardFrame.clearAnimation();
				quizView.animateBullets(null);
				currentCard.requestBack(new CardContentListener(this));
			}
		}
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		savedState = savedInstanceState;

		setHasOptionsMenu(true);

		// Create animations
		fadeInAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in);
		longFadeInAnimation = AnimationUtils
				.loadAnimation(getActivity(), R.anim.fade_in);
        // Same fade-in resource as fadeInAnimation, but with its own duration from resources, used
        // for revealing the back and the statistics page.
        longFadeInAnimation.setDuration(getResources().getInteger(R.integer.flashcard_long_fade_duration));
		fadeOutAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_out);

		// Load flashcard layout
		rootView = inflater.inflate(R.layout.mflashcard_exercise_view, container, false);
		bulletsPanel = rootView.findViewById(R.id.quiz_panel_bullets);
		progressBar = rootView.findViewById(R.id.progressBar);

		// The controller starts on the waiting panel with no animation and the completion panel
		// hidden.
		cardController = new PanelsController(this, rootView);
		cardController.showPanel(ShowState.WAIT_FOR_SHOW, null);
		cardController.panelComplete.setVisibility(View.INVISIBLE);

		cardFrame = rootView.findViewById(R.id.card_frame);

		final int backgroundColor = getResources().getColor(R.color.fc_card_webview_background);
		webViewOne = (WebView)rootView.findViewById(R.id.card_webview_one);
		attachBridge(webViewOne);
		webViewOne.setBackgroundColor(backgroundColor);
        // Software layers are set on both WebViews, which the 3D flip animates through the frame.
        webViewOne.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		webViewTwo = (WebView)rootView.findViewById(R.id.card_webview_two);
		attachBridge(webViewTwo);
		webViewTwo.setBackgroundColor(backgroundColor);
        webViewTwo.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

		// Restore previous quiz state, or create ordinal quiz
		savedState = savedInstanceState;
		// A fresh quiz is built from all card boxes; otherwise the deck is rebuilt from the saved
		// snapshot and the boxes found from the saved ids.
		if (savedState == null) {
			quiz = new CardDeck(LaunchApplication.instance.getDictionaryController()
					.getTranslatorEngine().cardBoxes);
			state = FragmentState.IN_PROGRESS;
		} else {
			final DeckSnapshot quizSnapshot = (DeckSnapshot) savedState
					.getSerializable(STATE_KEY_QUIZ);
			final long[] cardBoxIds = savedState
					.getLongArray(STATE_KEY_CARD_BOX_IDS);
			quiz = new CardDeck(
					quizSnapshot,
					LaunchApplication.instance.getDictionaryController().getTranslatorEngine()
							.findBoxes(cardBoxIds));
			state = (FragmentState) savedState.getSerializable(STATE_KEY_FRAGMENT_STATE);
		}
		quizView = new BulletsView(rootView, quiz);
		webViewOne.loadDataWithBaseURL("shdd:/card", "", "text/html", "utf-8", null);
		webViewTwo.loadDataWithBaseURL("shdd:/card", "", "text/html", "utf-8", null);

		// A fresh loader is started for every deck, so content requests for the cards can be
		// served.
		quizSession = FlashcardLoader.resetInstance();
		quizSession.loadAll(quiz.quizCards);

		// Restore previous card state
		cardFrame.setVisibility(View.INVISIBLE);
		// The same Animation instance fades in both the bullets panel and the card frame; its
		// listener starts or resumes the quiz.
		fadeInAnimation.setAnimationListener(turnListener);
		bulletsPanel.setVisibility(View.INVISIBLE);
		bulletsPanel.startAnimation(fadeInAnimation);
		cardFrame.startAnimation(fadeInAnimation);
		
		ThemeSelector themeSelector = AppSettings.getInstance().getThemeSelector();
		
		if (themeSelector != null) {
			themeSelector.applyTheme(true, rootView);
		} 
		
		return rootView;
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		// The sound item plays the current word through the dictionary controller; delete asks for
		// confirmation and hands a runnable that continues the quiz.
		if (item == soundItem || item.getItemId() == R.id.sound) {
			LaunchApplication.instance.getDictionaryController().handleWordClick(
					loadCurrentWord());
			return true;
		} else if (item.getItemId() == R.id.delete) {
			AppSettings.getInstance().showDeleteDialog(getActivity(),
					new NextCardRunnable(this));
			return true;
		}
		return false;
	}

	@Override
	public void onPrepareOptionsMenu(final Menu menu) {
		menu.setGroupVisible(R.id.export_group, false);
		menu.setGroupVisible(R.id.import_group, false);
	}

	@Override
	public void onStart() {
		super.onStart();
		ThemeSelector themeSelector = AppSettings.getInstance().getThemeSelector();
		
		if (themeSelector != null) {
			themeSelector.applyTheme(true, rootView);
		} 
	}

	@Override
	public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
		// The quiz menu is inflated only when the activity has no drawer, or its drawer state is
		// missing or closed.
		if(!(getActivity() instanceof MainNavDrawerActivity) 
				|| ((MainNavDrawerActivity)getActivity()).getDrawerState() == null 
				|| !((MainNavDrawerActivity)getActivity()).getDrawerState().isOpen()) {
			inflater.inflate(R.menu.flashcard_quiz, menu);
			soundItem = menu.findItem(R.id.sound);
			deleteItem = menu.findItem(R.id.delete);
			// Reapplies the remembered delete flag to the newly inflated item, since earlier calls
			// had no item to update.
			setDeleteEnabled(deleteEnabled);
			updateSoundItem(true);
		}
	}

	@Override
	public void onSaveInstanceState(final Bundle outState) {
		// Stops the running loader, since the fragment is about to be rebuilt and a new loader is
		// started in onCreateView.
		quizSession.cancelled = true;

		// Save progress state
		outState.putSerializable(STATE_KEY_QUIZ, quiz.copy());
		outState.putSerializable(STATE_KEY_FRAGMENT_STATE, state);
		// The array has one entry per card, so a box id repeats for every card taken from the same
		// box.
		final long[] cardBoxIds = new long[quiz.quizCards.size()];
		int i = 0;
		for (final QuizCard card : quiz.quizCards) {
			cardBoxIds[i++] = card.deck.localId;
		}
		outState.putLongArray(STATE_KEY_CARD_BOX_IDS, cardBoxIds);
	}

	/**
	 * Sets a new delete mode and changes delete icon in MenuBar
	 */
	public final void setDeleteEnabled(final boolean deleteEnabled) {
		// Before the menu exists the call is dropped entirely, including the stored flag, so
		// deleteEnabled keeps its earlier value.
		if (deleteItem != null) {
			this.deleteEnabled = deleteEnabled;
			deleteItem.setEnabled(deleteEnabled);
			deleteItem.setIcon(ResourceUtils.getResourceIdFromAttr(getActivity(),
					deleteEnabled ? R.drawable.icn_delete : R.drawable.icn_delete_dis));
		}
	}

	/**
	 * Shows or hides the sound item according to the current word.
	 */
	public final void updateSoundItem(final boolean touchMode) {
		// Passing false hides the item without a lookup; true shows it only for a found, visible
		// word that is not a cross-reference, has an index other than -1, and only when the brand
		// lock is off.
		WordItem wordItem = null;
		if (touchMode) {
			wordItem = loadCurrentWord();
		}
		final boolean enabled = touchMode && wordItem != null
				&& wordItem.getIndex() != -1 && wordItem.isVisible()
				&& !AppSettings.getInstance().isBrandLocked()
                && !wordItem.isCrossReference();
		if (soundItem != null) {
			soundItem.setVisible(enabled);
		}
	}

	/**
	 * Front content starts a BackSideClient that serves as WebView client, bullets-animation
	 * listener and back-content listener at once, so all three events feed its checkReady.
	 */
	@Override
	public void onContent(final String html, final Side side, final QuizCard card, final boolean playFlashcardSound) {
		hideProgressBar();
		if (side.equals(Side.FRONT)) {
			// Set further events listener to the web view client
			final BackSideClient asyncBackSideClient = new BackSideClient();
			webViewOne.setWebViewClient(asyncBackSideClient);
			// The front HTML is also kept in backHtml until the back content replaces it.
			webViewOne.loadDataWithBaseURL("shdd:/card", backHtml = html,
					"text/html", "utf-8", null);
			card.state = ShowState.SHOWING_FRONT_SIDE;
			quizView.animateBullets(asyncBackSideClient);
			card.requestBack(asyncBackSideClient);
		}
		// The second WebView always gets a plain sound-link client, whatever side arrived.
		webViewTwo.setWebViewClient(new SoundLinkWebViewClient());
	}

	/**
	 * Continues the quiz after the start animation, resuming the current card
	 * from its saved show state when there is one.
	 */
	public static void restoreQuizState(final FCQuizFragment fragment, final Bundle savedState) {
		// Without saved state the quiz starts by dealing its first card.
		if (savedState == null) {
			fragment.advanceCard();
			return;
		}
		fragment.webViewOne.setVisibility(View.VISIBLE);
		fragment.webViewTwo.setVisibility(View.INVISIBLE);
		if (!fragment.quiz.quizCards.isEmpty()) {
			final CardDeck quiz = fragment.quiz;
			QuizCard card;
			if (quiz.quizCards.isEmpty()) {
				card = null;
			} else {
				// quiz.index is one past the last dealt card, so index 3 resumes card 2, and an
				// index of 0 falls back to card 0.
				final int index = quiz.index - 1;
				card = quiz.quizCards.get(index >= 0 ? index : 0);
			}
			fragment.currentCard = card;
			// Ordinals of ShowState; a completed card moves on to the next one
			final int ordinal = fragment.currentCard.state.ordinal();
			if (ordinal != 3) {
				if (ordinal == 0 || ordinal == 1) {
					fragment.showCard(fragment.currentCard);
				} else if (ordinal == 2) {
					fragment.showBackSide();
				}
				fragment.currentWord = fragment.loadWordForCard();
				fragment.updateSoundItem(true);
				// Shows the panel matching the restored card's state before returning, instead of
				// advancing.
				fragment.cardController.showPanel(fragment.currentCard.state, fragment.fadeInAnimation);
				return;
			}
		}
		fragment.advanceCard();
	}

	/**
	 * The static accessors below let helper classes in other packages read and set this fragment's
	 * state and call its steps.
	 */
	public static View getProgressBar(final FCQuizFragment fragment) {
		return fragment.progressBar;
	}

	/**
	 * Returns the value it stores, so a caller can assign and use it in one expression.
	 */
	public static FragmentState setState(final FCQuizFragment fragment, final FragmentState state) {
		fragment.state = state;
		return state;
	}

	public static String setBackHtml(final FCQuizFragment fragment, final String backHtml) {
		fragment.backHtml = backHtml;
		return backHtml;
	}

	public static boolean setProgressShown(final FCQuizFragment fragment, final boolean progressShown) {
		fragment.progressShown = progressShown;
		return progressShown;
	}

	public static String getBackHtml(final FCQuizFragment fragment) {
		return fragment.backHtml;
	}

	public static void setDeleteEnabledFor(final FCQuizFragment fragment, final boolean deleteEnabled) {
		fragment.setDeleteEnabled(deleteEnabled);
	}

	public static WebView getWebViewOne(final FCQuizFragment fragment) {
		return fragment.webViewOne;
	}

	public static WebView getWebViewTwo(final FCQuizFragment fragment) {
		return fragment.webViewTwo;
	}

	public static QuizCard getCurrentCard(final FCQuizFragment fragment) {
		return fragment.currentCard;
	}

	public static Animation getLongFadeInAnimation(final FCQuizFragment fragment) {
		return fragment.longFadeInAnimation;
	}

	public static PanelsController getCardController(final FCQuizFragment fragment) {
		return fragment.cardController;
	}

	public static CardDeck getQuiz(final FCQuizFragment fragment) {
		return fragment.quiz;
	}

	public static Animation getFadeInAnimation(final FCQuizFragment fragment) {
		return fragment.fadeInAnimation;
	}

	public static void hideProgressBarFor(final FCQuizFragment fragment) {
		fragment.hideProgressBar();
	}

	public static BulletsView getQuizView(final FCQuizFragment fragment) {
		return fragment.quizView;
	}

	public static void advanceCardFor(final FCQuizFragment fragment) {
		fragment.advanceCard();
	}

	public static Animation.AnimationListener getFlipEndListener(final FCQuizFragment fragment) {
		return fragment.flipEndListener;
	}

	public static View getBulletsPanel(final FCQuizFragment fragment) {
		return fragment.bulletsPanel;
	}

	public static View getCardFrame(final FCQuizFragment fragment) {
		return fragment.cardFrame;
	}

	public static Bundle getSavedState(final FCQuizFragment fragment) {
		return fragment.savedState;
	}

	public static MenuItem getSoundItem(final FCQuizFragment fragment) {
		return fragment.soundItem;
	}
}
