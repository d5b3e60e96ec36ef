/*
 * Registers the dispatch action handlers with GWTP.
 */
package com.tordanor.vrsgwtp.server.guice;

import com.gwtplatform.dispatch.server.guice.HandlerModule;
import com.tordanor.vrsgwtp.client.reportlayout.action.SaveRules;
import com.tordanor.vrsgwtp.server.reportlayout.handler.SaveRulesActionHandler;

public class ServerModule extends HandlerModule {

	@Override
	protected void configureHandlers() {
		// Lets GWTP's Dispatch hand each SaveRules to a SaveRulesActionHandler built by Guice;
		// without this binding the action has no handler.
		bindHandler(SaveRules.class, SaveRulesActionHandler.class);
	}
}
