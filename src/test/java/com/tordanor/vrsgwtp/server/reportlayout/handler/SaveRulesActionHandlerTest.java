/*
 * Runs each save rule type of SaveRulesActionHandler against one mock request whose session holds
 * the rules maps. Before each test, sections 1, 2 and 3 are saved with hide rules a, b and c.
 * hides() renders a map as sorted key=value pairs, so one assertion checks a whole map. The
 * handler takes the request from a lambda provider, so no injector or container is involved.
 */
package com.tordanor.vrsgwtp.server.reportlayout.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.gwtplatform.dispatch.shared.ActionException;
import com.tordanor.vrs.common.util.VRMCacheManager;
import com.tordanor.vrs.reportdefinition.presentation.formbeans.SectionComponentRulesForm;
import com.tordanor.vrsgwt.shared.reportlayout.Rules;
import com.tordanor.vrsgwtp.client.reportlayout.action.SaveRules;
import com.tordanor.vrsgwtp.client.reportlayout.action.SaveRules.SaveRuleType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

public class SaveRulesActionHandlerTest {

	private final MockHttpServletRequest request = new MockHttpServletRequest();
	/**
	 * The provider returns the same request on every call, so all the actions of a test share one
	 * session.
	 */
	private final SaveRulesActionHandler handler =
			new SaveRulesActionHandler(request.getServletContext(), () -> request);

	@Before
	public void saveThreeSectionRules() throws Exception {
		save(rules(1, "a"));
		save(rules(2, "b"));
		save(rules(3, "c"));
	}

	private static Rules rules(int id, String hideWhenEmptyOrZero) {
		Rules rules = new Rules();
		rules.setId(id);
		rules.setHideWhenEmptyOrZero(hideWhenEmptyOrZero);
		return rules;
	}

	private void execute(SaveRuleType type, String rulesType, Rules rules, int newPosition,
			ArrayList<Integer> oldIds, ArrayList<Integer> newIds) throws ActionException {
		// The handler is run with no ExecutionContext.
		handler.execute(new SaveRules(type, rulesType, rules, newPosition, oldIds, newIds), null);
	}

	private void execute(SaveRuleType type, int id) throws ActionException {
		execute(type, "SectionRules", rules(id, null), 0, null, null);
	}

	private void save(Rules rules) throws ActionException {
		execute(SaveRuleType.SAVE, "SectionRules", rules, 0, null, null);
	}

	@SuppressWarnings("unchecked")
	private Map<String, SectionComponentRulesForm> map(String name) {
		return (Map<String, SectionComponentRulesForm>) VRMCacheManager.getInstance(request).getObject(name, 14202);
	}

	/** The map's hide rules by key, e.g. "1=a,2=b". */
	private String hides(String name) {
		StringBuilder text = new StringBuilder();
		// TreeMap sorts the string keys, which gives the right order here only because every id
		// has one digit; "10" would sort before "2".
		for (Map.Entry<String, SectionComponentRulesForm> entry : new TreeMap<>(map(name)).entrySet()) {
			text.append(text.length() > 0 ? "," : "").append(entry.getKey()).append('=')
					.append(entry.getValue().getHideWhenEmptyOrZero());
		}
		return text.toString();
	}

	@Test
	public void saveReplacesTheRuleUnderItsId() throws Exception {
		save(rules(2, "B"));
		assertEquals("1=a,2=B,3=c", hides("SectionRules"));
		// The saved form takes the rule's id as its compId.
		assertEquals(2, map("SectionRules").get("2").getCompId());
	}

	@Test
	public void removeRenumbersTheHigherIdsDown() throws Exception {
		// Removing id 2 drops b, and c moves down from key 3 to key 2.
		execute(SaveRuleType.REMOVE, 2);
		assertEquals("1=a,2=c", hides("SectionRules"));
	}

	@Test
	public void moveUpSwapsWithThePreviousId() throws Exception {
		execute(SaveRuleType.MOVE_UP, 2);
		assertEquals("1=b,2=a,3=c", hides("SectionRules"));
	}

	@Test
	public void moveDownSwapsWithTheNextId() throws Exception {
		execute(SaveRuleType.MOVE_DOWN, 2);
		assertEquals("1=a,2=c,3=b", hides("SectionRules"));
	}

	@Test
	public void dragMovesToTheNewPositionShiftingThoseBetween() throws Exception {
		// Dragging id 1 to zero-based position 2 shifts b and c down to 1 and 2 and puts a at 3;
		// dragging id 3 back to position 0 then restores the order.
		execute(SaveRuleType.DRAG, "SectionRules", rules(1, null), 2, null, null);
		assertEquals("1=b,2=c,3=a", hides("SectionRules"));
		execute(SaveRuleType.DRAG, "SectionRules", rules(3, null), 0, null, null);
		assertEquals("1=a,2=b,3=c", hides("SectionRules"));
	}

	@Test
	public void duplicateCopiesTheRulesToTheNewIdsAndLeavesTheOriginals() throws Exception {
		// Copies section 2 to key 4; component 5 has no rules yet at this point.
		execute(SaveRuleType.DUPLICATE, "SectionRules", rules(2, null), 4,
				new ArrayList<>(Arrays.asList(5)), new ArrayList<>(Arrays.asList(8)));
		assertEquals("1=a,2=b,3=c,4=b", hides("SectionRules"));

		execute(SaveRuleType.SAVE, "ComponentRules", rules(5, "x"), 0, null, null);
		execute(SaveRuleType.DUPLICATE, "SectionRules", rules(2, null), 4,
				new ArrayList<>(Arrays.asList(5)), new ArrayList<>(Arrays.asList(8)));
		// A component duplicate uses the new position itself as the copy's id, 9 here, and the
		// compId of each copy follows its new key.
		execute(SaveRuleType.DUPLICATE, "ComponentRules", rules(5, null), 9, null, null);
		assertEquals("5=x,8=x,9=x", hides("ComponentRules"));
		assertEquals(5, map("ComponentRules").get("5").getCompId());
		assertEquals(8, map("ComponentRules").get("8").getCompId());
		assertEquals(9, map("ComponentRules").get("9").getCompId());
	}

	@Test
	public void validateSnapshotsTheSectionRulesThenDropsTheIdsAboveTheRulesId() throws Exception {
		// Validating with id 2 first snapshots all three rules into SavedSectionRules, then keeps
		// only ids up to 2 in SectionRules.
		execute(SaveRuleType.VALIDATE_RULES, 2);
		assertEquals("1=a,2=b", hides("SectionRules"));
		assertEquals("1=a,2=b,3=c", hides("SavedSectionRules"));
	}

	@Test
	public void restoreClonesTheSnapshotBackOnlyWhenThereIsOne() throws Exception {
		// With no snapshot yet, restore leaves the map as it is.
		execute(SaveRuleType.RESTORE, 1);
		assertEquals("1=a,2=b,3=c", hides("SectionRules"));

		execute(SaveRuleType.VALIDATE_RULES, 3);
		// After the snapshot of ids 1 to 3, removing id 1 leaves 1=b,2=c, which restore must undo.
		execute(SaveRuleType.REMOVE, 1);
		execute(SaveRuleType.RESTORE, 1);
		assertEquals("1=a,2=b,3=c", hides("SectionRules"));
		// Restored entries are clones, so later edits to them do not reach the snapshot.
		assertNotSame(map("SavedSectionRules").get("1"), map("SectionRules").get("1"));
	}

	@Test
	public void aFailureLeavesAsAnActionExceptionNamingTheRulesType() {
		// A null save rule type makes the handler fail, and the failure comes out as an
		// ActionException whose message names the rules type.
		ActionException e = assertThrows(ActionException.class, () -> execute(null, 1));
		assertTrue(e.getMessage(), e.getMessage().startsWith("Exception caught while Saving SectionRules info"));
	}

	@Test
	public void saveOfAnOrRuleTakesTheEntityIdFromTheCachedMapWhenItHasOne() throws Exception {
		Rules rules = rules(1, "a");
		rules.setRepeatRuleTypeCode("OR");
		rules.setRepeatEntityFieldId(5);
		rules.setRepeatEntityId(9);
		save(rules);
		assertEquals(9, map("SectionRules").get("1").getRepeatEntityId());

		HashMap<Integer, Integer> entityIds = new HashMap<>();
		entityIds.put(6, 42);
		VRMCacheManager.getInstance(request).putObject("SectionComponentRulesEntityIntegerMap", entityIds, 14202);
		// The map has no entry for field 5, so the rule's own entity id 9 is kept.
		save(rules);
		assertEquals(9, map("SectionRules").get("1").getRepeatEntityId());

		rules.setRepeatEntityFieldId(6);
		// Field 6 maps to 42, which replaces the 9 sent with the rule.
		save(rules);
		assertEquals(42, map("SectionRules").get("1").getRepeatEntityId());
	}

	@Test
	public void saveCutsAHideRuleOfOver4000CharactersTo3998() throws Exception {
		char[] rule = new char[4001];
		Arrays.fill(rule, 'x');
		// Exactly 4000 characters are kept whole, while 4001 are cut to 3998.
		save(rules(1, new String(rule, 0, 4000)));
		assertEquals(4000, map("SectionRules").get("1").getHideWhenEmptyOrZero().length());
		save(rules(1, new String(rule)));
		assertEquals(3998, map("SectionRules").get("1").getHideWhenEmptyOrZero().length());
	}
}
