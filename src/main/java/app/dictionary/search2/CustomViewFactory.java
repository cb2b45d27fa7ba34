package app.dictionary.search2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import b.f.h.e_2;

public class CustomViewFactory implements e_2 {
    public final GridColumnFragment host;
    public final e_2 delegate;

    public CustomViewFactory(GridColumnFragment host, e_2 delegate) {
        this.host = host;
        this.delegate = delegate;
    }

    @Override
    public View a(View parent, String name, Context context, AttributeSet attrs) {
        View view = null;

        if (name.equals("SomeGridView")) {
            view = host.createGridView(context, attrs);
        }

        if (view == null && delegate != null) {
            view = delegate.a(parent, name, context, attrs);
        }

        return view;
    }
}
