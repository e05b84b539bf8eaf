package com.prinonex.interfaces;

/**
 * Marks chart panels that refuse logs dropped from the data browser.
 */
public interface NotDatabrowserDraggableInterface {
}
