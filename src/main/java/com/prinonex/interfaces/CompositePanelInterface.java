package com.prinonex.interfaces;

/**
 * Marks the compositor input panels, which are refreshed by composite type.
 */
public interface CompositePanelInterface {
}
