package app.dialogs;

/** Marker type taken by the click listener constructors of {@link CrossRefDialog}. */
public class ListenerToken {
}
