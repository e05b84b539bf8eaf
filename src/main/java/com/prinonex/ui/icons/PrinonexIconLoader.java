package com.prinonex.ui.icons;

/**
 * Anchor of the program's icons: its class loader finds them under com/prinonex/ui/icons/.
 */
public class PrinonexIconLoader {

    private PrinonexIconLoader() {
    }
}
