/*
 * Runnable that asks the owning fragment's activity to refresh.
 */
package app.dictionary.ui;

    public class DelayedRefreshTask implements Runnable {
        public final LibraryWebHandler holder;

        public DelayedRefreshTask(LibraryWebHandler holder) {
            this.holder = holder;
        }

        @Override
        public void run() {
            // A run that arrives after the activity has started finishing does nothing.
            if (!holder.fragment.activity.isFinishing()) {
                holder.fragment.activity.onRefresh();
            }
        }
    }
