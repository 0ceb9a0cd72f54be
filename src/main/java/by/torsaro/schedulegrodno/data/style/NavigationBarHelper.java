/*
 * Empty class; StyleManager creates one and exposes it as navBar.
 */
package by.torsaro.schedulegrodno.data.style;

public class NavigationBarHelper {

}
