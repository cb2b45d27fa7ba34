/*
 * Value holder for a word result group: fixed title, size, list index, query and query words, plus
 * mutable pinned, rank and header flags. Query words are kept as a read-only view, or null.
 */
package app.dictionary.view;

import java.util.Collections;
import java.util.Set;

public class WordInfo {

	public boolean pinned;
	public Integer rank;
	public boolean noHeader;
	public final String title;
	public final int size;
	public final int listIndex;
	public final String query;
	public final Set<String> queryWords;

	public WordInfo(String title, int size, int listIndex, String query, Set<String> queryWords) {
		this.title = title;
		this.size = size;
		this.listIndex = listIndex;
		this.query = query;
		this.queryWords = queryWords == null ? null : Collections.unmodifiableSet(queryWords);
	}

}
