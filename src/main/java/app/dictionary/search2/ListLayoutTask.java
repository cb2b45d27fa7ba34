/*
 * Re-sets the owner fragment's current adapter on its list helper. PreDrawListener posts this task
 * 50 ms after the first pre-draw.
 */
package app.dictionary.search2;

public class ListLayoutTask implements Runnable {
    public final PreDrawListener parent;

    @Override
    public void run() {
        this.parent.owner.listHelper
                .setAdapter(this.parent.owner.getAdapter());
    }

    public ListLayoutTask(PreDrawListener owner) {
        this.parent = owner;
    }
}
