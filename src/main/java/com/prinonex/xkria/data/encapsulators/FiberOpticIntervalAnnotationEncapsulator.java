/*
 * JAXB root element for interval annotations: x and y units plus a single
 * CPAnnotationDescriptorList, used as is rather than keyed by time. Descriptors go into and out of
 * that list only through the add, remove and clear wrappers, which forward to whichever list is
 * currently set.
 */
package com.prinonex.xkria.data.encapsulators;

import com.prinonex.common.ui.components.ChartPanelAnnotationDescriptor;
import com.prinonex.unitsystem.UOM;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement
public class FiberOpticIntervalAnnotationEncapsulator {

  private UOM _xUnits=null;
  private UOM _yUnits=null;
  /**
   * Starts as an empty instance so the wrappers work before any setter call; with field access,
   * JAXB writes this field directly.
   */
  private CPAnnotationDescriptorList timeStampAnnoationMap = new CPAnnotationDescriptorList();
  /**
   * @return the _xUnits
   */
  public UOM getxUnits() {
    return _xUnits;
  }
  /**
   * @param _xUnits the _xUnits to set
   */
  public void setxUnits(UOM _xUnits) {
    this._xUnits = _xUnits;
  }
  /**
   * @return the _yUnits
   */
  public UOM getyUnits() {
    return _yUnits;
  }
  /**
   * @param _yUnits the _yUnits to set
   */
  public void setyUnits(UOM _yUnits) {
    this._yUnits = _yUnits;
  }
  /**
   * @return the timeStampAnnoationMap
   */
  public CPAnnotationDescriptorList getTimeStampAnnoationMap() {
    return timeStampAnnoationMap;
  }
  /**
   * @param timeStampAnnoationMap the timeStampAnnoationMap to set
   */
  public void setTimeStampAnnoationMap(CPAnnotationDescriptorList timeStampAnnoationMap) {
    this.timeStampAnnoationMap = timeStampAnnoationMap;
  }
  
  /**
   * Forwards to the current list, so after setTimeStampAnnoationMap(null) this method and the
   * other wrappers throw NullPointerException.
   */
  public void addIntervalAnnotation(ChartPanelAnnotationDescriptor cpDesc){
    timeStampAnnoationMap.add(cpDesc);
  }
  
  public void removeIntervalAnnotation(ChartPanelAnnotationDescriptor cpDesc){
    timeStampAnnoationMap.remove(cpDesc);
  }
  public void clear(){
    this.timeStampAnnoationMap.clear();
  }
  
}
