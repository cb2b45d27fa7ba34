/*
 * Lets a fragment supply its own view for layout tags named exactly "SomeGridView" during
 * inflation, and hands every other tag to the previous factory. When neither the host nor the
 * delegate returns a view, null is returned and LayoutInflater creates the view itself.
 */
package app.dictionary.search2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.view.LayoutInflaterFactory;

public class CustomViewFactory implements LayoutInflaterFactory {
    public final GridColumnFragment host;
    public final LayoutInflaterFactory delegate;

    public CustomViewFactory(GridColumnFragment host, LayoutInflaterFactory delegate) {
        this.host = host;
        this.delegate = delegate;
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        View view = null;

        if (name.equals("SomeGridView")) {
            view = host.createGridView(context, attrs);
        }

        if (view == null && delegate != null) {
            view = delegate.onCreateView(parent, name, context, attrs);
        }

        return view;
    }
}
