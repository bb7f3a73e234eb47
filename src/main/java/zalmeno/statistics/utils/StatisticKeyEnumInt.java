/*
 * Contract for statistic keys, which serve as HashMap keys and supply their metrics label.
 */
package zalmeno.statistics.utils;

public interface StatisticKeyEnumInt
{
	public String getName(); 
}
