/*
 * Block with no fields of its own; its implicit constructor leaves every inherited field at its
 * default.
 */
package app.article.block;

public class EmptyBlock extends BaseBlock {

}
