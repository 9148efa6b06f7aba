/*
 * Stand-in for the AnyThink ad SDK: a download confirmation, which the stand-in never asks for.
 */
package com.anythink.core.api;

public class ATNetworkConfirmInfo {
}
