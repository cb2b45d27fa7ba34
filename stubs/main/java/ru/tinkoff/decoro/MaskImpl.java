// Stand-in for the decoro input-mask library (ru.tinkoff.decoro), which no registry serves: a mask is a row of
// slots; format() lays typed characters into it, skipping those no slot accepts and adding the fixed characters.
package ru.tinkoff.decoro;

import ru.tinkoff.decoro.slots.Slot;

public class MaskImpl {
    private final Slot[] slots;
    private final boolean terminated;

    public MaskImpl(Slot[] slots, boolean terminated) {
        this.slots = slots;
        this.terminated = terminated;
    }

    public String format(CharSequence input) {
        StringBuilder out = new StringBuilder();
        int next = 0;
        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            StringBuilder fixed = new StringBuilder();
            int slot = next;
            while (slot < slots.length && slots[slot].getHardcodedValue() != null) {
                fixed.append(slots[slot].getHardcodedValue());
                slot++;
            }
            if (slot >= slots.length) {
                if (terminated) {
                    break;
                }
                out.append(fixed).append(c);
                next = slot;
            } else if (slots[slot].accepts(c)) {
                out.append(fixed).append(c);
                next = slot + 1;
            }
        }
        return out.toString();
    }
}
