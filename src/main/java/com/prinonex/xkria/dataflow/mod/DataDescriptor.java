package com.prinonex.xkria.dataflow.mod;

/**
 * Identifies one piece of data by the UID of the module that owns it and its UID in the dataspace.
 * Both constructors leave the name and path null until they are set.
 */
public class DataDescriptor {

    /**
     * The descriptor for all the data in the system.
     */
    public DataDescriptor() {
    }
    /**
     * The unique id name of the dataUID.
     */
    private String _name;
    
    /**
     * the friendly name
     * @return 
     */
    public String getName()
    {
      // The name is never set by a constructor, so this stays null until setName is called. The
      // lookups by name in DataFlow_Registry call equals on it, so the name must be set first.
      return _name;
    }

    public void setName(String _name)
    {
      this._name = _name;
    }
    /**
     * The data UID in the dataspace.
     */
    private String _UID;
    /**
     * The module UID that uses this dataUID.
     */
    private String _moduleUID;
    /**
     * The path in the dataspace to this data.
     */
    private String _path;
    /**
     * Attached name.
     */
    private String _inputName;

    /**
     * Create a data descriptor with the module ID and the data ID.
     *
     * @param moduleUID
     * @param dataUID
     */
    public DataDescriptor(String moduleUID, String dataUID) {
        _UID = dataUID;
        _moduleUID = moduleUID;
    }

    /**
     * Create a new descriptor of the data for data being passed directly as
     * input from the workflow.
     *
     * @param moduleUID
     * @param dataUID
     * @param inputName
     */
    public DataDescriptor(String moduleUID, String dataUID, String inputName) {
        _UID = dataUID;
        _moduleUID = moduleUID;
        _inputName = inputName;
    }

    /**
     * Get the data ID.
     *
     * @return the data ID.
     */
    public String getUID() {
        return _UID;
    }

    /**
     * Set the data ID.
     *
     * @param UID the ID for the data.
     */
    public void setUID(String UID) {
      /*
       * Maps the underscored shear slowness output UID to the spaced form.
       */
      UID = UID.equals("xkria.compositor.shear_slowness.output1")?"xkria.compositor.shear slowness.output1":UID;    
      
         // Only that one exact spelling is rewritten; every other UID is stored unchanged. A null
         // UID throws NullPointerException at equals before anything is stored.
         _UID = UID;
    }

    /**
     * Get the matching module's (owner) ID.
     *
     * @return the module ID.
     */
    public String getModuleUID() {
        return _moduleUID;
    }

    /**
     * Set the module ID.
     *
     * @param _moduleID the owner module ID.
     */
    public void setModuleUID(String _moduleID) {
        this._moduleUID = _moduleID;
    }

    /**
     * Get the path to the input or data. null if inputName is specified
     *
     * @return the path in dataspace, or null.
     */
    public String getPath() {
        return _path;
    }

    /**
     * Set the path for the input or data.
     *
     * @param _path the path in dataspace, or null.
     */
    public void setPath(String _path) {
        this._path = _path;
    }

    /**
     * Get the input name attached with the data directly from a workflow.
     *
     * @return the input name attached to the data from a workflow.
     */
    public String getInputName() {
        return _inputName;
    }

    /**
     * Set the data input name in case of workflow supplied data.
     *
     * @param _inputName the name attached to the data from the widget.
     */
    public void setInputName(String _inputName) {
        this._inputName = _inputName;
    }
}
