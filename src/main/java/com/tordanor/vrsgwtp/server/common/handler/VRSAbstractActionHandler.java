/*
 * The base of the dispatch action handlers. It keeps the provider of the current HTTP request, so
 * that a handler reaches the session of the request it is handling.
 */
package com.tordanor.vrsgwtp.server.common.handler;

import com.google.inject.Provider;
import com.gwtplatform.dispatch.server.actionhandler.ActionHandler;
import com.gwtplatform.dispatch.shared.Action;
import com.gwtplatform.dispatch.shared.Result;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

public abstract class VRSAbstractActionHandler<A extends Action<R>, R extends Result> implements ActionHandler<A, R> {

	protected Provider<HttpServletRequest> requestProvider;

	public VRSAbstractActionHandler(ServletContext servletContext, Provider<HttpServletRequest> requestProvider) {
		this.requestProvider = requestProvider;
	}
}
