/*
 * Owns the turn, answer and repeat button panels and shows the one that fits a card's show state.
 * All three share one click listener that forwards to the delegate and then disables every button,
 * so a click locks the panels until showPanel runs again. showPanel enables the buttons at once,
 * or, when given a roll-down animation, keeps them disabled while it plays and enables them when
 * it ends.
 */
package app.flashcard.ui;

import android.view.View;
import android.view.animation.Animation;

import com.oup.elt.peu4e.R;

import app.flashcard.quiz.QuizCard;

public class PanelsController {
    public final Animation.AnimationListener animationListener = new PanelAnimationListener(this);
    public final View.OnClickListener clickListener;
    public final View panelComplete;

    public final AnswersPanel answersPanel;
    public final TurnCardPanel turnPanel;
    public final RepeatPanel repeatPanel;

    public PanelsController(View.OnClickListener delegate, View root) {
        // Created before the panels, since each panel binds this wrapper to its buttons, not the
        // raw delegate.
        this.clickListener = new PanelClickListener(this, delegate);
        panelComplete = root.findViewById(R.id.panels_with_buttons);
        answersPanel = new AnswersPanel(clickListener, root);
        turnPanel = new TurnCardPanel(clickListener, root);
        repeatPanel = new RepeatPanel(clickListener, root);
    }
    
    public void showPanel(QuizCard.ShowState showState) {
        showPanel(showState, null);
    }

    public void showPanel(QuizCard.ShowState showState, Animation rollDownAnimation) {
        panelComplete.setVisibility(View.VISIBLE);
        if (rollDownAnimation != null) {
            // PanelAnimationListener disables the buttons at the start of the animation and
            // enables them at its end.
            rollDownAnimation.setAnimationListener(animationListener);
            panelComplete.startAnimation(rollDownAnimation);
        } else {
            answersPanel.setButtonsEnabled(true);
            turnPanel.setButtonsEnabled(true);
            repeatPanel.setButtonsEnabled(true);
        }
        // Front shows the turn panel, back shows the answers, complete shows repeat, and waiting
        // hides all three.
        switch (showState) {
            case WAIT_FOR_SHOW:
                turnPanel.container.setVisibility(View.GONE);
                answersPanel.container.setVisibility(View.GONE);
                repeatPanel.container.setVisibility(View.GONE);
                break;
            case SHOWING_FRONT_SIDE:
                turnPanel.container.setVisibility(View.VISIBLE);
                answersPanel.container.setVisibility(View.GONE);
                repeatPanel.container.setVisibility(View.GONE);
                break;
            case SHOWING_BACK_SIDE:
                turnPanel.container.setVisibility(View.GONE);
                answersPanel.container.setVisibility(View.VISIBLE);
                repeatPanel.container.setVisibility(View.GONE);
                break;
            case COMPLETE:
                turnPanel.container.setVisibility(View.GONE);
                answersPanel.container.setVisibility(View.GONE);
                repeatPanel.container.setVisibility(View.VISIBLE);
                break;
        }
    }

    public final void setPanelsEnabled(boolean enable) {
        answersPanel.setButtonsEnabled(enable);
        turnPanel.setButtonsEnabled(enable);
        repeatPanel.setButtonsEnabled(enable);
    }

}
