/*
 * Contract pairing an index setter with a test of whether a given BaseBlock matches.
 */
package app.dictionary.brands;

import app.article.block.BaseBlock;

public interface BrandSelector {

	void selectIndex(int index);
	boolean matches(BaseBlock block);

}
