package app.games;

import android.app.Activity;

import b.j.a.g_2;

import com.torvibex.container.pons_games.GameActivity;

public class GameHostFragment extends g_2 {

    public GameActivity gameActivity;

    @Override
    public void a(Activity activity) {
        I_2 = true;

        gameActivity = (GameActivity) activity;
    }
}
