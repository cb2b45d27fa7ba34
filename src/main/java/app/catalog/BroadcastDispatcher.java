package app.catalog;

import android.content.BroadcastReceiver;

import java.util.HashSet;

/**
 * Holds the listeners of broadcast events.
 */
public class BroadcastDispatcher {
  /** Singleton instance. */
  public static BroadcastDispatcher instance;

  /** Registered broadcast receiver. */
  public BroadcastReceiver receiver;

  /** List of Action listeners. */
  public final HashSet<ActionListener> listeners = new HashSet<ActionListener>(2);

  /**
   * {@link #instance} getter.
   *
   * @return current instance of the broadcast dispatcher.
   */
  public static BroadcastDispatcher getInstance() {
    if (null == instance) {
      instance = new BroadcastDispatcher();
    }
    return instance;
  }

  /**
   * Listener of the broadcast-related events.
   */
  public interface ActionListener {

    /**
     * Event handler.
     *
     * @param action broadcast action.
     */
    void onAction(String action);
  }
}
