/*
 * Holds one word's spelling statistics, with its success percentage computed once from the correct
 * and wrong counts.
 */
package app.pelnoria.listeners;

public class WordStat {
    public final String word;
    public final int correctCount;

    public final int wrongCount;
    public boolean selected;
    public final int id;
    public final byte percent;

    public WordStat(int id, String word, int correctCount, int wrongCount, boolean selected) {
        this.id = id;
        this.word = word;
        this.correctCount = correctCount;
        this.wrongCount = wrongCount;
        int total = correctCount + wrongCount;
        // Integer percent rounded down, 0 when there are no attempts: 2 correct and 1 wrong give
        // 66.
        this.percent = (byte)(total == 0 ? 0 : correctCount * 100 / total);
        this.selected = selected;
    }
}
