/*
 * Empty class with no fields, constructors or methods declared.
 */
package app.folder;

public class FolderPickerStub {
}
