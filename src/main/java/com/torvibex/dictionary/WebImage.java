/*
 * Shows one picture full screen in a zoomable WebView. For the "img" tag it turns the path of the
 * "url" extra into a picture id and reads that picture from the current dictionary only to measure
 * it. From the measurement it picks an initial scale that fits a picture larger than the screen.
 * It then builds a small HTML page with a viewport meta tag and an img pointing to the original
 * url, and loads it with a fixed base URL.
 */
package com.torvibex.dictionary;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.webkit.WebView;

import com.oup.elt.peu4e.R;
import com.evrivo.core.Dictionary;

public class WebImage extends Activity {
	public WebView webView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.web_image);
		this.webView = (WebView)findViewById(R.id.webImage);
		webView.getSettings().setBuiltInZoomControls(true);
		// A wide viewport makes the WebView honour the page's viewport meta tag and its initial
		// scale.
		webView.getSettings().setUseWideViewPort(true);
		Intent intent = getIntent();
		if(intent != null) {
			String tag = intent.getStringExtra("tag");
			StringBuilder html = new StringBuilder();
            String url = intent.getStringExtra("url");
            if(tag.equals("img")) {
				// The scale stays 1.0 when the picture fits on screen or when any step below
				// fails.
				float initialScale = 1.0f;
				Dictionary dictionary = ((LaunchApplication) getApplicationContext()).getDictionaryController().getCurrentDictionary();
                if(dictionary != null)
				{
					try {
						// A path of "/123.jpg" becomes "123"; text that is not a number throws,
						// which is caught below.
						String imgName = Uri.parse(url).getPath();
						if(!TextUtils.isEmpty(imgName)) {
							if(imgName.startsWith("/"))
								imgName = imgName.substring(1);
							if (imgName.endsWith(".jpg"))
								imgName = imgName.substring(0, imgName.length() - 4);
							int imgId = Integer.parseInt(imgName);
							if(imgId != -1){
								byte[] imageData = dictionary.getWordPicture(imgId, -1);
								if(imageData != null){
									BitmapFactory.Options options = new BitmapFactory.Options();
									// Only the dimensions are decoded; no bitmap is allocated.
									options.inJustDecodeBounds = true;
									BitmapFactory.decodeByteArray(imageData, 0, imageData.length, options);
									int screenWidth = getResources().getDisplayMetrics().widthPixels;
									int screenHeight = getResources().getDisplayMetrics().heightPixels;
									// The tighter side decides the scale. On a 1080x1920 screen a
									// 2000x1000 picture gives ratios of 1.92 for height and 0.54
									// for width, so the width fits at 0.54. Pictures that fit are
									// never enlarged.
									boolean fitHeight = (float)screenHeight/options.outHeight <= (float)screenWidth/options.outWidth;
									if(options.outHeight > screenHeight || options.outWidth > screenWidth)
										initialScale = fitHeight? (float)screenHeight/options.outHeight : (float)screenWidth/options.outWidth;
								}
							}
						}
					} catch (Exception e) {
						// The error is printed and the page is still built at scale 1.0.
						e.printStackTrace();
					}
				}
                html.append("<html>");
                html.append("<meta name=\"viewport\" content=\"target-densitydpi=device-dpi, initial-scale=");
				html.append(initialScale);
				html.append("\">");
				// The img element loads the original url; the decoded bytes are used only for
				// measuring.
				html.append("<img style='width: auto; height:auto;' src=\"").append(url).append("\">");
                html.append("</html>");
			} else if(tag.equals("table")) {
                
            }
            // The html stays empty unless the "img" branch ran.
            webView.loadDataWithBaseURL("shdd:/translation", html.toString(), "text/html", null, null);
        }
	}
}
