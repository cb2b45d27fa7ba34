/*
 * Formats an EditText into a fixed 24-slot mask: two letters or digits, then four hexadecimal
 * characters, then three groups of five digits, each group preceded by a hardcoded hyphen, for
 * example AB12CD-12345-67890-12345. attachTo uppercases the input, builds a mask from the slot
 * array and installs a decoro watcher on the field.
 */
package app.dictionary;

import android.text.InputFilter;
import android.text.InputType;
import android.widget.EditText;

import java.util.regex.Pattern;

import ru.tinkoff.decoro.MaskImpl;
import ru.tinkoff.decoro.slots.PredefinedSlots;
import ru.tinkoff.decoro.slots.Slot;
import ru.tinkoff.decoro.watchers.MaskFormatWatcher;

public class MaskedInputFormatter {
    public final Slot[] slots = {
            new Slot(null, new AlphanumericSlotMatcher()),
            new Slot(null, new AlphanumericSlotMatcher()),
            createHexSlot(),
            createHexSlot(),
            createHexSlot(),
            createHexSlot(),
            PredefinedSlots.hardcodedSlot('-'),
            PredefinedSlots.digit(),
            PredefinedSlots.digit(),
            PredefinedSlots.digit(),
            PredefinedSlots.digit(),
            PredefinedSlots.digit(),
            PredefinedSlots.hardcodedSlot('-'),
            PredefinedSlots.digit(),
            PredefinedSlots.digit(),
            PredefinedSlots.digit(),
            PredefinedSlots.digit(),
            PredefinedSlots.digit(),
            PredefinedSlots.hardcodedSlot('-'),
            PredefinedSlots.digit(),
            PredefinedSlots.digit(),
            PredefinedSlots.digit(),
            PredefinedSlots.digit(),
            PredefinedSlots.digit()
    };

    public void attachTo(EditText input) {
        // AllCaps runs before the mask, so a typed 'b' reaches the validators as 'B'. Both
        // validators accept only uppercase letters.
        input.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        input.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        MaskImpl mask = new MaskImpl(slots, true);
        MaskFormatWatcher watcher = new MaskFormatWatcher(mask);
        watcher.installOn(input);
    }

    /**
     * Each call creates a new Slot, so the four hex positions do not share one instance.
     */
    public final Slot createHexSlot() {
        return new Slot(null, new HexSlotMatcher());
    }

    private static class HexSlotMatcher implements Slot.SlotValidator {
        @Override
        public boolean validate(char c) {
            String letter = String.valueOf(c);
            // Without extra flags, Java's \d matches only ASCII 0-9, so this slot takes one
            // character from 0-9 or A-F.
            return Pattern.matches("\\d|[A-F]", letter);
        }
    }

    private static class AlphanumericSlotMatcher implements Slot.SlotValidator {
        @Override
        public boolean validate(char c) {
            String letter = String.valueOf(c);
            // Accepts one ASCII digit or one uppercase Latin letter; lowercase input would fail
            // here without the AllCaps filter.
            return Pattern.matches("\\d|[A-Z]", letter);
        }
    }
}
