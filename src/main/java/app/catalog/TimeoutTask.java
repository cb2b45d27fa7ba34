package app.catalog;

import java.util.TimerTask;

/**
 * Timer task that finishes the restore callback.
 */
public class TimeoutTask extends TimerTask {

  public final RestoreCallback callback;

  public TimeoutTask(RestoreCallback callback) {
    this.callback = callback;
  }

  @Override
  public void run() {
    callback.finish();
  }
}
