/*
 * Acts as the root element of the newer XKriaViewsNew.xml format. JAXB maps its fields directly,
 * so the template list is read and written without going through the getter and setter.
 */
package com.prinonex.xkria.views.template;

import java.util.ArrayList;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement
public class XKria_Template_Encapsulator2 {
   /**
    * Each stored template appears as its own repeated "Template" element directly under the root,
    * with no wrapper element.
    */
   @XmlElement(name="Template",type=XKria_View_Template2.class)
   private ArrayList<XKria_View_Template2> templateList;
   
   public XKria_Template_Encapsulator2(){
      templateList=new ArrayList<XKria_View_Template2>();
   }

   /**
    * Returns the live list, so adding to it changes this object, and createDefaultTemplate2 relies
    * on that.
    */
   public ArrayList<XKria_View_Template2> getTemplateList() {
      return templateList;
   }
   public void setTemplateList(ArrayList<XKria_View_Template2> templateList) {
      this.templateList = templateList;
   }
   public XKria_View_Template2 getTemplate(String name){
      for(XKria_View_Template2 t:templateList){
         if(t.getTemplateName().equals(name)){
            return(t);
         }
      }
      return(null);
   }
   
}
