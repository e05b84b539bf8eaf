/*
 * Adds fields to ScientificEquation, and they travel with the equation: well, wellbore and log
 * identifiers per x, y and z axis, a z unit symbol, x and y bounds and midpoints, a parameter
 * array, an rSquare value, a data filter, comments, an output log id and selected log lists per
 * axis. Most members are plain accessors. The two text methods combine the inherited name, form
 * and parameter items into display strings.
 */
package com.prinonex.xkria.data.encapsulators;

import com.prinonex.data.DataFilterEncapsulator;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class ScientificEquationWithPath extends ScientificEquation {

    /**
     * There are three parallel sets of well, wellbore and log identifiers, one per axis, each with
     * plain get and set methods.
     */
    private String xwellID;
    private String xwellboreID;
    private String xLogID;
    private String ywellID;
    private String ywellboreID;
    private String yLogID;
    private String zwellID;
    private String zwellboreID;
    private String zLogID;
    private String zUnitSymbol;
    /**
     * x1, x2, y1, y2, midX and midY are stored and returned exactly as given, and nothing in this
     * class derives one from another.
     */
    private double x1, x2, y1, y2;
    private double midX, midY;
    /**
     * setParameters stores the array by reference, so a caller that changes the array afterwards
     * changes this object too.
     */
    private double[] parameters;
    private double rSquare;
    private Class classType;
    private DataFilterEncapsulator dataFilterEncapsulator;
    private String comments;
    private String outputLogID;
    private ArrayList<LogDescriptorNode> selectedXList;
    private ArrayList<LogDescriptorNode> selectedYList;
    private ArrayList<LogDescriptorNode> selectedZList;

    /**
     * JAXB uses this no-argument constructor to create instances while unmarshalling.
     */
    public ScientificEquationWithPath() {
        super();
    }

    public String getXwellID() {
        return xwellID;
    }

    public String getzUnitSymbol() {
        return zUnitSymbol;
    }

    public void setzUnitSymbol(String zUnitSymbol) {
        this.zUnitSymbol = zUnitSymbol;
    }

    public DataFilterEncapsulator getDataFilterEncapsulator() {
        return dataFilterEncapsulator;
    }

    public void setDataFilterEncapsulator(DataFilterEncapsulator dataFilterEncapsulator) {
        this.dataFilterEncapsulator = dataFilterEncapsulator;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public Class getClassType() {
        return classType;
    }

    public void setClassType(Class classType) {
        this.classType = classType;
    }

    public void setXwellID(String xwellID) {
        this.xwellID = xwellID;
    }

    public String getXwellboreID() {
        return xwellboreID;
    }

    public void setXwellboreID(String xwellboreID) {
        this.xwellboreID = xwellboreID;
    }

    public String getxLogID() {
        return xLogID;
    }

    public void setxLogID(String xLogID) {
        this.xLogID = xLogID;
    }

    public String getYwellID() {
        return ywellID;
    }

    public void setYwellID(String ywellID) {
        this.ywellID = ywellID;
    }

    public String getYwellboreID() {
        return ywellboreID;
    }

    public void setYwellboreID(String ywellboreID) {
        this.ywellboreID = ywellboreID;
    }

    public String getyLogID() {
        return yLogID;
    }

    public void setyLogID(String yLogID) {
        this.yLogID = yLogID;
    }

    public String getZwellID() {
        return zwellID;
    }

    public void setZwellID(String zwellID) {
        this.zwellID = zwellID;
    }

    public String getZwellboreID() {
        return zwellboreID;
    }

    public void setZwellboreID(String zwellboreID) {
        this.zwellboreID = zwellboreID;
    }

    public String getzLogID() {
        return zLogID;
    }

    public void setzLogID(String zLogID) {
        this.zLogID = zLogID;
    }

    public double[] getParameters() {
        return parameters;
    }

    public void setParameters(double[] parameters) {
        this.parameters = parameters;
    }

    public double getMidX() {
        return midX;
    }

    public void setMidX(double midX) {
        this.midX = midX;
    }

    public double getMidY() {
        return midY;
    }

    public void setMidY(double midY) {
        this.midY = midY;
    }

    public double getX1() {
        return x1;
    }

    public void setX1(double x1) {
        this.x1 = x1;
    }

    public double getX2() {
        return x2;
    }

    public void setX2(double x2) {
        this.x2 = x2;
    }

    public double getY1() {
        return y1;
    }

    public void setY1(double y1) {
        this.y1 = y1;
    }

    public double getY2() {
        return y2;
    }

    public void setY2(double y2) {
        this.y2 = y2;
    }

    public double getRSquare() {
        return rSquare;
    }

    public void setRSquare(double rSquare) {
        this.rSquare = rSquare;
    }

    /**
     * These getters return the stored list itself under the raw List type, so changes made through
     * them reach this object, and callers that need LogDescriptorNode elements must cast.
     */
    public List getSelectedXList() {
        return selectedXList;
    }

    public void setSelectedXList(ArrayList<LogDescriptorNode> selectedXList) {
        this.selectedXList = selectedXList;
    }

    public List getSelectedYList() {
        return selectedYList;
    }

    public void setSelectedYList(ArrayList<LogDescriptorNode> selectedYList) {
        this.selectedYList = selectedYList;
    }

    public List getSelectedZList() {
        return selectedZList;
    }

    public void setSelectedZList(ArrayList<LogDescriptorNode> selectedZList) {
        this.selectedZList = selectedZList;
    }

    public String getOutputLogID() {
        return outputLogID;
    }

    public void setOutputLogID(String outputLogID) {
        this.outputLogID = outputLogID;
    }

    /**
     * Input items must be set, because the loop walks the array directly. Each input adds its
     * parameter, a colon and its unit, followed by a line-break tag. The output item adds the same
     * without a break. The result wraps the name, an equals sign, the form, a break tag and this
     * label in html and body tags.
     */
    public String getTooltipText() {
        String label = "";
        ParameterItem[] inputItems = getInputItem();
        for (ParameterItem item : inputItems) {
            label = label + item.getParameter() + " :" + item.getParameterUnitSymbol() + "<br>";
        }
        ParameterItem outputItem = getOutputItem();
        if (outputItem != null) {
            label = label + outputItem.getParameter() + " :" + outputItem.getParameterUnitSymbol();
        }
        return "<html><body>" + getEquationName() + "=" + getEquationForm() + "<br>" + label + "</body></html>";
    }

    @Override
    public String toString() {
        // Like getTooltipText, this needs a non-null input array and a non-null equation form.
        ParameterItem[] inputItems = getInputItem();
        String equation = getEquationForm();
        String eqnName = getEquationName();

        for (ParameterItem inputItem : inputItems) {
            String parameter = inputItem.getParameter();
            String parameterUnitSymbol = inputItem.getParameterUnitSymbol();
            String newParameter = parameter + "(" + parameterUnitSymbol + ")";
            // String.replace rewrites every literal occurrence, so form 0.5*Vp+Vp with Vp in km/s
            // becomes 0.5*Vp(km/s)+Vp(km/s). Items apply in array order, and a name found inside
            // another name or inside a unit already inserted is rewritten there as well.
            equation = equation.replace(parameter, newParameter);
        }

        ParameterItem outputItem = getOutputItem();
        if (outputItem != null) {
            // Only the output unit is added to the name, giving for example UCS(MPa)=0.5*Vp(km/s).
            // Without an output item the bare name is used.
            eqnName = eqnName + "(" + outputItem.getParameterUnitSymbol() + ")";
        }

        return eqnName + "=" + equation;
    }
}
