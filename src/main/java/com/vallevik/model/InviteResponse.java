package com.vallevik.model;

/**
 * The answer to an invite request.
 */
public enum InviteResponse {
    Accept,
    Deny
}
