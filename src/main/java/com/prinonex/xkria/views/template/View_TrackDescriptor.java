/*
 * Describes one track in a view template by pairing a module manager's class name with a track
 * name, plus a flag for a fixed track. JAXB maps it through its public getter and setter pairs.
 */
package com.prinonex.xkria.views.template;

public class View_TrackDescriptor {
   private String managerClassName;
   private String trackName;
   private boolean fixedTrack;
   /**
    * fixedTrack stays false here, and every descriptor TemplateManager builds uses this
    * constructor.
    */
   public View_TrackDescriptor(String managerClassName,String trackName) {
      this.managerClassName=managerClassName;
      this.trackName=trackName;
   }
   public View_TrackDescriptor(String managerClassName,String trackName,boolean fixedTrack) {
      this.managerClassName=managerClassName;
      this.trackName=trackName;
      this.fixedTrack=fixedTrack;
   }
   public View_TrackDescriptor() {
   }
   public String getManagerClassName() {
      return managerClassName;
   }
   public void setManagerClassName(String managerClassName) {
      this.managerClassName = managerClassName;
   }
   public String getTrackName() {
      return trackName;
   }
   public void setTrackName(String trackName) {
      this.trackName = trackName;
   }
   public boolean isFixedTrack() {
      return fixedTrack;
   }
   public void setFixedTrack(boolean fixedTrack) {
      this.fixedTrack = fixedTrack;
   }
   
}
