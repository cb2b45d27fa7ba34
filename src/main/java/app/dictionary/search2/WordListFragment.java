package app.dictionary.search2;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.StateSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import app.dictionary.Language;
import app.dictionary.PreferencesStore;
import app.dictionary.search.SearchType;
import app.dictionary.view.AbstractWordListAdapter;
import app.dictionary.view.IndexedWordAdapter;
import app.dictionary.view.SearchResultAdapter;
import app.dictionary.view.SelectionHelper;
import app.util.ResourceUtils;

import com.oup.elt.peu4e.R;
import com.torvibex.ActionBarActivity;
import com.evrivo.core.Dictionary;

public class WordListFragment extends GridColumnFragment {

    public int selectedIndex = 0;
    public static final int toggleViewId = ResourceUtils.newViewId();

    public static boolean viewCreated;

    @Override
    public void showResultsList() {
        columnTable = null;
        listHelper.view.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        progressView.setVisibility(View.GONE);
        tabScroll.setVisibility(View.GONE);
        updateColumnCount();
    }

    @Override
    public void updateBackgroundColors(String query) {
        if(activity != null) {
            Dictionary dict = activity.dictionaryLoader.getDictionary();
            boolean emptyQuery = dict.compareCaseSensitive(query, "") == 0;

            int resultsBg = Color.WHITE;
            if (emptyQuery) {
                resultsBg = activity.getResources().getColor(R.color.word_list_background);
            }

            activity.findViewById(R.id.listc).setBackgroundColor(resultsBg);
            listHelper.view.setBackgroundColor(resultsBg);
            listHelper.view.setDrawingCacheBackgroundColor(resultsBg);
            View toggle = activity.findViewById(toggleViewId);
            if(toggle != null) {
                toggle.setVisibility(emptyQuery ? View.GONE : View.VISIBLE);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if(AppUtils.twelveWordsMode) {
            final ViewTreeObserver observer = listHelper.view.getViewTreeObserver();
            observer.addOnPreDrawListener(new PreDrawListener(this, observer));
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onQueryChanged(CharSequence s, boolean emptyInput) {
        cancelPendingSearch();

        String query = s.toString().trim();
        PreferencesStore.setUserInput(activity, query);
        PreferencesStore.saveState(activity);

        Dictionary dict = activity.dictionaryLoader.getDictionary();

        boolean emptyQuery = dict.compareCaseSensitive(query, "") == 0;

        updateBackgroundColors(query);
        if (emptyQuery) {
            if (!(listHelper.getAdapter() instanceof AbstractWordListAdapter)) {
                listHelper.setAdapter(new WordListAdapter(this, activity,
                    dict, dict.getCurrentWordlist(), dict.getWordCount(), true));
            }
            showResultsList();
        } else {
            SearchType type = SearchType.PICTURE_DICTIONARY_FROM;
            View toggle = activity.findViewById(toggleViewId);
            if(toggle instanceof RadioGroup) {
                int checkedButtonId = ((RadioGroup) toggle).getCheckedRadioButtonId();
                View checked = activity.findViewById(checkedButtonId);
                if(checked.getTag() instanceof SearchType) {
                    type = (SearchType) checked.getTag();
                }
            }
            search(type, query, null);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.words_view_dictionary;
    }

    @Override
    public void setupColumns(int[][] sizes) {
        boolean hasSource = listHelper != null && listHelper.getAdapter() instanceof SearchResultAdapter;

        if(hasSource) {
            sizes[0][0] = 1;
            sizes[0][1] = 1;
            sizes[1][0] = 1;
            sizes[1][1] = 2;
            sizes[2][0] = 2;
            sizes[2][1] = 3;
        }
        else {
            sizes[0][0] = 2;
            sizes[0][1] = 3;
            sizes[1][0] = 3;
            sizes[1][1] = 4;
            sizes[2][0] = 3;
            sizes[2][1] = 4;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View res = super.onCreateView(inflater, container, savedInstanceState);

        if(res != null) {
            if(activity != null){
                int currentLocale = activity.dictionaryLoader.getDictionary().getCurrentLanguageCode();
                int uiLocale = PreferencesStore.localizationCode;

                if(currentLocale != uiLocale) {
                    LinearLayout layout = new LinearLayout(activity);
                    layout.setOrientation(LinearLayout.VERTICAL);

                    Context context = activity;
                    String fromCaption = Language.fromId(currentLocale).getName();
                    String toCaption = Language.fromId(uiLocale).getName();

                    final RadioGroup grp = new RadioGroup(context);
                    grp.setId(toggleViewId);
                    grp.setOrientation(LinearLayout.HORIZONTAL);
                    grp.setBackgroundResource(R.color.word_list_background);

                    final RadioButton[] buttons;
                    buttons = new RadioButton[]{new RadioButton(context), new RadioButton(context)};
                    buttons[0].setText(ResourceUtils.getStringOrDefault(fromCaption, ""));
                    buttons[0].setTag(SearchType.PICTURE_DICTIONARY_FROM);
                    buttons[1].setText(ResourceUtils.getStringOrDefault(toCaption, ""));
                    buttons[1].setTag(SearchType.PICTURE_DICTIONARY_TO);


                    Resources resources = context.getResources();
                    DisplayMetrics metrics = resources.getDisplayMetrics();
                    int bgColor = resources.getColor(R.color.word_list_background);
                    int selectedColor = Color.rgb(232, 217, 64);
                    int textColor = Color.rgb(203, 234, 253);
                    int borderSize = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, metrics);

                    for(RadioButton btn: buttons) {
                        StateListDrawable bg = new StateListDrawable();
                        bg.addState(new int[]{android.R.attr.state_checked}, new ColorDrawable(selectedColor));
                        bg.addState(StateSet.WILD_CARD, new ColorDrawable(bgColor));

                        ColorDrawable color = new ColorDrawable(bgColor);
                        LayerDrawable layers = new LayerDrawable(new Drawable[]{bg, color});

                        layers.setLayerInset(1, 0, 0, 0, borderSize);
                        btn.setText(btn.getText().toString().toUpperCase());
                        btn.setGravity(Gravity.CENTER);
                        btn.setButtonDrawable(null);
                        btn.setBackgroundDrawable(layers);
                        btn.setPadding(0, 5*borderSize, 0, 7*borderSize);

                        int[][] colorStates = {
                                new int[]{android.R.attr.state_pressed},
                                new int[]{android.R.attr.state_checked},
                                StateSet.WILD_CARD
                        };

                        int[] colors = new int[] {
                                Color.WHITE,
                                Color.WHITE,
                                textColor
                        };

                        ColorStateList colorsList = new ColorStateList(colorStates, colors);
                        btn.setTextColor(colorsList);
                    }

                    grp.addView(buttons[0], new RadioGroup.LayoutParams(
                            0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
                    grp.addView(buttons[1], new RadioGroup.LayoutParams(
                            0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
                    buttons[0].setChecked(true);

                    layout.addView(grp, new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT));
                    layout.addView(res, new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.MATCH_PARENT));
                    res = layout;
                }
            }
        }

        View grp = res.findViewById(toggleViewId);
        viewCreated = true;
        if(grp instanceof RadioGroup) {
            ViewGroup group = (ViewGroup) grp;
            int nButtons = group.getChildCount();
            CheckedChangeListener listener = new CheckedChangeListener(this);
            for(int ind = 0; ind < nButtons; ind++) {
                View button = group.getChildAt(ind);
                if(button instanceof RadioButton) {
                    ((RadioButton)button).setOnCheckedChangeListener(listener);
                }
            }
        }

        return res;
    }

    @Override
    public SelectionHelper.ItemClickListener createTabListener() {
        return new ItemClickListener(this);
    }

    @Override
    public SelectionHelper.ScrollListener createScrollListener() {
        return new ListScrollListener(this);
    }

    @Override
    public View createGridView(Context ctx, AttributeSet attrs) {
        GridView view = new GridView(ctx, attrs);
        int spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7, getResources().getDisplayMetrics());
        view.setHorizontalSpacing(spacing);
        view.setVerticalSpacing(spacing);
        spacing *= 2;
        view.setPadding(spacing, spacing, spacing, 3);
        return view;
    }

    @Override
    public IndexedWordAdapter createDictionaryAdapter(ActionBarActivity activtiy, Dictionary dict) {
        return new WordListAdapter(this, activtiy, dict, dict.getCurrentWordlist(),
                dict.getWordCount(), true);
    }

    @Override
    public IndexedWordAdapter createIndexedAdapter(Dictionary handleDict) {
        IndexedWordAdapter listHandler;
        listHandler = new WordItemAdapter(this, activity, handleDict, handleDict.getCurrentWordlist(),
                handleDict.getWordCount(), true , true);

        return listHandler;
    }
}
