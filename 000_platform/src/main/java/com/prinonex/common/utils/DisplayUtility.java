package com.prinonex.common.utils;

/**
 * Display helpers of the platform.
 */
public class DisplayUtility {
}
