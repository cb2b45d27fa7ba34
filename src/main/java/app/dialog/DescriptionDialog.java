/*
 * Shows the help text for one of five games in a message dialog, picked by the index passed in its
 * arguments. The chosen string resource is turned into styled text in which named tokens are
 * paired with drawables, and the result is set on the dialog's message view.
 */
package app.dialog;

import android.util.Pair;
import android.widget.TextView;

import app.util.TextFormat;

import com.oup.elt.peu4e.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DescriptionDialog extends MessageDialog {

    @Override
    public void bindMessage(TextView message) {
        List<Integer> messages = new ArrayList<Integer>();
        messages.add(R.string.description_memo);
        messages.add(R.string.description_combinator);
        messages.add(R.string.description_snake);
        messages.add(R.string.description_alphabetsoap);
        messages.add(R.string.description_profitest);

        Map<String, Pair<Integer, Integer>> placeholders = new HashMap<String, Pair<Integer, Integer>>();
        placeholders.put("$Restart$", new Pair<Integer, Integer>(R.drawable.new_game_green, android.R.color.transparent));
        placeholders.put("$Check$", new Pair<Integer, Integer>(R.drawable.check_mark_for_disabled_btn, android.R.color.transparent));
        placeholders.put("$Solution$", new Pair<Integer, Integer>(R.drawable.puzzle_icon, android.R.color.transparent));

        // The index picks from the five resources in the order they were added, so 0 gives the
        // memo text and 4 the last one; any index outside 0 to 4 makes ArrayList.get throw.
        int messageRes = messages.get(((DescriptionArgs) args).selectedIndex);
        // The image size is the dialog font size scaled by 13/10 in integer arithmetic, so a 20 px
        // font gives 260 / 10 = 26 px.
        CharSequence text = TextFormat.htmlWithImages(getActivity(), messageRes, getActivity().getResources().getDimensionPixelSize(R.dimen.dialog_font_size) * 13 / 10, placeholders);
        applyMessage(message, text, 0);
    }

    public static class DescriptionArgs extends MessageArgs {

        public int selectedIndex;
    }
}
