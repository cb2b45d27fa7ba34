package app.catalog;

public class NoOpRunnable implements Runnable {

    public NoOpRunnable(DeleteClickListener deleteClickListener) {
        super();
    }

    @Override
    public void run() {
        // no-op
    }
}
