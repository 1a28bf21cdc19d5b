package com.vallevik.iceberg;

import java.util.ArrayList;
import java.util.List;

/**
 * What screening one e-mail address with the core gave: the uris of the users the address belongs
 * to, and when the answer came, in milliseconds as text.
 */
public final class ContactBlockInfo {
    public List<String> blockedAddresses = new ArrayList<String>();
    public String timeValue;
}
