/*
 * The rules of one section or component of a report layout, as kept in the session's rules maps.
 */
package com.tordanor.vrs.reportdefinition.presentation.formbeans;

/**
 * Holds the same rule settings as the client's Rules class under partly different names (compId
 * for id, repeatRuleType for repeatRuleTypeCode, hideSectionType for hideSectionTypeCode,
 * repeatGroupWithNextComponent for repeatGroupWithNext), so code that copies between the two must
 * match each pair by hand.
 */
public class SectionComponentRulesForm implements Cloneable {

	/**
	 * The handler tests expect this to equal the key of the form's entry in the rules map, so a
	 * clone stored under another key needs its id set again.
	 */
	private int compId;
	private boolean hideRule;
	/**
	 * Free text that is kept whole up to 4000 characters; the handler tests expect a longer value
	 * to be cut to 3998 on save.
	 */
	private String hideWhenEmptyOrZero;
	private String repeatCustomClass;
	/**
	 * Zero on a new instance, like every int field here, while the string fields start as null.
	 */
	private int repeatEntityFieldId;
	private int repeatEntityId;
	private boolean repeatGroupWithNextComponent;
	private String repeatRuleType;
	private int repeatSortFieldId;
	private String facingPagesOption;
	private String hideSectionType;

	public int getCompId() {
		return compId;
	}

	public void setCompId(int compId) {
		this.compId = compId;
	}

	/**
	 * Boolean getters here use the get prefix, where Rules uses is.
	 */
	public boolean getHideRule() {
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

	public boolean getRepeatGroupWithNextComponent() {
		return repeatGroupWithNextComponent;
	}

	public void setRepeatGroupWithNextComponent(boolean repeatGroupWithNextComponent) {
		this.repeatGroupWithNextComponent = repeatGroupWithNextComponent;
	}

	public String getRepeatRuleType() {
		return repeatRuleType;
	}

	public void setRepeatRuleType(String repeatRuleType) {
		this.repeatRuleType = repeatRuleType;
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

	public String getHideSectionType() {
		return hideSectionType;
	}

	public void setHideSectionType(String hideSectionType) {
		this.hideSectionType = hideSectionType;
	}

	// A copy with every field, the component id included; all fields are values or strings.
	@Override
	public SectionComponentRulesForm clone() {
		try {
			return (SectionComponentRulesForm) super.clone();
		} catch (CloneNotSupportedException e) {
			// This cannot happen while the class implements Cloneable, and the unchecked
			// AssertionError lets clone leave the checked exception out of its signature.
			throw new AssertionError(e);
		}
	}
}
