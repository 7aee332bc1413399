/*
 * Root of the response models, carrying an int type tag that each constructor sets.
 */
package com.DALRAFEN.iLearnservice.model.response;

import java.io.Serializable;

public class Base implements Serializable {
    public int mType;

    public Base(int type) {
        mType = type;
    }
}
