/*
 * Keeps the host activity, cast to GameActivity, in a public field once attached; any other
 * activity type throws ClassCastException.
 */
package app.games;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.torvibex.container.pons_games.GameActivity;

public class GameHostFragment extends Fragment {

    public GameActivity gameActivity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        gameActivity = (GameActivity) activity;
    }
}
