/*
 * Accepts a drop whenever canImport allows it, without reading the transferred data.
 */
package com.prinonex.xkria.energy.plots.ui.panels;

import javax.swing.TransferHandler;

public class ImageTransferHandler extends TransferHandler{

    @Override
    public boolean importData(TransferHandler.TransferSupport info) {
        return canImport(info);
    }
    
}
