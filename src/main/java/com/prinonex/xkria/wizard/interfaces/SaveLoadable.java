package com.prinonex.xkria.wizard.interfaces;

/**
 * A settings panel that stores its entries and fills itself from the stored ones.
 */
public interface SaveLoadable {

    void save();

    void load();
}
