package app.dictionary.ui;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import com.oup.elt.peu4e.R;
import com.torvibex.dictionary.LaunchApplication;
import com.torvibex.dictionary.StartTranslateActivity;

import app.dictionary.ui2.BrandSpecs;
import app.catalog2.Product2;

public class StartDrawerListener extends b.a.a.a_2 {
    public final StartTranslateActivity activity;
    public Product2 savedSettings;
    public CharSequence savedSource;
    public CharSequence savedTarget;

    public StartDrawerListener(StartTranslateActivity activity, Activity host, DrawerLayout layout, int openResId, int closeResId) {
        super(host, layout, openResId, closeResId);
        this.activity = activity;
    }

    @Override
    public void a(View drawerView) {
        a(1.0f);
        if (e) {
            b(h);
        }
        savedSettings = LaunchApplication.getCurrentProduct();
        savedSource = activity.t().f();
        savedTarget = activity.t().d();
        Drawable drawable = BrandSpecs.getInstance().getLogo(activity);
        activity.t().e(true);
        activity.t().h(true);
        activity.t().g(true);
        activity.t().a((CharSequence) null);
        if (drawable != null) {
            activity.t().d(drawable);
            activity.t().b((CharSequence) null);
        } else {
            activity.t().f(R.drawable.icon);
            activity.t().b(activity.getString(R.string.mapp_name_full));
        }
    }

    @Override
    public void b(View drawerView) {
        a(0.0f);
        if (e) {
            b(g);
        }
        BrandSpecs.getInstance().restoreActionBar(activity, savedSource, savedTarget, savedSettings);
    }
}
