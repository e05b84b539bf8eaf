/*
 * Keeps an ordered list of CentroidBuoyancyStructure entries as the JAXB root element
 * CentroidBuoyancyData, with each entry written as a FormationList element. Lookup and removal
 * both scan the list, skip null entries and compare names with equals. Both act only on the first
 * match, so when two entries share a name, the later one can't be reached by name until the first
 * is removed.
 */
package com.prinonex.xkria.data.encapsulators;

import java.util.ArrayList;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name="CentroidBuoyancyData")
public class CBStructureEncapsulator {
    
    @XmlElement(name = "FormationList", type=CentroidBuoyancyStructure.class)
    private ArrayList<CentroidBuoyancyStructure> centroidBuoyancyFormationList;
    
    public CBStructureEncapsulator()
    {
        centroidBuoyancyFormationList = new ArrayList();
    }

    public ArrayList<CentroidBuoyancyStructure> getCentroidBuoyancyFormationList() {
        return centroidBuoyancyFormationList;
    }

    public void setCentroidBuoyancyFormationList(ArrayList<CentroidBuoyancyStructure> centroidBuoyancyFormationList) {
        this.centroidBuoyancyFormationList = centroidBuoyancyFormationList;
    }
    
    /**
     * This is a linear scan that returns null when the list is null, empty or has no entry with
     * that name. A null formationName matches nothing.
     */
    public CentroidBuoyancyStructure getStructureForFormationName(String formationName)
    {
        CentroidBuoyancyStructure structure=null;
        if(centroidBuoyancyFormationList!=null)
        {
            for(int i=0;i<centroidBuoyancyFormationList.size();i++)
            {
                CentroidBuoyancyStructure cbStruct = centroidBuoyancyFormationList.get(i);                
                if(cbStruct!=null)
                    if(cbStruct.getName().equals(formationName))
                    {
                        structure = cbStruct;
                        // Breaking here keeps the first match, so the earliest entry with a given
                        // name wins.
                        break;
                    }
            }
        }
        return structure;
    }
    /**
     * If no entry matches, the list is left unchanged and nothing is printed.
     */
    public void removeFormation(String formationName)
    {
        if(centroidBuoyancyFormationList!=null)
        {
            for(int i=0;i<centroidBuoyancyFormationList.size();i++)
            {
                CentroidBuoyancyStructure cbStruct = centroidBuoyancyFormationList.get(i);                
                if(cbStruct!=null)
                    if(cbStruct.getName().equals(formationName))
                    {
                        // Removing by index and then breaking at once means the shifted indices
                        // after the removal are never visited.
                        centroidBuoyancyFormationList.remove(i);
                        System.out.println("Formation   "+  formationName +"    Removed***************************");
                        break;
                    }
            }
        }
    }
    
    
}
