package com.DALRAFEN.iLearnservice;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric with the app's own Apache HTTP client: the platform jar carries a few old
 * org.apache.http classes that would otherwise shadow httpclient 4.5's and break its uploads.
 */
public class AppRunner extends RobolectricTestRunner {

	public AppRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquirePackage("org.apache.http.").build();
	}
}
