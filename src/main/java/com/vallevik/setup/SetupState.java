package com.vallevik.setup;

/**
 * The step of setup the app is at, as the setup manager reports it to the startup screen.
 */
public enum SetupState {
    /** Not known yet: the service is not bound or the core has not told the local user. */
    STATE_PENDING,
    /** No account yet: the user must register an ID before the app can start. */
    STATE_BBID_REGISTRATION,
    /** The core asks for a newer app (its "setupState" is UpgradeRequired): the upgrade prompt. */
    STATE_UPGRADE_REQUIRED,
    /** Setup needs no screen: the app can start. */
    STATE_READY
}
