// Stand-in for the decoro input-mask library (ru.tinkoff.decoro), which no registry serves: one position of a
// mask, either a fixed character or a place for a character that one of its validators accepts.
package ru.tinkoff.decoro.slots;

public class Slot {
    private final Character hardcodedValue;
    private final SlotValidator[] validators;

    public Slot(Character value, SlotValidator... validators) {
        this.hardcodedValue = value;
        this.validators = validators;
    }

    public Character getHardcodedValue() {
        return validators == null || validators.length == 0 ? hardcodedValue : null;
    }

    public boolean accepts(char c) {
        for (SlotValidator validator : validators) {
            if (validator.validate(c)) {
                return true;
            }
        }
        return false;
    }

    public interface SlotValidator {
        boolean validate(char c);
    }
}
