/*
 * Runnable that sets the first element of a shared boolean array to true, so the caller can see
 * that it ran. The array needs at least one element.
 */
package app.dictionary.ui2;

public class FlagSetter implements Runnable {
    public final boolean[] flags;

    public FlagSetter(PartnerBrandSpecs config, boolean[] flags) {
        this.flags = flags;
    }

    @Override
    public void run() {
        this.flags[0] = true;
    }
}
