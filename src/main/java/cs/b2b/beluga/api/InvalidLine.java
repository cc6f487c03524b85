/*
 * Collects the validation failures found on one input line, in parallel lists of descriptions and
 * the validation objects behind them, which FunctionalAckUtil reads to build segment and field
 * errors.
 */
package cs.b2b.beluga.api;

import cs.b2b.beluga.common.filereader.DataValidateBase;

import java.util.ArrayList;
import java.util.List;

public class InvalidLine {
	public int lineNumberInFile;
	public int lineNumberInCurrentTxn;
	public String lineBody;
	
	private List<String> invalidDescriptions;
	private List<DataValidateBase> invalidOriginObjects;
	
	private int currentSeverityLevel = -1000;
	public boolean isInvalidLineFound = false;
	
	public List<DataValidateBase> getInvalidOriginObjects(){
		return invalidOriginObjects;
	}
	
	public List<String> getInvalidDescriptions(){
		return invalidDescriptions;
	}
	// keeps only the entries of the highest severity level seen so far
	public void addInvalidData(String invalidDesc, DataValidateBase dvb){
		// Entries with an empty description or no validation object are ignored; both lists stay
		// null until the first accepted entry.
		if(invalidDesc == null || invalidDesc.length() == 0) return;
		if(dvb == null) return;
		if(invalidDesc!=null&&invalidDescriptions==null){
			invalidDescriptions = new ArrayList<String>();
		}
		if(dvb!=null&&invalidOriginObjects==null){
			invalidOriginObjects = new ArrayList<DataValidateBase>();
		}
		
		// Example: levels 1, 3, 3, 2 added in that order leave the two level-3 entries, and the
		// level-2 one is dropped.
		if(dvb.severityLevel > currentSeverityLevel){
			invalidDescriptions.clear();
			invalidOriginObjects.clear();
			currentSeverityLevel = dvb.severityLevel;
			invalidDescriptions.add(invalidDesc);
			invalidOriginObjects.add(dvb);
		} else if(dvb.severityLevel == currentSeverityLevel){
			invalidDescriptions.add(invalidDesc);
			invalidOriginObjects.add(dvb);
		}
	}
	
	/**
	 * Adds a description without a validation object or severity check, so the two lists no longer
	 * line up by index.
	 */
	public void addInvalidData(String invalidDesc){
		if(invalidDesc!=null&&invalidDescriptions==null){
			invalidDescriptions = new ArrayList<String>();
		}
		invalidDescriptions.add(invalidDesc);
	}
}
