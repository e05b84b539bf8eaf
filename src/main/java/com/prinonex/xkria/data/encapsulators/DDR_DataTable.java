package com.prinonex.xkria.data.encapsulators;

public class DDR_DataTable {

    /**
     * Defaults are non-null: an empty name, one null column header and a 1x1 grid holding one null
     * cell, so a fresh table has one column and one row, not zero.
     */
    private String tableName = "";
    private String[] coloumns = new String[1];
    private String[][] dataVectorArray = new String[1][1];
    private boolean isTableFreezed;
    private boolean isHideEmptyColumn;
    /**
     * No default; stays null until set.
     */
    private int[] showColomns;

    /**
     * @return the tableName
     */
    public String getTableName() {
        return tableName;
    }

    /**
     * @param tableName the tableName to set
     */
    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    /**
     * @return the coloumns
     */
    public String[] getColoumns() {
        return coloumns;
    }

    /**
     * @param coloumns the coloumns to set
     */
    public void setColoumns(String[] coloumns) {
        this.coloumns = coloumns;
    }

    /**
     * @return the dataVectorArray
     */
    public String[][] getDataVectorArray() {
        return dataVectorArray;
    }

    /**
     * @param dataVectorArray the dataVectorArray to set
     */
    public void setDataVectorArray(String[][] dataVectorArray) {
        this.dataVectorArray = dataVectorArray;
    }

    /**
     * @return the isTableFreezed
     */
    public boolean getIsTableFreezed() {
        return isTableFreezed;
    }

    /**
     * @param isTableFreezed the isTableFreezed to set
     */
    public void setIsTableFreezed(boolean isTableFreezed) {
        this.isTableFreezed = isTableFreezed;
    }

    /**
     * @return the isHideEmptyColumn
     */
    public boolean isIsHideEmptyColumn() {
        return isHideEmptyColumn;
    }

    /**
     * @param isHideEmptyColumn the isHideEmptyColumn to set
     */
    public void setIsHideEmptyColumn(boolean isHideEmptyColumn) {
        this.isHideEmptyColumn = isHideEmptyColumn;
    }

    /**
     * @return the showColomns
     */
    public int[] getShowColomns() {
        return showColomns;
    }

    /**
     * @param showColomns the showColomns to set
     */
    public void setShowColomns(int[] showColomns) {
        this.showColomns = showColomns;
    }
    
}
