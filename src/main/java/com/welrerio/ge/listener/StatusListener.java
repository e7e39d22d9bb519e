package com.welrerio.ge.listener;

/**
 * Declares no methods, so it serves only as a type.
 */
public interface StatusListener {
}
