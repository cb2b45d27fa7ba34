package app.dictionary.view;

import java.util.Collections;
import java.util.Set;

public class WordInfo {

	public boolean pinned;
	public Integer rank;
	public final String text;
	public final int offset;
	public final int length;
	public final String label;
	public final Set<String> tags;

	public WordInfo(String text, int offset, int length, String label, Set<String> tags) {
		this.text = text;
		this.offset = offset;
		this.length = length;
		this.label = label;
		this.tags = tags == null ? null : Collections.unmodifiableSet(tags);
	}

}
