package com.vallevik.framework;

import com.vallevik.protocol.ProtocolClient;

/**
 * What a model runs in: the connection to the core that it reads and writes through.
 */
public class Environment {
    public final ProtocolClient client;

    public Environment(ProtocolClient client) {
        this.client = client;
    }
}
