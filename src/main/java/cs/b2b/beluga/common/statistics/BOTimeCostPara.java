/*
 * Mutable counters for one hour: time costs and counts for the edi2xml calls (e2x), the xml2edi
 * calls (x2e) and all calls together. BOStat writes the public fields directly, and toString
 * renders them as a CRLF-separated report.
 */
package cs.b2b.beluga.common.statistics;

public class BOTimeCostPara {
	public int timePeriod = 0; //yyMMddHH
	public long e2xTimeCost4ConfigLoading = 0L;
	public long e2xTimeCost4EDIParsing = 0L;
	public long e2xTimeCostTotal = 0L;
	public long e2xCount = 0L;
	
	public long x2eTimeCost4ConfigLoading = 0L;
	public long x2eTimeCost4EDIParsing = 0L;
	public long x2eTimeCostTotal = 0L;
	public long x2eCount = 0L;
	
	/**
	 * Totals also include calls with any other action type, so they can exceed the e2x and x2e
	 * sums.
	 */
	public long totalTimeCost4ConfigLoading = 0L;
	public long totalTimeCost4EDIParsing = 0L;
	public long totalTimeCostTotal = 0L;
	public long totalCount = 0L;
	
	@Override
	public String toString(){
		StringBuilder sb = new StringBuilder();
		sb.append("Period: '").append(this.timePeriod).append("'\r\n");
		
		sb.append("Handled cases: ").append(totalCount).append(", total cost: ").append(totalTimeCostTotal)
			.append(", config loading: ").append(totalTimeCost4ConfigLoading)
			.append(", parsing: ").append(totalTimeCost4EDIParsing).append("; \r\n");
		// A direction's line is printed only if it handled at least one call; the period and total
		// lines always appear.
		if(e2xCount > 0){
			sb.append("E2X, handled: ").append(e2xCount).append(", total cost: ").append(e2xTimeCostTotal)
				.append(", config loading: ").append(e2xTimeCost4ConfigLoading)
				.append(", parsing: ").append(e2xTimeCost4EDIParsing).append("; \r\n");
		}
		if(x2eCount > 0){
			sb.append("X2E, handled: ").append(x2eCount).append(", total cost: ").append(x2eTimeCostTotal)
				.append(", config loading: ").append(x2eTimeCost4ConfigLoading)
				.append(", parsing: ").append(x2eTimeCost4EDIParsing).append("; \r\n");
		}
		return sb.toString();
	}
}
