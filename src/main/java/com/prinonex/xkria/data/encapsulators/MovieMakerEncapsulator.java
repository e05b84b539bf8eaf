/*
 * JAXB root element that holds a movie maker frame rate, bound by field access and starting at 20.
 */
package com.prinonex.xkria.data.encapsulators;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "MovieMakerEncapsulator")
public class MovieMakerEncapsulator {

    private int frameRate;
    
    /**
     * JAXB builds instances through this constructor, so XML that lacks frameRate unmarshals with
     * 20.
     */
    public MovieMakerEncapsulator(){
        frameRate = 20;
    }

    public int getFrameRate() {
        return frameRate;
    }

    public void setFrameRate(int framwRate) {
        this.frameRate = framwRate;
    }
}
