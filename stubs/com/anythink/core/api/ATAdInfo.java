/*
 * Stand-in for the AnyThink ad SDK: what the SDK reports of a shown ad.
 */
package com.anythink.core.api;

public class ATAdInfo {

    // the stand-in is its own, single ad network
    public int getNetworkFirmId() {
        return 0;
    }
}
