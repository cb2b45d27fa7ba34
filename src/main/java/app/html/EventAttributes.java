package app.html;

import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Event handler attributes of an HTML element, keyed and ordered by event id.
 */
public class EventAttributes extends TreeMap<Integer, String> {

    /**
     * The builder argument is not used.
     */
    public EventAttributes(HtmlBuilder b) {
        super();
    }

    /**
     * TreeMap iteration emits attributes in ascending id order. For example {1="init()"} gives '
     * onload="init()"'. Values are appended exactly as stored.
     */
    @Override
    public String toString() {
        final StringBuilder buffer = new StringBuilder();
        final Set<Map.Entry<Integer, String>> entries = this.entrySet();
        for (Map.Entry<Integer, String> e : entries) {
            //find html attribute by id
            String attribute = null;
            switch (e.getKey()) {
                case 1:
                    attribute = "onload";
                    break;
                case 2:
                    attribute = "onresize";
                    break;
            }
            //unknown event ids are skipped.
            if (attribute != null) {
                buffer.append(' ');
                buffer.append(attribute);
                buffer.append("=\"");
                buffer.append(e.getValue());
                buffer.append('"');
            }
        }
        return buffer.toString();
    }
}
