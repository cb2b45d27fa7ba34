/*
 * Turns a click on a clickable view into an options-menu selection on the words fragment, using
 * the view's id as the menu item id; clicks on non-clickable views do nothing.
 */
package app.dictionary.ui;

import android.view.View;

public class ActionClickListener4 implements View.OnClickListener {
  public final WordsFragment fragment;

  public ActionClickListener4(WordsFragment f) {
    this.fragment = f;
  }

  @Override
  public void onClick(View paramView) {
    if (!(paramView.isClickable())) {
      return;
    }
    this.fragment.onOptionsItemSelected(new androidx.appcompat.view.menu.ActionMenuItem(this.fragment.getActivity(), 0, paramView.getId(), 0, 0, null));
  }
}
