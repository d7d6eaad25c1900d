/*
 * Applies a custom typeface to a TextView, using the name in the typeface attribute of the
 * AnyTextView styleable. Each font is loaded from the app's font asset folder once, then reused
 * from a static map shared by both methods. Each call reads the attribute and looks the name up in
 * the map. On a miss it loads the asset, stores it and applies it.
 */
package com.bridatro.dancebugstudio.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

import com.bridatro.dancebugstudio.R;

import java.util.HashMap;
import java.util.Map;

public class Util {
    // Loaded typefaces by name
    public static Map<String, Typeface> typefaceCache = new HashMap<String, Typeface>();

    /**
     * Applies the typeface named in the view's attributes
     */
    public static void setTypeface(AttributeSet attrs, TextView textView) {
        Context context = textView.getContext();
        // The TypedArray must be recycled on every exit. The failure branch recycles before its
        // early return; the other paths recycle at the end.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.AnyTextView);
        String typefaceName = ta.getString(R.styleable.AnyTextView_typeface);
        if (typefaceCache.containsKey(typefaceName)) {
            textView.setTypeface(typefaceCache.get(typefaceName));
        } else {
            // The asset path is the folder string plus the attribute value; for example, a folder
            // of fonts/ and a value of Bold.ttf give fonts/Bold.ttf.
            String fullPath = context.getString(R.string.assets_fonts_folder) + typefaceName;
            Typeface typeface;
            try {
                typeface = Typeface.createFromAsset(textView.getContext().getAssets(), fullPath);
            } catch (Exception exc) {
                // A failed load caches nothing and leaves the view's current typeface, so a later
                // view with the same name tries the asset again.
                Log.v(context.getString(R.string.app), String.format(context.getString(R.string.typeface_not_found), typefaceName));
                ta.recycle();
                return;
            }
            typefaceCache.put(typefaceName, typeface);
            textView.setTypeface(typeface);
        }
        ta.recycle();
    }

    /**
     * Same lookup, load and caching steps as setTypeface, sharing its cache.
     */
    public static void setTypefaceUpdated(AttributeSet attrs, TextView textView) {
        Context context = textView.getContext();
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.AnyTextView);
        String typefaceName = ta.getString(R.styleable.AnyTextView_typeface);
        if (typefaceCache.containsKey(typefaceName)) {
            textView.setTypeface(typefaceCache.get(typefaceName));
        } else {
            String fullPath = context.getString(R.string.assets_fonts_folder) + typefaceName;
            Typeface typeface;
            try {
                typeface = Typeface.createFromAsset(textView.getContext().getAssets(), fullPath);
            } catch (Exception exc) {
                Log.v(context.getString(R.string.app), String.format(context.getString(R.string.typeface_not_found), typefaceName));
                ta.recycle();
                return;
            }
            typefaceCache.put(typefaceName, typeface);
            textView.setTypeface(typeface);
        }
        ta.recycle();
    }
}
