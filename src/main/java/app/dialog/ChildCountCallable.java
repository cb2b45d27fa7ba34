/*
 * Adds up how many child views sit in the content container of every row held by the outer
 * runnable's click handler, for use as a Callable that returns the total.
 */
package app.dialog;

import android.view.View;
import android.view.ViewGroup;

import com.oup.elt.peu4e.R;

import java.util.LinkedList;
import java.util.concurrent.Callable;

public class ChildCountCallable implements Callable<Integer> {
    public final DeleteConfirmRunnable outer;

    public ChildCountCallable(DeleteConfirmRunnable outer) {
        this.outer = outer;
    }

    @Override
    public Integer call() {
        int totalChildren = 0;
        // The rows list is walked in order and each row's content group adds its child count, so
        // rows holding 2 and 3 children give 5; an empty list gives 0.
        for (View view : (LinkedList<View>) outer.clickHandler.rows) {
            totalChildren += ((ViewGroup) view.findViewById(R.id.content)).getChildCount();
        }

        return totalChildren;
    }
}
