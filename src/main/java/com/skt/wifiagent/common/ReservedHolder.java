/*
 * Declares an empty final class with no fields or methods.
 */
package com.skt.wifiagent.common;

public final class ReservedHolder {
}
