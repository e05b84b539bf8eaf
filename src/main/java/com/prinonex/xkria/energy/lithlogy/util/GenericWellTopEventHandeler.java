/*
 * Keeps one shared handler instance behind static get and set methods; subclasses supply the two
 * refresh callbacks. getSingleton returns null until setSingleton runs.
 */
package com.prinonex.xkria.energy.lithlogy.util;

public abstract class  GenericWellTopEventHandeler {
    private static  GenericWellTopEventHandeler _singleton ;
    public static GenericWellTopEventHandeler getSingleton() {
    return _singleton;
    }
    public static void setSingleton(GenericWellTopEventHandeler _singleton) {
    GenericWellTopEventHandeler._singleton = _singleton;
    }

    public abstract void updateTopcomponentForDataChange();

    public abstract void fireComponents();
}
