package com.vallevik;

import com.google.common.base.Optional;
import com.vallevik.framework.Environment;
import com.vallevik.util.ObservableValue;

/**
 * The messaging model's local account state: the setup state held on this side, which, while
 * present, wins over the setup state the core reports. It starts absent.
 */
public final class AccountStore {
    public final ObservableValue<Optional<SetupStateError>> setupState =
            new ObservableValue<Optional<SetupStateError>>(Optional.<SetupStateError>absent());

    public AccountStore(Environment environment) {
    }
}
