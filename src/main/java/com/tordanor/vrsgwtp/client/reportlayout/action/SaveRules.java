/*
 * The dispatch action of the report layout editor that asks the server to change its rules maps.
 * The save rule type says what to do, the rules type names the map ("SectionRules" or
 * "ComponentRules"), and the rules carry the id of the section or component concerned.
 */
package com.tordanor.vrsgwtp.client.reportlayout.action;

import com.google.gwt.user.client.rpc.IsSerializable;
import com.gwtplatform.dispatch.shared.UnsecuredActionImpl;
import com.tordanor.vrsgwt.shared.reportlayout.Rules;

import java.util.ArrayList;

public class SaveRules extends UnsecuredActionImpl<SaveRulesResult> {

	public enum SaveRuleType implements IsSerializable {
		SAVE, REMOVE, DUPLICATE, VALIDATE_RULES, RESTORE, MOVE_UP, MOVE_DOWN, DRAG
	}

	private SaveRuleType saveRuleType;
	private String rulesType;
	private Rules rules;
	/**
	 * The zero-based position a rule is dragged or duplicated to.
	 */
	private int sectionNewPosition;
	/**
	 * The ids of a duplicated section's components, and the ids of their copies, matched by index.
	 */
	private ArrayList<Integer> oldComponentIds;
	private ArrayList<Integer> newComponentIds;

	/**
	 * For GWT-RPC serialization.
	 */
	@SuppressWarnings("unused")
	private SaveRules() {
	}

	public SaveRules(SaveRuleType saveRuleType, String rulesType, Rules rules, int sectionNewPosition,
			ArrayList<Integer> oldComponentIds, ArrayList<Integer> newComponentIds) {
		this.saveRuleType = saveRuleType;
		this.rulesType = rulesType;
		this.rules = rules;
		this.sectionNewPosition = sectionNewPosition;
		this.oldComponentIds = oldComponentIds;
		this.newComponentIds = newComponentIds;
	}

	public SaveRuleType getSaveRuleType() {
		return saveRuleType;
	}

	public String getRulesType() {
		return rulesType;
	}

	public Rules getRules() {
		return rules;
	}

	public int getSectionNewPosition() {
		return sectionNewPosition;
	}

	public ArrayList<Integer> getOldComponentIds() {
		return oldComponentIds;
	}

	public ArrayList<Integer> getNewComponentIds() {
		return newComponentIds;
	}
}
