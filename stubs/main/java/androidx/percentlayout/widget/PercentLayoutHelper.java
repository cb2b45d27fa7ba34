// Stand-in for androidx.percentlayout (PercentLayoutHelper), which no registry serves: holds the percentage
// a child of PercentRelativeLayout takes of its parent's width, with only what the app calls.
package androidx.percentlayout.widget;

public class PercentLayoutHelper {

    public static class PercentLayoutInfo {
        public float widthPercent = -1f;
    }
}
