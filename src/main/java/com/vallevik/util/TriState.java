package com.vallevik.util;

/**
 * A three-valued answer: YES and NO are known, MAYBE means not known yet (still loading or
 * unresolved). Entities carry it in their exists field.
 */
public enum TriState {
    YES,
    NO,
    MAYBE
}
