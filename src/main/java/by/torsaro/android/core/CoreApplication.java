/*
 * Empty Application subclass that adds no behaviour of its own.
 */
package by.torsaro.android.core;

import android.app.Application;

public class CoreApplication extends Application{
}
