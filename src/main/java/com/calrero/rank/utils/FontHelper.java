/*
 * Sets the bundled bold rounded font asset on text views, either on the views passed in or on
 * every text view found by walking a view tree depth-first. Each text view gets its own Typeface
 * freshly created from the app's assets.
 */
package com.calrero.rank.utils;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class FontHelper {

    public static void applyFontRecursive(ViewGroup viewGroup) {
        if (viewGroup == null || viewGroup.getChildCount() == 0) return;
        int childCount = viewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = viewGroup.getChildAt(i);
            // Text views are styled and skipped, and only other view groups are recursed into, so
            // nested layouts of any depth are covered.
            if (view instanceof TextView) {
                Typeface typeFace = Typeface.createFromAsset(
                        view.getContext().getAssets(), "variantroundbolddb.ttf");
                TextView tv = (TextView) view;
                tv.setTypeface(typeFace);
                continue;
            }
            if (view instanceof ViewGroup) {
                applyFontRecursive((ViewGroup) view);
            }
        }
    }

    public static void applyFont(TextView... tvs) {
        if (tvs == null || tvs.length == 0) return;
        for (TextView tv : tvs) {
            Typeface typeFace = Typeface.createFromAsset(
                    tv.getContext().getAssets(), "variantroundbolddb.ttf");
            tv.setTypeface(typeFace);
        }
    }

}
