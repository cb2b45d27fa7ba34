/*
 * Runnable that clears the given HistoryStore entirely when run; the config argument is not kept.
 */
package app.dictionary.ui2;

import app.folder.HistoryStore;

public class RunDelegateTask implements Runnable{
    public final HistoryStore target;
    public RunDelegateTask(DictionaryAppConfig2 config2, HistoryStore histore){
        this.target = histore;
    }
    @Override
    public void run() {
        target.clearAll();
    }
}
