/*
 * Keeps a named, ordered list of view identifier strings for the older template format. The list
 * field is mapped to XML through its element annotation.
 */
package com.prinonex.xkria.views.template;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;

public class XKria_View_Template {
   @XmlElement
   private List<String> list = new ArrayList<String>();
   private String templateName="";
   private XKria_View_Template(){}
   public XKria_View_Template(String templateName){
      this.templateName=templateName;
   }

   public String getTemplateName() {
      return templateName;
   }
   public void setTemplateName(String templateName) {
      this.templateName = templateName;
   }
   public List<String> getSequence(){
      return(list);
   }
   public void addViewInSequence(String viewName){
      list.add(viewName);
   }
   /**
    * Inserts at pos and shifts later entries right, or appends when pos is at or past the end. For
    * a size of 3, pos 5 appends at index 3. A negative pos makes the list throw.
    */
   public void addViewInSequence(int pos, String viewName){
      if(pos>=list.size()){
         list.add(viewName);
      }else{
         list.add(pos,viewName);
      }
   }
   public int getElementCount(){
      return(list.size());
   }
   public void setSequenceList(List<String> list){
      this.list=list;
   }

}
