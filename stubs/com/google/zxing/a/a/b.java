package com.google.zxing.a.a;

/**
 * Stand-in for the scan integrator's result (see a): the scanned text, or null.
 */
public class b {
    private final String contents;

    b(String contents) {
        this.contents = contents;
    }

    public String a() {
        return contents;
    }
}
