/*
 * Declares an empty placeholder class in the views package.
 */
package com.prinonex.xkria.views;

public class XKria_View_Collection{





}
