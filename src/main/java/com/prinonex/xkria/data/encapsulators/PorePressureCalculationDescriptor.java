/*
 * JAXB root element that groups a Bowers and a Miller equation descriptor into one pore pressure
 * calculation setting. Either descriptor stays null until its setter is called.
 */
package com.prinonex.xkria.data.encapsulators;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class PorePressureCalculationDescriptor{
    
    private BowersEquationDescriptor bowersEquationDescriptor;
    
    /**
     * When this is unmarshalled, JAXB fills the Miller descriptor through its setters, so
     * setEquationForm replaces "?" again.
     */
    private MillersEquationDescriptor millersEquationDescriptor;

    public BowersEquationDescriptor getBowersEquationDescriptor() {
        return bowersEquationDescriptor;
    }

    public void setBowersEquationDescriptor(BowersEquationDescriptor bowersEquationDescriptor) {
        this.bowersEquationDescriptor = bowersEquationDescriptor;
    }

    public MillersEquationDescriptor getMillersEquationDescriptor() {
        return millersEquationDescriptor;
    }

    public void setMillersEquationDescriptor(MillersEquationDescriptor millersEquationDescriptor) {
        this.millersEquationDescriptor = millersEquationDescriptor;
    }
    
}
