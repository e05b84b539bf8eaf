package com.prinonex.interfaces;

/**
 * Generic callback handing a result object (a JSONObject or a String) back to the caller.
 */
public interface CallBack {

    public void callBack(Object object);
}
