/*
 * Lists the timebomb states that TimebombButtonClickListener branches on.
 */
package com.vallevik.ui;

public enum TimebombState {
    Hide,
    Disabled,
    NoValueSet,
    ValueSet,
    OtherPartyUnSupported
}
