package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's abstract listener (no registry serves the SDK).
 */
public abstract class BDAbstractLocationListener implements BDLocationListener {
}
