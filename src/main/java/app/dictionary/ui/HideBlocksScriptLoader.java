/*
 * Page-load callbacks for the hide-blocks control page. When the page finishes, the shared hbs
 * script is injected into the fragment's blocks web view and hbs.control runs with the current
 * product's stored label list. isActive always returns true, and the page-start and before-open
 * callbacks do nothing.
 */
package app.dictionary.ui;

import android.webkit.WebView;

import com.torvibex.dictionary.LaunchApplication;
import com.torvibex.dictionary.SettingsHideBlocksControlFragment;

import app.text.StringUtils;
import app.html.TranslationView;
import app.catalog.PrefStore;
import app.catalog2.PrefsHolder;
import app.catalog2.Product2;

public class HideBlocksScriptLoader implements TranslationView.TranslationCallbacks {

    public final SettingsHideBlocksControlFragment fragment;

    public HideBlocksScriptLoader(SettingsHideBlocksControlFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageStarted() {
    }

    @Override
    public boolean isActive() {
        return true;
    }

    @Override
    public void onPageFinished() {
        // The script is loaded into the control fragment's blocks view, looked up through the
        // fragment each time a page finishes.
        WebView webView = SettingsHideBlocksControlFragment.getBlocksView(fragment);
        // Control mode paints each block and all its descendants with a grey background and
        // strikes every block through. It then clears the strike on the labels in the stored list,
        // so struck blocks are the ones not kept. A click climbs from the target to the nearest
        // element carrying shdd-label and flips the strike on all blocks with that label. It then
        // reports the new state through hbs.changed. Clicking a struck block reports false, which
        // HideBlocksBridge treats as adding the label to the list. An existing hbs object is kept,
        // so members such as changed and done that were set on it earlier remain available.
        String script = "javascript:{" +
                "if (!('hbs' in window)) window.hbs = {};" +
                "hbs.blocks = document.getElementsByName('hideblock');" +

                "hbs.hideAll = function(name, hide) {" +
                "for (var i=0; i<this.blocks.length; i++) " +
                "if (this.blocks[i].getAttribute('shdd-label') == name) " +
                "this.hideSingle(this.blocks[i], hide);" +
                "};" +

                "hbs.hideSingle = function(el, hide) { " +
                "el.style.setProperty('display', hide ? 'none' : null); " +
                "};" +

                "hbs.lineAll = function(name, through) {" +
                "for (var i=0; i<this.blocks.length; i++) " +
                "if (this.blocks[i].getAttribute('shdd-label') == name) " +
                "this.lineSingle(this.blocks[i], through);" +
                "};" +

                "hbs.lineSingle = function(el, through) { " +
                "el.style.setProperty('text-decoration', through ? 'line-through' : null); " +
                "};" +

                "hbs.control = function(items) {" +
                "var l = function(e) {" +
                "var t = e.target; while (!t.hasAttribute('shdd-label')) { t = t.parentElement == null ? t.parentNode : t.parentElement; }" +
                "var b = t.style.getPropertyValue('text-decoration') == 'line-through';" +
                "var n = t.getAttribute('shdd-label');" +
                "hbs.lineAll(n, !b);" +
                "hbs.changed(n, !b);" +
                "};" +
                "for (var i=0; i<this.blocks.length; i++) {" +
                "var b = this.blocks[i];" +
                "hbs.background(b, '#efefef');" +
                "this.lineSingle(b, true);" +
                "b.onclick = l;" +
                "}" +
                "var itemsAr = items.split(';');" +
                "for (var i=0; i<itemsAr.length; this.lineAll(itemsAr[i++], false));" +
                "window.setTimeout(function() {hbs.done();}, 100);" +
                "};" +

                "hbs.preview = function(items) {" +
                "for (var i=0; i<this.blocks.length; this.hideSingle(this.blocks[i++], true));" +
                "var itemsAr = items.split(';');" +
                "for (var i=0; i<itemsAr.length; this.hideAll(itemsAr[i++], false));" +
                "window.setTimeout(function() {hbs.done();}, 100);" +
                "};" +

                "hbs.background = function(item, value) {" +
                "if (item.children.length == 0) {" +
                "item.style.setProperty('background', value);" +
                "return;" +
                "}" +
                "var els = []; " +
                "for (var i=0;i<item.children.length; els.push(item.children[i++]));" +
                "do { " +
                "var el = els.pop();" +
                "if (el.childNodes.length == 1 && el.firstChild instanceof Text && el.firstChild.nodeValue == ' ') {" +
                "el.style.setProperty('position', 'relative');" +
                "el.style.setProperty('z-index', '-1');" +
                "}" +
                "el.style.setProperty('background', value);" +
                "for (var i=0; i<el.children.length; els.push(el.children[i++]));" +
                "} while (els.length > 0);" +
                "};" +

                "hbs.control('";
        String blocksText;
        Product2 product = LaunchApplication.getCurrentProduct();
        PrefsHolder.prefs = PrefStore.getPreferences(LaunchApplication.instance, PrefStore.HideBlocks, true);
        String param = StringUtils.newBuilder("unc_").append(product.key).toString();
        // Example: an empty stored value leaves every block struck through, because splitting ""
        // yields one empty label, which matches only blocks with an empty shdd-label.
        blocksText = PrefsHolder.prefs.getString(param, "");
        // The stored list is inserted directly between the quotes of the hbs.control argument.
        webView.loadUrl(StringUtils.newBuilder(script).append(blocksText).append("');}").toString());
    }

    @Override
    public void onBeforeOpen() {
    }
}
