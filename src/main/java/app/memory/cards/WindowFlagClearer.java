/*
 * Clears window flag 16 on the fragment's activity, 1000 ms after a match sets it.
 */
package app.memory.cards;

public class WindowFlagClearer implements Runnable {
    public final MemoryGameFragment fragment;

    public WindowFlagClearer(MemoryGameFragment memoryGameFragment) {
        this.fragment = memoryGameFragment;
    }

    @Override
    public void run() {
        MemoryGameFragment.getGameActivity(this.fragment).getWindow().clearFlags(16);
    }
}
