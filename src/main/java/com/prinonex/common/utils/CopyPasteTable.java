package com.prinonex.common.utils;

import java.lang.ref.WeakReference;
import javax.swing.JTable;

/**
 * A table with Excel-style copy and paste through its CopyPasteExcelAdapter2.
 */
public class CopyPasteTable extends JTable {

    private WeakReference<CopyPasteExcelAdapter2> reference;

    public CopyPasteTable() {
        super();
    }

    public void setReference(WeakReference<CopyPasteExcelAdapter2> reference) {
        this.reference = reference;
    }

}
