/*
 * Shows a single dictionary picture full-screen in a zoomable WebView. The "tag" extra chooses the
 * source: "extimage" pictures are read from an engine holder by a parsed metadata key, "img"
 * pictures from the current dictionary by a numeric id. The bytes are read only to measure the
 * picture and work out an initial scale that fits the screen without enlarging it. A small HTML
 * page that centres the image at the "url" extra is then loaded; any other tag gives a blank page.
 * A theme selector, if present, styles both the root view and the WebView.
 */
package com.torvibex.dictionary;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import app.catalog.ThemeSelector;
import app.dictionary.DictionaryController;
import app.html.TranslationView;
import app.dictionary.ui2.BrandSpecs;
import app.text.StringUtils;

import com.oup.elt.peu4e.R;
import com.torvibex.ActionBarActivity;
import com.evrivo.core.Dictionary;
import com.evrivo.jni.engine.TMetadataExtKey;

public class TranslationImageActivity extends ActionBarActivity {

	public WebView webView;
	public DictionaryController appState;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		appState = ((LaunchApplication) getApplication()).getDictionaryController();
		// Unlike the article screen, no load is tried here: a controller that is not ready just
		// closes the activity.
		if(!appState.isReady()) {
			finish();
			return;
		}
		getSupportActionBar().hide();
		View v = getLayoutInflater().inflate(R.layout.web_image, null);
		setContentView(v);

		webView = (WebView) findViewById(R.id.webImage);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setUseWideViewPort(true);

		Intent intent = getIntent();
		if (intent != null) {
			// The "holding_translate_busy" extra clears the busy flag on the controller's result
			// view, if there is one.
			if (intent.getBooleanExtra("holding_translate_busy", false)) {
				TranslationView tval = appState.resultView;
				if (tval != null)
					tval.busy = false;
			}

			String tag = intent.getStringExtra("tag");
			StringBuilder html = new StringBuilder();
			String src = intent.getStringExtra("url");
			
			if (tag.equals("img") || tag.equals("extimage")) {
				boolean external = tag.equals("extimage");

				// The scale stays at 1.0 whenever the picture bytes cannot be read or measured; an
				// exception in either branch is printed and leaves this default.
				Float initialScale = 1.0f;
				if (external) {
					try {
						// The URL path has its leading slash and ".jpg" suffix removed before
						// parsing, e.g. "/X.jpg" becomes "X".
						String path = Uri.parse(src).getPath();
						if(path.startsWith("/"))
							path=path.substring(1);
						if(path.endsWith(".jpg"))
							path=path.substring(0, path.length()-4);
						TMetadataExtKey imageKey = TMetadataExtKey.parse(path);
						
						// The engine holder is chosen by the dictionary id carried in the parsed
						// key.
						byte[] imageBytes = appState.dictionarySet.engineHolders.get(imageKey.dictId).loadPicture(imageKey);
						Float scale = getImageScale(imageBytes);
						if (scale != null) {
							initialScale = scale;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					Dictionary dict = appState.getCurrentDictionary();
					if (dict != null) {
						try {
							String path = Uri.parse(src).getPath();
							byte[] imageBytes=null;
							if(!TextUtils.isEmpty(path)) {
								if(path.startsWith("/"))
									path=path.substring(1);
								if(path.endsWith(".jpg")) {
									path=path.substring(0, path.length()-4);
								}
								// Here the stripped path must be an integer, e.g. "/42.jpg" gives
								// 42; a non-numeric path throws and is caught below. An empty path
								// leaves the bytes null, so getImageScale returns null.
								int id=Integer.parseInt(path);						
								
								if(id!=-1)
									imageBytes=dict.getWordPicture(id, -1);
							} 							
							Float scale = getImageScale(imageBytes);
							if (scale != null) {
								initialScale = scale;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}

				int apiLevel = Build.VERSION.SDK_INT;
				// setInitialScale takes a percentage, so a scale of 0.54 becomes 54.
				webView.setInitialScale((int) (initialScale * 100));
				webView.setPadding(0, 0, 0, 0);
				StringBuilder pageBuilder = new StringBuilder();

				// The viewport meta repeats the same scale so the page and the WebView agree. The
				// body style centres the image both ways with the old WebKit box layout.
				StringUtils.concat(pageBuilder,
						"<html>",
						"<head>",
						"<meta name=\"viewport\" content=\"target-densitydpi=device-dpi",
						", initial-scale=");
				pageBuilder.append(initialScale);
				pageBuilder.append("\">");
				pageBuilder.append("</head>");
				pageBuilder
						.append("<body style='margin:0; padding:0; outline:0; width:100%; height:100%; display:-webkit-box;-webkit-box-orient:horizontal;-webkit-box-pack:center;-webkit-box-align:center;'>");
				
				StringUtils.concat(pageBuilder,
						"<img style='width: auto; height:auto;' src=\"",
						src,
						"\">",
						"</body>");
				html.append(pageBuilder.append("</html>").toString());
			}
			// Relative image sources resolve against the fixed base URL; when the tag was not an
			// image tag, the page is empty.
			webView.loadDataWithBaseURL("shdd:/translation", html.toString(), "text/html", null, null);
		}
		
		if(BrandSpecs.getInstance().getThemeSelector()!=null)
		{
			ThemeSelector selector = BrandSpecs.getInstance().getThemeSelector();
			selector.applyTheme(true, v);
			selector.applyTheme(true, webView);
		}
	}

	/**
	 * With inJustDecodeBounds set, only the width and height are decoded and no bitmap is built.
	 * The scale is min(screenWidth/width, screenHeight/height, 1). For example, a 2000x1000
	 * picture on a 1080x1920 screen gives min(0.54, 1.92, 1) = 0.54, while a 500x400 picture is
	 * capped at 1.0.
	 */
	public final Float getImageScale(byte[] bytes) {
		if (bytes == null) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);

		int screenWidth = getResources().getDisplayMetrics().widthPixels;
		int screenHeight = getResources().getDisplayMetrics().heightPixels;

		float scale = Math.min(Math.min(screenWidth / (float) options.outWidth, screenHeight
				/ (float) options.outHeight), 1.0f);
		return scale;
	}
}
