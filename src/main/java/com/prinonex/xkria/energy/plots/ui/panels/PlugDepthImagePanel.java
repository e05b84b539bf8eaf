/*
 * Hides the inherited overlay, stack, tiles and delete buttons, then wraps the base panel's image
 * and table events into JSON objects keyed ImageContent or TableContent and forwards them to one
 * outside callback. The internal callbacks are registered through super in the constructor, so the
 * overridden registerCallback only sets the forwarding target and never replaces them.
 */
package com.prinonex.xkria.energy.plots.ui.panels;

import com.prinonex.interfaces.CallBack;

import org.json.JSONObject;

public class PlugDepthImagePanel extends MultiImagePanel2 
{
    private CallBack imageCallback;
    /**
     * Set only by registerCallback; image or table events that arrive while it is still null are
     * dropped.
     */
    private CallBack parentCallback;
    private CallBack tableCallback;

    
    public PlugDepthImagePanel()
    {
        super();
        
        super.getOverlayButton().setVisible(false);
        super.getStackButton().setVisible(false);
        super.getTilesButton().setVisible(false);
        super.getDeleteButton().setVisible(false);
        
        revalidate();
        imageCallback = new CallBack(){
          public void callBack(Object obj)
          {
              if(parentCallback != null){
                  // For example, a payload whose toString is {a:1} yields a JSONObject whose
                  // ImageContent entry is the nested object {a:1}.
                  String json = "{ImageContent:" + obj.toString() + "}";
                  JSONObject jObj = new JSONObject(json);
                  parentCallback.callBack(jObj);
              }
          }
        };
        
        super.registerCallback(imageCallback);
        
        tableCallback = new CallBack() {
            public void callBack(Object obj) {
                if (parentCallback != null) {
                    String json = "{TableContent:" + obj.toString() + "}";
                    JSONObject jObj = new JSONObject(json);
                    parentCallback.callBack(jObj);
                }
            }
        };
        
        super.registerTableCallback(tableCallback);
    }

    @Override
    public void registerCallback(CallBack callBack) 
    {
        // Only the forwarding target changes; the imageCallback already registered with the base
        // class stays in place.
        parentCallback = callBack;
    }
    
    @Override
        public String getImagePanelType()
        {
            return "PLUG_DEPTH_IMAGE_PANEL";
        }
}
