package com.prinonex.xkria.views;

/**
 * A stored view of a project or wellbore, known by its unique id and its name.
 */
public class XKria_View {

    private String UID;
    private String name;

    public void setUID(String UID) {
        this.UID = UID;
    }

    public void setName(String name) {
        this.name = name;
    }
}
