/*
 * Wraps a single KnowledgeCentreTab; the nested List holds many such wrappers.
 */
package com.DALRAFEN.iLearnservice.model.response;

import java.util.ArrayList;

public class KnowledgeCentreTabResponse {
    public KnowledgeCentreTab tab;
    public static class List extends ArrayList<KnowledgeCentreTabResponse> {}
}
