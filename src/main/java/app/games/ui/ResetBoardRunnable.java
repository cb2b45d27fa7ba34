/*
 * Restores the alphabet soup board after a result was shown. It calls the owner's revealSolution,
 * removes the state image background (resource 0), resets the answer field's input background and
 * re-enables the solution button.
 */
package app.games.ui;

import com.oup.elt.peu4e.R;

public class ResetBoardRunnable implements Runnable {
    public final AlphabetSoupFragment owner;

    public ResetBoardRunnable(AlphabetSoupFragment alphabetSoupFragment) {
        owner = alphabetSoupFragment;
    }

    @Override
    public void run() {
        AlphabetSoupFragment.revealSolution(owner);
        AlphabetSoupFragment.getStateImage(owner).setBackgroundResource(0);
        AlphabetSoupFragment.getAnswerField(owner).setBackgroundResource(R.drawable.alphabet_soup_input);
        AlphabetSoupFragment.findChildView(owner, R.id.solution_button).setEnabled(true);
    }
}
