package app.games.settings.groups;

import com.torvibex.container.pons_games.game_settings.SettingsGamesActivity;

/**
 * Runnable that clears the activity's busy flag after a game item was handled
 */
public class ClearBusyRunnable implements Runnable{

    public final GameItemClickListener listener;

    public ClearBusyRunnable(GameItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Runs after the delay posted by GameItemClickListener so clicks are handled again; exceptions
     * while clearing are ignored.
     */
    @Override
    public void run() {
        try {
            listener.activity.busy = false;
        } catch (Exception e) {
        }
    }
}
