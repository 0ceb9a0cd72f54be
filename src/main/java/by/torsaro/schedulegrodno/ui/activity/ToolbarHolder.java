package by.torsaro.schedulegrodno.ui.activity;

/**
 * Интерфейс "хранителя" тулбара.
 * Позволяет через него настраивать внешний вид тулбара из дочерних фрагментов.
 */
public interface ToolbarHolder {
    /**
     * true sets the toolbar elevation to zero, and false restores the raised elevation.
     */
    void setToolbarElevation(boolean zero);
}
