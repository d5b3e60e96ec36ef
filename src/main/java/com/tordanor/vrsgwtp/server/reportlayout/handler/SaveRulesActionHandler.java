/*
 * Keeps per-session maps of section and component rule forms in the VRMCacheManager cache and
 * edits them according to the save rule type carried by a SaveRules action. The maps are keyed by
 * the string form of a numeric position id. execute fetches the current request and its cache,
 * then hands off to one private method. That method reads the map named by the action's rules
 * type, changes it and writes it back with putObject. Validating section rules also stores a
 * cloned snapshot under "SavedSectionRules", which restoring later clones back into
 * "SectionRules". The returned result carries no data; all effects are in the cache.
 */
package com.tordanor.vrsgwtp.server.reportlayout.handler;

import com.google.inject.Inject;
import com.google.inject.Provider;
import com.gwtplatform.dispatch.server.ExecutionContext;
import com.gwtplatform.dispatch.shared.ActionException;
import com.tordanor.vrs.common.util.VRMCacheManager;
import com.tordanor.vrs.reportdefinition.presentation.formbeans.SectionComponentRulesForm;
import com.tordanor.vrsgwt.shared.reportlayout.Rules;
import com.tordanor.vrsgwtp.client.reportlayout.action.SaveRules;
import com.tordanor.vrsgwtp.client.reportlayout.action.SaveRulesResult;
import com.tordanor.vrsgwtp.server.common.handler.VRSAbstractActionHandler;

import java.nio.ByteBuffer;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The handler class for SaveRules dispatch action.
 * 
 */
public class SaveRulesActionHandler extends VRSAbstractActionHandler <SaveRules, SaveRulesResult> {

	/**
	 * The logger is static, so all handler instances share it; it records entry and exit of each
	 * step and any wrapped failure.
	 */
	private static Log logManager = LogFactory.getLog(SaveRulesActionHandler.class);
	/**
	 * Reassigned at the start of every execute call from the injected provider, so it always
	 * reflects the request being handled.
	 */
	private HttpServletRequest request;
	/**
	 * Set in execute before any private method runs; every private method reads and writes maps
	 * through it, so none of them may be called before execute has assigned it.
	 */
	private VRMCacheManager vermCache;

	@Inject
	public SaveRulesActionHandler(ServletContext servletContext, Provider<HttpServletRequest> requestProvider) {
		// The superclass keeps the request provider; execute later calls requestProvider.get() on
		// it to reach the current HTTP request.
		super(servletContext, requestProvider);
	}
	
	@Override
	public SaveRulesResult execute(SaveRules action, ExecutionContext context) throws ActionException {
		try {
			logManager.info("...Entering SaveRulesActionHandler execute method...");
			
			// The request has to be fetched here, per call, because the session cache obtained
			// from it differs between users.
			request = requestProvider.get();
			vermCache = VRMCacheManager.getInstance(request);
			
			// The chain below compares this value against each constant in turn, so a null type
			// would throw and be reported through the catch block as an ActionException.
			SaveRules.SaveRuleType saveRuleType = action.getSaveRuleType();
			
			if (saveRuleType.equals(SaveRules.SaveRuleType.SAVE)) {
				createNewRule(action);
			} else if (saveRuleType.equals(SaveRules.SaveRuleType.REMOVE)) {
				removeRules(action);
			}  else if (saveRuleType.equals(SaveRules.SaveRuleType.DUPLICATE)) {
				duplicateSectionRules(action);
			}  else if (saveRuleType.equals(SaveRules.SaveRuleType.VALIDATE_RULES)) {
				validateSectionRules(action);
			}  else if (saveRuleType.equals(SaveRules.SaveRuleType.RESTORE)) {
				restoreSectionRules(action);
			} else {
				// Every type not matched above, such as MOVE_UP, MOVE_DOWN or DRAG, ends up here;
				// rearrangeRules leaves the cache untouched for any type it does not recognise.
				rearrangeRules(action);
			}
			
			logManager.info("...Exiting SaveRulesActionHandler execute method...");
			// The result is empty because callers only need to know the cache edit succeeded; any
			// failure leaves through the catch block instead.
			return new SaveRulesResult();
        } catch (Exception e) {
            // The message names the rules type, e.g. "SectionRules", so the log shows which map
            // was being edited.
            String errorMessage = "Exception caught while Saving " 
            						+ action.getRulesType() + " info: " + e.getMessage();
            logManager.error(errorMessage, e);
            // Only the message text is passed on; the original exception and its stack trace
            // appear only in the log entry written just before.
            throw new ActionException(errorMessage);
        }
	}

	/**
	 * Returns the action class this handler serves, so the dispatcher can route SaveRules actions
	 * here.
	 */
	public Class<SaveRules> getActionType () 
	{
		return SaveRules.class;
	}
	
	/**
	 * Undo does nothing, so a cache edit made by execute is not reversed if the dispatcher rolls
	 * back.
	 */
	@Override
	public void undo(SaveRules action, SaveRulesResult result, ExecutionContext context) throws ActionException {
		//not implemented
	}
	
	/*
	 * Description - Method used to Save Rules Values in Session
	 * @param    action -SaveRules
	 */
	private void createNewRule(SaveRules action) throws Exception {
		
		logManager.info("...Entering createNewRule method of SaveRulesActionHandler class...");
		
		/*-----------------------------------------------------------------
		 * Get the map between entity id and first entity field id in cache.
		 * The key is the entity field id and the value is the entity id.
		 *-----------------------------------------------------------------*/
		HashMap<Integer, Integer> refEntityFieldToEntityIdMap = 
			(HashMap<Integer, Integer>) vermCache.getObject("SectionComponentRulesEntityIntegerMap", 14202);

		// A null Rules makes the whole save a no-op, with no log message and no cache change.
		Rules rules = action.getRules();
		if (rules != null) {
			
			int id = rules.getId();
			
			String ruleTypeCode = rules.getRepeatRuleTypeCode();
			
			// The entity id is looked up only for the "OR" repeat rule type; for any other type
			// the rules keep whatever repeat entity id they already carry.
			if (ruleTypeCode != null && ruleTypeCode.equals("OR")) {
			
				if (refEntityFieldToEntityIdMap != null) {
								
					/*----------------------------------------------------------------------------------
					 * Get the entity id for the entity field id in rules from the cache and save it 
					 * in rules.
					 *---------------------------------------------------------------------------------*/
					int refEntityFieldId = rules.getRepeatEntityFieldId();
					// The lookup key is the repeat entity field id, because the cached map runs
					// from entity field id to entity id.
					Integer entityId = refEntityFieldToEntityIdMap.get(refEntityFieldId);
					if (entityId != null) {
						// This writes into the incoming Rules object, so the setRepeatEntityId
						// copy further down picks up the looked-up value.
						rules.setRepeatEntityId(entityId);
					} else {
						// A missing entry is only logged; saving continues with the repeat entity
						// id the rules already had.
						logManager.error("Failed to get the entity id for refEntityFieldId "+refEntityFieldId+
								" from SectionComponentRulesEntityIntegerMap.");
					}
				} else {
					// A missing map is likewise only logged and does not stop the save.
					logManager.error("Failed to get the SectionComponentRulesEntityIntegerMap.");
				}
			}
			
			SectionComponentRulesForm sectionComponentRulesForm = 
				new SectionComponentRulesForm();
			// The form's component id and its map key both come from the same rules id, so the key
			// always matches the form it holds.
			sectionComponentRulesForm.setCompId(id);
			
			sectionComponentRulesForm.setHideRule(rules.isHideRule());
			// The check counts characters, but the cut below counts UTF-8 bytes.
			if (rules.getHideWhenEmptyOrZero() != null && 
					rules.getHideWhenEmptyOrZero().length() > 4000) {
				
				/*----------------------------------------------------------------
				 * The hide rule is too long, truncate it before it is stored.
				 *--------------------------------------------------------------------- */
				
				// A character cut in two at the end is dropped rather than decoded.
				String truncatedRule = StandardCharsets.UTF_8.newDecoder().onMalformedInput(CodingErrorAction.IGNORE)
						.decode(ByteBuffer.wrap(rules.getHideWhenEmptyOrZero().getBytes("UTF8"),0,3998)).toString();
				
				// Example: an all-ASCII hide rule of 5000 characters is encoded to 5000 bytes, and
				// its first 3998 bytes decode back to 3998 characters, which are stored.
				sectionComponentRulesForm.setHideWhenEmptyOrZero(truncatedRule);
				
			} else {
				// Null or short values, up to 4000 characters, are stored unchanged.
				sectionComponentRulesForm.setHideWhenEmptyOrZero(rules.getHideWhenEmptyOrZero());
			}
			
			sectionComponentRulesForm.setRepeatCustomClass(rules.getRepeatCustomClass());
			sectionComponentRulesForm.setRepeatEntityFieldId(rules.getRepeatEntityFieldId());
			sectionComponentRulesForm.setRepeatEntityId(rules.getRepeatEntityId());
			sectionComponentRulesForm.setRepeatGroupWithNextComponent(rules.isRepeatGroupWithNext());
			sectionComponentRulesForm.setRepeatRuleType(rules.getRepeatRuleTypeCode());
			sectionComponentRulesForm.setRepeatSortFieldId(rules.getRepeatSortFieldId());
			sectionComponentRulesForm.setFacingPagesOption(rules.getFacingPagesOption());
			
			sectionComponentRulesForm.setHideSectionType(rules.getHideSectionTypeCode());
			
			// The rules type names the cache entry to edit, for example "SectionRules" or
			// "ComponentRules".
			String rulesType = action.getRulesType();
			HashMap<String,SectionComponentRulesForm> sectionComponentRulesHashMap = 
					(HashMap<String,SectionComponentRulesForm>)vermCache.getObject(rulesType, 
					14202);
			if(sectionComponentRulesHashMap == null) {
				// A new map is created when none is cached yet, so the first saved rule starts the
				// map.
				sectionComponentRulesHashMap = new HashMap<String, SectionComponentRulesForm>();
			}
			
			//remove existing rule
			if(sectionComponentRulesHashMap.containsKey(String.valueOf(id))) {
				sectionComponentRulesHashMap.remove(String.valueOf(id));
			}
			
			//put the new rule in Map
			sectionComponentRulesHashMap.put(String.valueOf(id), sectionComponentRulesForm);
			// The map is written back even when it was fetched from the cache, so a newly created
			// map is stored as well.
			vermCache.putObject(rulesType,sectionComponentRulesHashMap, 14202);
			logManager.info("...Exiting createNewRule method of SaveRulesActionHandler class...");
		}
	}
	
	/*
	 * Description - Method used to Remove Rules Values from Session
	 * @param    action -SaveRules
	 */
	private void removeRules(SaveRules action) throws Exception {
		
		logManager.info("...Entering removeRules method of SaveRulesActionHandler class...");
		// This holds the map read from the cache; the rebuilt map is built separately below.
		HashMap<String,SectionComponentRulesForm> sectionComponentRulesHashMap = null;
		HashMap<String,SectionComponentRulesForm> tempSectionComponentRulesHashMap = 
										new HashMap<String,SectionComponentRulesForm>();
		
		//get session Object, may be section Rules or component Rules.
		sectionComponentRulesHashMap = (HashMap<String,SectionComponentRulesForm>)vermCache.getObject(action.getRulesType(),
				14202);
		
		if(sectionComponentRulesHashMap != null) {
			
			// Removing an id means every higher key must shift down by one, so the keys stay
			// contiguous.
			int removedSectionId = action.getRules().getId();
			
			/*----------------------------------------------------------------------- 
			 * Re-organize the rules ids. Remove the old rules id 
			 * and Iterate the remaining data in the rules array.
			 * - rules removed at 3: 1,2,4,5,6,7 -> 1,2,3,4,5,6 
			 *-----------------------------------------------------------------------*/
			sectionComponentRulesHashMap.remove(String.valueOf(removedSectionId));
			// The loop reads the original map and writes only to the temp map, so renumbering
			// never changes the set being iterated.
			Set<String> keys = sectionComponentRulesHashMap.keySet();
			for (String sectionId : keys) {
				// Keys must parse as integers; a non-numeric key throws NumberFormatException,
				// which execute wraps in an ActionException.
				if(Integer.parseInt(sectionId) < removedSectionId) {
					
					//keep the same index
					tempSectionComponentRulesHashMap.put(sectionId, sectionComponentRulesHashMap.get(sectionId));
					
				} else if(Integer.parseInt(sectionId) > removedSectionId) {
					
					// Example: with keys 1..7 and id 3 removed, key 7 becomes 6 and key 4 becomes
					// 3.
					int reNumberSectionId = Integer.parseInt(sectionId);
					reNumberSectionId -=1;
					SectionComponentRulesForm sectionComponentRulesForm = sectionComponentRulesHashMap.get(sectionId);
					if(sectionComponentRulesForm != null) {
						// Null forms above the removed id are dropped instead of being copied.
						tempSectionComponentRulesHashMap.put(String.valueOf(reNumberSectionId), sectionComponentRulesForm);
					}
				}
			}
			// The renumbered temp map replaces the cached one, and the original map object is
			// discarded.
			vermCache.putObject(action.getRulesType(), tempSectionComponentRulesHashMap, 
										14202);
		}
		
		logManager.info("...Exiting removeRules method of SaveRulesActionHandler class...");
	}
	
	/*
	 * Description - Method used to Move rules based on component/section(up, down, drag)
	 * @param    action -SaveRules
	 */
	private void rearrangeRules(SaveRules action) throws Exception {
		
		// The save rule type chooses between swapping one step up, one step down, or moving the
		// rule to a dragged position.
		logManager.info("...Entering rearrangeRules method of SaveRulesActionHandler class...");
		HashMap<String,SectionComponentRulesForm> sectionComponentRulesHashMap = null;
		
		sectionComponentRulesHashMap = (HashMap<String,SectionComponentRulesForm>)vermCache.getObject(action.getRulesType(),
				14202);
		
		// With no cached map, none of the moves change anything.
		if(sectionComponentRulesHashMap != null) {
			
			if(action.getSaveRuleType().equals(SaveRules.SaveRuleType.MOVE_UP)) {
				
				/*----------------------------------------------------------------------- 
				 * Swap the rules of the moved id with the rules of the previous id.
				 * - rules moved up(2): 1,2,3,4,5,6 -> 2,1,3,4,5,6
				 *----------------------------------------------------------------------- */
				int movedSectionId = action.getRules().getId();
				// Both forms are read before any put, so the swap does not lose either value.
				SectionComponentRulesForm currentSectionComponentRulesForm = sectionComponentRulesHashMap.get(String.valueOf(movedSectionId));
				
				// The neighbour is the next lower key, e.g. moving id 2 up swaps keys 2 and 1.
				movedSectionId -=1;
				SectionComponentRulesForm previousSectionComponentRulesForm = sectionComponentRulesHashMap.get(String.valueOf(movedSectionId));
				
				if(previousSectionComponentRulesForm != null) {
					// The previous form takes over the moved id's original key, read again from
					// the action because movedSectionId now holds the lower key.
					sectionComponentRulesHashMap.put(String.valueOf(action.getRules().getId()), previousSectionComponentRulesForm);
				}
				
				if(currentSectionComponentRulesForm != null) {
					sectionComponentRulesHashMap.put(String.valueOf(movedSectionId), currentSectionComponentRulesForm);
				}
				// The map is changed in place and then written back under the same rules type.
				vermCache.putObject(action.getRulesType(), sectionComponentRulesHashMap, 
												14202);
			} else if(action.getSaveRuleType().equals(SaveRules.SaveRuleType.MOVE_DOWN)) {
				
				/*----------------------------------------------------------------------- 
				 * Swap the rules of the moved id with the rules of the next id.
				 * - rules moved down(2): 1,2,3,4,5,6 -> 1,3,2,4,5,6
				 *----------------------------------------------------------------------- */
				int movedSectionId = action.getRules().getId();
				SectionComponentRulesForm currentSectionComponentRulesForm = sectionComponentRulesHashMap.get(String.valueOf(movedSectionId));
				
				// The neighbour is the next higher key, e.g. moving id 2 down swaps keys 2 and 3.
				movedSectionId +=1;
				SectionComponentRulesForm nextSectionComponentRulesForm = sectionComponentRulesHashMap.get(String.valueOf(movedSectionId));
				
				if(nextSectionComponentRulesForm != null) {
					sectionComponentRulesHashMap.put(String.valueOf(action.getRules().getId()), nextSectionComponentRulesForm);
				}
				
				if(currentSectionComponentRulesForm != null) {
					sectionComponentRulesHashMap.put(String.valueOf(movedSectionId), currentSectionComponentRulesForm);
				}
				vermCache.putObject(action.getRulesType(), sectionComponentRulesHashMap, 
												14202);
			} else if(action.getSaveRuleType().equals(SaveRules.SaveRuleType.DRAG)) {
				
				/*----------------------------------------------------------------------- 
				 * Arrange hashmap entries based on sequential order of dragged id
				 * moved Section Id get index. Insert moved Section in new position.
				 * Put the rest of the sections in sequential order.
				 *----------------------------------------------------------------------- */
				int movedSectionId = action.getRules().getId();
				// The new position from the action is zero-based, while the keys are one-based,
				// hence the added 1.
				int newPosition = action.getSectionNewPosition()+1;
				
				// Dropping a rule on its own position leaves the cache untouched.
				if(movedSectionId != newPosition) {
					
					HashMap<String,SectionComponentRulesForm> rearrangedSectionComponentRulesHashMap = 
						new HashMap<String,SectionComponentRulesForm>();
					
					for (String key : sectionComponentRulesHashMap.keySet()) {
						int i = Integer.parseInt(key);
						// Keys below 1 are skipped, so they are absent from the rearranged map
						// that replaces the cached one.
						if (i < 1) {
							continue;
						}
						String strPos = Integer.toString(i);
						String strNewPos;
						// Keys outside the range between the old and new positions keep their
						// place.
						if ((i  < movedSectionId && i < newPosition)
								|| (i  > movedSectionId && i > newPosition)) {
							strNewPos = strPos;
						} else {
							if (i == movedSectionId) {
								// Example: moving 2 with section new position 4 gives newPosition
								// 5, so key 2 becomes 5 while keys 3, 4 and 5 shift down to 2, 3
								// and 4.
								strNewPos = Integer.toString(newPosition);
							} else {
								if (movedSectionId > newPosition) {
									// When moving upward, e.g. key 5 to position 2, the keys 2, 3
									// and 4 in between shift up to 3, 4 and 5.
									strNewPos = Integer.toString(i + 1);
								} else {
									strNewPos = Integer.toString(i - 1);
								}
							}
						}
						// Each old key maps to a distinct new key, so no entry overwrites another
						// in the rearranged map.
						rearrangedSectionComponentRulesHashMap.put(strNewPos, sectionComponentRulesHashMap.get(strPos));
					}
					vermCache.putObject(action.getRulesType(), rearrangedSectionComponentRulesHashMap, 
												14202);
				}
			}
		}
		
		logManager.info("...Exiting rearrangeRules method of SaveRulesActionHandler class...");
	}
	
	/*
	 * Description - Method used to set the existing rules for the section to the rules 
	 * 				pane associated with a duplicated section. 
	 * @param    action -SaveRules
	 */
	private void duplicateSectionRules(SaveRules action) throws Exception {
		
		logManager.info("...Entering duplicateSectionRules method of SaveRulesActionHandler class...");
		
		SectionComponentRulesForm tempSectionComponentRulesForm = null;
		HashMap<String,SectionComponentRulesForm> sectionRulesHashMap = 
			(HashMap<String,SectionComponentRulesForm>)vermCache.getObject(action.getRulesType(), 14202);		
		
		if(sectionRulesHashMap != null) {
			
			// The source form is found under the rules id of the section or component that is
			// being duplicated.
			tempSectionComponentRulesForm = sectionRulesHashMap.get(String.valueOf(action.getRules().getId()));
			
			/*----------------------------------------------------------------------------  
			 * only assign component id from duplicated sections. Section ids already set.
			 *----------------------------------------------------------------------------  */
			if(tempSectionComponentRulesForm != null) {
				// The new key gets a copy, so the original keeps its own form.
				tempSectionComponentRulesForm = tempSectionComponentRulesForm.clone();
			}
			if(action.getRulesType().equals("ComponentRules") && tempSectionComponentRulesForm != null) {
				// For component rules the copy's component id is moved to the new position so
				// that it matches its new key.
				tempSectionComponentRulesForm.setCompId(action.getSectionNewPosition());
			}

			if(tempSectionComponentRulesForm != null) {
				sectionRulesHashMap.put(String.valueOf(action.getSectionNewPosition()), tempSectionComponentRulesForm);
				vermCache.putObject(action.getRulesType(), sectionRulesHashMap, 
											14202);
			}
			
			/*---------------------------------------------------------------------------------
			 * If duplicating a section, the rules for the components belonging to the section 
			 * must be propagated.
			 *---------------------------------------------------------------------------------*/
			if (action.getRulesType().equals("SectionRules")) {
				// Component rules are read from their own cache entry whatever the rules type of
				// the action.
				HashMap<String,SectionComponentRulesForm> componentRulesHashMap = 
					(HashMap<String,SectionComponentRulesForm>)vermCache.getObject("ComponentRules", 
						14202);
				ArrayList <Integer> oldComponentIds  = action.getOldComponentIds();
				ArrayList <Integer> newComponentIds  = action.getNewComponentIds();
				if (oldComponentIds != null && newComponentIds != null && componentRulesHashMap != null) {
					// The old and new id lists are used as parallel lists, matched by index, so
					// new id n gets a copy of the rules of old id n.
					for (int counter=0; counter<oldComponentIds.size(); ++counter) {
						tempSectionComponentRulesForm = componentRulesHashMap.get(String.valueOf(oldComponentIds.get(counter)));
						if(tempSectionComponentRulesForm != null) {
							// A copy of the form takes the new component id and is stored under
							// it; the old component keeps its own form.
							tempSectionComponentRulesForm = tempSectionComponentRulesForm.clone();
							tempSectionComponentRulesForm.setCompId(newComponentIds.get(counter));
							componentRulesHashMap.put(String.valueOf(tempSectionComponentRulesForm.getCompId()), 
									tempSectionComponentRulesForm);
						}						
					}
					// The component map is written back only when both id lists and the map are
					// present.
					vermCache.putObject("ComponentRules", componentRulesHashMap, 
							14202);
				}
			}
			
		}
		
		logManager.info("...Exiting duplicateSectionRules method of SaveRulesActionHandler class...");
	}

	/*
	 * Description - Method used to validate section rules before saving on final save.
	 * @param    action -SaveRules
	 */
	private void validateSectionRules(SaveRules action) throws Exception {
		
		logManager.info("...Entering validateSectionRules method of SaveRulesActionHandler class...");

		HashMap<String,SectionComponentRulesForm> sectionComponentRulesHashMap = 
			(HashMap<String,SectionComponentRulesForm>)vermCache.getObject(action.getRulesType(), 
				14202);

		String rulesType = action.getRulesType();
		
		// The snapshot is cloned before the trimming below, so "SavedSectionRules" still holds the
		// entries that trimming removes.
		if (rulesType.equals("SectionRules") && sectionComponentRulesHashMap != null) {
			//-----------------------------------------------------------------------------------------
			// On the last save for section rules, make a copy of the section rules. This copy is 
			// used to restore the rules map in restoreSectionRules(). 
			//-----------------------------------------------------------------------------------------			
			HashMap<String,SectionComponentRulesForm> copySectionRulesHashMap = cloneRulesMap( sectionComponentRulesHashMap );
			// The clone shares no form objects with the live map, so later edits to "SectionRules"
			// do not alter the snapshot.
			vermCache.putObject("SavedSectionRules", copySectionRulesHashMap, 
					14202);			
		}
		
		//---------------------------------
		// Remove rules for deleted sections
		//---------------------------------
		if(sectionComponentRulesHashMap != null) {
			// An empty map is neither trimmed nor written back.
			if(sectionComponentRulesHashMap.size() > 0) {
				Iterator<Map.Entry<String,SectionComponentRulesForm>> rulesMapIterator = 
						sectionComponentRulesHashMap.entrySet().iterator();
				while (rulesMapIterator.hasNext()) {
					Map.Entry<String,SectionComponentRulesForm> item = rulesMapIterator.next();
				    // The rules id acts as the highest valid key: with id 4 and keys 1..6, keys 5
				    // and 6 are removed.
				    if (item != null && (Integer.valueOf(item.getKey()) > action.getRules().getId())) {
				    	// Removing through the iterator is what allows deleting entries while
				    	// walking the map.
				    	rulesMapIterator.remove();
				    }
				}
				vermCache.putObject(action.getRulesType(), sectionComponentRulesHashMap, 
						14202);
			}
		}
		
		logManager.info("...Exiting validateSectionRules method of SaveRulesActionHandler class...");
	}
	
	/*
	 * Description - Method used to restore section rules to the state of the last saved copy.
	 * @param    action -SaveRules
	 */
	private void restoreSectionRules(SaveRules action) throws Exception {
		
		logManager.info("...Entering restoreSectionRules method of SaveRulesActionHandler class...");
		
		// Only section rules have a snapshot, so any other rules type is left unchanged.
		if (action.getRulesType().equals("SectionRules")) {
			HashMap<String,SectionComponentRulesForm> originalSectionComponentRulesHashMap = 
					(HashMap<String,SectionComponentRulesForm>)vermCache.getObject("SavedSectionRules", 
					14202);
			// If nothing was validated yet there is no snapshot, and the live section rules are
			// left unchanged.
			if (originalSectionComponentRulesHashMap != null) {		
				HashMap<String,SectionComponentRulesForm> sectionComponentRulesHashMap = 
					cloneRulesMap( originalSectionComponentRulesHashMap );
				vermCache.putObject("SectionRules", sectionComponentRulesHashMap, 
							14202);
			}
		}
		
		logManager.info("...Exiting restoreSectionRules method of SaveRulesActionHandler class...");
	}

	/*----------------------------------------------------------------------------
	 * Method used to return a copy of the received map with new form objects. 
	 * The keys and values of the returned map can be altered without effect to 
	 * the original map passed into this call. The component id of the forms is 
	 * not copied. 
	 *---------------------------------------------------------------------------*/
	private HashMap<String,SectionComponentRulesForm> cloneRulesMap(
			HashMap<String,SectionComponentRulesForm> originalSectionComponentRulesHashMap) {
		
		// Keys are reused as they are; only the form objects are new.
		HashMap<String,SectionComponentRulesForm> sectionComponentRulesHashMap = 
			new HashMap<String,SectionComponentRulesForm>();
		
		Iterator<Map.Entry<String,SectionComponentRulesForm>> originalRulesMapIterator = 
			originalSectionComponentRulesHashMap.entrySet().iterator();
		
		while (originalRulesMapIterator.hasNext()) {
			Map.Entry<String,SectionComponentRulesForm> item = originalRulesMapIterator.next();
			String origKey = item.getKey();
			SectionComponentRulesForm origForm = item.getValue();
			SectionComponentRulesForm form = null;

			// A null form is carried over as a null value under the same key.
			if(origForm != null) {
				// The new form gets every copied field except the component id, which stays at
				// whatever a new form holds.
				form = new SectionComponentRulesForm();
    			
    			form.setHideRule(origForm.getHideRule());
    			form.setHideWhenEmptyOrZero(origForm.getHideWhenEmptyOrZero());
    			form.setRepeatCustomClass(origForm.getRepeatCustomClass());
    			form.setRepeatEntityFieldId(origForm.getRepeatEntityFieldId());
    			form.setRepeatEntityId(origForm.getRepeatEntityId());
    			form.setRepeatGroupWithNextComponent(origForm.getRepeatGroupWithNextComponent());
    			form.setRepeatRuleType(origForm.getRepeatRuleType());
    			form.setRepeatSortFieldId(origForm.getRepeatSortFieldId());
    	    	form.setHideSectionType(origForm.getHideSectionType());
    	    	form.setFacingPagesOption(origForm.getFacingPagesOption());
			}
			
            // The entry is put even when form is null, so the copy always has the same key set as
            // the original.
            sectionComponentRulesHashMap.put(origKey, form);
			
		}
		
		// The caller owns the returned map and may store or change it without touching the source
		// map.
		return sectionComponentRulesHashMap;

	}

}
