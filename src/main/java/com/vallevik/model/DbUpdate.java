package com.vallevik.model;

/**
 * An update to the model's data: {"operation": the operation type, "id": the object's
 * identifier, "source": where the update came from}.
 */
public class DbUpdate extends Request {

    public DbUpdate(String operation, long id, String source) {
        super("dbUpdate");
        put("operation", operation);
        put("id", id);
        put("source", source);
    }
}
