/*
 * JAXB root element that groups chart annotations: a flat list of descriptors and a map from
 * timestamp string to a CPAnnotationDescriptorList, along with x and y units. Field access is
 * declared, so JAXB serializes the private fields themselves rather than going through the
 * getters. The map and the list appear under the element names given on those fields.
 */
package com.prinonex.xkria.data.encapsulators;

import com.prinonex.common.ui.components.ChartPanelAnnotationDescriptor;
import com.prinonex.unitsystem.UOM;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement
public class FiberOpticAnnotationEncapsulator {
  private UOM _xUnits=null;
  private UOM _yUnits=null;

  /**
   * Keyed by timestamp string: adding under an existing key replaces the stored list, and looking
   * up an unknown key returns null.
   */
  @XmlElement(name="TimeStampAnnoationMap")
  private Map<String,CPAnnotationDescriptorList> timeStampAnnoationMap = new HashMap<String,CPAnnotationDescriptorList>();
  

  /**
   * getAnnotations returns this same list object, so changes a caller makes to it are serialized
   * too.
   */
  @XmlElement(name="ChartPanelAnnotationDescriptor")
  private List<ChartPanelAnnotationDescriptor> annotations = new ArrayList<ChartPanelAnnotationDescriptor>();

  public void addAnnotation(ChartPanelAnnotationDescriptor annotation) {
    annotations.add(annotation);
  }

  public List<ChartPanelAnnotationDescriptor> getAnnotations() {
    return annotations;
  }

  public UOM getxUnits() {
    return _xUnits;
  }

  public void setxUnits(UOM xUnits) {
    _xUnits = xUnits;
  }

  public UOM getyUnits() {
    return _yUnits;
  }

  public void setyUnits(UOM yUnits) {
    _yUnits = yUnits;
  }

  public Map<String, CPAnnotationDescriptorList> getTimeStampAnnoationMap() {
    return timeStampAnnoationMap;
  }

  /**
   * The list comes first and the timestamp key second, the reverse of the map's key-value order.
   */
  public void addTimeStampAnnoation(CPAnnotationDescriptorList annotation,String timeStamp) {
    timeStampAnnoationMap.put(timeStamp,annotation);
   
  }
  
  public void remove(String timeStamp){
    timeStampAnnoationMap.remove(timeStamp);
  }
  
  public void clear(){
    this.timeStampAnnoationMap.clear();
  }

  public CPAnnotationDescriptorList getAnnoationForTimestamp(String timeStamp){
    return timeStampAnnoationMap.get(timeStamp);
  }

  /**
   * Replacing the map discards the initial HashMap; after a null is set, the add, remove, clear
   * and lookup methods throw NullPointerException.
   */
  public void setTimeStampAnnoationMap(Map<String, CPAnnotationDescriptorList> timeStampAnnoationMap) {
    this.timeStampAnnoationMap = timeStampAnnoationMap;
  }

}
