// Stand-in for the IronSource SDK (ad service, not rebuilt): the placement a reward belongs to.
package com.ironsource.mediationsdk.model;

public class Placement {
    private final String name;

    public Placement(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "Placement " + name;
    }
}
