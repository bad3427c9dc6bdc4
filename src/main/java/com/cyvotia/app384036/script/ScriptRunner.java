/*
 * Runs a map of parsed statements, treating statements flagged dependent as guards rather than
 * work. executeAll picks the non-dependent ones. For each one with a dependsOn id, it looks up the
 * guard and calls evaluateCondition, which validates the guard's type, condition and mode, runs
 * its query through openQuery and compares the result with the expected value. Statements that
 * pass go to executeUpdate or executeInsert according to their mode. Subclasses supply those three
 * hooks.
 */
package com.cyvotia.app384036.script;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import com.cyvotia.app384036.module.LogModule;

public abstract class ScriptRunner {
	
	/**
	 * 
	 * @return number of statements executed
	 */
	public final int executeAll(Map statements) {
		
		// Keyed by statement id, and a LinkedHashMap keeps the order in which the input map yields
		// the statements, so they run in that order.
		final Map toRun = new LinkedHashMap();
		for(Iterator stateit = statements.values().iterator(); stateit.hasNext(); ) {
			
			Statement stmt = (Statement)stateit.next();
			
			if (!stmt.isDependent()) {
				
				toRun.put(stmt.getId(), stmt);
			}
		}
		
		// An empty selection, including an empty input map, returns 0 without logging anything.
		boolean okSoFar = toRun.size() > 0;
		int statementsExecuted = 0;
		
		if (!okSoFar) {
			
			// No statements were found.
			return statementsExecuted;
		}
		
		for(Iterator itr = toRun.values().iterator(); itr.hasNext();) {
			
			final Statement current = (Statement)itr.next();			
			
			boolean checkDep = true;
			
			// The guard is looked up in the full statements map, not in toRun, so it may be a
			// dependent statement. An unknown id logs a warning, and the statement then runs
			// unguarded because checkDep stays true.
			if (current.getDependsOn() != null) {
				// check for condition dependency.
				
				Statement depScript = (Statement) statements.get(current.getDependsOn());
				if (depScript != null) {
					
					// The guard is evaluated outside the try below, so an exception from its query
					// leaves executeAll instead of just skipping this statement.
					checkDep = this.evaluateCondition(depScript);
				} else {
					
					LogModule.getLogger().warning("Statement ["+current.getText()+"] with ID ["+current.getId()+"] is said to depend on statement with ID ["+current.getDependsOn()+"] but the latter could not be found.  The dependency will be ignored.");
				}
				
			}
			
			if (checkDep) {
				
				LogModule.getLogger().info("Executing script: ["+current.getText()+"].");
				
				try {
						
					// valueOf throws for a null or unrecognised mode. The catch below logs this,
					// and the statement is not counted.
					StatementMode mode = StatementMode.valueOf(current.getMode());

					// A select-mode statement matches neither branch, so it runs nothing but is
					// still logged as OK and counted.
					if (mode.equals(StatementMode.update)) {
						
						this.executeUpdate(current.getText());
					} else if(mode.equals(StatementMode.insert)) {
						
						this.executeInsert(current.getText());
					}
					LogModule.getLogger().info("Script: ["+current.getText()+"] executed OK.");
					statementsExecuted++;
					
				} catch (Exception e) {
					
					// One failing statement is logged and skipped, and later statements still run.
					LogModule.getLogger().error("Script error occurred on: "+current.getText()+": "+e.getMessage());
				}
				
			} else {
				
				LogModule.getLogger().info("Script: ["+current.getText()+"] will not be executed due to a failed dependency.");
			}
		}
		
		return statementsExecuted;
	}
	
	/**
	 * Returns false on every validation failure, and true only when the guard's select query meets
	 * its condition. Example: result "5", type integer, condition greaterthan and a row value of 7
	 * give 7 > 5, so the result is true.
	 */
	private boolean evaluateCondition(Statement depScript) {
		
		boolean conditionSatisfied = false;
		
		if (!depScript.isDependent()) {
			
			LogModule.getLogger().warning("Dependent script ["+depScript.getText()+"] with id ["+depScript.getId()+"] should designate dependent=\"true\" in configuration");
		}
		
		final String result = depScript.getResult();

		// Check for return type.
		if (depScript.getReturnType() == null 
				|| enumOrNull(ReturnType.class, depScript.getReturnType()) == null) {
			
			LogModule.getLogger().error("Dependent script ["+depScript.getText()+"] with id ["+depScript.getId()+"] does not designate a valid return type ["+this.joinEnumNames(ReturnType.values())+"]. Statement will be ignored.");
			return conditionSatisfied;
		}
		
		final ReturnType returnType = ReturnType.valueOf(depScript.getReturnType());
		
		// Check for a condition 
		if (depScript.getCondition() == null 
				|| enumOrNull(Condition.class, depScript.getCondition()) == null) {
			
			LogModule.getLogger().error("Dependent script ["+depScript.getText()+"] with id ["+depScript.getId()+"] does not designate a valid condition ["+this.joinEnumNames(Condition.values())+"]. Statement will be ignored.");
			return conditionSatisfied;
		}
		
		final Condition condition = Condition.valueOf(depScript.getCondition());

		// Ensure the return value is valid according to the given return type.
		
		try {
			// This pass only checks that the result parses and that the condition suits the type;
			// the comparison comes after the query. For the integer type, a null or non-numeric
			// result makes parseLong throw, and the catch turns that into false.
			switch(returnType) {
			
			case string:
				
				// Nothing to validate for string results.
				break;
			case integer:
				
				final long lResult = Long.parseLong(result);
				
				// Validate the condition, string value pair is allowed
				switch(condition) {
				case equal:	
					
					break;
				case notequal:
					
					break;
				case greaterthan:
					
					
					break;
				
				case greaterthanequal:
					
					
					break;
				case lessthan:
					
					
					break;
				
				case lessthanequal:
					
					
					break;
				
				default:
					
					LogModule.getLogger().error("Dependent script ["+depScript.getText()+"] with id ["+depScript.getId()+"] does not describe a valid condition ["+condition.name()+"] according to the return type ["+returnType.name()+"].  Statement will be ignored.");
					return conditionSatisfied;
				}
				
				break;

			// Boolean guards accept only equal, exists and column_exists. Ordering conditions are
			// rejected.
			case bool:
				
				// Validate the condition, string value pair is allowed
				switch(condition) {
				case column_exists:
					break;
				case exists:
					
					break;
				case equal:	
					
					break;
				default:
					
					LogModule.getLogger().error("Dependent script ["+depScript.getText()+"] with id ["+depScript.getId()+"] does not describe a valid condition ["+condition.name()+"] according to the return type ["+returnType.name()+"].  Statement will be ignored.");
					return conditionSatisfied;
				}
				
				break;
			
			default:
				
				break;
			}
			
		}
		catch (Exception e) {
			
			LogModule.getLogger().error("Dependent script ["+depScript.getText()+"] with id ["+depScript.getId()+"] does not describe a valid return value ["+result+"] according to the return type ["+returnType.name()+"].  Statement will be ignored.");
			return conditionSatisfied;
		}
		
		
		// Check for mode.

		StatementMode mode;
		// A missing or unknown mode falls back to select rather than failing the guard.
		if (depScript.getMode() == null) {
			
			LogModule.getLogger().warning("Dependent script ["+depScript.getText()+"] with id ["+depScript.getId()+"] does not designate a valid mode ["+this.joinEnumNames(Condition.values())+"].  Default mode ["+StatementMode.select+"] will be used.");
			mode = StatementMode.select;
		} else {
			
			mode = enumOrNull(StatementMode.class, depScript.getMode());
			
			if (mode == null) {
				
				LogModule.getLogger().warning("Invalid statement mode ["+depScript.getMode()+"] for dependent statement ["+depScript.getText()+"] with id ["+depScript.getId()+"].   Default mode ["+StatementMode.select+"] will be used.");
				mode = StatementMode.select;
			}
		}
		
		
		// Check for supported mode.
		if (mode == StatementMode.update) {
			
			// Only boolean and integer return types are supported.
			switch(returnType) {
			
			case bool:
			case integer:
				break;
			default:

				LogModule.getLogger().error("Dependent script ["+depScript.getText()+"] with id ["+depScript.getId()+"] does not designate a valid return type for mode ["+mode.name()+"]. Statement will be ignored.");
				return conditionSatisfied;
			}
		}
		
		QueryResult qr = null;
		try {
			
			// Only select runs a query. Update and insert match no case here, so qr stays null and
			// the guard returns false.
			switch(mode) {
			
			case select:
				// expecting a single value.
				LogModule.getLogger().info("Executing dependency script ["+depScript.getText()+"]");
				
				qr = this.openQuery(depScript.getText());
				
				// Look at the return type.
				switch (returnType) {

				// A string return type never sets conditionSatisfied, so such a guard is always
				// false.
				case string:
					
					break;
				case integer:
					
					// Expecting a numeric value.
					final long lResult = Long.parseLong(result);
					
					// With no row, the value defaults to 0. Example: result "0" with equal passes
					// on an empty query, while result "5" with greaterthan fails.
					long retVal = 0;
					
					if (qr.hasRow()) {
						
						retVal = qr.readLong();
					}
					
					
					switch(condition) {
					
					case equal:
						if (retVal == lResult) {
							conditionSatisfied = true;
						}
						
						break;
					case greaterthan:
						
						// Check if the result of dependent script is greater than 
						if (retVal > lResult) {
							
							conditionSatisfied = true;
						}
						
						break;
					
					case greaterthanequal:
						
						if (retVal >= lResult) {
							
							conditionSatisfied = true;
						}
						
						break;
					case lessthan:
						
						// Check if the result of dependent script is less than 
						if (retVal < lResult) {
							
							conditionSatisfied = true;
						}
						
						break;
					
					case lessthanequal:
						
						if (retVal <= lResult) {
							
							conditionSatisfied = true;
						}
						
						break;
					
					case notequal:
						
						if (retVal != lResult) {
							conditionSatisfied = true;
						}
						
						break;
					}
					
					break;
	
				case bool:
					
					// parseBoolean gives true only for "true", ignoring case. Any other value,
					// including null, means false.
					final boolean boolResult = Boolean.parseBoolean(result);
					
					// Check the value, and check the condition for boolean.
					switch(condition) {
					
					case equal:
						
						
						// An empty query counts as false, so an expected false passes and an
						// expected true fails. Otherwise the second column's value, where 1 means
						// true, must match.
						boolean bool = true;
						if (qr.hasRow()) {
							if (qr.readBoolean() != boolResult) {
								
								bool = false;
							}
						} else {
							
							// No row counts as a false value.
							if (boolResult) {
								
								bool = false;
							}
						}
						
						conditionSatisfied = bool;
						break;
					// Tests only whether any row came back, not its value.
					case exists:
						
						// check the above boolean match
						if (qr.hasRow() == boolResult) {
							
							conditionSatisfied = true;
						}
						
						break;
					case column_exists:
						
						// Tests whether the named column is in the result set, whether or not any
						// row exists.
						if (qr.hasColumn(depScript.getColumnName()) == boolResult) {
							
							conditionSatisfied = true;
						}
						
						break;
					default:
						
						// This code should have never been reached.
					}
					
					break;
				}
				
				break;
			}
			
		} finally {
			
			// The result is closed even when reading or parsing throws, and the exception still
			// propagates.
			if (qr != null) {
				
				qr.close();
			}
		}
		
		return conditionSatisfied;
	}
	
	/**
	 * Comma-joins constant names for log messages. For example, ReturnType gives
	 * "string,integer,bool".
	 */
	private static String joinEnumNames(Enum[] enums) {
		
		final StringBuffer sb = new StringBuffer();
		for(int i = 0; i < enums.length; i++) {
			
			if (i > 0) {
				
				sb.append(",");
			}
			
			sb.append(enums[i].name());
		}
		
		return sb.toString();
	}
	
	/**
	 * The constant of that name, or null for a name that is none of them.
	 */
	private static <E extends Enum<E>> E enumOrNull(Class<E> type, String name) {
		
		// An unknown name throws IllegalArgumentException, which becomes null here. A null name
		// would throw NullPointerException instead, which is why every caller tests for null
		// first.
		try {
			
			return Enum.valueOf(type, name);
		} catch (IllegalArgumentException e) {
			
			return null;
		}
	}
	
	
	/**
	 * Hooks a subclass implements. openQuery returns a result that evaluateCondition closes. The
	 * other two return nothing, so a failure shows only as an exception.
	 */
	public abstract QueryResult openQuery(String script);
	public abstract void executeUpdate(String script);
	public abstract void executeInsert(String script);
}
