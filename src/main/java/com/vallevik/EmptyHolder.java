/*
 * Final class with no members, holding no state.
 */
package com.vallevik;

public final class EmptyHolder {}
