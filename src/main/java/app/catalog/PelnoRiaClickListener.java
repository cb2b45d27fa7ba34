package app.catalog;

import android.content.Intent;
import android.view.View;

import com.torvibex.container.spell_game.PelnoRiaStartActivityCat;
import com.torvibex.dictionary.LaunchApplication;

// The spell game only button
public class PelnoRiaClickListener implements View.OnClickListener {

    public final ProductBinder binder;

    public PelnoRiaClickListener(ProductBinder binder) {
        this.binder = binder;
    }

    @Override
    public void onClick(View view) {
        LaunchApplication.instance.openProduct(binder.fragment.product, LaunchApplication.OpenMode.FULL, "null");
        AppUtils.startActivityClearTop(binder.fragment.getActivity(), new Intent(binder.fragment.getActivity(), PelnoRiaStartActivityCat.class));
    }
}
