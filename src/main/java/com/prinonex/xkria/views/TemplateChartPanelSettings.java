/*
 * Extends the chart panel settings with template data: a panel name, x and y unit categories, a
 * list of mnemonic strings and a string ID. Each constructor draws a fresh ID from
 * PrinonexUniqueIDGenerator, so a copy gets its own template ID while keeping the base UID.
 * @XmlRootElement lets JAXB marshal it as a root element.
 */
package com.prinonex.xkria.views;

import com.prinonex.dataorg.PrinonexUniqueIDGenerator;

import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class TemplateChartPanelSettings extends XKria_ChartPanel_Settings {

    private String chartPanelName;
    private String xUnitCategory;
    private String yUnitCategory;
    /**
     * Null until set; the setter keeps the caller's list itself, so later changes to that list
     * show up here.
     */
    private List<String> mnemonic;
    private String templateChartPanelID;

    /**
     * JAXB needs this no-arg constructor when unmarshalling; it generates an ID, which
     * setTemplateChartPanelID replaces when the XML holds one.
     */
    public TemplateChartPanelSettings() {
        templateChartPanelID = String.valueOf(PrinonexUniqueIDGenerator.getUniqueID());
    }

    /**
     * Takes the base fields through the shallow superclass copy but leaves chartPanelName, both
     * unit categories and mnemonic null, even when xcs is itself a TemplateChartPanelSettings.
     */
    public TemplateChartPanelSettings(XKria_ChartPanel_Settings xcs) {
        super(xcs);
        templateChartPanelID = String.valueOf(PrinonexUniqueIDGenerator.getUniqueID());
    }

    public String getTemplateChartPanelID() {
        return templateChartPanelID;
    }

    public void setTemplateChartPanelID(String templateChartPanelID) {
        this.templateChartPanelID = templateChartPanelID;
    }

    public List<String> getMnemonic() {
        return mnemonic;
    }

    public void setMnemonic(List<String> mnemonic) {
        this.mnemonic = mnemonic;
    }

    public String getChartPanelName() {
        return chartPanelName;
    }

    public void setChartPanelName(String chartPanelName) {
        this.chartPanelName = chartPanelName;
    }

    public String getxUnitCategory() {
        return xUnitCategory;
    }

    public void setxUnitCategory(String xUnitCategory) {
        this.xUnitCategory = xUnitCategory;
    }

    public String getyUnitCategory() {
        return yUnitCategory;
    }

    public void setyUnitCategory(String yUnitCategory) {
        this.yUnitCategory = yUnitCategory;
    }
}
