/*
 * Shows the congratulation screen after a game. The argument game_number picks a game name that is
 * formatted into the correct-answer message. Both texts are sized in pixels from the screen's long
 * or short side, depending on orientation, and the restart button relaunches the activity.
 * onConfigurationChanged reuses rootView and the side lengths stored by onCreateView, so it must
 * not run first.
 */
package app.games;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.Arrays;
import java.util.List;

public class WinFragment extends Fragment {

    /**
     * Set in onCreateView and read by onConfigurationChanged to find the two text views again.
     */
    public View rootView;
    public int gameNumber;
    /**
     * Longer and shorter screen side in pixels, measured once in onCreateView so they hold across
     * rotation.
     */
    public int maxSide;
    public int minSide;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        TextView congrText = (TextView) rootView.findViewById(com.oup.elt.peu4e.R.id.congrtext);
        TextView headerCongr = (TextView) rootView.findViewById(com.oup.elt.peu4e.R.id.headercongr);

        int width;
        // 1 is Configuration.ORIENTATION_PORTRAIT. Portrait scales from the long side, landscape
        // from the short one: on 1080x1920 portrait the header gets 1920/16 = 120 px and the
        // message 1920/26 = 73 px (integer division), while landscape gives 1080/12 = 90 px and
        // 1080/20 = 54 px.
        if (newConfig.orientation == 1) {
            width = maxSide/16;
            congrText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (maxSide / 26));
        } else {
            width = minSide/12;
            congrText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)(minSide/20));
        }
        headerCongr.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) width);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(com.oup.elt.peu4e.R.layout.win, container, false);

        // game_number indexes this list, so its order matters: 0 is memory and 4 is profi test,
        // and any other value throws IndexOutOfBoundsException.
        List<String> gameFragments = Arrays.asList(new String[] {
                getResources().getString(com.oup.elt.peu4e.R.string.memory),
                getResources().getString(com.oup.elt.peu4e.R.string.word_combinator),
                getResources().getString(com.oup.elt.peu4e.R.string.snake),
                getResources().getString(com.oup.elt.peu4e.R.string.alphabet_soup),
                getResources().getString(com.oup.elt.peu4e.R.string.profi_test)});

        maxSide = getResources().getDisplayMetrics().heightPixels > getResources().getDisplayMetrics().widthPixels ? getResources().getDisplayMetrics().heightPixels : getResources().getDisplayMetrics().widthPixels;
        minSide = getResources().getDisplayMetrics().heightPixels > getResources().getDisplayMetrics().widthPixels ? getResources().getDisplayMetrics().widthPixels : getResources().getDisplayMetrics().heightPixels;

        ((InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(rootView.getWindowToken(), 0);
        Bundle args = getArguments();
        // Arguments are required: if none were set, getArguments returns null and this line
        // throws.
        this.gameNumber = args.getInt("game_number");
        String correctAnswerStr = String.format(getResources().getString(com.oup.elt.peu4e.R.string.correct_answer), new Object[]{gameFragments.get(gameNumber)});
        TextView congratulationTextView = (TextView) rootView.findViewById(com.oup.elt.peu4e.R.id.congrtext);
        TextView headerCongr = (TextView) rootView.findViewById(com.oup.elt.peu4e.R.id.headercongr);
        congratulationTextView.setText(correctAnswerStr);
        int width;
        // Same sizing rule as onConfigurationChanged, applied to the orientation in effect when
        // the view is created.
        if (getActivity().getResources().getConfiguration().orientation == 1) {
            width = this.maxSide/16;
            congratulationTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)(maxSide/26));
        }else {
            width = this.minSide/12;
            congratulationTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (minSide/20));
        }
        headerCongr.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) width);

        ((LinearLayout) rootView.findViewById(com.oup.elt.peu4e.R.id.button_restart_profi))
                .setOnClickListener(new RestartClickListener(this));

        return rootView;
    }
}
