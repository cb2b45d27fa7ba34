/*
 * Restarts the win screen's host activity on click by reusing its launching intent: the current
 * activity finishes and a new one starts from that same intent.
 */
package app.games;

import android.content.Intent;
import android.view.View;

public class RestartClickListener implements View.OnClickListener {
    public final WinFragment owner;

    public RestartClickListener(WinFragment winFragment) {
        owner = winFragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = owner.getActivity().getIntent();
        owner.getActivity().finish();
        owner.startActivity(intent);
    }
}
