/*
 * Loads a statement document from a named app asset and runs it through the inherited executeAll,
 * while subclasses supply the query, update and insert hooks.
 */
package com.cyvotia.app384036.script;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import com.cyvotia.app384036.error.ErrorReporter;
import com.cyvotia.app384036.error.LoggedException;

public abstract class AssetScriptRunner extends ScriptRunner {

	private String assetName;

	public AssetScriptRunner(final String assetName) {
		
		this.assetName = assetName;
	}
	

	/**
	 * 
	 * @return the number of statements executed, or -1 if no document was loaded
	 */
	public final int loadAndExecute(Context context) throws LoggedException {
		
		InputStream stIn = null;
		
		StatementDocument document;
		try {
			
			// Any failure opening or parsing the asset is wrapped in LoggedException. The finally
			// block still closes the stream, and a failure to close is only reported, never
			// thrown.
			stIn = context.getAssets().open(assetName);
			document = StatementDocument.parse(stIn);
		} catch (Exception e) {

			throw new LoggedException(e);
		} finally {
			
			if (stIn != null) {
			
				try {
					stIn.close();
				} catch (IOException e) {
					ErrorReporter.reportError(e);
				}
			}
		}
		
		int executed = -1;
		if (document != null) {

			executed = this.executeAll(document.getStatements());
		}
		
		return executed;
	}
	
}
