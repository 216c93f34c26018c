package com.quasavex.symbology;

/**
 * Implemented by each symbology's settings holder; changes are assumed to take effect in the
 * decoder engine only once saveProperties is called.
 */
public interface SymbologyProperties {
    /**
     * Save properties to the decoder engine module.
     */
    public void saveProperties();

}
