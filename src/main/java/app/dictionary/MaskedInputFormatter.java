package app.dictionary;

import android.text.InputFilter;
import android.text.InputType;
import android.widget.EditText;

import java.util.regex.Pattern;

import ru.tinkoff.decoro.MaskImpl;
import ru.tinkoff.decoro.slots.Slot;

public class MaskedInputFormatter {
    public final Slot[] slots = {
            new Slot(null, new AlphanumericSlotMatcher()),
            new Slot(null, new AlphanumericSlotMatcher()),
            createHexSlot(),
            createHexSlot(),
            createHexSlot(),
            createHexSlot(),
            h.a.a.a.a_2.a('-'),
            h.a.a.a.a_2.a(),
            h.a.a.a.a_2.a(),
            h.a.a.a.a_2.a(),
            h.a.a.a.a_2.a(),
            h.a.a.a.a_2.a(),
            h.a.a.a.a_2.a('-'),
            h.a.a.a.a_2.a(),
            h.a.a.a.a_2.a(),
            h.a.a.a.a_2.a(),
            h.a.a.a.a_2.a(),
            h.a.a.a.a_2.a(),
            h.a.a.a.a_2.a('-'),
            h.a.a.a.a_2.a(),
            h.a.a.a.a_2.a(),
            h.a.a.a.a_2.a(),
            h.a.a.a.a_2.a(),
            h.a.a.a.a_2.a()
    };

    public void attachTo(EditText input) {
        input.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        input.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        MaskImpl mask = new MaskImpl(slots, true);
        h.a.a.b.b_2 watcher = new h.a.a.b.b_2(mask);
        watcher.d = input;
        watcher.e = false;
        input.removeTextChangedListener(watcher);
        input.addTextChangedListener(watcher);
        watcher.c = null;
        watcher.a();
    }

    public final Slot createHexSlot() {
        return new Slot(null, new HexSlotMatcher());
    }

    private static class HexSlotMatcher extends h.a.a.a.e_2 {
        @Override
        public boolean a(char c) {
            String letter = String.valueOf(c);
            return Pattern.matches("\\d|[A-F]", letter);
        }
    }

    private static class AlphanumericSlotMatcher extends h.a.a.a.e_2 {
        @Override
        public boolean a(char c) {
            String letter = String.valueOf(c);
            return Pattern.matches("\\d|[A-Z]", letter);
        }
    }
}
