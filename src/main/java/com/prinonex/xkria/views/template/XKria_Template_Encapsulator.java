/*
 * Acts as the root element of the older XKriaViews.xml format. It holds a list of named view
 * sequences, and JAXB maps that list through its public getter and setter. It also offers lookup
 * by name and a listing of all names.
 */
package com.prinonex.xkria.views.template;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class XKria_Template_Encapsulator {
   private List<XKria_View_Template> kria_View_Templates;
   
   public XKria_Template_Encapsulator(){
      kria_View_Templates=new ArrayList<XKria_View_Template>();
   }
   public List<XKria_View_Template> getKria_View_Templates() {
      return kria_View_Templates;
   }

   public void setKria_View_Templates(
      List<XKria_View_Template> kria_View_Templates) {
      this.kria_View_Templates = kria_View_Templates;
   }
   public void addTemplate(XKria_View_Template kria_View_Template){
      kria_View_Templates.add(kria_View_Template);
   }
   /**
    * Searches linearly and compares names exactly, with case counting. The first match wins when
    * names repeat, and null comes back when nothing matches.
    */
   public XKria_View_Template getTemplate(String name){
      for(XKria_View_Template t:kria_View_Templates){
         if(t.getTemplateName().equals(name)){
            return(t);
         }
      }
      return(null);
   }
   /**
    * Returns a new list, so changing it does not change the stored templates.
    */
   public List<String> getAllTemplateNames(){
      List<String> templateNames=new ArrayList<String>();
      for(XKria_View_Template t:kria_View_Templates){
         templateNames.add(t.getTemplateName());
      }
      return(templateNames);
   }
}
