/*
 * Builds the drawer for a catalog that must hold exactly one product. The list holds a product
 * entry, a study group, history and favorites when the product's base is in assets or downloaded,
 * and an info group with software, news, help, settings and an optional brand web item. The game
 * items in the study group depend on the main product's base being downloaded, and their titles
 * are looked up by resource name at runtime. isSyncNeeded delegates to
 * ItemSelector.selectWithFallback.
 */
package app.drawer2;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import app.catalog.BaseDownloadManager;
import app.catalog2.Catalog;
import app.core.catalog.data.Product;
import app.drawer.AppProduct;
import app.drawer.DrawerController;
import app.drawer.ExpandableItem;
import app.drawer.ItemSelector;
import app.dictionary.ui2.BrandSpecs;

import com.oup.elt.peu4e.R;
import com.torvibex.NavDrawerActivity;
import com.torvibex.dictionary.LaunchApplication;

import java.util.ArrayList;
import java.util.List;

public class SingleProductDrawer extends DrawerController {

    public SingleProductDrawer(NavDrawerActivity activity, View view) {
        super(activity, view);
    }

    @Override
    public ArrayList<ExpandableItem> buildItems() {
        final ArrayList<ExpandableItem> list = new ArrayList<>();
        // my dictionaries
        final List<Product> products = Catalog.getInstance().getProducts();
        // Zero products or two or more products throw, which also guarantees that get(0) below is
        // valid.
        if (1 != products.size())
            throw new IllegalStateException("Lexmoor must contain only one product");
        final Product product = products.get(0);
        ExpandableItem myDictionary = new ExpandableItem(AppProduct.MY_DICTIONARIES_PRODUCT, null,
                activity.getString(R.string.shdd_menu_dict));
        // The product is attached through the value field after construction rather than through a
        // constructor argument.
        myDictionary.value = product;
        list.add(myDictionary);

        // study
        final ExpandableItem study = new ExpandableItem(AppProduct.STUDY, null, activity.getString(R.string.drawer_study));

        // The study state comes from LaunchApplication.getMainProduct(), not from the catalog
        // product above, and getMainProduct() is called twice.
        final BaseDownloadManager.BaseState baseState = BaseDownloadManager.getInstance().getBaseState(LaunchApplication.getMainProduct(), LaunchApplication.getMainProduct().getDictionaryItem(false));
        // Only DOWNLOADED enables the word games; an ASSETS state leaves them out.
        boolean studyWithWords = baseState.equals(BaseDownloadManager.BaseState.DOWNLOADED);
        if (studyWithWords) {
            final ExpandableItem hangman = new ExpandableItem(AppProduct.GAMES_HUNGMAN, null, getStringByName("drawer_hangman"));
            study.children.add(hangman);
            hangman.parent = study;

            final ExpandableItem wordQuiz = new ExpandableItem(AppProduct.GAMES_WORDQUIZ, null, getStringByName("drawer_wordquiz"));
            study.children.add(wordQuiz);
            wordQuiz.parent = study;

            final ExpandableItem pictureQuiz = new ExpandableItem(AppProduct.GAMES_PICTUREQUIZ, null, getStringByName("drawer_picturequiz"));
            study.children.add(pictureQuiz);
            pictureQuiz.parent = study;
        }

        // The flashcard item is always present, which keeps the study group from being empty. When
        // the base is downloaded the order is hangman, word quiz, picture quiz, flashcard, word of
        // the day; otherwise flashcard is the only child.
        final ExpandableItem flashcardItem = new ExpandableItem(AppProduct.FLASHCARD, null, activity.getString(R.string.drawer_flashcard));
        study.children.add(flashcardItem);
        flashcardItem.parent = study;

        if (studyWithWords) {
            final ExpandableItem wordOfDayItem = new ExpandableItem(AppProduct.GAMES_WORD_OF_THE_DAY, null, getStringByName("drawer_wordofday_title"));
            study.children.add(wordOfDayItem);
            wordOfDayItem.parent = study;
        }

        list.add(study);

        final BaseDownloadManager.BaseState productState = BaseDownloadManager.getInstance().getBaseState(product, product.getDictionaryItem(false));
        // Unlike the study check, this one uses the catalog product and also accepts ASSETS, so
        // history and favorites appear when the base is bundled as well as when it is downloaded.
        if (productState == BaseDownloadManager.BaseState.ASSETS || productState == BaseDownloadManager.BaseState.DOWNLOADED) {
            // history
            final ExpandableItem history = new ExpandableItem(AppProduct.HISTORY, null, activity.getString(R.string.shdd_history));
            list.add(history);

            // Favorites
            final ExpandableItem favorites = new ExpandableItem(AppProduct.FAVORITES, null, activity.getString(R.string.shdd_menu_favorites));
            list.add(favorites);
        }

        // info
        final ExpandableItem info = new ExpandableItem(AppProduct.INFO, null, activity.getString(R.string.drawer_info));
        // software
        final ExpandableItem infoSoftware = new ExpandableItem(AppProduct.INFO_SOFTWARE, null, BrandSpecs.getInstance().getSoftwareInfoTitle((Context) activity));
        info.children.add(infoSoftware);
        infoSoftware.parent = info;

        // News
        ExpandableItem news = new ExpandableItem(AppProduct.INFO_NEWS, null, activity.getString(R.string.news_title));
        info.children.add(news);
        news.parent = info;

        // Help
        final ExpandableItem help = new ExpandableItem(AppProduct.INFO_HELP, null, activity.getString(R.string.help));
        info.children.add(help);
        help.parent = info;

        // settings
        final ExpandableItem settings = new ExpandableItem(AppProduct.SETTINGS, null, activity.getString(R.string.settings));
        info.children.add(settings);
        settings.parent = info;

        // additional brand web
        if (!TextUtils.isEmpty(Catalog.getInstance().getInfoText())) {
            final ExpandableItem brandWeb = new ExpandableItem(AppProduct.INFO_ADDITIONAL_BRAND_WEB, null, BrandSpecs.getInstance().getBrandWebTitle());
            info.children.add(brandWeb);
            brandWeb.parent = info;
        }

        list.add(info);
        return list;
    }

    /**
     * Resolves a string resource by name at runtime. getIdentifier returns 0 when no string with
     * that name exists in the package, and getString then throws Resources.NotFoundException.
     */
    public final String getStringByName(final String key) {
        final int resId = activity.getResources().getIdentifier(key, "string", activity.getPackageName());
        return activity.getString(resId);
    }

    @Override
    public boolean isSyncNeeded() {
        // Whether a sync is needed is decided entirely by ItemSelector.selectWithFallback for this
        // controller.
        return ItemSelector.selectWithFallback(this);
    }
}
