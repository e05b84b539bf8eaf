/*
 * Keeps a named, ordered list of track descriptors for the newer format. With field access, JAXB
 * writes each descriptor as a "Track" element and the name as a templateName element.
 */
package com.prinonex.xkria.views.template;

import java.util.ArrayList;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

@XmlAccessorType(XmlAccessType.FIELD)
public class XKria_View_Template2 {
   @XmlElement(name="Track",type=View_TrackDescriptor.class)
   private ArrayList<View_TrackDescriptor> trackList = new ArrayList<View_TrackDescriptor>();
   
   private String templateName="";
   /**
    * The private no-argument constructor lets JAXB create instances while unmarshalling, before it
    * fills in the fields.
    */
   private XKria_View_Template2(){}
   public XKria_View_Template2(String templateName){
      this.templateName=templateName;
   }

   public String getTemplateName() {
      return templateName;
   }
   public void setTemplateName(String templateName) {
      this.templateName = templateName;
   }
   
   public void setTrackList(ArrayList<View_TrackDescriptor> trackList) {
      this.trackList = trackList;
   }
   public ArrayList<View_TrackDescriptor> getTrackList() {
      return trackList;
   }

}
