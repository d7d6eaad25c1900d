/*
 * Loads the regular and bold typefaces from two TTF files in assets, creating a new Typeface on
 * each call.
 */
package Service;

import android.content.Context;
import android.graphics.Typeface;

public class Fonts {
  public static Typeface getRegularFont(Context context) {
    return Typeface.createFromAsset(context.getAssets(), "fonts/century-gothic.ttf");
  }

  public static Typeface getBoldFont(Context context) {
    return Typeface.createFromAsset(context.getAssets(), "fonts/century-gothic-bold.ttf");
  }
}
