/*
 * Holds one statement element's attributes and text as raw strings. ScriptRunner parses mode,
 * type, condition and result later, so invalid values are kept here and reported only at run time.
 */
package com.cyvotia.app384036.script;

public final class Statement {

	private String id;
	private String text;
	private String dependsOn;
	/**
	 * The expected guard value as text, such as "5" or "true", compared with the query's result.
	 */
	private String result;
	private String returnType;
	
	private String condition;
	private String mode;
	private String runAt;
	private String columnName;
	
	/**
	 * Defaults to false. Dependent statements are skipped by executeAll and used only as guards
	 * for others.
	 */
	private boolean dependent = false;
	
	public final String getDependsOn() {
		return this.dependsOn;
	}
	public final void setDependsOn(String dependsOn) {
		this.dependsOn = dependsOn;
	}
	public final String getCondition() {
		return this.condition;
	}
	public final void setCondition(final String condition) {
		this.condition = condition;
	}
	public final String getResult() {
		return this.result;
	}
	public final void setResult(final String result) {
		this.result = result;
	}
	public final String getReturnType() {
		return this.returnType;
	}
	public final void setReturnType(String type) {
		this.returnType = type;
	}
	public final String getId() {
		return this.id;
	}
	public final void setId(final String id) {
		this.id = id;
	}
	public final String getMode() {
		return this.mode;
	}
	public final void setMode(final String mode) {
		this.mode = mode;
	}
	public final String getText() {
		return this.text;
	}
	public final void setText(final String text) {
		this.text = text;
	}
	public final boolean isDependent() {
		return this.dependent;
	}
	public final void setDependent(boolean dependent) {
		this.dependent = dependent;
	}

	public final void setRunAt(final String runAt) {
		this.runAt = runAt;
	}
	/**
	 * Equality and hashing use only id, so two statements with the same id are equal whatever
	 * their text. A null id hashes to 31 * 1 + 0 = 31.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((this.id == null) ? 0 : this.id.hashCode());
		return result;
	}
	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;
		if (obj == null) return false;
		if (getClass() != obj.getClass()) return false;
		final Statement other = (Statement) obj;
		// Two null ids count as equal.
		if (this.id == null) {
			if (other.id != null) return false;
		} else if (!this.id.equals(other.id)) return false;
		return true;
	}
	public final String getColumnName() {
		return this.columnName;
	}
	public final void setColumnName(final String columnName) {
		this.columnName = columnName;
	}
}
