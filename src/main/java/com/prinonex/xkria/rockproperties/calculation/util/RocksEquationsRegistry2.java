/*
 * Maps correlation UIDs, the keys of the EquationFiles_Links properties bundle, to equation sets
 * stored as XML, and answers lookups for their default equations, unit category and selectable
 * methods. Each bundle value is a comma separated "unit,xmlPath[,bundlePath]" string, which every
 * lookup method splits the same way. The private constructor, reached only through getInstance,
 * loads the list of all possible inputs and builds both default maps at once, so no separate
 * initialization call is needed. When getEquationEncapsulator fails to load a set it returns null
 * rather than throwing, and such UIDs get no default equation.
 */
package com.prinonex.xkria.rockproperties.calculation.util;

import com.prinonex.xkria.data.encapsulators.ParameterItem;
import com.prinonex.xkria.data.encapsulators.ScientificEqn_XML_IO;
import com.prinonex.xkria.data.encapsulators.ScientificEquation;
import com.prinonex.xkria.data.encapsulators.ScientificEquationEncapsulator;
import com.prinonex.xkria.rockproperties.calculation.UCSEquations;

import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.ResourceBundle;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Unmarshaller;

public class RocksEquationsRegistry2 {

    private static RocksEquationsRegistry2 _singleton;
    /**
     * Field initializers run before the constructor body, so this bundle is already loaded when
     * the constructor calls initializeDefaultEquations.
     */
    private ResourceBundle correlationPropertiesBundle = ResourceBundle.getBundle("com/prinonex/xkria/rockproperties/calculation/files2/EquationFiles_Links");
    private HashMap<String, ScientificEquation> defaultEquationsMap;
    private HashMap<String, ScientificEquation> defaultUCSEquationsMap;

    /**
     * Input parameters read once from rockTypesInputsXML.xml; the getter hands out this same list
     * object, so a change made by one caller is seen by every other user.
     */
    private final ArrayList<ParameterItem> allPossibleInputsList;

    private RocksEquationsRegistry2() {

        // Retrieve and load all possible inputs
        String path = "com/prinonex/xkria/rockproperties/calculation/files2/rockTypesInputsXML.xml";
        URL url = RocksEquationsRegistry2.class.getClassLoader().getResource(path);
        ScientificEquation scientificEquation = ScientificEqn_XML_IO.getScientificEquation(url);
        allPossibleInputsList = scientificEquation.getInputItemAsList();
        initializeDefaultEquations();
    }

    public static RocksEquationsRegistry2 getInstance() {
        if (_singleton == null) {
            _singleton = new RocksEquationsRegistry2();
        }
        return _singleton;
    }

    public ScientificEquationEncapsulator getEquationEncapsulator(String correlationUID) {
        try {
            if(correlationPropertiesBundle==null){
                correlationPropertiesBundle= ResourceBundle.getBundle("com/prinonex/xkria/rockproperties/calculation/files2/EquationFiles_Links");
            }
            String correlationValue = correlationPropertiesBundle.getString(correlationUID);
            //the String is containing comma separated values.
            // First Value is the unit. Second part is the xml file path. The third files if present is the property bundle
            String[] split = correlationValue.split(",");
            // String.split drops trailing empty strings, so a value such as "MPa," has length 1
            // and returns null here, as does a value with an empty path field.
            if (split.length < 2 || split[1] == null || split[1].isEmpty()) {
                return null;
            }
            URL url = RockEquationsRegistry.class.getClassLoader().getResource(split[1]);
            JAXBContext jAXBContext = JAXBContext.newInstance(ScientificEquationEncapsulator.class);
            Unmarshaller um = jAXBContext.createUnmarshaller();
            ScientificEquationEncapsulator re = (ScientificEquationEncapsulator) um.unmarshal(url);
            return re;
        } catch (Exception ex) {
           ex.printStackTrace();
        }
        return null;
    }

    public String getDefaultUnitCategory(String correlationUID) {
        if(correlationPropertiesBundle==null){
           correlationPropertiesBundle= ResourceBundle.getBundle("com/prinonex/xkria/rockproperties/calculation/files2/EquationFiles_Links");
        }
        // Unlike getEquationEncapsulator, this method does not catch an unknown UID, and getString
        // throws MissingResourceException; for "MPa,path.xml" the result is "MPa".
        String correlationValue = correlationPropertiesBundle.getString(correlationUID);
        //the String is containing comma separated values.
        // The first Value is the unit. Second part is the xml file path. The third files if present is the property bundle
        String[] split = correlationValue.split(",");
        if (split.length >= 1) {
            return split[0];
        }
        return null;
    }

    public String[] getPossibleMethods(String rocktypeName, String correlationUID) {

        if(correlationPropertiesBundle==null){
            correlationPropertiesBundle= ResourceBundle.getBundle("com/prinonex/xkria/rockproperties/calculation/files2/EquationFiles_Links");
        }
        String correlationValue = correlationPropertiesBundle.getString(correlationUID);
        //the String is containing comma separated values.
        // First Value is the unit. Second part is the xml file path. The third files if present is the property bundle
        String[] split = correlationValue.split(",");
        // Only a value with a non-blank third field, such as "MPa,ucs.xml,ucsMethods", names a
        // bundle of methods; that bundle and the rock type go to UCSEquations, and any other value
        // gives null.
        if (split.length >= 3 && split[2] != null && !split[2].trim().isEmpty()) {
            String propertiesPath = split[2];
            ResourceBundle propertiesBundle = ResourceBundle.getBundle(propertiesPath);
            if (propertiesBundle != null) {
                return UCSEquations.getInstance().getPossibleMethods(propertiesBundle, rocktypeName);
            }
        }
        return null;
    }
    
    public ArrayList<String> getAllCorrelationUIDs() {
        if(correlationPropertiesBundle==null){
           correlationPropertiesBundle= ResourceBundle.getBundle("com/prinonex/xkria/rockproperties/calculation/files2/EquationFiles_Links");
        }
        ArrayList<String> list = new ArrayList<>();
        if(correlationPropertiesBundle!=null){
           // getKeys also returns keys inherited from parent bundles, so the list can include UIDs
           // from a more general locale file.
           Enumeration<String> keys = correlationPropertiesBundle.getKeys();
            while (keys.hasMoreElements()) {
                list.add(keys.nextElement());
            }
        }
        
        return list;
    }

    private void initializeDefaultEquations() {

        if(correlationPropertiesBundle==null){
              correlationPropertiesBundle= ResourceBundle.getBundle("com/prinonex/xkria/rockproperties/calculation/files2/EquationFiles_Links");
        }
        Enumeration<String> keys = correlationPropertiesBundle.getKeys();
        defaultEquationsMap = new HashMap<>();
        while (keys.hasMoreElements()) {
            // UIDs whose encapsulator cannot be loaded are skipped, so getDefaultScientificEqn
            // returns null for them instead of failing.
            String correlationUID = keys.nextElement();
            ScientificEquationEncapsulator equationEncapsulator = getEquationEncapsulator(correlationUID);
            if (equationEncapsulator != null) {
                defaultEquationsMap.put(correlationUID, equationEncapsulator.getDefaultScientificEquation());
            }
        }
       // define UCS default Map
        defaultUCSEquationsMap = new HashMap<>();
        ScientificEquationEncapsulator equationEncapsulator = getEquationEncapsulator("correlations.strength.properties.ucs");
        if (equationEncapsulator != null) {
            // Uses the same "rockType=equationName" pair format that RockEquationsRegistry reads;
            // a pair without "=" throws ArrayIndexOutOfBoundsException here and aborts
            // construction of the singleton.
            String[] split1 = equationEncapsulator.getDefaultMethod().split(",");
            for (int i = 0; i < split1.length; i++) {
                String[] split2 = split1[i].split("=");
                ScientificEquation scientificEquationForEqnName = equationEncapsulator.getScientificEquationForEqnName(split2[1]);
                defaultUCSEquationsMap.put(split2[0], scientificEquationForEqnName);
            }
        }

    }

    public ScientificEquation getDefaultScientificEqn(String equationType) {
        return defaultEquationsMap.get(equationType);
    }

    public ScientificEquation getDefaultUCSScientificEqn(String rocktype) {
        // There is no fallback: a rock type missing from the UCS default method yields null.
        if (defaultUCSEquationsMap.get(rocktype) != null) {
            return defaultUCSEquationsMap.get(rocktype);
        }
        return null;
    }

    public ArrayList<ParameterItem> getAllPossibleInputsList() {
        return allPossibleInputsList;
    }

    /**
     * Loads the bundle by base name on each call; getBundle throws MissingResourceException when
     * none is found.
     */
    public ResourceBundle getResourceBundle(String path) {
        return ResourceBundle.getBundle(path);
    }

}
