/*
 * Receives an import's progress as a current and total pair, and then a final success flag.
 */
package app.favourites;

public interface ProgressListener {

    void updateProgress(int current, int total);

    void setComplete(boolean result);
}
