/*
 * Binds View fields to layout views by matching field names to resource ids through reflection,
 * and hides the soft keyboard.
 */
package com.braterix.weather.common.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

public final class ViewUtil {

    private ViewUtil() {
    }

    /**
     * Sets each View field declared by holder's class to the view under root whose id has the
     * field's name. Fields with no such view keep their value.
     */
    public static void autoFind(Object holder, View root) {
        Context context = root.getContext();
        // getDeclaredFields covers only the holder's own class, not its superclasses. It does
        // include private fields, which setAccessible opens.
        for (Field field : holder.getClass().getDeclaredFields()) {
            if (!View.class.isAssignableFrom(field.getType())) {
                continue;
            }
            // The id is looked up by name in the app's package, so a field named btn_go_home binds
            // to R.id.btn_go_home. getIdentifier returns 0 when no such id exists.
            int id = context.getResources().getIdentifier(field.getName(), "id", context.getPackageName());
            View view = id == 0 ? null : root.findViewById(id);
            if (view != null) {
                try {
                    field.setAccessible(true);
                    field.set(holder, view);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    public static void hideKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // With no focused view there is no window token to hide the keyboard from, so nothing
        // happens.
        if (focus != null && imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
