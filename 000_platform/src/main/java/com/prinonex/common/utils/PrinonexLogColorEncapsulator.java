package com.prinonex.common.utils;

/**
 * Display colours of logs.
 */
public class PrinonexLogColorEncapsulator {
}
