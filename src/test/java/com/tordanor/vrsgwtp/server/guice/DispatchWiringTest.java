/*
 * Starts the web application's Guice setup on mock servlet objects and checks that a SaveRules
 * action dispatched inside a filtered request is handled and lands in that request's session. The
 * listener builds the injector and stores it in the servlet context, where the test fetches GWTP's
 * Dispatch. The dispatch runs inside GuiceFilter's chain so that the handler's request provider
 * yields the mock request.
 */
package com.tordanor.vrsgwtp.server.guice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.google.inject.Injector;
import com.google.inject.servlet.GuiceFilter;
import com.gwtplatform.dispatch.server.Dispatch;
import com.tordanor.vrs.common.util.VRMCacheManager;
import com.tordanor.vrs.reportdefinition.presentation.formbeans.SectionComponentRulesForm;
import com.tordanor.vrsgwt.shared.reportlayout.Rules;
import com.tordanor.vrsgwtp.client.reportlayout.action.SaveRules;
import com.tordanor.vrsgwtp.client.reportlayout.action.SaveRulesResult;

import java.util.Map;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletException;

import org.junit.Test;
import org.springframework.mock.web.MockFilterConfig;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletContext;

public class DispatchWiringTest {

	@Test
	public void aSaveRulesDispatchedThroughTheStartReachesTheHandler() throws Exception {
		MockServletContext servletContext = new MockServletContext();
		new GuiceServletConfig().contextInitialized(new ServletContextEvent(servletContext));
		GuiceFilter filter = new GuiceFilter();
		filter.init(new MockFilterConfig(servletContext));
		Dispatch dispatch = ((Injector) servletContext.getAttribute(Injector.class.getName())).getInstance(Dispatch.class);

		MockHttpServletRequest request = new MockHttpServletRequest(servletContext);
		Rules rules = new Rules();
		rules.setId(1);
		rules.setHideWhenEmptyOrZero("a");
		SaveRules action = new SaveRules(SaveRules.SaveRuleType.SAVE, "SectionRules", rules, 0, null, null);
		// A one-element array, because the lambda can only assign through a variable that is
		// effectively final.
		SaveRulesResult[] result = new SaveRulesResult[1];
		// Outside the filter there is no request scope, so Guice could not provide the request to
		// the handler.
		filter.doFilter(request, new MockHttpServletResponse(), (req, res) -> {
			try {
				result[0] = dispatch.execute(action);
			} catch (Exception e) {
				// The chain may throw only servlet or I/O exceptions, so the dispatch failure is
				// wrapped.
				throw new ServletException(e);
			}
		});

		assertNotNull(result[0]);
		// Read back through a new cache manager on the same request, whose session is the one the
		// handler wrote to; the rule of id 1 is keyed by the string "1".
		@SuppressWarnings("unchecked")
		Map<String, SectionComponentRulesForm> sectionRules = (Map<String, SectionComponentRulesForm>)
				VRMCacheManager.getInstance(request).getObject("SectionRules", 14202);
		assertEquals("a", sectionRules.get("1").getHideWhenEmptyOrZero());
		filter.destroy();
	}
}
