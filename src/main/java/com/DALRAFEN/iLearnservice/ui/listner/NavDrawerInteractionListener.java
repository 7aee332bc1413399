package com.DALRAFEN.iLearnservice.ui.listner;

import android.os.Bundle;

/**
 * A drawer item was chosen; type is one of the codes in utils.constants.Type.
 */
public interface NavDrawerInteractionListener {
	void onInteraction(int type, Bundle args);
}
