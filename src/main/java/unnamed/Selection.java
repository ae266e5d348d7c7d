package unnamed;

/**
 * Plain holder of an index with a start and an end, where -1 marks the start and end as not set.
 */
public final class Selection
{
	public int index;
	public int start = -1;
	public int end = -1;
}
