/*
 * Loads equation sets from XML files on the classpath and keeps the default equation for each of a
 * fixed list of equation types, plus a default equation per rock type for UCS. One shared instance
 * is obtained through getInstance. initializeDefaultEquations must be called on it before either
 * getDefault method, since both maps stay null until then. Every encapsulator lookup parses its
 * file again through getEquationEncapsulator.
 */
package com.prinonex.xkria.rockproperties.calculation.util;

import com.prinonex.xkria.data.encapsulators.ScientificEquation;
import com.prinonex.xkria.data.encapsulators.ScientificEquationEncapsulator;

import java.net.URL;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;

public class RockEquationsRegistry {

    private static RockEquationsRegistry _singleton;

    private ScientificEquation deaultDensityProsityEqn;
    private HashMap<String, ScientificEquation> defaultEquationsMap;
    private HashMap<String, ScientificEquation> defaultUCSEquationsMap;
    public static final String PSEUDO_DENSITY = "Pseudo_Density";

    /**
     * Creates the instance on the first call and returns that same object on every later call; the
     * maps are not filled here.
     */
    public static RockEquationsRegistry getInstance() {
        if (_singleton == null) {
            _singleton = new RockEquationsRegistry();
        }

        return _singleton;
    }

    public ScientificEquation getDeaultDensityProsityEqn() {
        return deaultDensityProsityEqn;
    }

    public void initializeDefaultEquations() {
        // Each name is also the base name of an XML file read by getEquationEncapsulator, so a new
        // type needs a matching file or initialization fails with IllegalStateException.
        String[] typesArray = new String[]{"Density_Porosity", "Youngs_Modulus", "VpToVs", "Sonic_Porosity", "Resistivity_Porosity", "Internal_Friction", "Poisson_Ratio", PSEUDO_DENSITY};

        defaultEquationsMap = new HashMap<String, ScientificEquation>();
        for (String type : typesArray) {
            ScientificEquationEncapsulator equationEncapsulator = getEquationEncapsulator(type);
            defaultEquationsMap.put(type, equationEncapsulator.getDefaultScientificEquation());
        }

        ScientificEquationEncapsulator equationEncapsulator = getEquationEncapsulator("UCS");
        this.defaultUCSEquationsMap = new HashMap<String, ScientificEquation>();

        // Default method is a comma separated list of rocktype=equationName pairs
        String[] split1 = equationEncapsulator.getDefaultMethod().split(",");
        for (int i = 0; i < split1.length; i++) {
            // For a default method of "rockA=eqn1,rockB=eqn2", the first split gives "rockA=eqn1",
            // and this split maps key rockA to the equation named eqn1; a pair without "=" throws
            // ArrayIndexOutOfBoundsException on split2[1].
            String[] split2 = split1[i].split("=");
            ScientificEquation scientificEquationForEqnName = equationEncapsulator.getScientificEquationForEqnName(split2[1]);
            defaultUCSEquationsMap.put(split2[0], scientificEquationForEqnName);
        }
    }

    public ScientificEquation getDefaultScientificEqn(String equationType) {
        return defaultEquationsMap.get(equationType);
    }

    public ScientificEquation getDefaultUCSScientificEqn(String rocktype) {
        // A rock type with no mapped equation falls back to the McNally equation, and each such
        // call reads UCS.xml again.
        if (defaultUCSEquationsMap.get(rocktype) != null) {
            return defaultUCSEquationsMap.get(rocktype);
        }

        ScientificEquationEncapsulator equationEncapsulator = getEquationEncapsulator("UCS");

        return equationEncapsulator.getScientificEquationForEqnName("McNally");
    }

    public ScientificEquationEncapsulator getEquationEncapsulator(String equationType) {
        try {

            // Type "UCS" resolves to com/prinonex/xkria/rockproperties/calculation/files/UCS.xml
            // on the class path; a new JAXBContext is built on every call and nothing is cached.
            final String EQUATION_FILE_PATH = "com/prinonex/xkria/rockproperties/calculation/files/" + equationType + ".xml";

            URL url = RockEquationsRegistry.class.getClassLoader().getResource(EQUATION_FILE_PATH);

            JAXBContext jAXBContext = JAXBContext.newInstance(ScientificEquationEncapsulator.class);

            Unmarshaller um = jAXBContext.createUnmarshaller();

            ScientificEquationEncapsulator re = (ScientificEquationEncapsulator) um.unmarshal(url);

            return re;

        } catch (JAXBException ex) {
            // Parse errors are logged and rethrown with their cause.
            Logger.getLogger(RockEquationsRegistry.class.getName()).log(Level.SEVERE, null, ex);
            throw new IllegalStateException("Could not read equation file for " + equationType, ex);
        }
    }

}
