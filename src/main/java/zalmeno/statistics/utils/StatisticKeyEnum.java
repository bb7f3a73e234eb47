/*
 * Built-in statistic key whose short name labels the overall request timing in the metrics string.
 */
package zalmeno.statistics.utils;

public enum StatisticKeyEnum implements StatisticKeyEnumInt
{
	TOTAL_TIME("T");
	
	private String name;
	
	StatisticKeyEnum(String name)
	{
		this.name=name;
	}
	
	@Override
	public String getName() 
	{ 
		return name;
	};
}
