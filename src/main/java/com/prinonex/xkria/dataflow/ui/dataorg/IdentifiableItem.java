package com.prinonex.xkria.dataflow.ui.dataorg;

/**
 * A list or table entry that shows a name and carries an id, e.g. a module UID with the module
 * name, or an input key with its input name.
 */
public class IdentifiableItem {

    private final String id;
    private final String name;

    public IdentifiableItem(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
