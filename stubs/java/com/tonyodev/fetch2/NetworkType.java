package com.tonyodev.fetch2;

/**
 * Stand-in for Fetch's network types: the networks a download may use.
 */
public enum NetworkType {
    ALL
}
