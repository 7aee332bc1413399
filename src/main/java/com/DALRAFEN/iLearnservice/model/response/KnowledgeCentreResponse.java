/*
 * Holds a list of KnowledgeCentre items in one public field, null until assigned.
 */
package com.DALRAFEN.iLearnservice.model.response;

import java.util.ArrayList;

public class KnowledgeCentreResponse {
    public KnowledgeCentre.List knowledgeCentreArrayList;

    public static class List extends ArrayList<KnowledgeCentreResponse> {
    }
}
