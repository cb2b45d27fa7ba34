/*
 * Serializable record of an enabled flag, a name and tag strings.
 */
package app.wordlist2;

import java.io.Serializable;

public class WordRecord implements Serializable {
    public static final long serialVersionUID = 1L;

    public boolean enabled;
    public String name;
    public String[] tags;

}
