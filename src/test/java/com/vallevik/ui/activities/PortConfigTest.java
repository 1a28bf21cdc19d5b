/*
 * Checks that PortConfig's three port getters return 2206, 2207 and 2208 when the properties are
 * empty. It also checks that a numeric property replaces the default, that an unparsable value
 * keeps the default, and that a number above 65535 such as 70000 comes back unchanged.
 */
package com.vallevik.ui.activities;

import static org.junit.Assert.assertEquals;

import java.util.Properties;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PortConfigTest {

    @Test
    public void defaultsAndOverrides() {
        PortConfig config = new PortConfig();
        config.properties = new Properties();
        assertEquals(2206, config.getPort());
        assertEquals(2207, config.getGroupPort());
        assertEquals(2208, config.getAdsPort());

        config.properties.setProperty("port", "3306");
        config.properties.setProperty("groupPort", "not a number");
        config.properties.setProperty("adsPort", "70000");
        assertEquals(3306, config.getPort());
        assertEquals(2207, config.getGroupPort());
        assertEquals(70000, config.getAdsPort());
    }
}
