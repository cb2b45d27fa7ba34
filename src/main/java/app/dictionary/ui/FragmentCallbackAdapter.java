/*
 * Passes tab selections on to the listener held by the owner's tab bar, reading that listener
 * again on every call.
 */
package app.dictionary.ui;

public class FragmentCallbackAdapter implements WordListFragment.TabBar.TabSelectedListener {

    public final WordListFragment owner;

    public FragmentCallbackAdapter(WordListFragment owner) {
      this.owner = owner;
    }

    @Override
    public void onTabSelected2(boolean userTriggered, WordListFragment.TabBar.TabView tab) {
      owner.tabBar.listener.onTabSelected2(userTriggered, tab);
    }

}
