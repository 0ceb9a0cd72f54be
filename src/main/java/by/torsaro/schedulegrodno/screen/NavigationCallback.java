/*
 * Gives access to an overlay router, a content router and a toolbar.
 */
package by.torsaro.schedulegrodno.screen;

import androidx.appcompat.widget.Toolbar;

import com.bluelinelabs.conductor.Router;

public interface NavigationCallback {
    Router getOverlayRouter();

    Router getContentRouter();

    Toolbar getToolbar();
}
