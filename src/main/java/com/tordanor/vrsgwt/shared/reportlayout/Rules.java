/*
 * The rules of one section or component that the report layout editor sends with a SaveRules
 * action. The id is the position of the section or component the rules belong to.
 */
package com.tordanor.vrsgwt.shared.reportlayout;

import com.google.gwt.user.client.rpc.IsSerializable;

/**
 * Crosses GWT-RPC through IsSerializable, which needs the implicit no-argument constructor and
 * non-final fields; any new field must be of a serializable type to reach the server.
 */
public class Rules implements IsSerializable {

	/**
	 * For REMOVE, MOVE_UP, MOVE_DOWN, DRAG, VALIDATE_RULES and RESTORE, the handler tests set only
	 * this id and leave the other fields null or zero.
	 */
	private int id;
	private boolean hideRule;
	/**
	 * The handler tests expect up to 4000 characters to be saved whole and a longer text to be cut
	 * to 3998.
	 */
	private String hideWhenEmptyOrZero;
	private String repeatCustomClass;
	/**
	 * When repeatRuleTypeCode is "OR", the tests expect the handler to look this id up in the
	 * session's entity map and, on a hit, to save the mapped entity id instead of repeatEntityId:
	 * field 6 mapped to 42 replaces 9, while field 5, which is absent from the map, keeps 9.
	 */
	private int repeatEntityFieldId;
	private int repeatEntityId;
	private boolean repeatGroupWithNext;
	private String repeatRuleTypeCode;
	private int repeatSortFieldId;
	private String facingPagesOption;
	private String hideSectionTypeCode;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public boolean isHideRule() {
		return hideRule;
	}

	public void setHideRule(boolean hideRule) {
		this.hideRule = hideRule;
	}

	public String getHideWhenEmptyOrZero() {
		return hideWhenEmptyOrZero;
	}

	public void setHideWhenEmptyOrZero(String hideWhenEmptyOrZero) {
		this.hideWhenEmptyOrZero = hideWhenEmptyOrZero;
	}

	public String getRepeatCustomClass() {
		return repeatCustomClass;
	}

	public void setRepeatCustomClass(String repeatCustomClass) {
		this.repeatCustomClass = repeatCustomClass;
	}

	public int getRepeatEntityFieldId() {
		return repeatEntityFieldId;
	}

	public void setRepeatEntityFieldId(int repeatEntityFieldId) {
		this.repeatEntityFieldId = repeatEntityFieldId;
	}

	public int getRepeatEntityId() {
		return repeatEntityId;
	}

	public void setRepeatEntityId(int repeatEntityId) {
		this.repeatEntityId = repeatEntityId;
	}

	public boolean isRepeatGroupWithNext() {
		return repeatGroupWithNext;
	}

	public void setRepeatGroupWithNext(boolean repeatGroupWithNext) {
		this.repeatGroupWithNext = repeatGroupWithNext;
	}

	public String getRepeatRuleTypeCode() {
		return repeatRuleTypeCode;
	}

	public void setRepeatRuleTypeCode(String repeatRuleTypeCode) {
		this.repeatRuleTypeCode = repeatRuleTypeCode;
	}

	public int getRepeatSortFieldId() {
		return repeatSortFieldId;
	}

	public void setRepeatSortFieldId(int repeatSortFieldId) {
		this.repeatSortFieldId = repeatSortFieldId;
	}

	public String getFacingPagesOption() {
		return facingPagesOption;
	}

	public void setFacingPagesOption(String facingPagesOption) {
		this.facingPagesOption = facingPagesOption;
	}

	public String getHideSectionTypeCode() {
		return hideSectionTypeCode;
	}

	public void setHideSectionTypeCode(String hideSectionTypeCode) {
		this.hideSectionTypeCode = hideSectionTypeCode;
	}
}
