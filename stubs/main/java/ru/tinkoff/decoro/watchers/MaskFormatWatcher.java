// Stand-in for the decoro input-mask library (ru.tinkoff.decoro), which no registry serves: keeps the text of
// a TextView formatted by a mask while the user types.
package ru.tinkoff.decoro.watchers;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import ru.tinkoff.decoro.MaskImpl;

public class MaskFormatWatcher implements TextWatcher {
    private final MaskImpl mask;
    private boolean formatting;

    public MaskFormatWatcher(MaskImpl mask) {
        this.mask = mask;
    }

    public void installOn(TextView textView) {
        textView.removeTextChangedListener(this);
        textView.addTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (formatting) {
            return;
        }
        String formatted = mask.format(s);
        if (!formatted.contentEquals(s)) {
            formatting = true;
            s.replace(0, s.length(), formatted);
            formatting = false;
        }
    }
}
