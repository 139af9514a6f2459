package org.cyritra.bloc;

import java.util.Map;

/**
 * The web parameters (game, server, role, channel, levels) that BlocManager.initWebParams hands to
 * the web pages.
 */
public class WebParamsWrapper {
    private final Map<String, String> params;

    public WebParamsWrapper(Map<String, String> params) {
        this.params = params;
    }

    public Map<String, String> getParams() {
        return params;
    }
}
