/*
 * The result of a SaveRules action. It carries nothing: all effects are in the session's cache.
 */
package com.tordanor.vrsgwtp.client.reportlayout.action;

import com.gwtplatform.dispatch.shared.Result;

public class SaveRulesResult implements Result {
}
