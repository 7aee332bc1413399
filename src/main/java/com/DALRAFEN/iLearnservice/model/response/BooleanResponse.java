/*
 * Carries one status flag; the no-arg form uses tag 18 and leaves status false.
 */
package com.DALRAFEN.iLearnservice.model.response;

public class BooleanResponse extends Base {
    public boolean status;

    public BooleanResponse() {
        super(18);
    }

    public BooleanResponse(int type, boolean status) {
        super(type);
        this.status = status;
    }
}
