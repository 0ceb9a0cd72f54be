/*
 * Hides the soft keyboard for the window that holds the given view, using the input method service
 * from the application context.
 */
package by.torsaro.schedulegrodno.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import by.torsaro.schedulegrodno.GoesApplication;

public class KeyboardUtils {

    public static void hide(View editText) {
        InputMethodManager keyboardManager = (InputMethodManager) GoesApplication.getAppContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // A null view does nothing, since its window token is needed.
        if (editText != null && keyboardManager != null) {
            keyboardManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }


}
