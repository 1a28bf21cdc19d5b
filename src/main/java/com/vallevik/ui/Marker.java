/*
 * Empty interface with no methods, so implementing it adds only a type.
 */
package com.vallevik.ui;

public interface Marker {
}
