/*
 * Serves GWTP's dispatch servlet where the client of the vrsgwtp module posts its actions.
 */
package com.tordanor.vrsgwtp.server.guice;

import com.google.inject.servlet.ServletModule;
import com.gwtplatform.dispatch.server.guice.DispatchServiceImpl;
import com.gwtplatform.dispatch.shared.Action;

public class DispatchServletModule extends ServletModule {

	@Override
	protected void configureServlets() {
		serve("/vrsgwtp/" + Action.DEFAULT_SERVICE_NAME).with(DispatchServiceImpl.class);
	}
}
