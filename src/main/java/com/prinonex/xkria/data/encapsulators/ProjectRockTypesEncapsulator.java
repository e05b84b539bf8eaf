/*
 * JAXB root element that extends RockDataEncapsulator with a project ID kept in _projectID.
 */
package com.prinonex.xkria.data.encapsulators;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class ProjectRockTypesEncapsulator extends RockDataEncapsulator{
    private String _projectID;

    public ProjectRockTypesEncapsulator() {
        super();
    }

    public String getProjectID() {
        return _projectID;
    }

    public void setProjectID(String _projectID) {
        this._projectID = _projectID;
    }
}
