// Stand-in for the decoro input-mask library (ru.tinkoff.decoro), which no registry serves: ready-made slots.
package ru.tinkoff.decoro.slots;

public final class PredefinedSlots {
    private PredefinedSlots() {
    }

    public static Slot hardcodedSlot(char value) {
        return new Slot(value);
    }

    public static Slot digit() {
        return new Slot(null, new DigitValidator());
    }

    private static class DigitValidator implements Slot.SlotValidator {
        @Override
        public boolean validate(char c) {
            return Character.isDigit(c);
        }
    }
}
