/*
 * A one-method contract: implementers supply onReselect, which takes and returns nothing.
 */
package by.torsaro.schedulegrodno.screen.main;

public interface SectionImpl {
  void onReselect();
}
