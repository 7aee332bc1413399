package com.DALRAFEN.iLearnservice.model.response;

public class Base {
    /**
     * Set by each subclass constructor; public, so later code can overwrite it.
     */
    public int mType;

    public Base(int type) {
        mType = type;
    }
}
