/*
 * Keeps an ordered list of RockData rock types, along with the last selected rock type and
 * correlation UID, and answers lookups over that list. Name lookups trim each stored name but
 * compare the argument as given, and the first match in list order wins. clone returns a list of
 * separately cloned RockData entries. generateNewLithCode derives the next code from the highest
 * code in the list.
 */
package com.prinonex.xkria.data.encapsulators;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Stores the information of rock type and its parameters in a list. 
 * Stores last selected rock type and correlation.
 * @see com.prinonex.xkria.data.encapsulators.RockData
 */
@XmlRootElement
public class RockDataEncapsulator implements Cloneable
{
	/**
	 * The getter returns this live list, so changes made through it affect every lookup here.
	 */
	private List<RockData> rockTypeList = new ArrayList<RockData>();
        @Override
        public Object clone() throws CloneNotSupportedException {
            RockDataEncapsulator clone = (RockDataEncapsulator) super.clone();
            List<RockData> cloneList = new ArrayList<RockData>();
            for(RockData rd : rockTypeList){
                if(rd != null){
                    RockData clone1 = (RockData) rd.clone();
                    cloneList.add(clone1);
                }
            }
            clone.setRockTypeList(cloneList);
            return clone;
        }
 
		
	public RockDataEncapsulator()
	{
	}
	public List<RockData> getRockTypeList()
	{
		return rockTypeList;
	}

	public void setRockTypeList(List<RockData> rockTypeHashMap)
	{
		this.rockTypeList = rockTypeHashMap;
	}

	public void addRockType( RockData rockType )
	{
		rockTypeList.add( rockType );
	}
	
	/**
	 * Returns null when no name matches, or when the matching entry's own getImage returns null.
	 */
	public BufferedImage getImage( String rockType )
	{
		BufferedImage bf = null;
		for(RockData d : rockTypeList)
		{
			if (d.getRockName().trim().equals(rockType))
			{
				bf = d.getImage();
				break;
			}
		}
		return bf;
	}
	/**
	 * When several entries share a code, the first one in list order supplies the image.
	 */
	public BufferedImage getImage( int lithCode)
	{
		BufferedImage bf = null;
		for(RockData d : rockTypeList)
		{
			if (d.getCode() == lithCode)
			{
				bf = d.getImage();
				break;
			}
		}
		return bf;
	}
	
	public boolean isRockTypeExist( String rocktype )
	{
		for (RockData d : rockTypeList)
		{
			if (d.getRockName().trim().equals(rocktype))
			{
				return true;
			}
		}
		return false;
	}
	public RockData getRockDataForName(String name)
	{
		for(RockData d : rockTypeList)
		{
			if ( d.getRockName().trim().equals(name))
			{
				return d;
			}
		}
		return null;
	}
        
        public String[] getAllRockTypeNames()
	{
		// Names are returned untrimmed and in list order. An empty list gives an empty array.
		String[] names = new String[rockTypeList.size()];
                for(int i = 0; i < rockTypeList.size(); i++)
		{
			names[i] = rockTypeList.get(i).getRockName();
		}
		return names;
	}

		private String lastSelectedRockType;

		public String getLastSelectedRockType()
		{
			return lastSelectedRockType;
		}

		public void setLastSelectedRockType(String lastSelectedRockType)
		{
			this.lastSelectedRockType = lastSelectedRockType;
		}

		private String lastSelectedCorrelationUID;

		public String getLastSelectedCorrelationUID()
		{
			return lastSelectedCorrelationUID;
		}

		public void setLastSelectedCorrelationUID(String lastSelectedCorrelationUID)
		{
			this.lastSelectedCorrelationUID = lastSelectedCorrelationUID;
		}
                
                /**
                 * Returns one more than the highest code in the list. Codes 3, 7 and 5 give 8. An
                 * empty list, or one holding only negative codes, gives 1 because maxCode starts
                 * at 0. A maximum of Integer.MAX_VALUE wraps around to Integer.MIN_VALUE.
                 */
                public int generateNewLithCode(){
                    int maxCode = 0;
                    for(RockData rock : rockTypeList){
                        int code = rock.getCode();
                        if(maxCode <= code){
                            maxCode = code;
                        }
                    }
                    maxCode += 1;
                    return maxCode;
                }
	}
