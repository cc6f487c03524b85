/*
 * Adds up processing time costs in static counters, both as grand totals and in one bucket per
 * clock hour keyed by an int in yyMMddHH form. Each addProcessCost4Stat call adds to the grand
 * totals and opens a new hourly BOTimeCostPara when the hour changes. It then adds to that bucket,
 * split by action type. getAllHistoryAndClean returns and removes every hour except the current
 * one. The hour list allTimeHours and the map hashBOTimeCostStat get and lose keys together, so
 * the list gives the order in which hours were first seen.
 */
package cs.b2b.beluga.common.statistics;

import cs.b2b.beluga.common.datahandle.DataUtil;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

public class BOStat {
	/**
	 * The pattern always gives eight digits, which fit in an int because the largest possible
	 * value, 99123123, is below Integer.MAX_VALUE.
	 */
	private static final SimpleDateFormat sdfYYMMDDHH = new SimpleDateFormat("yyMMddHH");

	public static long totalTimeCost4ConfigLoading = 0L;
	public static long totalTimeCost4EDIParsing = 0L;
	public static long totalTimeCostTotal = 0L;
	
	public static long totalCount = 0L;
	/**
	 * Zero marks that no hour is open yet; a formatted hour can never be 0 because month and day
	 * are at least 01.
	 */
	public static int lastWorkingHour = 0;
	/**
	 * Bucket that every call adds to until the hour changes.
	 */
	public static BOTimeCostPara lastWorkingStatData = null;
	public static Hashtable<Integer, BOTimeCostPara> hashBOTimeCostStat = new Hashtable<Integer, BOTimeCostPara>();
	public static List<Integer> allTimeHours = new ArrayList<Integer>();
	/**
	 * Holds the stack trace of the first exception caught in addProcessCost4Stat; later ones are
	 * dropped while this is non-empty.
	 */
	public static String problemStr = null;
	
	public static void addProcessCost4Stat(String actionType, long timeCost4ConfigLoading, long timeCost4EDIParsing, long timeCostTotal){
		totalTimeCost4ConfigLoading = totalTimeCost4ConfigLoading+timeCost4ConfigLoading;
		totalTimeCost4EDIParsing = totalTimeCost4EDIParsing + timeCost4EDIParsing;
		totalTimeCostTotal = totalTimeCostTotal+timeCostTotal;	
		totalCount++;

		try{
			// Current hour as an int, compared below with the last one seen.
			int workingTimestamp = Integer.parseInt(sdfYYMMDDHH.format(new Date()));
			if(lastWorkingHour != workingTimestamp){
				lastWorkingHour = workingTimestamp;
				BOTimeCostPara statData = new BOTimeCostPara();
				statData.timePeriod = workingTimestamp;
				lastWorkingStatData = statData;
				if(hashBOTimeCostStat.containsKey(workingTimestamp) == false){
					hashBOTimeCostStat.put(workingTimestamp, statData);
				}
				if(allTimeHours.contains(workingTimestamp) == false){
					allTimeHours.add(workingTimestamp);
				}
			}
			
			if(lastWorkingStatData != null){
				// Only "edi2xml" and "xml2edi" get per-direction counts; a null or other action
				// type is still counted in the bucket totals below.
				if(actionType != null && actionType.equals("edi2xml")){			
					lastWorkingStatData.e2xTimeCost4ConfigLoading += timeCost4ConfigLoading;
					lastWorkingStatData.e2xTimeCost4EDIParsing += timeCost4EDIParsing;
					lastWorkingStatData.e2xTimeCostTotal += timeCostTotal;
					lastWorkingStatData.e2xCount++;
				}else if(actionType != null && actionType.equals("xml2edi")){
					lastWorkingStatData.x2eTimeCost4ConfigLoading += timeCost4ConfigLoading;
					lastWorkingStatData.x2eTimeCost4EDIParsing += timeCost4EDIParsing;
					lastWorkingStatData.x2eTimeCostTotal += timeCostTotal;
					lastWorkingStatData.x2eCount++;
				}
				
				lastWorkingStatData.totalTimeCost4ConfigLoading += timeCost4ConfigLoading;
				lastWorkingStatData.totalTimeCost4EDIParsing += timeCost4EDIParsing;
				lastWorkingStatData.totalTimeCostTotal += timeCostTotal;
				lastWorkingStatData.totalCount++;	
			}
			
			// Above 360 kept hours (15 days of hourly buckets), older hours are cleared; the
			// returned history is discarded here.
			if(allTimeHours.size() > 360){
				getAllHistoryAndClean();
			}
		}catch(Exception e){
			if(DataUtil.isEmpty(problemStr)){
				StringWriter  sw = new StringWriter();
				e.printStackTrace(new PrintWriter(sw));
				problemStr = sw.toString();
				try {
					sw.close();
				} catch (Exception e2) {
				}
			}
		}
	}
	
	/**
	 * Opens the current hour first, as addProcessCost4Stat does, so it is in the list and is kept.
	 * Every other hour is then moved into the result and removed from both collections. Example:
	 * hours [h1, h2, h3] with h3 current return {h1, h2} and leave [h3]; with a single hour the
	 * result is empty.
	 */
	public static Hashtable<Integer, BOTimeCostPara> getAllHistoryAndClean(){
		int workingTimestamp = Integer.parseInt(sdfYYMMDDHH.format(new Date()));
		if(lastWorkingHour != workingTimestamp){
			lastWorkingHour = workingTimestamp;
			BOTimeCostPara statData = new BOTimeCostPara();
			statData.timePeriod = workingTimestamp;
			lastWorkingStatData = statData;
			if(hashBOTimeCostStat.containsKey(workingTimestamp) == false){
				hashBOTimeCostStat.put(workingTimestamp, statData);
			}
			if(allTimeHours.contains(workingTimestamp) == false){
				allTimeHours.add(workingTimestamp);
			}
		}
		Hashtable<Integer, BOTimeCostPara> retHash = new Hashtable<Integer, BOTimeCostPara>();
		if(allTimeHours.size() > 1){
			// Removing through the iterator avoids a ConcurrentModificationException from the
			// ArrayList.
			Iterator<Integer> itTime = allTimeHours.iterator();
			while(itTime.hasNext()){
				int key = itTime.next();
				if(key == lastWorkingHour){
					continue;
				}
				retHash.put(key, hashBOTimeCostStat.get(key));
				itTime.remove();
				hashBOTimeCostStat.remove(key);
			}
		}
		return retHash;
	}
}
