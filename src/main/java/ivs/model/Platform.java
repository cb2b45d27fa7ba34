package ivs.model;

import java.util.Collection;

/**
 * The platforms a serial can be used on.
 */
public class Platform {

    public enum PlatformType {
        ANY, ANDROID, IOS, WINDOWS, MAC, WEB;

        public static PlatformType fromString(String name) {
            for (PlatformType type : values()) {
                if (type.name().equalsIgnoreCase(name)) {
                    return type;
                }
            }
            return null;
        }

        public static boolean containsAny(Collection<PlatformType> types, PlatformType... wanted) {
            if (types == null) {
                return false;
            }
            for (PlatformType type : wanted) {
                if (types.contains(type)) {
                    return true;
                }
            }
            return false;
        }
    }
}
