package app.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.text.Html;
import android.util.Pair;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;

/**
 * Supplies drawables from resources for html images,
 * drawn over a rectangle of a resource color.
 */
public final class ResourceImageGetter implements Html.ImageGetter {

  public final Map resourceMap;
  public final Context context;
  public final int size;

  /**
   * @param resourceMap : decoded source = (drawable id, color id)
   * @param context     : needed to getResources()
   * @param size        : width and height, or negative for the drawable's own size
   */
  public ResourceImageGetter(Map resourceMap, Context context, int size){
    this.resourceMap = resourceMap;
    this.context = context;
    this.size = size;
  }

  @Override 
  public Drawable getDrawable(String s) {
    //decode source
    String filename;
    try {
      // Sources arrive URL-encoded while resourceMap keys are decoded: "a%20b" looks up "a b".
      filename = URLDecoder.decode(s, "UTF-8");
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
      return null;
    }
    // Every source needs an entry whose Pair holds the drawable id first and the color resource id
    // second.
    int resourceId =(Integer)((Pair) resourceMap.get(filename)).first;
    int co = context.getResources().getColor((Integer) ((Pair) resourceMap.get(filename)).second);
    Drawable d = context.getResources().getDrawable(resourceId);
    int width = size;
    int height = size;
    // A negative size uses the drawable's intrinsic width and height for both layers.
    if (size < 0) {
      width = d.getIntrinsicWidth();
      height = d.getIntrinsicHeight();
    }
    RectShape rs = new RectShape();
    rs.resize(width, height);
    ShapeDrawable shape= new  ShapeDrawable(rs);
    shape.getPaint().setColor(co);

    // The color rectangle comes first so the drawable is painted over it. Both layers get the same
    // bounds.
    final Drawable[] layer = { shape, d };
    for (Drawable dr: layer)
    {
      dr.setBounds(0, 0, width, height);
    }
    LayerDrawable ld = new LayerDrawable(layer);
    // Html lays out an image by the bounds of the returned drawable, so they must be set here.
    ld.setBounds(0, 0, width, height);
    return ld;
  }

}
