/*
 * Names the parts of a download notification: title, text, sub-text, size, remaining time and
 * speed.
 */
package app.download2;

public interface NotificationText {

    enum NotificationPart {
        TITLE,
		TEXT,
        SUB_TEXT,
        SIZE,
		REMAINING,
        SPEED,
    }

}
