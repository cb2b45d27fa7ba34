package com.torvibex.container.notes;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import app.notes.NoteFragment;

import com.oup.elt.peu4e.R;

/**
 * The note editor for an article in the two-pane layout of tablets: the editor stands in a note pane, which the
 * editor's save removes (NoteMenuClickListener); the screen closes with its pane.
 */
public class NoteActivityTablet extends NoteActivityPhone {

    public static class NotePane extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            FrameLayout frame = new FrameLayout(inflater.getContext());
            frame.setId(R.id.note_pane);
            return frame;
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            if (savedInstanceState == null) {
                NoteFragment editor = new NoteFragment();
                editor.setArguments(getArguments());
                getChildFragmentManager().beginTransaction().add(R.id.note_pane, editor).commit();
            }
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            if (!requireActivity().isChangingConfigurations()) {
                requireActivity().finish();
            }
        }
    }

    @Override
    public Fragment createEditor() {
        return new NotePane();
    }

    @Override
    public String getActivityName() {
        return "Note Tablet";
    }
}
