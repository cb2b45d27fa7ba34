/*
 * Holds the localized texts of the catalogue's about screen. The seven fields are read once from
 * the catalogue's about object. The app and per-product about texts are built on each call from
 * the separate about JSON, and those calls return null when a key they need is missing.
 */
package app.catalog2;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class AboutData {
	public final LocalizedText name;
	public final LocalizedText support;
	public final LocalizedText faq;
	public final LocalizedText web;
	public final LocalizedText developerWeb;
	public final LocalizedText provided;
	public final LocalizedText copyright;
	public final JSONObject aboutJson;

	/**
	 * data must not be null. A key missing from data reaches LocalizedText as a null object.
	 */
	public AboutData(JSONObject data, JSONObject theAboutJson) {
		name = new LocalizedText(data.optJSONObject("name"));
		support = new LocalizedText(data.optJSONObject("support"));
		faq = new LocalizedText(data.optJSONObject("faq"));
		web = new LocalizedText(data.optJSONObject("web"));
		developerWeb = new LocalizedText(data.optJSONObject("developer_web"));
		provided = new LocalizedText(data.optJSONObject("provided"));
		copyright = new LocalizedText(data.optJSONObject("copyright"));
		aboutJson = theAboutJson;
	}

	public LocalizedText getAppAbout() {
		try {
			return new LocalizedText(aboutJson.getJSONObject("app_about"));
		} catch (JSONException je) {
			je.printStackTrace();
			return null;
		}
	}

	/**
	 * Returns the about text of the given product, completed with the generic
	 * entries it does not define itself.
	 */
	public LocalizedText getProductAbout(String key) {
		try {
			JSONObject productAbout = aboutJson.getJSONObject("product_abouts");
			JSONObject genericText = productAbout.getJSONObject("generic");
			// The product's own object inside aboutJson is filled in place, so the merged keys
			// stay there for later calls. A key the product defines itself wins over the generic
			// one.
			if (productAbout.has(key)) {
				JSONObject currentJsonData = productAbout.getJSONObject(key);
				for (Iterator<String> it = genericText.keys(); it.hasNext();) {
					String keyItem = it.next();
					if (!currentJsonData.has(keyItem)) {
						currentJsonData.put(keyItem, genericText.get(keyItem));
					}
				}
				return new LocalizedText(currentJsonData);
			}
			return new LocalizedText(genericText);
		} catch (JSONException je) {
			je.printStackTrace();
			return null;
		}
	}

}
