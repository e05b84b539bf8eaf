package com.prinonex.xkria.wizard.interfaces;

/**
 * A settings panel that checks its entries; getMessage tells what is wrong after a failed check.
 */
public interface Validatable {

    boolean validateData();

    String getMessage();
}
