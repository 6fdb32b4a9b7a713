// Stand-in for Cobblemon 1.7: a form of a species; the standard form is named "Normal".
package com.cobblemon.mod.common.pokemon;

public final class FormData {
    private final String name;

    public FormData(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
