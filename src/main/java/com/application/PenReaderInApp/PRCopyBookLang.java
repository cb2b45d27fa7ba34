/*
 * Shows the copybook language screen. The host application, reached through IParentApplication,
 * supplies the theme, layout and strings as resource ids by index. onCreate initializes the pen
 * core and inflates the titled layout. It then fills CBLangViewHandler with those ids, the
 * SelectCBLang and PRCopyBookLetter classes and the theme text color. Finally it builds the
 * handler's view, paints it with the theme's window background and places it in the layout's
 * content container.
 */
package com.application.PenReaderInApp;

import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrilor.PenNative.IParentApplication;
import com.cyrilor.PenRSettingsViews.CBLangViewHandler;

public class PRCopyBookLang extends Activity {
    public CBLangViewHandler handler = new CBLangViewHandler(this);
    public View contentView = null;
    public LinearLayout rootLayout = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, which only happens at the end
        // of onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int themeId = ((IParentApplication) getApplication()).getResource(0);
        setTheme(themeId);

        boolean inAssets = ((IParentApplication) getApplication()).PenReaderDatFileInAssets();
        String appFilesPath = this.getFilesDir().getAbsolutePath();
        // The pen core is initialized before any handler view is built.
        PenReaderView.initPenCore(this, appFilesPath, inAssets,
                getPackageResourcePath());

        int layoutId = ((IParentApplication) getApplication()).getResource(1);
        int captionId = ((IParentApplication) getApplication()).getResource(18);
        rootLayout = (LinearLayout) View.inflate(this, layoutId, null);
        // The inflated layout must contain a TextView with id android.R.id.title and a
        // LinearLayout with id android.R.id.content, or the casts and calls here and below fail.
        TextView title = (TextView) rootLayout.findViewById(android.R.id.title);
        title.setText(captionId);

        ((IParentApplication) getApplication()).getResource(5);
        handler.titleRes = ((IParentApplication) getApplication()).getResource(6);
        handler.typeNameRes = ((IParentApplication) getApplication()).getResource(7);
        handler.nameRes = ((IParentApplication) getApplication()).getResource(8);

        handler.subtitleRes = 0;

        handler.dialogTitleRes = ((IParentApplication) getApplication()).getResource(10);
        handler.buttonTextRes = ((IParentApplication) getApplication()).getResource(9);

        handler.positiveButtonRes = ((IParentApplication) getApplication()).getResource(23);
        handler.negativeButtonRes = ((IParentApplication) getApplication()).getResource(24);
        handler.extraRes = 0;
        handler.iconRes = ((IParentApplication) getApplication()).getResource(20);
        handler.langTypeActivity = SelectCBLang.class;

        handler.showThirdItem = false;

        handler.useLanguageName = true;
        handler.langActivity = PRCopyBookLetter.class;

        // The text color comes from the theme's textColor attribute and falls back to black. The
        // TypedArray is recycled once the color is read.
        TypedArray appearance = getTheme().obtainStyledAttributes(themeId, new int[]{
                android.R.attr.textColor});
        handler.textColor = appearance.getColor(0, Color.BLACK);
        appearance.recycle();

        contentView = handler.createView();

        // set background color
        int windowBackgroundId = ((IParentApplication) getApplication()).getResource(0);
        // The background is read from the theme's windowBackground attribute, with black as the
        // fallback.
        int windowBackground = getTheme().obtainStyledAttributes(windowBackgroundId, new int[]{
                android.R.attr.windowBackground}).getColor(0, Color.BLACK);
        contentView.setBackgroundColor(windowBackground);
        // The same color goes to both the view and the handler, so content the handler draws later
        // matches the window.
        handler.setContentBackground(windowBackground);

        LinearLayout topLayout = (LinearLayout) rootLayout.findViewById(android.R.id.content);
        topLayout.addView(contentView);

        setContentView(rootLayout);
    }
}
