/*
 * JAXB root holding one wellbore's daily drilling report tables; DDR_SaveLoadUtil.getDDRInfo
 * unmarshals the stored XML into it.
 */
package com.prinonex.ddr.dataorg;

import com.prinonex.xkria.data.encapsulators.DDR_DataTable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * The daily drilling report tables of one wellbore.
 */
@XmlRootElement
public class DDR_TableEncapsulator {

    private List<DDR_DataTable> tables = new ArrayList<DDR_DataTable>();

    public List<DDR_DataTable> getDDR_DataTables() {
        return tables;
    }

    /**
     * Keeps the given list itself, null included.
     */
    public void setDDR_DataTables(List<DDR_DataTable> tables) {
        this.tables = tables;
    }
}
