package com.vallevik.groups;

import com.vallevik.model.Request;

/**
 * Gives a group an icon of its own from a picture file: {"groupUri", "path"}.
 */
public class GroupIconUpdate extends Request {

    public GroupIconUpdate(String path, String groupUri) {
        super("groupIconUpdate");
        put("groupUri", groupUri);
        put("path", path);
    }
}
