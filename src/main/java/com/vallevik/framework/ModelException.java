package com.vallevik.framework;

/**
 * A model operation that failed on data it could not build or read.
 */
public class ModelException extends RuntimeException {
    public ModelException(Throwable cause) {
        super(cause);
    }
}
