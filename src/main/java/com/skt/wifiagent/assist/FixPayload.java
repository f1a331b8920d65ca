/*
 * Carries a list of items and a source string for a fix. Setters are public and getters private,
 * so other classes can fill it but not read it back; setItems keeps the given list itself.
 */
package com.skt.wifiagent.assist;

import java.util.ArrayList;
import java.util.List;

public final class FixPayload {
    private List items;
    private String source;

    public FixPayload() {
        items = new ArrayList();
    }

    private String getSource() {
        return source;
    }

    private List getItems() {
        return items;
    }

    public final void setSource(String source) {
        this.source = source;
    }

    public final void setItems(List list) {
        items = list;
    }

}
